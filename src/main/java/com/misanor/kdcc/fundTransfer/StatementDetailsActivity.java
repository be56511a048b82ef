/*
 * Hosts the statement details fragment, giving it the launching intent's extras bundle as its
 * arguments, and shows a help tooltip from the toolbar button. Back, and the toolbar up arrow
 * through it, always finish the activity instead of popping fragments. While resumed it records
 * itself as the application's current activity, it restarts the session timer on interaction, and
 * it carries a receiver that stops the session service and shows a timeout dialog. Accepting any
 * error dialog closes this activity together with those below it in the task.
 */
package com.misanor.kdcc.fundTransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import callback.SuccessActionCallback;
import app.nav.UiHelper;
import app.navigation.ServicesAdapter;
import app.payee2.StatementDetailsFragment;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public class StatementDetailsActivity extends AppCompatActivity implements SuccessActionCallback, ErrorDialogListener, ServicesAdapter.OnTagSelectedListener, View.OnClickListener{
    public static final int INITIAL_VALUE = 0;
    public Resources resources;
    public Toolbar toolbar;
    public Bundle extras;
    public StatementDetailsActivity activity;
    public ImageButton helpButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        activity = StatementDetailsActivity.this;
        setContentView(R.layout.activity_statement_details);
        AppUtils.disableAutofill(this);
        // Null when the intent has no extras; passed to the fragment as its arguments without
        // checking.
        extras=getIntent().getExtras();
        // Kept so onClick can read the tooltip text without looking up resources again.
        resources=getResources();
        /**Getting toolbar from the layout */
        toolbar = findViewById(R.id.toolbar);

        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        /**setting Toolbar */
        setSupportActionBar(toolbar);

        /**Showing Back button on Toolbar */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.str_statement);


        UiHelper.replaceFragment(getSupportFragmentManager(), new StatementDetailsFragment(), R.id.statement_details_container, extras);
    }

    /**This method is called on Toolbar widgets */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag streq, String successMsg) {
        // Only CANCEL acts, by finishing this activity; PROCEED, DOWNLOAD and SHARE are accepted
        // and ignored.
        if(streq.equals(Constants.SuccessActionTag.PROCEED))
        {

        }
        else  if(streq.equals(Constants.SuccessActionTag.CANCEL))
        {
            finish();
        }
        else  if(streq.equals(Constants.SuccessActionTag.DOWNLOAD))
        {

        }
        else  if(streq.equals(Constants.SuccessActionTag.SHARE))
        {

        }
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity; finish is then called on this activity too.
        finishAffinity();
        finish();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public final void onBackPressed() {
        // Replaces the default back handling entirely, so any fragment added later in the
        // container is never popped; back always ends the activity.
        finish();
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restartTimer();
    }

    @Override
    public final void onTagSelected(String tag) {

    }




    public BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String result;
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    result = bundle.getString("RESULT");
                    // Without a RESULT extra result is null and the outer catch swallows the
                    // exception; with "TRH" the service is stopped only if the shared flag is set,
                    // and the timeout dialog is shown either way.
                    if (result.equals("TRH")) {
                        try {
                            if (DashBoardNavigationActivity.sessionServiceRunning == true) {
                                unregisterReceiver(sessionTimeoutReceiver);
                                DashBoardNavigationActivity.sessionServiceRunning = false;
                                stopService(new Intent(getApplicationContext(), SessionTimeOutService.class));
                                SessionTimeOutService.cancelTimer();
                            }
                        } catch (IllegalArgumentException e) {
                            // receiver was not registered
                        }
                        // This activity is passed as the listener, so accepting the SessionLogout
                        // dialog reaches onErrorDialogAccepted and closes the task's activities.
                        AppUtils.showNoInternetDialog(JnkApplication.getInstance().activity, activity, getResources().getString(R.string.title_session_timeout), Constants.ErroDialogTag.SessionLogout,
                                getResources().getString(R.string.str_okay), "");
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }

        }
    };


    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    public final void clearCurrentActivity() {
        // Cleared only if the slot still holds this activity and no session service runs, so a
        // newer screen that already registered itself in onResume keeps its place when this one is
        // destroyed.
        if(this.equals(JnkApplication.getInstance().activity) && !DashBoardNavigationActivity.sessionServiceRunning) {
            JnkApplication.getInstance().setCurrentActivity(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ib_help:
                // The screen has one help text, read from the Resources stored in onCreate.
                AppUtils.showTooltip(this, resources.getString(R.string.statment_note), helpButton);
                break;

        }
    }
}
