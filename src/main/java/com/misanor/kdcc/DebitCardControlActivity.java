/*
 * Hosts a sequence of fragments in debitcard_control_container, starting with ServicesFragment,
 * and tracks itself as the application's top activity. onResume stores this activity in
 * JnkApplication.topActivity. onPause and onDestroy clear it only when it still points here and
 * DashBoardNavigationActivity.sessionServiceRunning is false. Each user interaction restarts the
 * session timer. The help button picks its tooltip text from the class of the fragment currently
 * in the container. Back pops fragments while more than one back-stack entry exists, refuses to
 * leave a SuccessFragment, and finishes the activity otherwise; the CANCEL success action also
 * finishes it.
 */
package com.misanor.kdcc;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.navigation.ServicesAdapter;
import callback.SuccessActionCallback;
import app.banking.forms.CardPinFragment;
import app.banking.forms.ComplaintFormFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.OtpFragment;
import app.services.ServicesFragment;
import app.success.SuccessFragment;
import app.nav.UiHelper;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public class DebitCardControlActivity extends AppCompatActivity implements SuccessActionCallback, View.OnClickListener, ServicesAdapter.OnTagSelectedListener {

    public Resources resources;
    /*
     * Toolbar instance
     */
    public Toolbar toolbar;
    public ImageButton helpButton;
    public Intent intent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_debitcard_control);
        resources = getResources();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpButton = (ImageButton) findViewById(R.id.ib_help);

        intent = getIntent();

        String flowIdentifier = intent.getStringExtra("flowIdentifier");
        String rrn = intent.getStringExtra("RRN");
        String transactionDate = intent.getStringExtra("TRANSACTION_DATE");
        /*
         *set toolbar click listeners
         */
        helpButton.setOnClickListener(this);

        /*
         * Set Action Bar , title with back button
         */
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The assert checks only when assertions are enabled; otherwise a null action bar fails on
        // the next call.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The first fragment receives an empty argument bundle.
        Bundle b = new Bundle();

        UiHelper.replaceFragment(getSupportFragmentManager(), new ServicesFragment(), R.id.debitcard_control_container, b);


    }

    /**
     * Clears the top-activity slot only if it still holds this activity, so an activity that has
     * already resumed over this one keeps its entry. While
     * DashBoardNavigationActivity.sessionServiceRunning is true, the slot is left as is.
     */
    public final void clearActiveInstance() {
        // Throws NullPointerException if no application instance exists; the static field is then
        // accessed directly.
        Objects.requireNonNull(JnkApplication.getInstance());
        if (this.equals(JnkApplication.topActivity) &&
                !DashBoardNavigationActivity.sessionServiceRunning) {
            Objects.requireNonNull(JnkApplication.getInstance());
            JnkApplication.topActivity = null;
        }
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag actionTag, String
            transactionNumber) {
        // Only CANCEL acts, by finishing; PROCEED, SHARE, DOWNLOAD and any other tag do nothing. A
        // null tag throws at equals.
        if (actionTag.equals(Constants.SuccessActionTag.PROCEED)) {
        } else if (actionTag.equals(Constants.SuccessActionTag.CANCEL)) {
            finish();
        } else if (actionTag.equals(Constants.SuccessActionTag.SHARE)) {
        } else if (actionTag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
        }
    }

    @Override
    public final void onTagSelected(String flowType) {

    }

    /**
     * Needs the toolbar that onCreate installed to be in place first.
     */
    public final void setActionBarTitle(String text) {
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(text);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Objects.requireNonNull(JnkApplication.getInstance());
        // Set on every resume so clearActiveInstance can later check whether this activity still
        // owns the slot.
        JnkApplication.topActivity = this;
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restartTimer();
    }

    @Override
    public final void onPause() {
        // Runs on both pause and destroy; repeating it changes nothing new, because it only ever
        // sets the slot to null.
        clearActiveInstance();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        clearActiveInstance();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_help:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.debitcard_control_container);
                // Stays empty when the fragment matches none of the classes below, so the tooltip
                // gets an empty string.
                String message = "";

                if (fragment instanceof ServicesFragment) {
                    message = resources.getString(R.string.debit_card_control_help_text);
                } else if (fragment instanceof NavigationFlowIds) {
                    message = resources.getString(R.string.hotlist_help_text);
                } else if (fragment instanceof ComplaintFormFragment) {
                    message = resources.getString(R.string.request_reissue_atm_debit_card_help_text);
                } else if (fragment instanceof OtpFragment) {
                    message = resources.getString(R.string.generate_reset_debit_card_help_text);
                } else if (fragment instanceof CardPinFragment) {
                    message = resources.getString(R.string.unblock_atm_pin_help_text);
                }
                AppUtils.showTooltip(this, message, helpButton);

                break;

        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it follows the same back-stack and
                // success-page rules as the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // With one back-stack entry or none, the activity finishes rather than popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.debitcard_control_container);
            // Matched by class name, ignoring case; a null fragment takes the normal back path.
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }
}
