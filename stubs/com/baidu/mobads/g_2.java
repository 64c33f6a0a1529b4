package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's splash callback (obfuscated names as the app writes them):
 * a() presented, b() dismissed, a(String) failed, c() clicked.
 */
public interface g_2 {
    void a();

    void b();

    void a(String message);

    void c();
}
