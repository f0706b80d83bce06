package com.heytap.mspsdk.listener;

// Stand-in for the OPPO (heytap MSP) SDK's call result that ResultListener receives (com.heytap.mspsdk); nothing reads it.
public class Result {
}
