// Base SDK replacement, written from its callers; its server calls are a plain local stand-in.
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class CSMasterBaseSDK {
    public static final long PAY_INTERVAL_MS = 3000;

    protected Activity mActivity;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected CSMasterCallBack<Bundle> payCallBack;
    protected long startTime;

    public abstract String getChannelName();

    public abstract String[] getConfigKeys();

    public abstract String getPlatformVersion();

    public abstract boolean hadPlatformQuitUI();

    public abstract void quit(Context context, CSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, CSMasterCallBack<String> callBack);

    public void initGameActivity(Activity activity) {
        mActivity = activity;
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        loginCallBack = callBack;
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        payCallBack = callBack;
        startTime = SystemClock.elapsedRealtime();
    }

    protected boolean timeOut(long startTime) {
        return startTime == 0 || SystemClock.elapsedRealtime() - startTime >= PAY_INTERVAL_MS;
    }

    /** Server check of a channel sign-in; the extra holds "id", "access_token" and "unique_id". */
    protected void onGotUserInfo(Activity activity, String channelName, Map<String, String> params,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String uid = params.get("uid");
        String authCode = params.get("authCode");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(authCode)) {
            callBack.onFailed(new CSMasterErrorInfo(-100102, "用户验证失败"));
            return;
        }
        String appId = params.get("app_id");
        callBack.onSuccess(new CSMasterGotUserInfo(new JSONObject(Map.of("id", uid,
                "access_token", hash(channelName, appId, uid, authCode),
                "unique_id", hash(channelName, appId, params.get("junior_id"), params.get("junior_app_id"), uid)))
                .toString()));
    }

    /** Server order for a pay: a new order id each call, and an ext naming the order. */
    protected void onGotOrderInfo(Activity activity, String channelName, CSMasterCpPayInfo payInfo,
                                  Map<String, Object> payMap, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        String orderId = UUID.randomUUID().toString().replace("-", "");
        callBack.onSuccess(new CSMasterGotPayInfo(orderId,
                channelName + ":" + orderId + ":" + payInfo.getProductId() + ":" + payInfo.getAmount()));
    }

    private static String hash(String... parts) {
        return UUID.nameUUIDFromBytes(String.join("|", parts).getBytes()).toString().replace("-", "");
    }

    public void onCreate(Context context) {
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo roleInfo) {
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void onStart(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void destroySDK(Context context) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
