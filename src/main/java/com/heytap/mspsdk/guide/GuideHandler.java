package com.heytap.mspsdk.guide;

import android.content.Context;
import android.util.Pair;

/**
 * GuideHandler 是引导处理器的接口定义类。
 * 提供引导处理的基本接口。
 */
public interface GuideHandler {
    /**
     * 处理引导逻辑的方法。
     *
     * @param context 上下文对象，用于获取应用环境
     * @param data    处理引导所需的数据
     */
    void show(Context context, Pair data);
}
