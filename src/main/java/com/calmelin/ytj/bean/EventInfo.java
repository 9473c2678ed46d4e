/*
 * Carries an event's integer code, a message and a flag for showing a dialog tip; unlike the other
 * beans it does not implement Serializable.
 */
package com.calmelin.ytj.bean;

import kotlin.jvm.internal.Intrinsics;

public final class EventInfo {

    private int code = -1;
    private String msg = "";
    private boolean showDialogTip;

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final boolean getShowDialogTip() {
        return showDialogTip;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setMsg(final String msg) {
        // A null message is rejected with an exception, so msg stays a string after any call to
        // this setter.
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setShowDialogTip(boolean showDialogTip) {
        this.showDialogTip = showDialogTip;
    }

}
