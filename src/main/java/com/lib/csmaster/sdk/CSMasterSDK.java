/*
 * Connects the CSMaster base SDK to the AnyChannelInterface channel as a lazily created singleton.
 * The channel is set up in onCreate, which also registers one logout listener. Login runs the
 * channel login, then has the base class verify the result, and stores the returned account, token
 * and uid in userInfo. Payment depends on that stored userInfo: it first asks the base class for
 * an order, then starts the channel payment, and on success reports the purchase. Role events and
 * Activity lifecycle calls are passed on to the channel after the base class handles them, always
 * using mActivity rather than the Context argument.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beiyu.anycore.AnyChannelInterface;
import com.beiyu.anycore.bean.LoginResponse;
import com.beiyu.anycore.bean.RoleInfo;
import com.beiyu.anycore.bean.UserInfo;
import com.beiyu.anycore.interfaces.AnyCallBack;
import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * 现联运平台渠道
     */
    private final String CHANNEL_NAME = "beiyu";
    private int pay_times = 0;

    /**
     * Holds the single instance handed out by getInstance; it stays null until the first call.
     */
    private static CSMasterSDK masterSDK = null;

    private String userName;
    private long registerTime;


    /**
     * Set only when login verification succeeds; channelPay reads its uid and token, so a payment
     * made before a successful login has no user data to send.
     */
    private UserInfo userInfo;

    private CSMasterCpPayInfo mPayInfo;

    /**
     * Uses a second null check inside the lock so that two threads racing on the first call create
     * only one instance.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String[] getConfigKeys() {
        // Returns an empty array, so this channel declares no configuration keys.
        return new String[0];
    }



    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The channel's onCreate runs before init, and both receive mActivity, so the base class
        // must already have an Activity by this point.
        AnyChannelInterface.onCreate(mActivity, null);
        AnyChannelInterface.init(mActivity, new AnyCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.e("libMaster", "初始化成功");
            }

            @Override
            public void onFailure(String s) {
                Log.e("libMaster", "初始化失败");
            }
        });

        // A single channel listener serves two outcomes: a success is reported as an invalid user
        // (-1000103) to the float-view switch-account callback, and a failure is reported to the
        // callback stored by logout.
        AnyChannelInterface.setLogoutCallBack(new AnyCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (floatCallBack != null) {
                    floatCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                }
            }

            @Override
            public void onFailure(String s) {
                if (logoutCallBack != null)
                    logoutCallBack.onFailed(new CSMasterErrorInfo(-100104, "注销失败"));
            }
        });
    }





    @Override
    public boolean hadPlatformQuitUI() {
        // Returning true tells the base class that the channel provides its own quit dialog, which
        // quit drives through AnyChannelInterface.exit.
        return true;
    }

    /**
     * Results are reported through the inherited loginCallBack rather than the callBack parameter,
     * so super.login is called first.
     */
    @Override
    public void login(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.login(context, callBack);
        AnyChannelInterface.login(mActivity, new AnyCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // These keys are the request parameters handed to onGotUserInfo for verification
                // with this channel's name; the channel's authorize code and union account are
                // sent as authCode and uid.
                Map<String, String> params = new HashMap<>();
                params.put("authCode", loginResponse.getAuthorizeCode());
                params.put("uid", loginResponse.getUnionUserAccount());
                params.put("app_id", AnyChannelInterface.getAnyAppId());
                params.put("junior_id", AnyChannelInterface.getAnyJuniorId());
                params.put("junior_app_id", AnyChannelInterface.getAnyJuniorAppId());

                onGotUserInfo(mActivity, getChannelName(), params, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(CSMasterGotUserInfo loginUserInfo) {
                        userInfo = new UserInfo();

                        try {
                            // The verified user's extra field must be JSON containing id,
                            // access_token and unique_id; if any of these is missing, the
                            // JSONException branch reports login failure -100103 and userInfo
                            // keeps the half-filled object.
                            JSONObject object = new JSONObject(loginUserInfo.getExtra());
                            userInfo.setUserAccount(object.getString("id"));
                            userInfo.setToken(object.getString("access_token"));
                            userInfo.setUid(object.getString("unique_id"));

                            // The channel is told about the login before the game's callback runs,
                            // so the channel already has the user when the game reacts.
                            AnyChannelInterface.onLoginRsp(mActivity, userInfo);

                            loginCallBack.onSuccess(loginUserInfo);
                        } catch (JSONException e) {
                            loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                            Log.e("libMaster", "登录验证失败");
                        }
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        loginCallBack.onFailed(masterErrorInfo);
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
            }
        });

    }

    @Override
    public void doPayBySDK(final Context context, final CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        // When timeOut(startTime) is false, the request is dropped with only a log line and no pay
        // callback is fired.
        if (timeOut(startTime)) {
            super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
            /**
             * 调用接口 生成订单号, 然后发起渠道支付
             */
            channelPay(masterCpPayInfo);
        } else {
            Log.e("libMaster", "支付操作频繁");
        }
    }

    private void channelPay(final CSMasterCpPayInfo masterCpPayInfo) {
        final Map<String, Object> paymap = new HashMap<>();

        // The paymap is sent to onGotOrderInfo empty; the channel payment starts only after the
        // base class returns an order, and order failures go straight to payCallBack.
        onGotOrderInfo(mActivity, getChannelName(), masterCpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(final CSMasterGotPayInfo csMasterGotPayInfo) {
                LogUtil.e("libMaster", "生成订单成功");
                // The amount must be an integer string; for example, "6" becomes 6 * 100 and is
                // sent as "600", while "6.5" throws NumberFormatException. The quantity is fixed
                // at 1, and the order's ext value fills both of the last two string arguments.
                AnyChannelInterface.pay(mActivity, userInfo.getUid(), csMasterGotPayInfo.getOrderId(),
                        String.valueOf(Integer.valueOf(masterCpPayInfo.getAmount()) * 100), userInfo.getToken(),
                        masterCpPayInfo.getProductId(), 1, masterCpPayInfo.getProductNameNoCount(),
                        masterCpPayInfo.getCpUserInfo().getRoleId(), masterCpPayInfo.getCpUserInfo().getRoleName(),
                        masterCpPayInfo.getZoneId(),
                        csMasterGotPayInfo.getExt(), csMasterGotPayInfo.getExt(), new AnyCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                // The game receives only the order id, under key_order_id.
                                Bundle bundle = new Bundle();
                                bundle.putString("key_order_id", csMasterGotPayInfo.getOrderId());
                                payCallBack.onSuccess(bundle);

                                // The purchase report is sent after the game's success callback
                                // and only on success; its result is just logged.
                                uploadPropData(masterCpPayInfo);
                            }

                            @Override
                            public void onFailure(String s) {
                                payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                            }
                        });
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                payCallBack.onFailed(masterErrorInfo);
            }
        });
    }

    /**
     * Sends a BUY_PROP record built from the same pay info; coins are the raw amount as a float,
     * so "6" becomes 6.0, not the 600 sent to the pay call.
     */
    private void uploadPropData(CSMasterCpPayInfo masterCpPayInfo) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setAction(RoleInfo.ActionCode.BUY_PROP);
        roleInfo.setServer_id(masterCpPayInfo.getZoneId());
        roleInfo.setServer_name(masterCpPayInfo.getZoneName());
        roleInfo.setRole_id(masterCpPayInfo.getCpUserInfo().getRoleId());
        roleInfo.setRole_name(masterCpPayInfo.getCpUserInfo().getRoleName());
        roleInfo.setRole_level(masterCpPayInfo.getCpUserInfo().getGameLevel());
        roleInfo.setVip_level(masterCpPayInfo.getCpUserInfo().getVipLevel());

        roleInfo.setCoin(Float.valueOf(masterCpPayInfo.getAmount()));

        // Bound and remaining coin values are always sent as zero, since the pay info has no such
        // data.
        roleInfo.setBind_coin(0);

        roleInfo.setRemain_coin(0);
        roleInfo.setRemain_bind_coin(0);
        roleInfo.setItem_count(1);

        // The full product name is sent as the item name, and the name without the count is sent
        // as its description.
        roleInfo.setItem_name(masterCpPayInfo.getProductName());
        roleInfo.setItem_desc(masterCpPayInfo.getProductNameNoCount());

        AnyChannelInterface.uploadPropData(mActivity, roleInfo, new AnyCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.e("libMaster", "上报支付数据成功");
            }

            @Override
            public void onFailure(String s) {
                Log.e("libMaster", "上报支付数据失败");
            }
        });
    }


    @Override
    public void submitUserInfo(Context context, CSMasterGameAction playType, CSMasterPlatformSubUserInfo roleInfo) {
        super.submitUserInfo(context, playType, roleInfo);
        // Only ENTER_SERVER, CREATE_ROLE and LEVEL_UP are forwarded to the channel, with LEVEL_UP
        // mapped to UPDATE_ROLE; any other action reaches only the base class.
        if (playType == CSMasterGameAction.ENTER_SERVER) {
            uploadUserData(roleInfo, RoleInfo.ActionCode.ENTER_SERVER);
        } else if (playType == CSMasterGameAction.CREATE_ROLE) {
            uploadUserData(roleInfo, RoleInfo.ActionCode.CREATE_ROLE);
        } else if (playType == CSMasterGameAction.LEVEL_UP) {
            uploadUserData(roleInfo, RoleInfo.ActionCode.UPDATE_ROLE);
        }
    }

    /**
     * 上报数据
     *
     * @param roleInfo
     * @param action
     */
    private void uploadUserData(CSMasterPlatformSubUserInfo roleInfo, int action) {
        RoleInfo userData = new RoleInfo();
        userData.setAction(action);
        userData.setServer_id(roleInfo.getZoneId());
        userData.setServer_name(roleInfo.getZoneName());
        userData.setRole_id(roleInfo.getRoleId());
        userData.setRole_name(roleInfo.getRoleName());
        userData.setRole_level(roleInfo.getGameLevel());
        userData.setVip_level(roleInfo.getVipLevel());

        // Balance and party name have no source in the submitted role info, so fixed values are
        // sent.
        userData.setBalance(0);
        userData.setParty_name("unknown");


        // Both timestamps come from the role creation time, converted from milliseconds to seconds
        // by dividing by 1000; for example, 1234567890123 becomes 1234567890.
        userData.setRole_create_time((int) (roleInfo.getRoleCTime() / 1000));
        userData.setRole_update_time((int) (roleInfo.getRoleCTime() / 1000));

        AnyChannelInterface.uploadUserData(mActivity, userData, new AnyCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.i("libMaster", "数据上报成功");
            }

            @Override
            public void onFailure(String s) {
                Log.i("libMaster", "数据上报失败");
            }
        });
    }

    /**
     * Set by setFloatViewSwitchAccountListener and used only by the logout listener registered in
     * onCreate.
     */
    private  CSMasterCallBack<CSMasterGotUserInfo> floatCallBack;
    /**
     * Set by logout and used only when the channel reports a logout failure.
     */
    private  CSMasterCallBack<String> logoutCallBack;

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        floatCallBack = callBack;
    }

    private  CSMasterQuitCallBack quitCallBack;

    @Override
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");


        // The channel's exit result decides the game's quit: a success calls quit() and a failure
        // calls cancel() on the callback passed in.
        AnyChannelInterface.exit(mActivity, new AnyCallBack() {
            @Override
            public void onSuccess(Object o) {
                quitCallBack.quit();
            }

            @Override
            public void onFailure(String s) {
                quitCallBack.cancel();
            }
        });
    }


    @Override
    public String getPlatformVersion() {
        // A fixed string, reported as the platform version.
        return "v1.1.0";
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        // The callback is stored before the channel call, so a failure reported back through the
        // listener set up in onCreate can find it.
        logoutCallBack = callBack;
        AnyChannelInterface.logout(mActivity);
    }

    @Override
    public void onStart(Context context) {
        // Each lifecycle method below follows the same order: the base class runs first, then the
        // matching channel method is called with mActivity.
        super.onStart(context);
        AnyChannelInterface.onStart(mActivity);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        AnyChannelInterface.onPause(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        AnyChannelInterface.onResume(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        AnyChannelInterface.onNewIntent(mActivity, intent);
    }


    @Override
    public void onStop(Context context) {
        super.onStop(context);
        AnyChannelInterface.onStop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        AnyChannelInterface.onRestart(mActivity);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        AnyChannelInterface.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Tearing down the SDK maps to the channel's onDestroy.
     */
    @Override
    public void destroySDK(Context context) {
        super.destroySDK(context);
        AnyChannelInterface.onDestroy(mActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AnyChannelInterface.onWindowFocusChanged(mActivity, hasFocus);
    }
}
