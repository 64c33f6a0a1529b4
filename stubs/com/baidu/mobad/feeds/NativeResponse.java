package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for a Baidu feed ad (obfuscated names as the app calls them): a() title, c() image,
 * b() fallback image, d() icon, a(View) record the impression, b(View) handle a click.
 */
public interface NativeResponse {
    String a();

    String b();

    String c();

    String d();

    void a(View view);

    void b(View view);
}
