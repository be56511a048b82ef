/*
 * Shows the quick pay tab fragment in a single container, handing it the account list from the
 * launching intent's "quickPayArraylist" extra under the same key. Back navigation finishes when
 * the back stack has one entry or fewer and refuses to leave a SuccessFragment, and every user
 * interaction restarts the session timer.
 */
package com.misanor.kdcc.fundTransfer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.nav.UiHelper;
import app.payee2.QuickPayTabFragment;
import app.success.SuccessFragment;

import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

public class QuickPayActivity extends AppCompatActivity
{

    /**
     * Taken from the intent as is; it is null if the extra is absent, and that null is then put
     * into the fragment bundle.
     */
    public ArrayList<AccountModel> accountList;
    @Override
    public final void onBackPressed()
    {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.quickPayContainer);;

        // With 0 or 1 back stack entries the activity finishes; with more, a SuccessFragment on
        // top is kept in place and a toast is shown instead.
        if (count > 1) {
            // Perform the transition to the previous fragment
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME))
            {
                AppUtils.showToast(this, "You can't go back from this page");
            }
            else
            {
                super.onBackPressed();
            }
        } else {
            // Handle the case when there is only one fragment in the back stack
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        /**prevent screenshots */
        AppUtils.preventScreenshots(this);
        setContentView(R.layout.activity_quick_pay);
        Intent getIntent = getIntent();
        accountList = getIntent.getParcelableArrayListExtra("quickPayArraylist");
        AppUtils.disableAutofill(this);

        /**Getting toolbar from the layout */
        Toolbar toolbar = findViewById(R.id.toolbar);

        /**setting Toolbar */
        setSupportActionBar(toolbar);

        /**Showing Back button on Toolbar */
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException at once if no action bar was set, rather than failing at the
        // next call.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The new bundle carries only the account list; no other intent extra is forwarded to the
        // fragment.
        Bundle quickPayBundle = new Bundle();
        quickPayBundle.putParcelableArrayList("quickPayArraylist", accountList);
        UiHelper.replaceFragment(getSupportFragmentManager(), new QuickPayTabFragment(), R.id.quickPayContainer, quickPayBundle);

    }

    @Override
    public final void onUserInteraction() {
        // Runs for every touch or key event delivered here, so the session timer restarts on each
        // one.
        SessionTimeOutService.restartTimer();
    }

}
