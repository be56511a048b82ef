/*
 * Shared setup and lookups for the debit card tests. customer must run first in each test: it
 * clears the static singletons and prepares and registers the device. It then writes what
 * registration would have stored and turns on both card features. cardScreen opens the details
 * activity and waits for its tabs. swipeTo, tab, texts and the dialog helpers act on the activity
 * it returns, and the dialog and snackbar reads first drain the main looper so pending replies are
 * handled.
 */
package app.debitcard.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import bankserver.BankServer;
import testsupport.TestDevice;

/** The state a logged-in customer's app is in when the debit card screens open. */
final class CardScreens {
    private CardScreens() {
    }

    /** Fresh singletons, the device prepared, the stand-in's customer registered and logged in. */
    static BankServer customer() throws Exception {
        // Static instances outlive a test in the same JVM; nulling them makes each test build new
        // ones from the freshly prepared device.
        SecurePrefs.instance = null;
        AppConfig.instance = null;
        NetworkClient.instance = null;
        NetworkClient.lastRequest = null;
        BankServer server = TestDevice.prepare();
        TestDevice.registered();
        // What the registration and the version check left behind.
        SecurePrefs.getInstance().putSecureValue("VFKS", "ASHA RAO");
        // A four-digit PIN length, matching the 4321 the tests type.
        SecurePrefs.getInstance().saveTpinLength("4");
        // With both flags on, CardServicesTest expects exactly two services listed.
        AppConfig.getInstance().debitCardControl = true;
        AppConfig.getInstance().hotlistDebitCardEnable = true;
        return server;
    }

    /** The card screen as the services list opens it (its arguments as extras), once cards, limits and channels are in. */
    static DebitCardControlDetailsActivity cardScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebitCardControlDetailsActivity.class).putExtras(new Bundle());
        DebitCardControlDetailsActivity activity = Robolectric.buildActivity(DebitCardControlDetailsActivity.class, intent).setup().get();
        // Also returns once the activity finishes, for example after a failed reply, instead of
        // waiting out the full 20 seconds.
        TestDevice.idleUntil(() -> activity.detailsPager.getAdapter() != null || activity.isFinishing(), 20000);
        return activity;
    }

    /** Swipes the card carousel to the n-th card; returns once the tabs are built for that card. */
    static void swipeTo(DebitCardControlDetailsActivity activity, int n) throws InterruptedException {
        // A new tab adapter is built for each card, so a different adapter instance shows the
        // swipe was handled; identity, not content, is compared.
        Object tabsBefore = activity.detailsPager.getAdapter();
        activity.cardViewPager.setCurrentItem(n);
        TestDevice.idleUntil(() -> activity.detailsPager.getAdapter() != tabsBefore, 20000);
    }

    /** Runs the main looper until the screen's progress dialog is gone (its reply handled). */
    static void awaitReply(android.app.ProgressDialog[] holder) throws InterruptedException {
        // holder[0] is read on every poll, so it may be filled after the wait starts; while it is
        // null, the wait continues.
        TestDevice.idleUntil(() -> holder[0] != null && !holder[0].isShowing(), 20000);
    }

    /** The text of the snackbar the screen shows. */
    static String snackbar(android.app.Activity activity) {
        idle();
        // Throws if no snackbar text view is on screen.
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The fragment of the Set Limit (0) or Channel Setting (1) tab. */
    static Fragment tab(DebitCardControlDetailsActivity activity, int position) {
        return ((FragmentStatePagerAdapter) activity.detailsPager.getAdapter()).getItem(position);
    }

    /** The stand-in's record of the customer's n-th debit card. */
    static JSONObject card(BankServer server, int n) throws Exception {
        // Always the first customer; n follows the carousel order, so card 1 is the second page,
        // as ChannelSettingsTest relies on.
        return server.state.root.getJSONArray("customers").getJSONObject(0).getJSONArray("debitCards").getJSONObject(n);
    }

    /** Every visible text under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden group hides its children too, so the whole subtree is skipped; empty texts are
        // left out as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
