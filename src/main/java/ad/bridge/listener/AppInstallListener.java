package ad.bridge.listener;

/**
 * 应用安装监听器
 */
public interface AppInstallListener {
    /**
     * 安装开始
     */
    void onInstallStart();
    
    /**
     * 安装取消
     */
    void onInstallCancel();
    
    /**
     * 安装失败
     */
    void onInstallFail();
    
    /**
     * 安装完成
     */
    void onInstallEnd();
}
