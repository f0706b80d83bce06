/*
 * Each of the three methods reads the debug flag from the SDK environment through ServiceLocator.
 * Only in debug mode does it prefix the message, held in its local parameter, with a fixed channel
 * label.
 */
package com.bririvan.sdk.debuglog;

import com.bririvan.sdk.config3.ServiceLocator;

/**
 * 渠道Log日志类
 */
public class ChannelLogger {

    public static void logInfo(String str){
        if(ServiceLocator.getSdkEnvironment().isDebug()){
            str = "快手渠道->" + str;
        }
    }

    public static void logDebug(String str){
        if(ServiceLocator.getSdkEnvironment().isDebug()){
            str = "快手渠道->" + str;
        }
    }

    public static void logWarn(String str){
        if(ServiceLocator.getSdkEnvironment().isDebug()){
            str = "快手渠道->" + str;
        }
    }
}
