package ad.error.model;

import ad.callback.AdWrapper;

/**
 * 广告响应助手类
 */
public final class AdResponseHelper {
    
    
    /**
     * 处理广告事件回调
     * 
     * @param adWrapper 广告包装器
     * @param response 广告加载监听器
     */
    public static void handleAdEvent(AdListener2 response, AdWrapper adWrapper) {
     
        
    }
    
    /**
     * 处理广告监听器
     * 
     * @param response 广告加载监听器
     */
    public static void handleListener(AdListener2 response) {
  
    }
}
