/*
 * Renders spinner rows for locations, plain values, categories, nominee cities, nominee titles or
 * cards through one ArrayAdapter, with a view-type code chosen at construction. Both spinner views
 * come from getItemView, which inflates a fresh row from layoutResId each time. Every branch
 * except the default casts the inflated root to TextView. The default card branch instead looks up
 * R.id.card_number inside the layout, so the layout passed in must fit the view type.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.bbps.model.CategoryName;
import app.card.CardModel;

import com.misanor.kdcc.kdccbbps.model.KDCCLocationModel;
import com.misanor.kdcc.navigation.model.NomineeCityModel;
import com.misanor.kdcc.navigation.model.NomineeTitleModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

public final class LocationSpinnerAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final int layoutResId;
    /**
     * Codes 0 to 4 have named branches, and any other code reaches the CardModel branch.
     */
    private static final int LOCATION_MODEL_VIEW_TYPE = 1;
    private static final int STRING_MODEL_VIEW_TYPE = 2;

    private static final int CATEGORY_VIEW_TYPE = 0;
    private static final int NOMINEE_TITLE_VIEW_TYPE = 4;
    private static final int NOMINEE_CITY_VIEW_TYPE = 3;


    public final int viewType;


    public List items = null;

    /**
     * The caller picks the row layout here, unlike the other spinner adapters, which fix
     * spinner_text.
     */
    public LocationSpinnerAdapter(final Context context, int layoutResId, final List items, int viewType) {
        super(context, layoutResId, 0, items);
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    // Plain string adapter using the platform dropdown item layout
    public LocationSpinnerAdapter(final Context context, final ArrayList items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, 0, items);
        // Uses code 2, so elements can be of any type; each row shows the element's toString
        // value.
        this.viewType = STRING_MODEL_VIEW_TYPE;
        inflater = LayoutInflater.from(context);
        this.layoutResId = android.R.layout.simple_spinner_dropdown_item;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Every case delegates identically, and convertView is not reused, so each dropdown row is
        // freshly inflated.
        switch (viewType) {
            case LOCATION_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case STRING_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case NOMINEE_CITY_VIEW_TYPE:
                return getItemView(position, parent);
            case CATEGORY_VIEW_TYPE:
                return getItemView(position, parent);
            case NOMINEE_TITLE_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case LOCATION_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case STRING_MODEL_VIEW_TYPE:
                return getItemView(position, parent);
            case NOMINEE_CITY_VIEW_TYPE:
                return getItemView(position, parent);
            case CATEGORY_VIEW_TYPE:
                return getItemView(position, parent);
            case NOMINEE_TITLE_VIEW_TYPE:
                return getItemView(position, parent);
            default:
                return getItemView(position, parent);
        }
    }

    /**
     * Casts the element at position to the class for viewType and sets one text value, inflating
     * without attaching to parent.
     */
    public View getItemView(int position, ViewGroup parent) {
        switch (viewType) {
            case LOCATION_MODEL_VIEW_TYPE:
                KDCCLocationModel locationModel = (KDCCLocationModel) items.get(position);
                View locationView = inflater.inflate(layoutResId, parent, false);
                ((TextView) locationView).setText(locationModel.getName());
                return locationView;
            case STRING_MODEL_VIEW_TYPE:
                View labelView = inflater.inflate(layoutResId, parent, false);
                ((TextView) labelView).setText(items.get(position).toString());
                return labelView;
            case CATEGORY_VIEW_TYPE:
                CategoryName categoryName = (CategoryName) items.get(position);
                View categoryView = inflater.inflate(layoutResId, parent, false);
                ((TextView) categoryView).setText(categoryName.name);
                return categoryView;
            case NOMINEE_CITY_VIEW_TYPE:
                View cityView = inflater.inflate(layoutResId, parent, false);
                // The city row shows the cityCode field, not a display name.
                NomineeCityModel nomineeCityModel = (NomineeCityModel) items.get(position);
                ((TextView) cityView).setText(nomineeCityModel.cityCode);
                return cityView;
            case NOMINEE_TITLE_VIEW_TYPE:
                NomineeTitleModel nomineeTitleModel = (NomineeTitleModel) items.get(position);
                View titleView = inflater.inflate(layoutResId, parent, false);
                ((TextView) titleView).setText(nomineeTitleModel.title);
                return titleView;
            default:
                // Handles any code outside 0 to 4. Unlike the other branches, the card number goes
                // into a child view found by id, so this layout's root need not be a TextView.
                CardModel cardModel = (CardModel) items.get(position);
                View cardView = inflater.inflate(layoutResId, parent, false);
                cardView.findViewById(R.id.card_number);
                ((TextView) cardView.findViewById(R.id.card_number)).setText(cardModel.cardNumber);


                return cardView;
        }
    }
}
