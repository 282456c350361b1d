// Channel SDK stand-in (a sign-in and billing service no registry serves): it logs each call,
// signs in and exits through plain dialogs, and answers every pay as unpaid.
package com.beiyu.anycore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.beiyu.anycore.bean.LoginResponse;
import com.beiyu.anycore.bean.RoleInfo;
import com.beiyu.anycore.bean.UserInfo;
import com.beiyu.anycore.interfaces.AnyCallBack;

import java.util.Arrays;
import java.util.UUID;

public class AnyChannelInterface {
    public static final String TAG = "AnyChannel";

    private static AnyCallBack logoutCallBack;
    private static UserInfo signedIn;

    private static void log(String call, Object... given) {
        Log.i(TAG, call + " " + Arrays.toString(given));
    }

    public static String getAnyAppId() {
        return "1001";
    }

    public static String getAnyJuniorId() {
        return "2001";
    }

    public static String getAnyJuniorAppId() {
        return "3001";
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate", activity, savedInstanceState);
    }

    public static void init(Activity activity, AnyCallBack callBack) {
        log("init", activity);
        callBack.onSuccess(null);
    }

    public static void setLogoutCallBack(AnyCallBack callBack) {
        log("setLogoutCallBack", callBack);
        logoutCallBack = callBack;
    }

    public static void login(Activity activity, final AnyCallBack<LoginResponse> callBack) {
        log("login", activity);
        final EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        new AlertDialog.Builder(activity).setTitle("Sign in").setView(account).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> callBack.onSuccess(
                        new LoginResponse(UUID.randomUUID().toString(), account.getText().toString().trim())))
                .setNegativeButton("Cancel", (dialog, which) -> callBack.onFailure("login cancelled"))
                .show();
    }

    public static void onLoginRsp(Activity activity, UserInfo userInfo) {
        log("onLoginRsp", activity, userInfo);
        signedIn = userInfo;
    }

    public static void logout(Activity activity) {
        log("logout", activity);
        if (signedIn != null) {
            signedIn = null;
            logoutCallBack.onSuccess(null);
        } else {
            logoutCallBack.onFailure("no user signed in");
        }
    }

    public static void pay(Activity activity, String uid, String orderId, String amount, String token,
                           String productId, int count, String productName, String roleId, String roleName,
                           String serverId, String ext, String extra, AnyCallBack callBack) {
        log("pay", activity, uid, orderId, amount, token, productId, count, productName, roleId, roleName,
                serverId, ext, extra);
        callBack.onFailure("unpaid");
    }

    public static void uploadUserData(Activity activity, RoleInfo roleInfo, AnyCallBack callBack) {
        log("uploadUserData", activity, roleInfo);
        callBack.onSuccess(null);
    }

    public static void uploadPropData(Activity activity, RoleInfo roleInfo, AnyCallBack callBack) {
        log("uploadPropData", activity, roleInfo);
        callBack.onSuccess(null);
    }

    public static void exit(Activity activity, final AnyCallBack callBack) {
        log("exit", activity);
        new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> callBack.onSuccess(null))
                .setNegativeButton("Cancel", (dialog, which) -> callBack.onFailure("exit cancelled"))
                .show();
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity, intent);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged", activity, hasFocus);
    }
}
