package com.iclicash.advlib.core;

/** Stand-in for a QuTouTiao (iclicash) ad: its last error and click address. */
public class ICliBundle {
    public String lastError;
    public String onClickURL;
}
