/*
 * Describes one parse of an input URL: a success flag and code, a description, an error tip that
 * defaults to the generic unknown-error text, and the video URLs and image groups found.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * 视频解析结果对象
 */

public final class ParseResultModel implements Serializable {

    private boolean success;

    private int code;

    private String desc = "";

    private String errTip = "未知错误，请与客服联系！";

    private String inputUrl;

    /**
     * Both lists start as null, not empty, so callers must check for null before iterating.
     */
    private ArrayList<String> videoUrlList;

    private ArrayList<String[]> imageList;

    public final boolean getSuccess() {
        return success;
    }

    public final int getCode() {
        return code;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getErrTip() {
        return errTip;
    }

    public final String getInputUrl() {
        return inputUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this object.
     */
    public final ArrayList<String> getVideoUrlList() {
        return videoUrlList;
    }

    public final ArrayList<String[]> getImageList() {
        return imageList;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setErrTip(String errTip) {
        // Only the error tip rejects null; desc, inputUrl and the two lists accept it.
        Intrinsics.checkNotNullParameter(errTip, "<set-?>");
        this.errTip = errTip;
    }

    public final void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public final void setVideoUrlList(ArrayList<String> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }

    public final void setImageList(ArrayList<String[]> imageList) {
        this.imageList = imageList;
    }
}
