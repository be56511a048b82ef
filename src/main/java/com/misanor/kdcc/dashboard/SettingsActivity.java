/*
 * Hosts the settings screens in one fragment container and picks the first fragment from the
 * launching intent's extras. onCreate reads the expiry flags and PIN-length strings, then loads a
 * PIN-change fragment or the general settings fragment. onResume registers the activity as
 * JnkApplication.topActivity, and onPause and onDestroy clear it. User interaction restarts the
 * session time-out countdown when a timer exists.
 */
package com.misanor.kdcc.dashboard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.nav.UiHelper;
import app.success.SuccessFragment;
import app.ui2.ActivationFragment;
import app.ui3.ChangePinFragment;
import app.ui3.ChangeTransactionPinFragment;
import app.ui3.SettingsFragment;

import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    public Resources resources;
    public Toolbar toolbar;
    public boolean mpinExpired, tpinExpired;
    public String mpinNumDigitChanged = null;
    public String tpinNumDigitChanged = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_settings);
        AppUtils.disableAutofill(this);

        resources = getResources();
        this.toolbar = findViewById(R.id.toolbar);
        FrameLayout container = findViewById(R.id.settingsContainer);
        Intent intent = getIntent();
        mpinExpired = intent.getBooleanExtra("MPIN_EXPIRED", false);
        tpinExpired = intent.getBooleanExtra("TPIN_EXPIRED", false);

        // The length strings stay null unless their extra is present, and null sends the fragment
        // choice below past their branches.
        if(intent.hasExtra("MPIN_NUMDIGIT_CHANGED")){
            mpinNumDigitChanged = intent.getStringExtra("MPIN_NUMDIGIT_CHANGED");
        }
        if(intent.hasExtra("TPIN_NUMDIGIT_CHANGED")){
            tpinNumDigitChanged = intent.getStringExtra("TPIN_NUMDIGIT_CHANGED");
        }

        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a missing action bar fail here with an exception; the toolbar set
        // just above is what supplies it.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(resources.getString(R.string.str_menu_setting));

        // The first matching case wins: MPIN expiry, then TPIN expiry, then a new MPIN length,
        // then a new TPIN length. E.g. MPIN_EXPIRED true together with TPIN_NUMDIGIT_CHANGED opens
        // ChangePinFragment with no arguments, so the new TPIN length is not passed on.
        if (mpinExpired) {
            // If MPIN is expired, load ChangePinFragment directly
            UiHelper.replaceFragment(getSupportFragmentManager(), new ChangePinFragment(), R.id.settingsContainer, null);
        } else if (tpinExpired) {
            // If TPIN is expired, load ChangeTransactionPinFragment directly
            UiHelper.replaceFragment(getSupportFragmentManager(), new ChangeTransactionPinFragment(), R.id.settingsContainer, null);
        } else if(mpinNumDigitChanged!=null){
            Bundle bundle = new Bundle();
            bundle.putString("NEW_MPIN_LENGTH", mpinNumDigitChanged);
            UiHelper.replaceFragment(getSupportFragmentManager(), new ChangePinFragment(), R.id.settingsContainer, bundle);
        } else if(tpinNumDigitChanged!=null){
            Bundle bundle = new Bundle();
            bundle.putString("NEW_TPIN_LENGTH", tpinNumDigitChanged);
            // Only this branch adds a flowIdentifier argument, set to the ActivationFragment class
            // name.
            bundle.putString("flowIdentifier", ActivationFragment.class.getName());
            UiHelper.replaceFragment(getSupportFragmentManager(), new ChangeTransactionPinFragment(), R.id.settingsContainer, bundle);
        }
        else{
            // Default behavior: load SettingsFragment if no expiration
            UiHelper.replaceFragment(getSupportFragmentManager(), new SettingsFragment(), R.id.settingsContainer, null);
        }

    }

    @Override
    public void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    public void clearActivityReference() {
        Objects.requireNonNull(JnkApplication.getInstance());
        // The shared reference is cleared only when it still points to this activity, so an
        // activity that has already registered in its own onResume is not wiped. It is also
        // cleared only while the dashboard's session service flag is false.
        if (this.equals(JnkApplication.topActivity) && !DashBoardNavigationActivity.sessionServiceRunning) {
            Objects.requireNonNull(JnkApplication.getInstance());
            JnkApplication.topActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        String scrCode = getSupportFragmentManager().findFragmentById(R.id.settingsContainer).getClass().getName();

        // With more than one entry, back pops the stack unless the success fragment is showing, in
        // which case the press is ignored. With one entry or none, the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if(Objects.equals(scrCode, SuccessFragment.CLASS_NAME)) {

            } else {
                super.onBackPressed();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(JnkApplication.getInstance());
        JnkApplication.topActivity = this;
    }

    @Override
    public void onPause() {
        clearActivityReference();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same back rules, then the call still falls through
            // to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        // on This method user interacts with the screen so we are resetting the timer
        SessionTimeOutService.restartTimer();
    }
}
