/*
 * Holds one picture's URL array together with a selection flag that starts true when the object is
 * built.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class PicModel implements Serializable {

    private String[] urls;

    /**
     * 是否被选中，默认为已选中
     */
    private boolean isSelected;

    public PicModel(final String[] urls) {
        Intrinsics.checkNotNullParameter(urls, "urls");
        // The array is kept by reference, so later edits to the caller's array show through
        // getUrls.
        this.urls = urls;
        isSelected = true;
    }

    public final String[] getUrls() {
        return urls;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setUrls(final String[] urls) {
        Intrinsics.checkNotNullParameter(urls, "<set-?>");
        this.urls = urls;
    }
}
