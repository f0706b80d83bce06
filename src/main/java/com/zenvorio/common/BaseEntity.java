package com.zenvorio.common;

import java.io.Serializable;

import app.json.core.annotation.JsonField;

/**
 * Response envelope whose code, msg and data fields map to the same-named JSON keys; data carries
 * the payload of type T.
 */
public class BaseEntity<T> implements Serializable {

    @JsonField("code")
    public int code;
    @JsonField("msg")
    public String msg;
    @JsonField("data")
    private T data;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
