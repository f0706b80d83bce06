package com.bytedance.sdk.dp;

import java.io.Serializable;

/** Stand-in for the ByteDance short-drama SDK's drama record (fields the app reads). */
public class DPDrama implements Serializable {
    public long id;
    public String title;
    public String coverImage;
    public int status;
    public int total;
    public int index;
    public String desc;
    public String type;
    public String scriptAuthor;
}
