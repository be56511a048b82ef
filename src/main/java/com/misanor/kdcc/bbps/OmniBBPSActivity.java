/*
 * Hosts the bill-payment screens in one fragment container and handles session timeout, back
 * navigation and the app-wide current-activity pointer. onCreate picks the first fragment from the
 * launching intent's category extra. onResume records this activity in JnkApplication, and onPause
 * and onDestroy clear that record only while it still points here. The timeout receiver stops the
 * session service and shows a logout dialog. Accepting that dialog finishes the task's activities
 * through onErrorDialogAccepted.
 */
package com.misanor.kdcc.bbps;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps2.BbpsDashboardFragment;
import app.bbps2.BbpsRechargeFragment;
import app.bbps2.ReceiptFragment;
import app.bbps2.BillPayFragment;
import app.nav.UiHelper;

import java.util.Objects;

public class OmniBBPSActivity extends AppCompatActivity implements View.OnClickListener, ErrorDialogListener, BbpsHost {

    public Toolbar toolbar;
    public ImageButton logoButton;
    /**
     * Kept so the receiver's anonymous class can pass this activity as the dialog listener.
     */
    public OmniBBPSActivity currentActivity;
    public String categoryName;

    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {/*
     * If service identifies the session is expired then again service is stopped from here and alert
     * dialog will be displayed
     */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle;
                bundle = intent.getExtras();
                if (bundle != null) {
                    // If RESULT is missing, result is null. The exception that follows is caught
                    // by the outer catch, and no dialog appears.
                    String result = bundle.getString("RESULT");
                    if (result.equals("TRH")) {
                        // The service is stopped only while the shared flag says it runs. Android
                        // throws IllegalArgumentException when unregistering a receiver that is
                        // not registered, and that exception is swallowed here.
                        if (DashBoardNavigationActivity.sessionServiceRunning) {
                            try {
                                unregisterReceiver(sessionTimeoutReceiver);
                                DashBoardNavigationActivity.sessionServiceRunning = false;
                                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                                SessionTimeOutService.cancelTimer();
                            } catch (IllegalArgumentException e) {
                            }
                        }
                        // The SessionLogout tag comes back through onErrorDialogAccepted when the
                        // user confirms.
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().activity, currentActivity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout, getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    /**
     * Clears the global pointer only if it still refers to this instance, so a newer activity that
     * already set itself is not wiped. The pointer is also kept while the session service flag is
     * set.
     */
    private void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().activity) && !DashBoardNavigationActivity.sessionServiceRunning)
            JnkApplication.getInstance().setCurrentActivity(null);
    }

    /**
     * Any case of "Y" shows the logo, and every other value hides it. A null argument throws.
     */
    public void setLogoVisibility(String visibilityStatus) {
        if (visibilityStatus.equalsIgnoreCase("Y"))
            logoButton.setVisibility(View.VISIBLE);
        else
            logoButton.setVisibility(View.GONE);
    }

    /**
     * Every touch or key event restarts the session timer.
     */
    @Override
    public void onUserInteraction() {
        SessionTimeOutService.restartTimer();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * finishAffinity closes this activity and those below it in the same task. Every dialog tag
     * leads to the same exit.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        finishAffinity();
        finish();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    /**
     * Throws NullPointerException if no action bar is set. onCreate installs the toolbar as the
     * action bar.
     */
    public void setToolbarTitle(String title) {
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    /**
     * With more than one back-stack entry, back pops a fragment unless the receipt is showing.
     * With one or none, the activity finishes instead, so the first fragment is never popped into
     * an empty container.
     */
    @Override
    public void onBackPressed() {
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment currentfragment = getSupportFragmentManager().findFragmentById(R.id.bbps_container);
        if (fragmentCount > 1) {
            // Compares the class name with ReceiptFragment.TAG. This only matches while that
            // TAG holds the class's full name.
            if (currentfragment != null && currentfragment.getClass().getName().equalsIgnoreCase(ReceiptFragment.TAG))
                AppUtils.showToast(this,"You can't go back from this page");
            else
                super.onBackPressed();
        } else
            finish();
    }

    /**
     * preventScreenshots runs before setContentView. setSupportActionBar must run before
     * getSupportActionBar, or the up-arrow setup throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        currentActivity = this;
        setContentView(R.layout.activity_bbps);
        AppUtils.disableAutofill(this);
        Resources resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        logoButton = findViewById(R.id.ib_logo);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Get the intent that started this activity
        Intent intent = getIntent();
        // The category travels to the fragment under the key CategoryName. "mobile prepaid" in any
        // letter case opens the recharge screen, and any other category opens bill pay. Without
        // the extra, the dashboard opens.
        if (intent.hasExtra("catname")) {
            categoryName = intent.getStringExtra("catname");
            Bundle bundle = new Bundle();
            bundle.putString("CategoryName",categoryName);
            if (categoryName.equalsIgnoreCase("Mobile Prepaid"))
                UiHelper.replaceFragment(getSupportFragmentManager(), new BbpsRechargeFragment(), R.id.bbps_container,bundle);
            else
                UiHelper.replaceFragment(getSupportFragmentManager(), new BillPayFragment(), R.id.bbps_container,bundle);
        } else
            UiHelper.replaceFragment(getSupportFragmentManager(), new BbpsDashboardFragment(), R.id.bbps_container, null);
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }


    /**
     * The up arrow reuses the back rules, so it is also blocked on the receipt screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    /**
     * Registers this activity as current each time it comes to the foreground, which reverses what
     * onPause cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.getInstance().setCurrentActivity(this);
    }

}
