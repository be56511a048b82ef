/*
 * When the error dialog is accepted, builds and shows a non-cancellable bottom sheet that asks for
 * a PIN. Four listeners share the activity, the PIN field and the sheet. A text watcher recolours
 * the label and field as characters are typed. The keyboard action handler and the confirm button
 * both validate the PIN, pass it to disableServices and dismiss the sheet. The close icon only
 * dismisses.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BurdwanPinDialogListener implements ErrorDialogListener {
   public final BurdwanDashboardNavigationActivity activity;

   public BurdwanPinDialogListener(BurdwanDashboardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
      BurdwanDashboardNavigationActivity activity = this.activity;
      // The layout is inflated with no parent because the bottom sheet becomes its host through
      // setContentView below.
      View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
      BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
      Button addPayee = dialogView.findViewById(R.id.btnConfirmPayee);
      ImageView closeButton = dialogView.findViewById(R.id.btnClose);
      PinEntryEditText pinEntryEditText = dialogView.findViewById(R.id.etAddPayeePin);
      TextView textView = dialogView.findViewById(R.id.tvMTPIN);
      closeButton.setOnClickListener(new BottomSheetDismissListener(dialog));
      pinEntryEditText.addTextChangedListener(new PinTextWatcher(activity, textView, pinEntryEditText));
      pinEntryEditText.setOnEditorActionListener(new PinEditorActionListener2(activity, pinEntryEditText, dialog));
      addPayee.setOnClickListener(new PinSubmitClickListener(activity, pinEntryEditText, dialog));
      dialog.setContentView(dialogView);
      // A non-cancellable sheet is not closed by the back key or by a tap outside it. The close
      // icon and a valid submission are then the only ways out.
      dialog.setCancelable(false);
      dialog.show();
   }

   @Override
   public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

   }
}
