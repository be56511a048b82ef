/*
 * Builds and shows the favourites picker dialog each time its view is clicked. Every click creates
 * a new Dialog and stores it, the view button and every checkbox in fields of the shared
 * FavouritesFragment. For each checkbox it attaches a listener that writes one SecurePrefs key,
 * then sets the box from the value already stored under that key. The label compared here must
 * match exactly what that box's listener writes, or a saved favourite reopens unchecked. The view
 * button closes the dialog through FavoritesDismissListener, which reads fragment.dialog.
 */
package app.payee2;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.image.SecurePrefs;

public final class FavoritesDialogListener implements View.OnClickListener {
    public final FavouritesFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FavouritesFragment fragment = this.fragment;
        // A fresh Dialog replaces fragment.dialog on every click, and the dismiss listener reaches
        // only the one held in this field.
        fragment.dialog = new Dialog(fragment.getActivity());
        fragment.dialog.setContentView(R.layout.fragment_add_fav);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the dialog
        // window fills the screen.
        fragment.dialog.getWindow().setLayout(-1, -1);
        // ColorDrawable(0) is a fully transparent colour, so the default window background is
        // removed and only the layout's own background shows.
        fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // These views are looked up on the dialog rather than the fragment because they belong to
        // the fragment_add_fav layout set just above. Each click overwrites the fragment fields
        // with the new views.
        fragment.viewFavButton = (Button) fragment.dialog.findViewById(R.id.BtnViewFav);
        fragment.miniStatementCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_mini_Statement);
        fragment.accountDetailsCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_account_details);
        fragment.fundTransferCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_fund_transfer);
        fragment.addPayeeCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_add_payee);
        fragment.openFdCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_open_fd);
        fragment.openRdCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_open_rd);
        fragment.viewFdCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_view_fd);
        fragment.viewRdCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_view_rd);
        fragment.chequeBookCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_cheque_book);
        fragment.hotlistDcCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_hotlist_dc);
        fragment.homeLoanCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_home_loan);
        fragment.vehicleLoanCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_vehicle_loan);
        fragment.personalLoanCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_personal_loan);
        fragment.othersCheck = (CheckBox) fragment.dialog.findViewById(R.id.cb_others);
        // Every block below keeps the same order: attach the listener, then set the state. Because
        // the listener is already attached, a setChecked call that changes the box's state fires
        // it. The listener then rewrites the same value and shows an added or removed toast.
        fragment.miniStatementCheck.setOnCheckedChangeListener(new MiniStatementCheckListener(fragment));
        // A null value leaves the box as the layout declared it. Any other value that is not
        // exactly the label clears the box, including the empty string written on uncheck, since
        // equals is case-sensitive. Example: "MS" = "" gives unchecked, and "MS" = "Mini
        // Statement" gives checked.
        if (SecurePrefs.getInstance().getSecureValue("MS") != null) {
            if (SecurePrefs.getInstance().getSecureValue("MS").equals("Mini Statement")) {
                fragment.miniStatementCheck.setChecked(true);
            } else {
                fragment.miniStatementCheck.setChecked(false);
            }
        }
        fragment.accountDetailsCheck.setOnCheckedChangeListener(new AccountDetailsCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("ADS") != null) {
            if (SecurePrefs.getInstance().getSecureValue("ADS").equals("Account Details")) {
                fragment.accountDetailsCheck.setChecked(true);
            } else {
                fragment.accountDetailsCheck.setChecked(false);
            }
        }
        fragment.fundTransferCheck.setOnCheckedChangeListener(new FundTransferCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("FT") != null) {
            if (SecurePrefs.getInstance().getSecureValue("FT").equals("Fund Transfer")) {
                fragment.fundTransferCheck.setChecked(true);
            } else {
                fragment.fundTransferCheck.setChecked(false);
            }
        }
        fragment.addPayeeCheck.setOnCheckedChangeListener(new AddPayeeCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("AP") != null) {
            if (SecurePrefs.getInstance().getSecureValue("AP").equals("Add Payee")) {
                fragment.addPayeeCheck.setChecked(true);
            } else {
                fragment.addPayeeCheck.setChecked(false);
            }
        }
        fragment.openFdCheck.setOnCheckedChangeListener(new OpenFdCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("OF") != null) {
            if (SecurePrefs.getInstance().getSecureValue("OF").equals("Open FD")) {
                fragment.openFdCheck.setChecked(true);
            } else {
                fragment.openFdCheck.setChecked(false);
            }
        }
        // The keys are not built from the labels; View FD, for example, uses "WF". Copy each key
        // and label pair exactly rather than deriving it.
        fragment.openRdCheck.setOnCheckedChangeListener(new OpenRdToggleListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("OR") != null) {
            if (SecurePrefs.getInstance().getSecureValue("OR").equals("Open RD")) {
                fragment.openRdCheck.setChecked(true);
            } else {
                fragment.openRdCheck.setChecked(false);
            }
        }
        fragment.viewFdCheck.setOnCheckedChangeListener(new ViewFdToggleListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("WF") != null) {
            if (SecurePrefs.getInstance().getSecureValue("WF").equals("View FD")) {
                fragment.viewFdCheck.setChecked(true);
            } else {
                fragment.viewFdCheck.setChecked(false);
            }
        }
        fragment.viewRdCheck.setOnCheckedChangeListener(new RdCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("WR") != null) {
            if (SecurePrefs.getInstance().getSecureValue("WR").equals("View RD")) {
                fragment.viewRdCheck.setChecked(true);
            } else {
                fragment.viewRdCheck.setChecked(false);
            }
        }
        fragment.chequeBookCheck.setOnCheckedChangeListener(new ChequeBookCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("CBS") != null) {
            if (SecurePrefs.getInstance().getSecureValue("CBS").equals("Cheque Book Service")) {
                fragment.chequeBookCheck.setChecked(true);
            } else {
                fragment.chequeBookCheck.setChecked(false);
            }
        }
        fragment.hotlistDcCheck.setOnCheckedChangeListener(new HotlistDebitCardListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("HDC") != null) {
            if (SecurePrefs.getInstance().getSecureValue("HDC").equals("Hotlist Debit Card")) {
                fragment.hotlistDcCheck.setChecked(true);
            } else {
                fragment.hotlistDcCheck.setChecked(false);
            }
        }
        fragment.homeLoanCheck.setOnCheckedChangeListener(new HomeLoanSwitchListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("HL") != null) {
            if (SecurePrefs.getInstance().getSecureValue("HL").equals("Home Loan")) {
                fragment.homeLoanCheck.setChecked(true);
            } else {
                fragment.homeLoanCheck.setChecked(false);
            }
        }
        // Personal loan is wired before vehicle loan, which is not the order the views were looked
        // up in. Each block is independent, so this order only decides the order of any toasts.
        fragment.personalLoanCheck.setOnCheckedChangeListener(new PersonalLoanSwitchListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("PL") != null) {
            if (SecurePrefs.getInstance().getSecureValue("PL").equals("Personal Loan")) {
                fragment.personalLoanCheck.setChecked(true);
            } else {
                fragment.personalLoanCheck.setChecked(false);
            }
        }
        fragment.vehicleLoanCheck.setOnCheckedChangeListener(new VehicleLoanCheckListener(fragment));
        if (SecurePrefs.getInstance().getSecureValue("VL") != null) {
            if (SecurePrefs.getInstance().getSecureValue("VL").equals("Vehicle Loan")) {
                fragment.vehicleLoanCheck.setChecked(true);
            } else {
                fragment.vehicleLoanCheck.setChecked(false);
            }
        }
        fragment.othersCheck.setOnCheckedChangeListener(new OthersCheckListener(fragment));
        // This key is the lower-case "others", unlike the upper-case keys above.
        if (SecurePrefs.getInstance().getSecureValue("others") != null) {
            if (SecurePrefs.getInstance().getSecureValue("others").equals("Others")) {
                fragment.othersCheck.setChecked(true);
            } else {
                fragment.othersCheck.setChecked(false);
            }
        }
        // The view button gets its listener last. That listener dismisses fragment.dialog, which
        // already points at this dialog.
        fragment.viewFavButton.setOnClickListener(new FavoritesDismissListener(fragment));
        // show runs only after every box has been set, so the state changes above happen before
        // the dialog appears.
        fragment.dialog.show();
    }

    /**
     * Holds the fragment whose dialog and checkbox fields onClick overwrites.
     */
    public FavoritesDialogListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }
}
