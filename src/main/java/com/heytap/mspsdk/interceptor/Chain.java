package com.heytap.mspsdk.interceptor;

/**
 * Chain 接口用于表示拦截器链，定义了在拦截器中传递数据的标准方式。
 * 它是责任链模式的核心接口之一，允许请求在多个拦截器之间传递并可能被修改或处理。
 * 
 * @param <REQUEST>  请求类型的泛型参数，表示当前拦截器链所处理的请求数据类型
 * @param <RESPONSE> 响应类型的泛型参数，表示当前拦截器链返回的结果类型
 *                   <p>
 *                   使用示例：
 *                   <pre>
 *                   Chain&lt;MyRequest, MyResponse&gt; chain = ...;
 *                   MyRequest request = chain.getRequest();
 *                   // 处理请求逻辑...
 *                   MyResponse response = chain.proceed(request);
 *                   </pre>
 */
public interface Chain<REQUEST, RESPONSE> {
    /**
     * Returns the request this link of the chain received.
     */
    REQUEST getRequest();
    /**
     * Passes the request, possibly changed, to the next link and returns its response.
     */
    RESPONSE proceed(REQUEST request);
}
