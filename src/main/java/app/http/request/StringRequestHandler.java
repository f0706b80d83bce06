/*
 * A TypedResponseHandler whose constructor applies AdStrategyManager's default setting and whose
 * process method ignores its input.
 */
package app.http.request;

import app.net.http.TypedResponseHandler;

/**
 * 字符串请求处理器
 * 构造时使用默认配置初始化
 */
public class StringRequestHandler extends TypedResponseHandler {

    public StringRequestHandler() {
        setDefault(AdStrategyManager.getDefault());
    }

    @Override
    public void process(String requestData) {
        // 空实现
    }
}
