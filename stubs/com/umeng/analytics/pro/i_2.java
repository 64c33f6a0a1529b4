package com.umeng.analytics.pro;

/**
 * Stand-in for the Umeng SDK's crash handler class (the SDK is not served by any registry): the
 * app only tests whether the default handler is this type; nothing installs it here.
 */
public class i_2 implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
