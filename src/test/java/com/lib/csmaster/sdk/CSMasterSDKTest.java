/*
 * Drives the CSMasterSDK singleton through one freshly started game per test and checks what
 * reaches the game and the channel. Assertions read AnyChannelInterface's log, one "name
 * [arguments]" entry per call, where startGame always writes the first three (onCreate, init,
 * setLogoutCallBack), so each test's own calls start at index 3. Sign-in, logout and quit go
 * through the channel's dialogs using the GameSession helpers, and results land in Got recorders
 * that are read once the main looper has run.
 */
package com.lib.csmaster.sdk;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.beiyu.anycore.AnyChannelInterface.TAG;
import static com.lib.csmaster.sdk.GameSession.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.beiyu.anycore.AnyChannelInterface;
import com.beiyu.anycore.interfaces.AnyCallBack;
import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CSMasterSDKTest {
    private final CSMasterSDK sdk = CSMasterSDK.getInstance();
    private Activity activity;

    @Before
    public void startTheGame() {
        activity = startGame();
    }

    private static List<String> log(String tag) {
        // Keeps only the message texts logged under tag, in call order, so whole strings can be
        // compared and indexed.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startUpCreatesAndInitialisesTheChannel() {
        assertSame(sdk, CSMasterSDK.getInstance());
        assertEquals("beiyu", sdk.getChannelName());
        assertEquals(0, sdk.getConfigKeys().length);
        assertEquals("v1.1.0", sdk.getPlatformVersion());
        assertTrue(sdk.hadPlatformQuitUI());
        List<String> channel = log(TAG);
        assertEquals("onCreate [" + activity + ", null]", channel.get(0));
        assertEquals("init [" + activity + "]", channel.get(1));
        // Only a prefix is compared because the rest is an identity hash; it shows the callback is
        // a CSMasterSDK object or one of its nested classes.
        assertTrue(channel.get(2).startsWith("setLogoutCallBack [com.lib.csmaster.sdk.CSMasterSDK"));
        assertEquals(List.of("初始化成功"), log("libMaster"));
    }

    @Test
    public void lifecycleReachesTheChannelWithTheGameActivity() {
        // The application context is passed on purpose: every channel entry must still name the
        // activity from initGameActivity, not the context each call receives.
        Context context = activity.getApplicationContext();
        sdk.onStart(context);
        sdk.onPause(context);
        sdk.onResume(context);
        sdk.onNewIntent(context, null);
        sdk.onStop(context);
        sdk.onRestart(context);
        sdk.onActivityResult(context, 7, Activity.RESULT_OK, null);
        sdk.destroySDK(context);
        sdk.onWindowFocusChanged(true);
        String[] calls = {"onStart", "onPause", "onResume", "onNewIntent", "onStop", "onRestart",
                "onActivityResult", "onDestroy", "onWindowFocusChanged"};
        List<String> channel = log(TAG);
        for (int i = 0; i < calls.length; i++) {
            assertTrue(channel.get(3 + i).startsWith(calls[i] + " [" + activity));
        }
        // onActivityResult is the seventh call, so it sits at 3 + 6 = 9; RESULT_OK is -1, and the
        // request code and null data pass through unchanged.
        assertEquals("onActivityResult [" + activity + ", 7, -1, null]", channel.get(9));
    }

    @Test
    public void signInIsCheckedByTheServerAndReportedToTheChannel() throws JSONException {
        // The extra is the JSON built by onGotUserInfo; its id equals the typed account, so the
        // account reached it as uid.
        JSONObject alice = new JSONObject(signIn(activity, "alice").result.getExtra());
        JSONObject bob = new JSONObject(signIn(activity, "bob").result.getExtra());
        assertEquals("alice", alice.getString("id"));
        assertEquals("bob", bob.getString("id"));
        // Tokens differ because each sign-in hashes a new random auth code; unique_id has no
        // random part and differs only because the uids differ.
        assertNotEquals(alice.getString("access_token"), bob.getString("access_token"));
        assertNotEquals(alice.getString("unique_id"), bob.getString("unique_id"));
        assertTrue(log(TAG).contains("onLoginRsp [" + activity + ", UserInfo(userAccount=bob, token="
                + bob.getString("access_token") + ", uid=" + bob.getString("unique_id") + ")]"));

        Got<CSMasterGotUserInfo> cancelled = signIn(activity, null);
        assertEquals(-100103, cancelled.error.getCode());
        assertEquals("登录失败", cancelled.error.getMessage());
        // An empty account passes the dialog but gives onGotUserInfo an empty uid, which fails
        // with -100102.
        assertEquals(-100102, signIn(activity, "").error.getCode());
    }

    @Test
    public void logoutEndsTheSessionOrFails() {
        Got<CSMasterGotUserInfo> switchAccount = new Got<>();
        // The test expects a successful logout to reach this listener as a failure with -1000103,
        // while the logout callback itself gets no error.
        sdk.setFloatViewSwitchAccountListener(activity, switchAccount);
        signIn(activity, "alice");
        Got<String> logout = new Got<>();
        sdk.logout(activity, logout);
        assertEquals(-1000103, switchAccount.error.getCode());
        assertEquals("用户失效", switchAccount.error.getMessage());
        assertNull(logout.error);

        // The first logout cleared the channel's signed-in user, so this one makes the channel
        // report failure, seen by the game as -100104.
        sdk.logout(activity, logout);
        assertEquals(-100104, logout.error.getCode());
        assertEquals("注销失败", logout.error.getMessage());
    }

    @Test
    public void quitAsksThroughTheChannelsExitDialog() {
        Got<?> quit = new Got<>();
        sdk.quit(activity, quit);
        answer(BUTTON_NEGATIVE, null);
        assertEquals("cancel", quit.quit);
        sdk.quit(activity, quit);
        answer(BUTTON_POSITIVE, null);
        assertEquals("quit", quit.quit);
    }

    @Test
    public void payIsThrottledAndReportsThePurchaseWhenPaid() throws JSONException {
        JSONObject user = new JSONObject(signIn(activity, "alice").result.getExtra());
        Got<Bundle> pay = new Got<>();
        sdk.doPayBySDK(activity, PAY, pay);
        assertEquals(-100201, pay.error.getCode());
        assertEquals("支付失败", pay.error.getMessage());
        // Entries 0 to 2 come from startGame and 3 and 4 are login and onLoginRsp, so 5 is pay;
        // splitting on ", " puts the order id third, after "pay [activity" and the uid.
        String sent = log(TAG).get(5);
        String order = sent.split(", ")[2];
        String ext = "beiyu:" + order + ":gem60:6";
        // The amount 6 reaches the channel as 600 with count 1, productNameNoCount is sent as the
        // product name, and ext, onGotOrderInfo's channel:order:product:amount string, is passed
        // twice.
        assertEquals("pay [" + activity + ", " + user.getString("unique_id") + ", " + order + ", 600, "
                + user.getString("access_token") + ", gem60, 1, gems, r42, Hero, 1, " + ext + ", " + ext + "]", sent);

        pay.error = null;
        // This attempt comes within PAY_INTERVAL_MS of the first, so no error reaches the game,
        // only a libMaster entry.
        sdk.doPayBySDK(activity, PAY, pay);
        assertNull(pay.error);
        assertTrue(log("libMaster").contains("支付操作频繁"));

        // Robolectric's clock moves only when told; sleeping exactly 3000 ms makes elapsedRealtime
        // minus the last start meet timeOut's >= test.
        SystemClock.sleep(CSMasterBaseSDK.PAY_INTERVAL_MS);
        String[] paid = new String[1];
        // Only pay is replaced and the other channel methods keep their bodies, so uploadPropData
        // is still logged; the answer records the order id (argument 2) and reports success to
        // argument 13.
        try (MockedStatic<AnyChannelInterface> channel = mockStatic(AnyChannelInterface.class, CALLS_REAL_METHODS)) {
            channel.when(() -> AnyChannelInterface.pay(any(), any(), any(), any(), any(), any(), anyInt(), any(), any(),
                    any(), any(), any(), any(), any())).thenAnswer(call -> {
                        paid[0] = call.getArgument(2);
                        call.<AnyCallBack<Object>>getArgument(13).onSuccess(null);
                        return null;
                    });
            sdk.doPayBySDK(activity, PAY, pay);
        }
        assertNotEquals(order, paid[0]);
        assertEquals(paid[0], pay.result.getString("key_order_id"));
        // A paid purchase is reported with action 4: coin is the amount 6, item_name the product
        // name and item_desc productNameNoCount.
        assertTrue(log(TAG).contains("uploadPropData [" + activity + ", RoleInfo(action=4, server_id=1, server_name=S1,"
                + " role_id=r42, role_name=Hero, role_level=10, vip_level=2, balance=0, party_name=null,"
                + " role_create_time=0, role_update_time=0, coin=6.0, bind_coin=0.0, remain_coin=0.0,"
                + " remain_bind_coin=0.0, item_count=1, item_name=60 gems, item_desc=gems)]"));
    }

    @Test
    public void roleDataReachesTheChannelWithItsActionCode() {
        sdk.submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, ROLE);
        sdk.submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, ROLE);
        sdk.submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, ROLE);
        List<String> channel = log(TAG);
        for (int action = 1; action <= 3; action++) {
            // ENTER_SERVER, CREATE_ROLE and LEVEL_UP arrive as 1, 2 and 3 at entries 3 to 5;
            // roleCTime 1700000000000 ms arrives as 1700000000 seconds in RoleInfo's int fields.
            assertEquals("uploadUserData [" + activity + ", RoleInfo(action=" + action + ", server_id=1, server_name=S1,"
                    + " role_id=r42, role_name=Hero, role_level=10, vip_level=2, balance=0, party_name=unknown,"
                    + " role_create_time=1700000000, role_update_time=1700000000, coin=0.0, bind_coin=0.0,"
                    + " remain_coin=0.0, remain_bind_coin=0.0, item_count=0, item_name=null, item_desc=null)]",
                    channel.get(2 + action));
        }
    }
}
