package com.elravo.api;

// Stand-in for the Huichuan (UC Noah) ad SDK's per-request options (com.elravo.api).
public class RequestInfo {
}
