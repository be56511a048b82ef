/*
 * Text watcher that recolours the PIN field and its label as the user types: the secondary text
 * colour under four characters, and primary dark from four characters on. Only onTextChanged acts;
 * the other two callbacks are empty.
 */
package app.dashboard.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextWatcher implements TextWatcher {
   public final BurdwanDashboardNavigationActivity activity;
   /**
    * Holds the label view shown with the PIN field. The PIN sheet passes its tvMTPIN text view
    * here.
    */
   public final TextView balanceView;
   public final PinEntryEditText pinField;

   public PinTextWatcher(BurdwanDashboardNavigationActivity activity, TextView balanceView, PinEntryEditText pinField) {
      this.activity = activity;
      this.balanceView = balanceView;
      this.pinField = pinField;
   }

   @Override
   public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      // Highlight once a full four-digit PIN has been entered
      if (charSequence.length() < 4) {
         // The check runs on every change, so deleting back below four characters restores the
         // secondary colour. A length of 3 gives the secondary colour and 4 gives primary dark.
         balanceView.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
         pinField.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
      } else {
         balanceView.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
         pinField.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }
}
