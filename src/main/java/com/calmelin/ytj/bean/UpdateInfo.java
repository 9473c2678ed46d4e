/*
 * Describes update status: whether a new version exists, whether updating is forced, and the
 * message to show.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo implements Serializable {

    /**
     * 是否有新版本
     */
    private boolean hasNewVersion;

    /**
     * 是否强制升级
     */
    private boolean forceUpdate;

    /**
     * 版本更新时的提示语
     */
    private String updateMessage = "最新版本已发布，请下载最新版本";

    /**
     * Both flags default to false, so a fresh object reports no new version and no forced update.
     */
    public final boolean getForceUpdate() {
        return forceUpdate;
    }

    public final boolean getHasNewVersion() {
        return hasNewVersion;
    }

    public final String getUpdateMessage() {
        return updateMessage;
    }

    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public final void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public final void setUpdateMessage(final String updateMessage) {
        // Null is rejected with an exception, so the default prompt stays until a non-null value
        // is set.
        Intrinsics.checkNotNullParameter(updateMessage, "<set-?>");
        this.updateMessage = updateMessage;
    }
}
