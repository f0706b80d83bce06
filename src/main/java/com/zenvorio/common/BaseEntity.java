/*
 * Gson-mapped response envelope that pairs a numeric code and a message with a typed payload,
 * which is read and written through getData and setData.
 */
package com.zenvorio.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseEntity<T> implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    private T data;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
