/*
 * Star-button handler for FavouritePayeeAdapter rows that asks for confirmation before removing a
 * favourite, outside "To" mode. The message comes from str_remove_favourite with the payee's
 * nickname. Yes goes to ConfirmDeleteListener, which reports the payee with true, and No only
 * dismisses the dialog. With a null mode or "To", the tap does nothing.
 */
package app.payee;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class RemoveFavouriteListener implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary payee;
    public final int position;

    public RemoveFavouriteListener(FavouritePayeeAdapter adapter, Beneficiary payee, int position) {
        this.adapter = adapter;
        this.payee = payee;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode != null && !adapter.mode.equals("To")) {
            String msg = adapter.context.getString(R.string.str_remove_favourite, payee.getBeneNickName());
            final Dialog dialog = new Dialog(adapter.context);
            dialog.setContentView(R.layout.custom_dialog_layout);
            // Uses a transparent window background, as
            // FavouritePayeeAdapter.showDeleteConfirmation does, so only the layout draws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView dialogTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
            TextView dialogMsg = (TextView) dialog.findViewById(R.id.tvAlertMsg);
            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            dialogTitle.setText("Confirmation");
            dialogMsg.setText("" + msg);
            // The position handed on is the one captured at bind time.
            tvYes.setOnClickListener(new ConfirmDeleteListener(adapter, dialog, position, payee));
            tvNo.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        }
    }
}
