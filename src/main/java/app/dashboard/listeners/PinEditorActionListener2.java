/*
 * Keyboard action handler for the PIN field in the dashboard's PIN sheet. On Enter or Done it
 * checks the entered text. With at least four characters, it passes the PIN to disableServices and
 * dismisses the sheet. An empty or short entry shows a toast and leaves the sheet open.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener2 implements TextView.OnEditorActionListener {
   public final BurdwanDashboardNavigationActivity activity;
   public final PinEntryEditText pinField;
   public final BottomSheetDialog dialog;

   public PinEditorActionListener2(BurdwanDashboardNavigationActivity activity, PinEntryEditText pinField, BottomSheetDialog dialog) {
      this.activity = activity;
      this.pinField = pinField;
      this.dialog = dialog;
   }

   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      // React only to the Enter key (66) or the IME "done" action (6)
      if ((keyEvent == null || keyEvent.getKeyCode() != 66) && actionId != 6) {
         // Any other action returns false here so the editor handles it normally.
         return false;
      }
      // The raw text is stored in the activity's selectedAmount field, and the two checks below
      // test that stored value.
      activity.selectedAmount = pinField.getText().toString();
      if (TextUtils.isEmpty(activity.selectedAmount)) {
         AppUtils.showToast(activity, activity.getString(R.string.str_empty_mtpin));
      } else if (activity.selectedAmount.length() < 4) {
         AppUtils.showToast(activity, activity.getString(R.string.str_valid_mtpin));
      } else {
         // The text is read again and trimmed before it is passed, so the value sent can be
         // shorter than the length-checked text when it has surrounding spaces.
         BurdwanDashboardNavigationActivity.disableServices(activity, pinField.getText().toString().trim());
         dialog.dismiss();
      }
      // Returns false even after handling, so the editor's default action processing still runs.
      return false;
   }
}
