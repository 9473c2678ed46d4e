/*
 * Wraps a response as a status code, a message and a typed payload; until the setters run it holds
 * code -1, the default error text and null data.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BaseApiResult<T> implements Serializable {

    private int code = -1;
    private String msg = "未知错误，请与客服联系！";
    private T data;

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final T getData() {
        return data;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(final String msg) {
        // A null message is rejected with an exception here, while data may be set to null freely.
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setData(T data) {
        this.data = data;
    }
}
