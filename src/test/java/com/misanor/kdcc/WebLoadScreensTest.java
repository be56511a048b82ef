/*
 * Opens the app's web screens with explicit intents and checks what each loads and shows. The
 * WEBURL and activityTitle extras carry the page address and the toolbar title. The plain page
 * hides the help button, while the Form 15G/H page shows it and returns an accept flag. The last
 * test follows the terms link from the registration screen to a bundled asset page, then fetches
 * over HTTP every link the version check stored, plus the drawer's What's New link, from the bank
 * server TestDevice.prepare sets up.
 */
package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.SecurePrefs;
import testsupport.TestDevice;

/** The web pages the app opens: a plain page, a declaration to accept, and the pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class WebLoadScreensTest {

    @Test
    public void aPageOpensWithItsTitleAndNoHelp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadActivity.class)
                .putExtra("WEBURL", "https://bank.example/whats-new")
                .putExtra("activityTitle", "What's New");

        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();

        assertEquals("What's New", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ib_help).getVisibility());
        // The shadow WebView records the last URL passed to it, so this shows the page loads the
        // WEBURL extra unchanged.
        assertEquals("https://bank.example/whats-new", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void acceptingTheForm15DeclarationReturnsItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadForm15GHActivity.class)
                .putExtra("WEBURL", "https://bank.example/form15gh")
                .putExtra("activityTitle", "Form 15G/H");

        WebLoadForm15GHActivity form = Robolectric.buildActivity(WebLoadForm15GHActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ib_help).getVisibility());

        // Accepting finishes the screen with result code 1, which is Activity.RESULT_FIRST_USER
        // rather than RESULT_OK (-1), and puts "Y" under ACCEPT_FLAG; a caller checking for
        // RESULT_OK would not see it.
        form.findViewById(R.id.btn_accept).performClick();

        assertTrue(form.isFinishing());
        assertEquals(1, shadowOf(form).getResultCode());
        assertEquals("Y", shadowOf(form).getResultIntent().getStringExtra("ACCEPT_FLAG"));
    }

    @Test
    public void theTermsShipWithTheAppAndTheBanksLinkedPagesAreServed() throws Exception {
        TestDevice.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // A fresh device lands on the registration screen, whose terms link starts
        // WebLoadActivity. That intent is replayed into a new activity so its loaded URL can be
        // read.
        Activity registration = TestDevice.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 20000);
        registration.findViewById(R.id.txtTerms).performClick();
        Intent terms = shadowOf(registration).getNextStartedActivity();
        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, terms).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is an android_asset address; stripping the prefix leaves the path inside the
        // app's assets, and that page must carry the terms title.
        try (InputStream file = app.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(new String(file.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Terms and Conditions</title>"));
        }

        // what the version check stored, and the drawer's What's New
        SecurePrefs prefs = SecurePrefs.getInstance();
        // The version check writes these secure values. Each one, plus the What's New link from
        // resources, is opened against the server, so a missing value fails the test.
        for (String link : new String[]{prefs.getSecureValue("more"), prefs.getSecureValue("web"), prefs.getSecureValue("abc"),
                prefs.getSecureValue("ghe"), prefs.getSecureValue("kcsu"), app.getString(R.string.str_whats_new_redirect_link)}) {
            HttpURLConnection served = (HttpURLConnection) new URL(link).openConnection();
            // The link is passed as the assertion message, so a failure names the page that was
            // not served as HTML with status 200.
            assertEquals(link, 200, served.getResponseCode());
            assertEquals(link, "text/html; charset=UTF-8", served.getContentType());
        }
    }
}
