/*
 * Fills a RecyclerView with biller categories, each row showing the category name and an icon
 * chosen from that name. onCreateViewHolder inflates poc_layout_item into a
 * CategoryIconViewHolder. onBindViewHolder fills the name, picks the icon and attaches a
 * BillerCategoryClickListener holding this adapter and the row position. On a tap that listener
 * reads the same categories list and calls the static openFragment. openFragment passes the
 * category name in a Bundle to a new fragment placed in R.id.bbps_container through the host
 * activity's fragment manager.
 */
package app.bbps.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.Category;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.nav.UiHelper;

import java.util.ArrayList;

/**
 * Adapter Class for Biller Categories Recycler View
 *
 */
public final class BillerCategoryAdapter extends RecyclerView.Adapter
{

    /**
     * Host context; openFragment casts it to AppCompatActivity to reach its support fragment
     * manager, so an adapter built with any other Context throws ClassCastException on the first
     * tap.
     */
    public Context context;
    /**
     * Backing list read by onBindViewHolder, getItemCount and every BillerCategoryClickListener;
     * it must be non-null, since getItemCount calls size() on it directly.
     */
    public ArrayList<Category> categories;

    // View Holder Class
    public final class CategoryIconViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Icon slot, taken from the R.id.image view of the inflated row.
         */
        public ImageView iconView;
        public TextView titleView;

        /**
         * Looks the two child views up once per inflated row, so later binds of a recycled holder
         * only set their content.
         */
        public CategoryIconViewHolder(View view) {
            super(view);
            iconView =  (ImageView) view.findViewById(R.id.image);
            titleView = (TextView)view.findViewById(R.id.text1);

        }
    }

    // Cons.
    public BillerCategoryAdapter(Context context, ArrayList<Category> catcontext)
    {
        this.categories = catcontext;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates against the parent so the row gets the parent's layout parameters, but passes
        // false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.poc_layout_item, parent, false);
        return new CategoryIconViewHolder(v);
    }

    /**
     * The suppressed lint check concerns keeping the bind-time position: p is stored in the new
     * BillerCategoryClickListener and stays fixed until this row is bound again, so a tap reads
     * whatever item sits at p in the list at that moment.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p)
    {
        // The cast holds because onCreateViewHolder only ever creates CategoryIconViewHolder
        // instances.
        CategoryIconViewHolder h = (CategoryIconViewHolder)holder;

        // The icon comes from a case-insensitive if/else chain where the first matching branch
        // wins, with ic_bprdbnewoption when nothing matches. Several spellings share a branch or
        // an icon: "telecom" hits the first branch and shows the broadband icon, while
        // "Educational Fees", "Education" and "Education Fees" all reach the education icon
        // through two different branches. getCatName must not return null, as the first
        // equalsIgnoreCase call would then throw NullPointerException.
        h.titleView.setText(categories.get(p).getCatName());

        // Biller Logos / Images...........................................................
        // Broadband Postpaid
        if (categories.get(p).getCatName().equalsIgnoreCase("Broadband Postpaid") ||
            categories.get(p).getCatName().equalsIgnoreCase("Telecom"))
            h.iconView.setImageResource(R.drawable.ic_bprdbbroadband);

        // DTH
        else if (categories.get(p).getCatName().equalsIgnoreCase("DTH"))
            h.iconView.setImageResource(R.drawable.ic_bprdbdth);

        // Electricity
        else if (categories.get(p).getCatName().equalsIgnoreCase("Electricity"))
            h.iconView.setImageResource(R.drawable.ic_bprdbelectricity);

        // Gas
        else if (categories.get(p).getCatName().equalsIgnoreCase("Gas"))
            h.iconView.setImageResource(R.drawable.ic_bprdbgas);

        // Landline Postpaid
        else if (categories.get(p).getCatName().equalsIgnoreCase("Landline Postpaid") ||
                categories.get(p).getCatName().equalsIgnoreCase("Landline"))
            h.iconView.setImageResource(R.drawable.ic_bprdblandline);

        // Mobile Postpaid
        else if (categories.get(p).getCatName().equalsIgnoreCase("Mobile Postpaid") ||
                categories.get(p).getCatName().equalsIgnoreCase("Postpaid"))
            h.iconView.setImageResource(R.drawable.ic_bprdbmobile);

        // Water
        else if (categories.get(p).getCatName().equalsIgnoreCase("Water"))
            h.iconView.setImageResource(R.drawable.ic_bprdbwater);

        // Testing
        else if (categories.get(p).getCatName().equalsIgnoreCase("Testing"))
            h.iconView.setImageResource(R.drawable.ic_bprdbtestingkdcc);

        // Educational Fees
        else if (categories.get(p).getCatName().equalsIgnoreCase("Educational Fees") ||
                categories.get(p).getCatName().equalsIgnoreCase("Education"))
            h.iconView.setImageResource(R.drawable.ic_bprdbeducationkdcc);

        // Mobile Prepaid
        else if (categories.get(p).getCatName().equalsIgnoreCase("Mobile Prepaid") ||
                categories.get(p).getCatName().equalsIgnoreCase("Prepaid Mobile"))
            h.iconView.setImageResource(R.drawable.ic_bprdbmobile);

        // Recharge
        else if (categories.get(p).getCatName().equalsIgnoreCase("Recharge"))
            h.iconView.setImageResource(R.drawable.ic_bprdbrechargekdcc);

        // Municipal Taxes
        else if (categories.get(p).getCatName().equalsIgnoreCase("Municipal Taxes") ||
                categories.get(p).getCatName().equalsIgnoreCase("Tax") ||
                categories.get(p).getCatName().equalsIgnoreCase("Municipal Services"))
            h.iconView.setImageResource(R.drawable.ic_bprdbtaxkdcc);

        // Utility Bill Payment
        else if (categories.get(p).getCatName().equalsIgnoreCase("Utility Bill Payment") ||
                categories.get(p).getCatName().equalsIgnoreCase("Utility"))
            h.iconView.setImageResource(R.drawable.ic_bprdbutilitykdcc);

        // Loan Repayment
        else if (categories.get(p).getCatName().equalsIgnoreCase("Loan Repayment") ||
                categories.get(p).getCatName().equalsIgnoreCase("Loan"))
            h.iconView.setImageResource(R.drawable.ic_bprdbloankdcc);

        // Life Insurance
        else if (categories.get(p).getCatName().equalsIgnoreCase("Life Insurance") ||
                categories.get(p).getCatName().equalsIgnoreCase("Insurance"))
            h.iconView.setImageResource(R.drawable.ic_bprdbinsurancekdcc);

        // FASTag
        else if (categories.get(p).getCatName().equalsIgnoreCase("FASTag"))
            h.iconView.setImageResource(R.drawable.ic_bprdbfastagkdcc);

        // LPG Gas
        else if (categories.get(p).getCatName().equalsIgnoreCase("LPG Gas"))
            h.iconView.setImageResource(R.drawable.ic_bprdblpg);

        // Education Fees
        else if (categories.get(p).getCatName().equalsIgnoreCase("Education Fees"))
            h.iconView.setImageResource(R.drawable.ic_bprdbeducationkdcc);

        // Mutual Funds
        else if (categories.get(p).getCatName().equalsIgnoreCase("Mutual Funds"))
            h.iconView.setImageResource(R.drawable.ic_bprdbmutualfund);

        // Credit Card
        else if (categories.get(p).getCatName().equalsIgnoreCase("Credit Card"))
            h.iconView.setImageResource(R.drawable.ic_bprdbcreditcard);

        // Donation
        else if (categories.get(p).getCatName().equalsIgnoreCase("Donation"))
            h.iconView.setImageResource(R.drawable.ic_bprdbdonation);

        // Rental
        else if (categories.get(p).getCatName().equalsIgnoreCase("Rental Payment") ||
                categories.get(p).getCatName().equalsIgnoreCase("Rental"))
            h.iconView.setImageResource(R.drawable.ic_bprdbrental);

        // Subscription
        else if (categories.get(p).getCatName().equalsIgnoreCase("Subscription"))
            h.iconView.setImageResource(R.drawable.ic_bprdbsubscription);

        // LPG Cylinder
        else if (categories.get(p).getCatName().equalsIgnoreCase("LPG Cylinder"))
            h.iconView.setImageResource(R.drawable.ic_bprdbgas);

        // Hospital
        else if (categories.get(p).getCatName().equalsIgnoreCase("Hospital"))
            h.iconView.setImageResource(R.drawable.ic_bprdbhospital);

        // Cable TV
        else if (categories.get(p).getCatName().equalsIgnoreCase("Cable TV"))
            h.iconView.setImageResource(R.drawable.ic_bprdbcabletv);

        // Housing Society
        else if (categories.get(p).getCatName().equalsIgnoreCase("Housing Society"))
            h.iconView.setImageResource(R.drawable.ic_bprdbsociety);

        // Clubs And Associations
        else if (categories.get(p).getCatName().equalsIgnoreCase("Clubs Associations") ||
                categories.get(p).getCatName().equalsIgnoreCase("Clubs and Associations"))
            h.iconView.setImageResource(R.drawable.ic_bprdbrental);

        // Health Insurance
        else if (categories.get(p).getCatName().equalsIgnoreCase("Health Insurance"))
            h.iconView.setImageResource(R.drawable.ic_bprdbinsurancekdcc);

        // Recurring Deposit
        else if (categories.get(p).getCatName().equalsIgnoreCase("Recurring Deposit"))
            h.iconView.setImageResource(R.drawable.ic_bprdbrecuringdeposit);

        // NCMC Recharge
        else if (categories.get(p).getCatName().equalsIgnoreCase("NCMC Recharge"))
            h.iconView.setImageResource(R.drawable.ic_bprdbncmc);

        // National Pension System
        else if (categories.get(p).getCatName().equalsIgnoreCase("National Pension System"))
            h.iconView.setImageResource(R.drawable.ic_bprdbnps);

        // Else
        else
            h.iconView.setImageResource(R.drawable.ic_bprdbnewoption);

        // Category Click
        h.iconView.setOnClickListener(new BillerCategoryClickListener(this, p));
    }

    @Override
    public int getItemCount()
    {
        // RecyclerView binds positions 0 to size minus 1 of the shared list, e.g. 5 categories
        // give rows 0 to 4.
        return categories.size();
    }

    /**
     * Open Fragment either Bill Pay or Recharge Fragment
     *
     * @param adapter Adapter whose context hosts the fragment
     * @param fragment Fragment to be opened
     * @param name Category name passed to the fragment
     */
    public static void openFragment(BillerCategoryAdapter adapter, Fragment fragment, String name)
    {
        // A fresh Bundle per call, holding only the category name under the key "CategoryName".
        Bundle bundle = new Bundle();
        bundle.putString("CategoryName", name);

        // Depends on the adapter's context being an AppCompatActivity; the fragment and the bundle
        // go to UiHelper.addFragment with the R.id.bbps_container view as the target.
        UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                             fragment,
                             R.id.bbps_container,
                             bundle);
    }
}
