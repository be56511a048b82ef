/*
 * Hosts one of several banking service screens in a single fragment container, chosen once in
 * onCreate from the flowIdentifier intent extra. The toolbar help button shows a tooltip whose
 * text depends on which fragment fills the container at that moment and, for the track tabs
 * screen, on the last tag passed to onTagSelected. Back handling refuses to leave a success screen
 * and closes the activity when the fragment back stack holds one entry or none. Lifecycle hooks
 * publish this activity as JnkApplication.topActivity on resume, clear it on pause or destroy, and
 * restart the session timer on each user interaction.
 */
package com.misanor.kdcc.navigation;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.banking.forms.ChequeBookFragment;
import app.banking.forms.CardPinFragment;
import app.banking.forms.ComplaintFormFragment;
import app.banking.forms.FlagSettingsFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.NomineeFragment;
import app.banking.forms.OtpFragment;
import app.banking.forms.PayeeAddFragment;
import app.banking.forms.RaiseRequestFragment;
import app.banking.forms.TrackRequestDetailsFragment;
import app.banking.forms.TrackRequestTabsFragment;
import app.banking.forms.TrackTabsFragment;
import app.banking.forms.TransactionPinFragment;
import app.navigation.ServicesAdapter;
import app.nav.UiHelper;
import app.success.SuccessFragment;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import callback.SuccessActionCallback;

import java.util.Objects;

public class NavigationDetailsActivity extends AppCompatActivity
        implements SuccessActionCallback, View.OnClickListener, ServicesAdapter.OnTagSelectedListener {

    /**
     * Written only by onTagSelected and read only by onClick for the track tabs screen; it starts
     * empty, so that screen shows an empty tooltip until a matching tag arrives.
     */
    public String requestTag = "";
    /**
     * Cached in onCreate; onClick reads every help string through it, so it is null before
     * onCreate runs.
     */
    public Resources resources;
    public Toolbar toolbar;
    public ImageButton helpButton;
    /**
     * Raw intent extra, null when the extra is absent, which the dispatch in onCreate treats like
     * any unknown flow.
     */
    public String flowIdentifier;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        // The layout must be set before the findViewById calls below, or toolbar and helpButton
        // come back null and setOnClickListener throws.
        setContentView(R.layout.activity_navigation_details);
        AppUtils.disableAutofill(this);

        flowIdentifier = getIntent().getStringExtra("flowIdentifier");
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        // The activity itself is the listener; onClick returns at once for any view other than
        // ib_help.
        helpButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Turns a missing action bar into an immediate NullPointerException here instead of a
        // failure later on.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("FinancialYear");

        // Each flow id its callers pass, compared ignoring case, opens that flow's screen; any other
        // value, including null, opens the raise-request form.
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(NavigationFlowIds.FLOW_ID)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new NavigationFlowIds(), R.id.navigation_details_container, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(ChequeBookFragment.FLOW_IDENTIFIER)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new ChequeBookFragment(), R.id.navigation_details_container, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("RequestNomineeUpdate")) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new NomineeFragment(), R.id.navigation_details_container, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("PositivePay")) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new PayeeAddFragment(), R.id.navigation_details_container, null);
        } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Form15")) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new FlagSettingsFragment(), R.id.navigation_details_container, null);
        } else if (flowIdentifier != null && (flowIdentifier.equalsIgnoreCase("StandardInstruction") || flowIdentifier.equalsIgnoreCase("SIView"))) {
            // Both StandardInstruction and SIView open the same screen.
            UiHelper.replaceFragment(getSupportFragmentManager(), new TransactionPinFragment(), R.id.navigation_details_container, null);
        } else {
            RaiseRequestFragment raiseRequestFragment = new RaiseRequestFragment();
            UiHelper.replaceFragment(getSupportFragmentManager(), raiseRequestFragment, R.id.navigation_details_container, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ib_help) {
            return;
        }
        // The help text follows whatever fragment fills the container now, not the flow chosen at
        // start, so it changes as the user moves between screens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
        String helpText;
        // Branches are tested top to bottom and the first instanceof match wins. For
        // TrackTabsFragment, a requestTag equal to the request tag string gives request help, one
        // equal to the complaint tag gives complaint help, and any other tag an empty tooltip.
        if (fragment instanceof TrackTabsFragment) {
            if (requestTag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {
                helpText = resources.getString(R.string.raise_track_request_help_text);
            } else if (requestTag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {
                helpText = resources.getString(R.string.raise_track_complaint_help_text);
            } else {
                helpText = "";
            }
        } else if (fragment instanceof TrackRequestTabsFragment) {
            helpText = resources.getString(R.string.raise_track_request_help_text);
        } else if (fragment instanceof TrackRequestDetailsFragment) {
            helpText = resources.getString(R.string.raise_track_request_help_text);
        } else if (fragment instanceof ChequeBookFragment) {
            helpText = resources.getString(R.string.cheque_book_request_help_text);
        } else if (fragment instanceof OtpFragment) {
            helpText = resources.getString(R.string.generate_reset_debit_card_help_text);
        } else if (fragment instanceof CardPinFragment) {
            helpText = resources.getString(R.string.unblock_atm_pin_help_text);
        } else if (fragment instanceof NavigationFlowIds) {
            helpText = resources.getString(R.string.hotlist_help_text);
        } else if (fragment instanceof ComplaintFormFragment) {
            helpText = resources.getString(R.string.request_reissue_atm_debit_card_help_text);
        } else if (fragment instanceof NomineeFragment) {
            helpText = resources.getString(R.string.request_nominee_help_text);
        } else if (fragment instanceof RaiseRequestFragment) {
            helpText = resources.getString(R.string.vas_help_text);
        } else if (fragment instanceof FlagSettingsFragment) {
            helpText = resources.getString(R.string.form15gh_help_text);
        } else {
            // Also reached when the container is empty, because instanceof is false for null.
            helpText = resources.getString(R.string.service_and_complaints_help_text);
        }
        AppUtils.showTooltip(this, helpText, helpButton);
    }

    @Override
    public final void onTagSelected(String tag) {
        // Only stored; the tooltip picks it up the next time the help button is pressed.
        this.requestTag = tag;
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag tag, String message) {
        // Only CANCEL acts here, and it closes the whole activity rather than popping a fragment.
        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {
        } else if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
            finish();
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
        } else if (tag.equals(Constants.SuccessActionTag.SHARE)) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Throws if the application instance is not set, before the shared static field is
        // written.
        Objects.requireNonNull(JnkApplication.getInstance());
        // Publishes this screen as the foreground activity; onPause and onDestroy undo it through
        // clearActivityReference.
        JnkApplication.topActivity = this;
    }

    @Override
    public final void onUserInteraction() {
        // Runs on every touch or key event, so the session timeout is measured from the last
        // interaction.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public final void onPause() {
        // Runs on both pause and destroy; the second call does nothing once the reference is null
        // or points to another activity.
        clearActivityReference();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    // Drops the application's active-activity reference if it still points to this screen.
    public final void clearActivityReference() {
        Objects.requireNonNull(JnkApplication.getInstance());
        // Clears only while topActivity is still this instance, so an activity that resumed before
        // this one's onDestroy keeps its reference; while
        // DashBoardNavigationActivity.sessionServiceRunning is true the reference is kept even for
        // this screen.
        if (equals(JnkApplication.topActivity) && !DashBoardNavigationActivity.sessionServiceRunning) {
            Objects.requireNonNull(JnkApplication.getInstance());
            JnkApplication.topActivity = null;
        }
    }

    @Override
    public final void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
        // With two or more back-stack entries, back pops one unless the top fragment is the
        // success screen; with one or none the activity finishes. Example: count 2 with a form on
        // top pops to the previous entry, while count 1 closes the screen.
        if (count > 1) {
            // Matched by class name, ignoring case, against SuccessFragment.CLASS_NAME; the user
            // gets a toast and stays on the result page.
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                super.onBackPressed();
            }
        } else {
            // Also taken while the success fragment is showing, so back still leaves a result
            // screen that is the only entry.
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same back rules, including the success-screen
            // block.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setToolbarTitle(String text) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if the activity has no action bar.
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(text);
    }
}
