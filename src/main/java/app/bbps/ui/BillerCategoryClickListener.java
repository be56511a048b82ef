/*
 * Handles a tap on a biller category icon by reading the category at the stored position from the
 * adapter's list and opening a recharge or bill-pay fragment for it through
 * BillerCategoryAdapter.openFragment.
 */
package app.bbps.ui;

import android.view.View;

import app.bbps2.BbpsRechargeFragment;
import app.bbps2.BillPayFragment;

public final class BillerCategoryClickListener implements View.OnClickListener
{
    public final BillerCategoryAdapter adapter;
    public final int position;

    // Cons.
    public BillerCategoryClickListener(BillerCategoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Only a name equal to "Mobile Prepaid", ignoring case, opens BbpsRechargeFragment; "Prepaid
     * Mobile", though it shares the mobile icon in the adapter, opens BillPayFragment like every
     * other category.
     */
    @Override
    public void onClick(View v)
    {
        // Open specific Biller Fragment
        if (adapter.categories.get(position).getCatName().equalsIgnoreCase("Mobile Prepaid"))
            BillerCategoryAdapter.openFragment(adapter, new BbpsRechargeFragment(), adapter.categories.get(position).getCatName());
        else
            BillerCategoryAdapter.openFragment(adapter, new BillPayFragment(), adapter.categories.get(position).getCatName());
    }
}
