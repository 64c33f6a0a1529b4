/*
 * Logs in by phone number and a server-sent code. Request 1150 asks for the code, and request 1151
 * sends phone and code. A reply counts as a login only when it succeeds and carries a user id.
 * onLoggedIn then stores the id and the logged-in flag, passes on a waiting article if
 * TaskNavigator has one, broadcasts the reload event and closes with RESULT_OK.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.lib.event.EventBusUtils;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import app.ui.toast.ToastUtils;
import base.BaseActivity;
import bw.TaskNavigator;
import hw.sdk.net.bean.BeanAccountOper;
import hw.sdk.net.bean.BeanLoginVerifyCode;

/**
 * Login by phone and a code the server sends: on success the user id and the logged-in flag are
 * stored, an article waiting for the login is handed back (700005), the task channels reload
 * (35001) and the screen finishes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    public static final String CODE_VERIFY_CODE = "1150";
    public static final String CODE_LOGIN = "1151";

    private EditText phoneEdit;
    private EditText codeEdit;

    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Only an Activity can receive the result, so other contexts start the screen without a
        // request code. They need FLAG_ACTIVITY_NEW_TASK because they have no task of their own.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        findViewById(R.id.button_get_code).setOnClickListener(v -> requestCode());
        findViewById(R.id.button_login).setOnClickListener(v -> login());
    }

    private void requestCode() {
        // The trimmed phone is what gets sent, so input of spaces alone counts as empty.
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_phone_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        BeanRequest.send(CODE_VERIFY_CODE, params, new BeanLoginVerifyCode(), bean -> {
            // A null bean gets the generic server-error toast. A reply that is not successful
            // shows the server's retMsg instead.
            if (bean == null) {
                ToastUtils.showShort(R.string.server_error_tip);
            } else {
                ToastUtils.showShort(bean.isSuccess() ? getString(R.string.login_code_sent) : bean.getRetMsg());
            }
        });
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.login_fields_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        BeanRequest.send(CODE_LOGIN, params, new BeanAccountOper(), bean -> {
            if (bean == null) {
                ToastUtils.showShort(R.string.server_error_tip);
            } else if (!bean.isSuccess() || TextUtils.isEmpty(bean.userId)) {
                ToastUtils.showShort(TextUtils.isEmpty(bean.getRetMsg()) ? getString(R.string.login_failed) : bean.getRetMsg());
            } else {
                onLoggedIn(bean);
            }
        });
    }

    private void onLoggedIn(BeanAccountOper account) {
        AppPrefs prefs = AppPrefs.getInstance(this);
        prefs.putString("sp.user.id", account.userId);
        prefs.putBoolean("sp.user.login", true);
        // The articleId comes from this screen's own intent extra and may be null. Resetting the
        // request code to 0 first means the article is handed on once.
        if (TaskNavigator.getInstance().getRequestCode() == TaskNavigator.OPEN_ARTICLE) {
            TaskNavigator.getInstance().setRequestCode(0);
            Bundle bundle = new Bundle();
            bundle.putString("articleId", getIntent().getStringExtra("articleId"));
            EventBusUtils.sendMessage(700005, null, bundle);
        }
        // Event 35001 goes out on every login, whether or not an article was waiting.
        EventBusUtils.sendMessage(35001, null, null);
        setResult(RESULT_OK);
        finish();
    }
}
