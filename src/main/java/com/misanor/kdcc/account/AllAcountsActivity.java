/*
 * Hosts the account-picking step of a payment or account flow: the launch intent's flowIdentifier,
 * deposit tab position and optional transfer and loan types are copied into a bundle and passed to
 * the first fragment, chosen by the flow. Back presses walk the fragment back stack, and the
 * cancel action of a success screen returns to the dashboard. The same topActivity bookkeeping and
 * timer restarts as the account info screen keep the session timeout working here.
 */
package com.misanor.kdcc.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.accountdetails.AccountsFragment2;
import callback.SuccessActionCallback;
import app.nav.UiHelper;
import app.payee2.AccountNumberFragment;
import app.success.SuccessFragment;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public class AllAcountsActivity extends AppCompatActivity implements SuccessActionCallback {

    public String flowIdentifier,depositsTabPosition,transferType,loanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_all_acounts);
        AppUtils.disableAutofill(this);

        Intent intent = getIntent();
        flowIdentifier=intent.getStringExtra("flowIdentifier");
        // "transferType" and "loantype" are copied only when present, so fragments receive no key,
        // rather than a null value, when they are missing.
        if(intent.hasExtra("transferType"))
        transferType=intent.getStringExtra("transferType");
        if(intent.hasExtra("loantype"))
            loanType=intent.getStringExtra("loantype");
        depositsTabPosition=intent.getStringExtra("depositsTabPosition");


        Bundle bundle =new Bundle();
        bundle.putString("flowIdentifier",this.flowIdentifier);
        bundle.putString("depositsTabPosition",depositsTabPosition);
        if(intent.hasExtra("transferType"))
            bundle.putString("transferType",transferType);
        if(intent.hasExtra("loantype"))
            bundle.putString("loantype",loanType);

        // flowIdentifier must be present; "ToInstantPay", in any case, opens account-number entry
        // and every other flow opens the accounts list.
        if(flowIdentifier.equalsIgnoreCase("ToInstantPay"))
            UiHelper.addPayeeFragment(getSupportFragmentManager(),new AccountNumberFragment(), bundle);
        else
            UiHelper.addPayeeFragment(getSupportFragmentManager(), new AccountsFragment2(), bundle);
    }

    @Override
    public void onUserInteraction() {
        SessionTimeOutService.restartTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * topActivity is cleared only if it still points here and no session service is flagged
     * running.
     */
    public void clearActivityReference() {
        Activity activity
                = JnkApplication.getInstance()
                .topActivity;
        if (this.equals(activity) & !DashBoardNavigationActivity.sessionServiceRunning) {
            JnkApplication.getInstance().topActivity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.getInstance().topActivity = this;
    }

    @Override
    public void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        clearActivityReference();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Class name of the fragment now in the container, compared below against the success
        // screen's name.
        String tagFragmentName = getSupportFragmentManager().findFragmentById(R.id.accountsContainer).getClass().getName();
        // With more than one back stack entry a press pops the stack, unless the success screen is
        // on top; with one entry or none the activity finishes instead of leaving the container
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Back navigation is blocked while the success screen is shown
            if (!tagFragmentName.equals(SuccessFragment.CLASS_NAME))
                super.onBackPressed();
        } else
            finish();
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String msg) {
        // Only CANCEL acts: it closes this task's activities and opens the dashboard; PROCEED,
        // DOWNLOAD and SHARE do nothing here.
        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {
        }
        else if (tag.equals(Constants.SuccessActionTag.CANCEL)){
            finish();
            finishAffinity();
            startActivity(new Intent(this, DashBoardNavigationActivity.class));
        }
        else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {

        }
        else if (tag.equals(Constants.SuccessActionTag.SHARE)){

        }
    }
}
