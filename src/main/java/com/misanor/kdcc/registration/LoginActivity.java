/*
 * Hosts the screens shown before login in a single container. onCreate picks the first fragment
 * from an optional "flowIdentifier" extra that matches one of the fragment TAGs, and falls back to
 * ActivationFragment. onBackPressed pops the back stack while it has more than one entry. At the
 * root it closes only this activity for the informational flows. Otherwise it needs two back
 * presses within two seconds before finishAffinity closes the task. The backPressedOnce flag is
 * shared between the back handler and a delayed reset runnable.
 */
package com.misanor.kdcc.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.FrameLayout;

import app.nav.UiHelper;
import app.ui2.ActivationFragment;
import app.ui2.FaqFragment;

import com.misanor.kdcc.common.BaseAppCompatActivity;
import com.misanor.kdcc.nli.fragment.BranchListFragment;
import com.misanor.kdcc.nli.fragment.ContactUsFragment;
import com.misanor.kdcc.nli.fragment.FeedbackFragment;
import com.misanor.kdcc.nli.fragment.LocateUsFragment;
import com.misanor.kdcc.nli.fragment.ProductsFragment;
import com.misanor.kdcc.nli.fragment.WhatsNewFragment;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public class LoginActivity extends BaseAppCompatActivity {

    /**
     * Null unless the intent carries a "flowIdentifier" extra; read both when picking the first
     * fragment and when deciding how back exits.
     */
    public String flowIdentifier;
    /**
     * Set by the first back press at the root and cleared two seconds later by a posted runnable.
     */
    public boolean backPressedOnce = false;
    //On press of back button exit from the application

    @Override
    public void onBackPressed() {

        // With two or more entries, a normal pop is enough; the exit rules below apply only at the
        // root.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {

            // Screens opened for these flows were launched from elsewhere, so finishing returns to
            // the caller instead of closing the app.
            if (flowIdentifier != null && (flowIdentifier.equals(ContactUsFragment.TAG)
            || flowIdentifier.equals(ProductsFragment.TAG) || flowIdentifier.equals(FeedbackFragment.TAG) ||
                    flowIdentifier.equals(BranchListFragment.TAG) || flowIdentifier.equals(FaqFragment.TAG)
                    || flowIdentifier.equals(WhatsNewFragment.TAG))
            ){
                finish();
            }else{
                // Example: a press at 0 ms sets the flag and shows the toast. A second press
                // before 2000 ms calls finishAffinity. After 2000 ms the runnable clears the flag,
                // and the next press starts over.
                if(backPressedOnce){
                        finishAffinity();
           }else{
               backPressedOnce = true;
               AppUtils.showToast(this, getString(R.string.double_tap_to_exit));
               // new Handler() binds to the calling thread's looper, here the main thread, so the
               // reset runs on the UI thread.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       backPressedOnce = false;
                   }
               }, 2000);
           }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevent screenshots
        AppUtils.preventScreenshots(this);
        // Check for developer mode
        AppUtils.showDeveloperModeAlert(this);

        setContentView(R.layout.activity_main);
        AppUtils.disableAutofill(this);
        FrameLayout fl_login = findViewById(R.id.loginContainer);

        // Check if a flowIdentifier is passed as intent extra
        Intent intent = getIntent();
        if (intent.hasExtra("flowIdentifier")) {
            flowIdentifier = intent.getStringExtra("flowIdentifier");
        }

        // Only the Contact Us flow receives a bundle, which repeats the flowIdentifier for that
        // fragment.
        if (flowIdentifier != null && flowIdentifier.equals(ContactUsFragment.TAG)) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", flowIdentifier);
            UiHelper.replaceFragment(getSupportFragmentManager(), new ContactUsFragment(), R.id.loginContainer, bundle);
        }
        else if (flowIdentifier != null && flowIdentifier.equals(BranchListFragment.TAG)) {
            // The branch list flow opens LocateUsFragment, not BranchListFragment itself.
            UiHelper.replaceFragment(getSupportFragmentManager(), new LocateUsFragment(), R.id.loginContainer, null);
        }

        else if (flowIdentifier != null && flowIdentifier.equals(FaqFragment.TAG)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new FaqFragment(), R.id.loginContainer, null);
        }

        else if (flowIdentifier != null && flowIdentifier.equals(FeedbackFragment.TAG)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new FeedbackFragment(), R.id.loginContainer, null);
        }
        else if (flowIdentifier != null && flowIdentifier.equals(WhatsNewFragment.TAG)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new WhatsNewFragment(), R.id.loginContainer, null);
        }
        else if (flowIdentifier != null && flowIdentifier.equals(ProductsFragment.TAG)) {
            UiHelper.replaceFragment(getSupportFragmentManager(), new ProductsFragment(), R.id.loginContainer, null);
        }
        else {
            // Add/Replace activation Fragment if no flowIdentifier is available
            UiHelper.replaceFragment(getSupportFragmentManager(), new ActivationFragment(), R.id.loginContainer, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back rules before the superclass handles the
        // item.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
