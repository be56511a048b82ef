package com.misanor.kdcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pages the app opens: a plain page, and a declaration to accept. */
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
        assertEquals("https://bank.example/whats-new", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void acceptingTheForm15DeclarationReturnsItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadForm15GHActivity.class)
                .putExtra("WEBURL", "https://bank.example/form15gh")
                .putExtra("activityTitle", "Form 15G/H");

        WebLoadForm15GHActivity form = Robolectric.buildActivity(WebLoadForm15GHActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ib_help).getVisibility());

        form.findViewById(R.id.btn_accept).performClick();

        assertTrue(form.isFinishing());
        assertEquals(1, shadowOf(form).getResultCode());
        assertEquals("Y", shadowOf(form).getResultIntent().getStringExtra("ACCEPT_FLAG"));
    }
}
