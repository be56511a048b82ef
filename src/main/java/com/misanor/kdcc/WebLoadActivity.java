/*
 * Shows the page named by the WEBURL extra in a WebView under a toolbar titled from activityTitle.
 * onCreate reads the extras and hides the help button unless SHOWHELP is true, which here defaults
 * to false. It then turns on JavaScript, DOM storage, zoom and wide-viewport layout in the WebView
 * and loads the URL. The back key steps back through the WebView history before leaving the
 * activity, while the toolbar Up button finishes at once.
 */
package com.misanor.kdcc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * This Activity shows the Web Pages
 */

public class WebLoadActivity extends AppCompatActivity implements View.OnClickListener {

    public Resources resources;
    /*
     * Toolbar instance
     */
    public Toolbar toolbar;
    /*
     * WebView
     * */
    public WebView webView;
    /*
     * Help Button
     */
    public ImageButton helpButton;
    /*
     * Url to load in Web View
     * */
    public String url;
    /*
     * Activity Title
     */
    public String title;
    /*
     * show / hide help
     */
    public boolean showHelp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_terms_ncondition);
        AppUtils.disableAutofill(this);
        resources = getResources();
        webView = (WebView) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpButton = (ImageButton) findViewById(R.id.ib_help);
        /*
         * Set Onclick Listeners
         */
        helpButton.setOnClickListener(this);
        /*
         * Extract Arguments
         */
        Bundle bundle = getIntent().getExtras();
        // Without extras, url and title stay null and showHelp stays false. Even with extras, help
        // stays hidden unless SHOWHELP is true.
        if (bundle != null) {
            url = bundle.getString("WEBURL");
            title = bundle.getString("activityTitle");
            showHelp = bundle.getBoolean("SHOWHELP", false);
        }
        /*
         * CheckWhether to show help or not
         */
        if (!showHelp) {
            helpButton.setVisibility(View.GONE);
        }
        /*
         * Setup Action Bar
         * */

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*
         * Setting view the contents of the web page
         * */
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Overridden by the later call at the end of this block, which leaves file-URL reads from
        // file URLs off.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Lets the WebView load some insecure subresources on a secure page, as modern browsers
        // do, instead of blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        /*
         * Set True, to enable local storage
         * */
        webView.getSettings().setDomStorageEnabled(true);
        // Any exception from loadUrl is caught and ignored, so the activity still opens.
        try {
            /*
             * Load Web Url in Web View
             * */
            webView.loadUrl(url);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the help button has this listener, and the last case needs no break.
            case R.id.ib_help:
                /*
                 * Show Tooltip
                 * */
                AppUtils.showTooltip(this, resources.getString(R.string.whats_new_help_text), helpButton);
        }
    }

    /**
     * keypad back event back to the web page when goback event is true
     */

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: after following two links, two back presses return through them, and the third
        // goes to the normal back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up ignores the WebView history and closes at once.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
