/*
 * Renders spinner rows for several kinds of model lists through one ArrayAdapter, choosing the
 * model class and the text field to show from a view-type code fixed at construction. Both getView
 * and getDropDownView hand off to getItemView, so the closed spinner and its open dropdown rows
 * look the same. Each call inflates a fresh row from layoutResId and casts its root to TextView,
 * so that layout's root must be a TextView. Every element of the list must be of the class that
 * matches the view type, or the cast in getItemView throws ClassCastException.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.bank.BankListModel;

import com.misanor.kdcc.bbps.model.BillerDetailsModel;
import com.misanor.kdcc.bbps.model.OperatorModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deposits.model.ProductListDetails;
import com.misanor.kdcc.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.kdcc.navigation.model.NomineeStateModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

public final class BillerSpinnerAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final int layoutResId;
    /**
     * View-type codes 0 to 5 select a model class in getItemView; any other value falls to the
     * default branch, which reads NomineeStateModel.
     */
    private static final int BILLER_DETAILS_VIEW_TYPE = 0;
    private static final int OPERATOR_MODEL_VIEW_TYPE = 1;
    private static final int PRODUCT_LIST_DETAILS_VIEW_TYPE = 2;
    private static final int KDCC_BILLER_DETAILS_MODEL_VIEW_TYPE = 3;
    private static final int KDCC_BANK_LIST_MODEL_VIEW_TYPE = 4;
    private static final int ACCOUNT_MODEL_VIEW_TYPE = 5;
    /**
     * Set once in a constructor and read on every row render, so one adapter instance only ever
     * shows one model kind.
     */
    public final int viewType;


    /**
     * The same list is also handed to the ArrayAdapter superclass, which supplies the row count;
     * getItemView indexes this field directly.
     */
    public List items = null;

    /**
     * Callers pass the view-type code explicitly; RechargePlanClickListener passes 5 for account
     * rows.
     */
    public BillerSpinnerAdapter(final Context context, final List items, int viewType) {
        super(context, R.layout.spinner_text, 0, items);
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        this.layoutResId = R.layout.spinner_text;
        this.items = items;
    }

    // Bank list adapter using the platform dropdown item layout
    public BillerSpinnerAdapter(final Context context, final ArrayList items) {
        // Fixes the view type to 4, so the list must hold BankListModel objects, and the platform
        // dropdown item layout serves as the TextView row.
        super(context, android.R.layout.simple_spinner_dropdown_item, 0, items);
        this.viewType = KDCC_BANK_LIST_MODEL_VIEW_TYPE;
        inflater = LayoutInflater.from(context);
        this.layoutResId = android.R.layout.simple_spinner_dropdown_item;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Every case returns the same call, and convertView is not reused, so a new row view is
        // inflated for each request.
        switch (viewType) {
            case BILLER_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            case OPERATOR_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case PRODUCT_LIST_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_BILLER_DETAILS_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_BANK_LIST_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case ACCOUNT_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case BILLER_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            case OPERATOR_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case PRODUCT_LIST_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_BILLER_DETAILS_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_BANK_LIST_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case ACCOUNT_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    /**
     * Inflates layoutResId without attaching it to parent, casts the element at position to the
     * class for viewType, and sets one text field on the root TextView.
     */
    public View getItemView(int position, ViewGroup parent) {
        switch (viewType) {
            case BILLER_DETAILS_VIEW_TYPE:
                BillerDetailsModel model = (BillerDetailsModel) items.get(position);
                View billerView = inflater.inflate(layoutResId, parent, false);
                ((TextView) billerView).setText(model.getBlrName());
                return billerView;
            case OPERATOR_MODEL_VIEW_TYPE:
                OperatorModel operatorModel = (OperatorModel) items.get(position);
                View operatorView = inflater.inflate(layoutResId, parent, false);
                ((TextView) operatorView).setText(operatorModel.getBillerName());
                return operatorView;
            case PRODUCT_LIST_DETAILS_VIEW_TYPE:
                ProductListDetails productListDetails = (ProductListDetails) items.get(position);
                View productView = inflater.inflate(layoutResId, parent, false);
                ((TextView) productView).setText(productListDetails.getProductDesc());
                return productView;
            case KDCC_BILLER_DETAILS_MODEL_VIEW_TYPE:
                KDCCBillerDetailsModel kdccBillerDetailsModel = (KDCCBillerDetailsModel) items.get(position);
                View kdccBillerView = inflater.inflate(layoutResId, parent, false);
                ((TextView) kdccBillerView).setText(kdccBillerDetailsModel.getBlrName());
                return kdccBillerView;
            case KDCC_BANK_LIST_MODEL_VIEW_TYPE:
                // Bank rows read the public name field directly rather than a getter.
                BankListModel kdccBankListModel = (BankListModel) items.get(position);
                View bankView = inflater.inflate(layoutResId, parent, false);
                ((TextView) bankView).setText(kdccBankListModel.name);
                return bankView;
            case ACCOUNT_MODEL_VIEW_TYPE:
                AccountModel accountModel = (AccountModel) items.get(position);
                View accountView = inflater.inflate(layoutResId, parent, false);
                // Position 0 shows the account number unformatted because it is a hint entry whose
                // text is a label, not a number. RechargePlanClickListener, for example, puts
                // "Account Number" there.
                if (position == 0)
                    ((TextView) accountView).setText(accountModel.getAccNum());
                else {
                    // A null or blank number, such as "   ", leaves the row with the layout's
                    // default text. Any other value is passed through
                    // AppUtils.formatNumberWithSpaces before display.
                    if (accountModel.getAccNum() != null && !accountModel.getAccNum().trim().isEmpty())
                        ((TextView) accountView).setText(AppUtils.formatNumberWithSpaces(accountModel.getAccNum()));
                }
                return accountView;
            default:
                // Reached for any code outside 0 to 5, such as 6 or -1, and shows the stateCode of
                // a NomineeStateModel.
                NomineeStateModel nomineeStateModel = (NomineeStateModel) items.get(position);
                View stateView = inflater.inflate(layoutResId, parent, false);

                ((TextView) stateView).setText(nomineeStateModel.stateCode);

                return stateView;

        }
    }
}
