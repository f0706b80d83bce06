package com.heytap.mspsdk.event;

// Stand-in for the OPPO (heytap MSP) SDK's event type that EventDispatcher takes (com.heytap.mspsdk); nothing reads it.
public class Event {
}
