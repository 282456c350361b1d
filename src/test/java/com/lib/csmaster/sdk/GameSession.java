/*
 * Plays a game's side of the SDK under Robolectric and provides the helpers the other tests share:
 * a fixed role and pay order, a recorder for every callback type, and the player's dialog answers.
 * startGame must run before the others so that the SDK holds the activity whose dialogs answer
 * then finds. Each helper idles the main looper, so a callback's result can be read as soon as the
 * helper returns.
 */
package com.lib.csmaster.sdk;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: a game's part under Robolectric, one session as a player plays it (see README). */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    static final CSMasterPlatformSubUserInfo ROLE =
            new CSMasterPlatformSubUserInfo("1", "S1", "r42", "Hero", "10", "2", 1700000000000L);
    /**
     * Amount 6 and productId gem60 reappear in the order ext as channel:order:gem60:6, and the pay
     * reuses ROLE as its user.
     */
    static final CSMasterCpPayInfo PAY = new CSMasterCpPayInfo("6", "gem60", "60 gems", "gems", "1", "S1", ROLE);

    /** Keeps and prints the game's answer from the SDK. */
    static class Got<T> implements CSMasterCallBack<T>, CSMasterQuitCallBack {
        T result;
        CSMasterErrorInfo error;
        String quit;

        @Override
        public void onSuccess(T result) {
            System.out.println("game got success: " + (this.result = result));
        }

        @Override
        public void onFailed(CSMasterErrorInfo error) {
            this.error = error;
            System.out.println("game got failure: " + error.getCode() + " " + error.getMessage());
        }

        @Override
        public void quit() {
            System.out.println("game got " + (quit = "quit"));
        }

        @Override
        public void cancel() {
            System.out.println("game got " + (quit = "cancel"));
        }
    }

    static Activity startGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        // The SDK is handed the activity before onCreate; tests expect the first channel entries
        // to name this activity.
        sdk.initGameActivity(activity);
        sdk.onCreate(activity);
        return activity;
    }

    /** The player answers the channel's dialog, typing the account first where one is given. */
    static void answer(int button, String account) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the sign-in dialog holds an EditText with android.R.id.edit; passing an account
        // while the exit dialog is showing makes findViewById return null.
        if (account != null) {
            ((EditText) dialog.findViewById(android.R.id.edit)).setText(account);
        }
        dialog.getButton(button).performClick();
        // AlertDialog button clicks reach their listeners through a posted message, so the looper
        // is idled to run the listener and the callbacks it triggers before returning.
        shadowOf(getMainLooper()).idle();
    }

    /** The player signs in through the channel's dialog; a null account cancels it. */
    static Got<CSMasterGotUserInfo> signIn(Activity activity, String account) {
        Got<CSMasterGotUserInfo> login = new Got<>();
        CSMasterSDK.getInstance().login(activity, login);
        answer(account == null ? BUTTON_NEGATIVE : BUTTON_POSITIVE, account);
        return login;
    }

    /**
     * A walkthrough with no assertions: the pay fails because the channel answers every pay as
     * unpaid, and the logout succeeds because alice signed in first.
     */
    @Test
    public void play() {
        // Echoes every log entry to standard output, so the run reads as a transcript.
        ShadowLog.stream = System.out;
        Activity activity = startGame();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        sdk.setFloatViewSwitchAccountListener(activity, new Got<>());
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onWindowFocusChanged(true);

        signIn(activity, "alice");
        sdk.submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, ROLE);
        sdk.doPayBySDK(activity, PAY, new Got<>());
        sdk.onActivityResult(activity, 1, Activity.RESULT_CANCELED, null);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.logout(activity, new Got<>());

        sdk.quit(activity, new Got<>());
        answer(BUTTON_POSITIVE, null);
        sdk.destroySDK(activity);
    }
}
