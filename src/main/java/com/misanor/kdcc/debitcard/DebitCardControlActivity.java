/*
 * Shows the debit card control screen: either the list of card services or a success receipt for a
 * finished limit or channel change. onCreate reads the extras flowIdentifier, RRN and
 * TRANSACTION_DATE. If flowIdentifier contains "Set Limit" or "Channel Setting", it adds a
 * SuccessFragment whose receipt rows buildReceiptDetails builds from further extras. Otherwise it
 * shows a ServicesFragment. The activity records itself as the application's topActivity while
 * resumed and resets the session timeout on every user interaction.
 */
package com.misanor.kdcc.debitcard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.navigation.ServicesAdapter;

import app.nav.UiHelper;

import app.success.SuccessFragment;

import app.debitcard.control.ServicesFragment;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import callback.SuccessActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DebitCardControlActivity extends AppCompatActivity implements SuccessActionCallback, View.OnClickListener, ServicesAdapter.OnTagSelectedListener {

    public Toolbar toolbar;
    public Resources resources;
    public Intent intent;
    public ImageButton helpButton;
    /**
     * Read once in onCreate. flowIdentifier picks the fragment and the receipt layout; rrn and
     * transactionDate go only into the success receipt.
     */
    public String flowIdentifier, rrn, transactionDate;

    @Override
    public void onUserInteraction() {
        // Called for every touch or key event, so the session timeout runs only while the user is
        // idle.
        SessionTimeOutService.restartTimer();
    }

    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }


    /**
     * Clears the shared topActivity only while it still points to this instance and the dashboard
     * session service is not running. If another activity has already made itself top in its
     * onResume, that reference is left alone. requireNonNull throws if the application instance is
     * absent.
     */
    public void clearCurrentActivity() {
        Objects.requireNonNull(JnkApplication.getInstance());
        if (equals(JnkApplication.topActivity) && !DashBoardNavigationActivity.sessionServiceRunning) {
            Objects.requireNonNull(JnkApplication.getInstance());
            JnkApplication.topActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(JnkApplication.getInstance());
        // Claims the shared reference that clearCurrentActivity later releases in onPause and
        // onDestroy.
        JnkApplication.topActivity = this;
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public void onTagSelected(String tag) {

    }

    public void setToolbarTitle(String title) {
        // Throws NullPointerException if called before onCreate has installed the toolbar as the
        // support action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String filePath) {
        // Only CANCEL has an effect here, and it closes this activity; PROCEED, DOWNLOAD and SHARE
        // leave it open.
        if (!tag.equals(Constants.SuccessActionTag.PROCEED)) {
            if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
                finish();
            } else if (!tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
                tag.equals(Constants.SuccessActionTag.SHARE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With one back-stack entry or none, back closes the activity. With more, back pops the
        // stack, except when a SuccessFragment is on screen, which only shows a toast.
        int count = getSupportFragmentManager()
                .getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.debitcard_control_container);
        if (count > 1) {
            // Matches the visible fragment by class name, ignoring case, against the name
            // SuccessFragment publishes.
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_help) {
            String text = "";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.debitcard_control_container);
            // The help text exists only for the services list; on any other fragment the tooltip
            // gets an empty string.
            if (fragment instanceof ServicesFragment) {
                text = resources.getString(R.string.debit_card_control_help_text);
            }


            AppUtils.showTooltip(this, text, helpButton);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_debitcard_control);
        resources = getResources();
        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        intent = getIntent();
        // Any of these extras may be null; a null flowIdentifier falls through to the services
        // list below.
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        rrn = intent.getStringExtra("RRN");
        transactionDate = intent.getStringExtra("TRANSACTION_DATE");

        helpButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Fragment fragment;
        if(flowIdentifier != null) {
            // "Set Limit" is checked first, so an identifier containing both phrases takes the
            // limit receipt.
            if (flowIdentifier.contains("Set Limit")) {
                SuccessModel successModel = new SuccessModel(
                        Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED, "Limit has been set successfully", "Receipt", rrn, buildReceiptDetails(transactionDate)
                );
                Bundle bundle = new Bundle();
                bundle.putParcelable("keySuccessData", successModel);
                // Passed to SuccessFragment so it can hide its own toolbar.
                bundle.putBoolean("hideToolbar", true);
                fragment = new SuccessFragment();
                UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.debitcard_control_container, bundle);

            } else if (flowIdentifier.contains("Channel Setting")) {
                SuccessModel successModel = new SuccessModel(
                        Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED, "Channel update successfully", "Receipt", rrn, buildReceiptDetails(transactionDate)
                );
                Bundle bundle = new Bundle();
                bundle.putParcelable("keySuccessData", successModel);
                bundle.putBoolean("hideToolbar", true);
                fragment = new SuccessFragment();
                UiHelper.addFragment(getSupportFragmentManager(), fragment, R.id.debitcard_control_container, bundle);
            } else {
                fragment = new ServicesFragment();
                Bundle bundle = new Bundle();
                UiHelper.replaceFragment(getSupportFragmentManager(), fragment, R.id.debitcard_control_container, bundle);
            }
        }else{
            fragment = new ServicesFragment();
            Bundle bundle = new Bundle();
            UiHelper.replaceFragment(getSupportFragmentManager(), fragment, R.id.debitcard_control_container, bundle);
        }

    }

    /**
     * Requires flowIdentifier to be non-null; onCreate calls this only inside its non-null branch.
     * The limit flow adds one row per limit extra it finds. The channel flow adds a label row and
     * a value row per channel extra, in fixed slots: with only posLocal and atmLocal it yields
     * CHANNEL1, CHANNELACTION1, CHANNEL3, CHANNELACTION3, then the date row, five entries in all.
     */
    public List<SuccessModel.FieldValue> buildReceiptDetails(String dateTime) {
        List<SuccessModel.FieldValue> list = new ArrayList<>();

        if (flowIdentifier.contains("Set Limit")){
            // These limit extras are read without a hasExtra check, so a missing one is skipped
            // by the null check; only the contactless limit is guarded by hasExtra.
            if(intent.getStringExtra("atmLocalLimit") != null) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.ATM_WITHDRAW_LIMIT, intent.getStringExtra("atmLocalLimit")));
            }
            if(intent.getStringExtra("posLocalLimit") != null) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.POS_LIMIT, intent.getStringExtra("posLocalLimit")));
            }
            if(intent.getStringExtra("ecomLocalLimit") != null) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.ECOM_LIMIT, intent.getStringExtra("ecomLocalLimit")));
            }
            if(intent.hasExtra("contactlessLocalLimit")) {
                if(!intent.getStringExtra("contactlessLocalLimit").equals(null)) {
                    list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CONTACTLESS_LIMIT, intent.getStringExtra("contactlessLocalLimit")));
                }
            }
        }else{
            if (intent.hasExtra("posLocal")) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNEL1, "POS Limit"));
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNELACTION1, intent.getStringExtra("posLocal")));
            }
            if (intent.hasExtra("ecomLocal")) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNEL2, "E-commerce Limit"));
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNELACTION2, intent.getStringExtra("ecomLocal")));
            }
            if (intent.hasExtra("atmLocal")) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNEL3, "ATM Withdrawal Limit"));
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNELACTION3, intent.getStringExtra("atmLocal")));
            }
            if (intent.hasExtra("contactless")) {
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNEL4, "Contactless Card"));
                list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHANNELACTION4, intent.getStringExtra("contactless")));
            }
        }
        // Added in every flow as the last row, even when dateTime is null.
        list.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, dateTime));

        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through the same back rules. super is still called, and
            // its result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
