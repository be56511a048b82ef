/*
 * Shows the page from the WEBURL extra in a WebView with Cancel and Accept buttons and hands the
 * user's acceptance back to the caller. Accept returns result code 2 with ACCEPT_FLAG "Y". Cancel,
 * the toolbar Up button and backing out past the WebView history all finish without setting a
 * result, which the caller receives as RESULT_CANCELED. The help button shows the
 * form15gh_help_text tooltip and is hidden only when SHOWHELP is false or no extras arrive. Unlike
 * WebLoadActivity, no DOM storage or mixed-content settings are applied.
 */
package com.misanor.kdcc;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * This Activity shows the Web Pages
 */

public class WebLoadTncDeclarationActivity extends AppCompatActivity implements View.OnClickListener {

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
     * Cancel Button
     */
    public Button cancelButton;
    /*
     * Accept Button
     */
    public Button acceptButton;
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
        setContentView(R.layout.form_activity_terms_ncondition);
        resources = getResources();
         /*
         * Initialize WebView
         * */
        webView = (WebView) findViewById(R.id.webview);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpButton = (ImageButton) findViewById(R.id.ib_help);
        /*
         * Set Onclick Listeners
         */
        helpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        /*
         * Extract Arguments
         */
        Bundle bundle = getIntent().getExtras();
        // Missing extras leave url and title null and showHelp false, which hides help.
        if (bundle != null) {
            url = bundle.getString("WEBURL");
            title = bundle.getString("activityTitle");
            showHelp = bundle.getBoolean("SHOWHELP", true);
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
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pages loaded from file URLs cannot read other file URLs or other origins, though file
        // and content URLs themselves may still load.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // An exception from loadUrl is swallowed, so the Accept and Cancel buttons still work.
        try{
            /*
                 * Load Web Url in Web View
                 * */
            webView.loadUrl(url);
        }catch (Exception ex){

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                /*
                 * Cancel Button
                 * */
                finish();
                break;
            case R.id.btn_accept:
                /*
                 * Accept Button
                 * */

                Intent intent = new Intent();
                // "Y" is the only value this screen ever returns under ACCEPT_FLAG.
                intent.putExtra("ACCEPT_FLAG","Y");
                final int CODE=2;
                // Code 2 is neither RESULT_OK nor RESULT_CANCELED, so the caller must check for 2.
                // WebLoadForm15GHActivity returns 1 with the same extra, letting one caller tell
                // the two results apart.
                setResult(CODE, intent);

                finish();
                break;
            // Last case, so no break is needed.
            case R.id.ib_help:
                /*
                 * Show Tooltip
                 * */
                AppUtils.showTooltip(this, resources.getString(R.string.form15gh_help_text), helpButton);
        }
    }

    /**
     * keypad back event back to the web page when goback event is true
     */

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: on a page reached through one link, the first back press returns to the start
        // page, and the second closes the screen with no result set.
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
                // Up finishes without a result, giving the caller the same outcome as Cancel.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
