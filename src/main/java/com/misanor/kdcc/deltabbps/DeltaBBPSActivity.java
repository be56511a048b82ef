/*
 * Hosts the bill-payment screens in one fragment container, starting with the bill category list.
 * It implements BbpsHost so hosted fragments can set the toolbar title and show or hide the logo.
 * The lifecycle callbacks keep the application-wide topActivity reference current, and every user
 * interaction restarts the session timeout timer. Back navigation pops fragments while more than
 * one back-stack entry exists, refuses to leave the success screen, and otherwise finishes the
 * activity.
 */
package com.misanor.kdcc.deltabbps;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bbps3.BillCategoryFragment;
import com.misanor.kdcc.bbps.BbpsHost;
import app.success.SuccessFragment;
import app.nav.UiHelper;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public class DeltaBBPSActivity extends AppCompatActivity
        implements View.OnClickListener, BbpsHost {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls run before and after setContentView, so the window set-up they apply is in
        // place before the layout is shown.
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_bbps);
        AppUtils.disableAutofill(this);
        getResources();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so the action bar is expected to
        // exist; if it were missing, requireNonNull would throw at start-up.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Places the first screen into R.id.bbps_container with no arguments bundle.
        UiHelper.replaceFragment(getSupportFragmentManager(), new BillCategoryFragment(), R.id.bbps_container, null);
    }

    /**
     * Called from both onPause and onDestroy. The equals check means a newer activity that already
     * registered itself as topActivity in its own onResume is not cleared by this one going away.
     */
    public final void clearCurrentActivity() {
        /*
         * This static variable will store the top Activity reference. Here if the
         * current Activity going down is same as top Activity then
         * we will simply set top Activity to null.
         * E.g: when goes in background/close App.
         */
        if (this.equals(JnkApplication.getInstance().topActivity) && !DashBoardNavigationActivity.sessionServiceRunning)
            JnkApplication.getInstance().topActivity = null;
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key event on this screen counts as activity and pushes the session timeout
        // further away.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public final void onBackPressed() {

        // With two or more back-stack entries the fragment manager pops one; with one or zero the
        // activity finishes. For example, from the category list alone (count 1) back closes the
        // screen, while with the category list and a bill screen (count 2) back returns to the
        // category list.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        if (count > 1) {
            // The success page is recognised by comparing class names, ignoring case, with
            // SuccessFragment.CLASS_NAME. On that page back only shows a toast and keeps the
            // screen.
            if (f != null && ( f.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME))) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else
                super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers this activity as the current foreground one so application-wide dialogs can be
        // shown on it.
        JnkApplication.getInstance().topActivity = this;
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public void setToolbarTitle(String title) {
        // Called by hosted fragments through BbpsHost to retitle the shared toolbar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    @Override
    public void setLogoVisibility(String visibilityStatus) {
        // Only "Y", in any case, shows the logo; any other value hides it with GONE, and a null
        // argument throws a NullPointerException.
        findViewById(R.id.ib_logo).setVisibility(visibilityStatus.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow follows the same back rules, so it also cannot leave the success
        // page. The method then still returns the superclass result.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
