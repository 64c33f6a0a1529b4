package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad SDK's ad loader: it fetches nothing.
 */
public class TTAdNative {
}
