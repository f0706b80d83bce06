/*
 * Finds third-party ad channels by reflection: for each name in CHANNEL_NAMES it builds
 * com.bririvan.sdk.channel.<name>.ChannelImpl. A channel is added to ChannelManager in list order
 * if its sdkExists returns true. onChannelsLoaded is called once after the loop, even if no
 * channel was added.
 */
package com.bririvan.sdk.config2;

import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.nativecache.ChannelManager;

/**
 * 三方渠道加载
 */
public class ChannelLoader {

    /**
     * 渠道名称列表
     */
    public static final String[] CHANNEL_NAMES = { "domob", "kuaishou", "jingdong", "gdt", "baidu", "gromore", "moxiu" };

    public void loadChannels() {
        try {
            /*
             * 遍历渠道
             */
            for (String name : CHANNEL_NAMES) {
                try {
                    /*
                     * 渠道实现类存在且渠道SDK存在则加入列表
                     */
                    AbstractChannel object = (AbstractChannel) Class.forName(String.format("com.bririvan.sdk.channel.%s.ChannelImpl", name)).getDeclaredConstructor().newInstance();
                    if (object != null && object.sdkExists()) {
                        Logger.info("存在的三方渠道SDK: " + name);
                        ChannelManager.getInstance().addChannel(object);
                    }
                }
                catch (Throwable throwable) {
                    Logger.error(name + " 渠道获取异常 : " + throwable);
                }
            }
            /*
             * 渠道加载完成回调
             */
            ChannelManager.getInstance().onChannelsLoaded();
        }
        catch (Throwable throwable) {
            Logger.error("聚合渠道配置异常:" + throwable);
        }
    }
}
