package com.heytap.mspsdk.event;

/**
 * 事件分发器。
 */
public final class EventDispatcher {

    /** 事件分发入口，当前不做任何处理 */
    public static void dispatch(Event event) {
    }
}
