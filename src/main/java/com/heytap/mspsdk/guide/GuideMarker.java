package com.heytap.mspsdk.guide;

/**
 * GuideMarker 是引导标记的接口定义类。
 * 仅提供标记功能。
 */
public interface GuideMarker {
}
