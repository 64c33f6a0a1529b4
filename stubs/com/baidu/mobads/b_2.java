package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu banner SDK's listener (obfuscated names as the app writes them):
 * a(a_2) ready, a(JSONObject) shown, b(JSONObject) clicked, c(JSONObject) closed, a(String)
 * failed, a() switched.
 */
public interface b_2 {
    void a(a_2 view);

    void a();

    void a(JSONObject info);

    void b(JSONObject info);

    void c(JSONObject info);

    void a(String reason);
}
