/*
 * Hosts the activation, registration and PIN change screens in one container. onCreate reads
 * "parent_activity", "set_tpin", "SuccessMessage" and two expiry flags from the intent and adds
 * the first fragment. As a SuccessActionCallback, it reacts to PROCEED from a SuccessFragment. It
 * uses parentActivity, and in some flows a status from SecurePrefs getRtyg, to add the next
 * fragment or to start LoginActivity or DashBoardNavigationActivity. onBackPressed blocks leaving
 * success screens and PIN change flows, based on back stack size and the fragment in the
 * container. parentActivity is the shared state that drives all three methods.
 */
package com.misanor.kdcc.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import callback.SuccessActionCallback;
import app.nav.UiHelper;
import app.ui2.ActivationFragment;
import app.ui2.AuthenticationFragment;
import app.ui2.OtpEntryFragment;
import app.ui2.RegistrationFragment;
import app.ui2.SendSmsFragment;
import app.ui2.SetMpinFragment;
import app.ui2.SetMpinFragment2;
import app.ui3.ChangePinFragment;
import app.ui3.ChangeTransactionPinFragment;
import app.image.SecurePrefs;
import app.success.SuccessFragment;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public class RegistrationActivity extends AppCompatActivity implements SuccessActionCallback {

    /**
     * parentActivity is forced to a non-null value in onCreate, and tpin stays empty unless a
     * "set_tpin" extra is present. successMessage may be null when its extra is absent.
     */
    public String parentActivity = "", tpin = "", successMessage = "";
    /**
     * Both default to false when the extras are missing.
     */
    public boolean mpinExpired, tpinExpired;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.preventScreenshots(this);
        // Check for developer mode
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.activity_registration);
        AppUtils.disableAutofill(this);
        FrameLayout fl_registration = findViewById(R.id.registrationContainer);

        Intent intent = getIntent();
        // Falls back to an empty string when the extra is missing, so the later equals calls
        // reach the default screen.
        parentActivity = intent.getStringExtra("parent_activity");
        if (parentActivity == null) {
            parentActivity = "";
        }

        if (intent.hasExtra("set_tpin")) {
            tpin = intent.getStringExtra("set_tpin");
        }

        successMessage = intent.getStringExtra("SuccessMessage");
        mpinExpired = intent.getBooleanExtra("MPIN_EXPIRED", false);
        tpinExpired = intent.getBooleanExtra("TPIN_EXPIRED", false);

        // PIN change flows: if either PIN has expired, OTP entry comes first. Example:
        // MPIN_EXPIRED false and TPIN_EXPIRED true gives OtpEntryFragment. With neither expired, a
        // success screen shows SuccessMessage directly.
        if ((parentActivity != null && parentActivity.equals(ChangeTransactionPinFragment.TAG)) || parentActivity.equals(ChangePinFragment.fragmentName)) {
            if (mpinExpired) {
                Bundle bundle = new Bundle();
                bundle.putString("flowIdentifier", parentActivity);
                UiHelper.replaceFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, bundle);
            } else {
                if (tpinExpired) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flowIdentifier", parentActivity);
                    UiHelper.replaceFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, bundle);
                } else {
                    // A basic SUCCESS model is built from the passed message and handed to
                    // SuccessFragment under "keySuccessData".
                    SuccessModel successResponseData = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true,
                            successMessage, "", null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successResponseData);
                    UiHelper.addFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.registrationContainer, bundle);
                }
            }
        } else if (parentActivity.equals(ActivationFragment.FLOW_ID) && tpin.equals("N")) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", parentActivity);
            UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, bundle);
        } else if (parentActivity.equals(ActivationFragment.FLOW_ID)) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", parentActivity);
            UiHelper.addFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, bundle);
        } else if (parentActivity.equals(ActivationFragment.FLOW_ID) && tpin.equals("N")) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", parentActivity);
            UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, bundle);
        } else if (parentActivity.equals(ActivationFragment.FLOW_ID)) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", parentActivity);
            UiHelper.addFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, bundle);
        }

       else if (parentActivity.equals("ResetTPin")) {
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", parentActivity);
            UiHelper.addFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, bundle);
        }
        else if (parentActivity.equals(RegistrationFragment.CLASS_NAME)) {
            SuccessModel successResponseData = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true,
                    "Continue Registration", "", null);
            Bundle bundle = new Bundle();
            bundle.putParcelable("keySuccessData", successResponseData);
            bundle.putString("keyHeaderTitle",getResources().getString(R.string.str_set_login_pin));
            UiHelper.addFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.registrationContainer, bundle);
        } else if (parentActivity.equals(AuthenticationFragment.TAG)) {
            UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment(), R.id.registrationContainer, null);
        } else {
            // The default screen, which is also used when parent_activity is missing and therefore
            // empty.
            UiHelper.addFragment(getSupportFragmentManager(), new SendSmsFragment(), R.id.registrationContainer, null);
        }
    }

    @Override
    public void onBackPressed() {
        int fragmentStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.registrationContainer);

        if (fragmentStackCount > 1) {
            // With a deeper stack, the PIN change flows and the success flow never pop; they only
            // show a toast.
            if ((parentActivity != null && parentActivity.equals(ChangeTransactionPinFragment.TAG)) || parentActivity.equals(ChangePinFragment.fragmentName) || parentActivity.equals(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                if (fragment.getClass().getName().equals(SuccessFragment.CLASS_NAME)) {
                    AppUtils.showToast(this, "Press proceed button to continue");
                } else {
                    super.onBackPressed();
                }
            }
        } else if (fragmentStackCount == 1) {
            if (parentActivity != null && parentActivity.equals(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "You can't go back from this page");
            } else {
                if (fragment.getClass().getName().equals(SuccessFragment.CLASS_NAME)) {
                    AppUtils.showToast(this, "Press proceed button to continue");
                } else {
                    this.finish();
                }
            }
        } else {
            if (fragment.getClass().getName().equals(SuccessFragment.CLASS_NAME)) {
                AppUtils.showToast(this, "Press proceed button to continue");
            } else {
                this.finish();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation follows the same rules as the hardware back button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag actionTag, String data) {
        if (actionTag.equals(Constants.SuccessActionTag.PROCEED)) {
            if (parentActivity.equalsIgnoreCase("setMpinFragment")) {
                UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, null);
            } else if (parentActivity.equalsIgnoreCase("com.misanor.kdcc.SplashActivity")) {
                String mpinStatus = SecurePrefs.getInstance().getRtyg();
                if (mpinStatus != null && mpinStatus.equals("N")) {
                    UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, null);
                } else {
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // LoginActivity in the task, so the user does not land back on these screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (parentActivity.equalsIgnoreCase(ChangeTransactionPinFragment.TAG)) {
                // A transaction PIN change opened with a "flowIdentifier" extra returns to login.
                // Without it, the dashboard opens and finishAffinity closes the rest of the task.
                if (getIntent().hasExtra("flowIdentifier")) {
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(RegistrationActivity.this, DashBoardNavigationActivity.class));
                    finishAffinity();
                }
            } else if (parentActivity.equalsIgnoreCase(ChangePinFragment.fragmentName)) {
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
             else if (parentActivity.equalsIgnoreCase("ResetTPin")) {
                new Intent(RegistrationActivity.this, DashBoardNavigationActivity.class);
                 // After a reset, the dashboard opens with CLEAR_TOP and this activity finishes.
                 Intent intent = new Intent(RegistrationActivity.this, DashBoardNavigationActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();
            }
             else if (parentActivity.equals(RegistrationFragment.CLASS_NAME)) {
                // Registration: a null status goes to OTP entry, "N" goes to setting the MPIN, and
                // any other value goes to login.
                String mpinStatus = SecurePrefs.getInstance().getRtyg();
                if (mpinStatus == null) {
                    UiHelper.addFragment(getSupportFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, null);
                } else if (mpinStatus.equals("N")) {
                    UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, null);
                } else {
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
             else if (parentActivity.equals(AuthenticationFragment.TAG)) {
                // Authentication: "N" goes to setting the MPIN, and anything else goes to login.
                String mpinStatus = SecurePrefs.getInstance().getRtyg();
                if (mpinStatus.equals("N")) {
                    UiHelper.addFragment(getSupportFragmentManager(), new SetMpinFragment2(), R.id.registrationContainer, null);
                } else {
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Any flow not matched above ends at LoginActivity.
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (actionTag.equals(Constants.SuccessActionTag.CANCEL)) {

        } else if (actionTag.equals(Constants.SuccessActionTag.DOWNLOAD)) {

        } else if (actionTag.equals(Constants.SuccessActionTag.SHARE)) {

        }
    }

}
