package com.alimm.tanx.core.request;

// Stand-in for the Tanx (Alimama) ad SDK's player error (com.alimm.tanx.core).
public class TanxPlayerError extends TanxError {
    public TanxPlayerError(int code, String message) {
        super(code, message);
    }
}
