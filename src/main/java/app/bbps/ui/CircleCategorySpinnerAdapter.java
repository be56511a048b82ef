/*
 * Renders spinner rows for operator circles, categories, cards or nominee codes through one
 * ArrayAdapter, with a view-type code chosen at construction deciding which model class
 * getItemView casts each element to. Both the closed spinner view and its dropdown rows come from
 * getItemView, which inflates R.layout.spinner_text fresh each time and sets text on its root
 * TextView. The list must hold only the class that matches the view type.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misanor.kdcc.bbps.model.OperatorCircleModel;
import com.misanor.kdcc.kdccbbps.model.KDCCCategory;
import com.misanor.kdcc.navigation.model.CardDetails;
import com.misanor.kdcc.navigation.model.NomineeCodeModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

public final class CircleCategorySpinnerAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final int layoutResId;
    /**
     * Codes 0 to 2 have named branches; any other value reaches the default branch, which expects
     * NomineeCodeModel.
     */
    private static final int CIRCLE_CATEGORY_SPINNER_VIEW_TYPE = 0;
    private static final int KDCC_CATEGORY_VIEW_TYPE = 1;
    private static final int CARD_DETAILS_VIEW_TYPE = 2;
    public final int viewType;


    /**
     * Kept final and also handed to the superclass, which supplies the row count.
     */
    public final List items;

    public CircleCategorySpinnerAdapter(final Context context, final List items, int viewType) {
        super(context, R.layout.spinner_text, 0, items);
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        this.layoutResId = R.layout.spinner_text;
        this.items = items;
    }

    // KDCC category adapter
    public CircleCategorySpinnerAdapter(final Context context, final ArrayList items) {
        super(context, R.layout.spinner_text, 0, items);
        // This constructor always uses code 1, so its list must contain KDCCCategory elements.
        this.viewType = KDCC_CATEGORY_VIEW_TYPE;
        inflater = LayoutInflater.from(context);
        this.layoutResId = R.layout.spinner_text;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // All cases call the same method, and convertView is not reused, so each dropdown row is a
        // newly inflated view.
        switch (viewType) {
            case CIRCLE_CATEGORY_SPINNER_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_CATEGORY_VIEW_TYPE:
                return getItemView(position, parent);
            case CARD_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case CIRCLE_CATEGORY_SPINNER_VIEW_TYPE:
                return getItemView(position, parent);
            case KDCC_CATEGORY_VIEW_TYPE:
                return getItemView(position, parent);
            case CARD_DETAILS_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    /**
     * Casts the element at position to the class for viewType and shows one text value on the
     * inflated root TextView, without attaching it to parent.
     */
    public View getItemView(int position, ViewGroup parent) {
        switch (viewType) {
            case CIRCLE_CATEGORY_SPINNER_VIEW_TYPE:
                OperatorCircleModel model = (OperatorCircleModel) items.get(position);
                View circleView = inflater.inflate(layoutResId, parent, false);
                ((TextView) circleView).setText(model.getCircleName());
                return circleView;
            case KDCC_CATEGORY_VIEW_TYPE:
                KDCCCategory kdccCategory = (KDCCCategory) items.get(position);
                View categoryView = inflater.inflate(layoutResId, parent, false);
                ((TextView) categoryView).setText(kdccCategory.getCatName());
                return categoryView;
            case CARD_DETAILS_VIEW_TYPE:
                CardDetails cardDetails = (CardDetails) items.get(position);
                View cardView = inflater.inflate(layoutResId, parent, false);
                ((TextView) cardView).setText(AppUtils.maskCardNumber(cardDetails.getCardNumber()));

                return cardView;
            default:
                // Covers every code other than 0, 1 or 2 and shows the description field of a
                // NomineeCodeModel.
                NomineeCodeModel nomineeCodeModel = (NomineeCodeModel) items.get(position);
                View nomineeCodeView = inflater.inflate(layoutResId, parent, false);
                ((TextView) nomineeCodeView).setText(nomineeCodeModel.description);
                return nomineeCodeView;
        }
    }
}
