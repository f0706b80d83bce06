package com.heytap.mspsdk.interceptor;

/**
 * Interceptor是一个泛型接口，用于实现拦截器模式。
 * 它允许在请求处理链中插入自定义逻辑，以便对请求和响应进行拦截、修改或增强。
 *
 * @param <REQUEST> 请求类型的泛型参数，表示需要被拦截或处理的请求数据类型
 * @param <RESPONSE> 响应类型的泛型参数，表示请求处理后返回的结果类型
 */
public interface Interceptor<REQUEST, RESPONSE> {
    /**
     * May return its own response or call chain.proceed to pass the request on.
     */
    RESPONSE intercept(Chain<REQUEST, RESPONSE> chain);
}
