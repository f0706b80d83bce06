package com.heytap.msp.push.callback;

// Stand-in for the OPPO (heytap MSP) push SDK's notification-state callback (com.heytap.msp.push); the app only passes it on.
public interface IGetAppNotificationCallBackService {
}
