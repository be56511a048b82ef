/*
 * Confirm-button handler for the dashboard's PIN sheet that applies the same checks as the
 * keyboard action handler. An empty entry, or one under four characters, shows a toast and keeps
 * the sheet open. Otherwise the trimmed PIN goes to disableServices and the sheet closes.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitClickListener implements View.OnClickListener {
   public final BurdwanDashboardNavigationActivity activity;
   public final PinEntryEditText pinField;
   public final BottomSheetDialog dialog;

   public PinSubmitClickListener(BurdwanDashboardNavigationActivity activity, PinEntryEditText pinField, BottomSheetDialog dialog) {
      this.activity = activity;
      this.pinField = pinField;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // The entered text is stored in the activity's selectedAmount before validation. For
      // example, "12" fails the length check and "1234" passes.
      activity.selectedAmount = pinField.getText().toString();
      if (TextUtils.isEmpty(activity.selectedAmount)) {
         AppUtils.showToast(activity, activity.getString(R.string.str_empty_mtpin));
      } else if (activity.selectedAmount.length() < 4) {
         AppUtils.showToast(activity, activity.getString(R.string.str_valid_mtpin));
      } else {
         BurdwanDashboardNavigationActivity.disableServices(activity, pinField.getText().toString().trim());
         // The sheet is dismissed right after disableServices returns, with no check on that
         // call's outcome.
         dialog.dismiss();
      }
   }
}
