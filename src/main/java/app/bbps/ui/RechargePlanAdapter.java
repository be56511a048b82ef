/*
 * Lists recharge plans with amount, validity in days and description, one RechargePlansModel per
 * row. Every bind attaches a new RechargePlanClickListener built from this adapter and the row
 * position. The listener field is left for the owner to set after construction.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.RechargePlansModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class RechargePlanAdapter extends RecyclerView.Adapter
{

    /**
     * Declares no methods; it holds the owner of this list, set from outside after construction.
     */
    public RechargePlanListener listener;

    // Base RechargePlanListener
    public interface RechargePlanListener
    {

    }

    public Context context;
    public List<RechargePlansModel> plans;

    // View Holder Class
    public final class PlanViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        public TextView amountView;
        public TextView validityView;
        public TextView descriptionView;
        public LinearLayout cellLayout;

        public PlanViewHolder(View v)
        {
            super(v);
            amountView = v.findViewById(R.id.tv_plan_amt);
            validityView = v.findViewById(R.id.tv_validity);
            descriptionView = v.findViewById(R.id.tv_validity_desc);
            cellLayout = v.findViewById(R.id.cell);
        }
    }


    // Cons.
    public RechargePlanAdapter(Context context, List<RechargePlansModel> plans)
    {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                   int viewType)
    {
        View v = View.inflate(context, R.layout.recharge_plan_item_cell,
                              null);
        // -1 and -2 give full-width rows as tall as their content, needed because the view was
        // inflated with no parent.
        v.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));

        return new PlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, final int p)
    {
        PlanViewHolder holder = (PlanViewHolder) h;

        // Plans data
        if (plans != null && !plans.isEmpty())
        {
            RechargePlansModel plan = plans.get(p);
            // e.g. an amount of 199 shows as "₹ 199".
            holder.amountView.setText("₹ " + plan.getAmount());
            // e.g. a validity of 28 shows as "Validity : 28 days".
            holder.validityView.setText("Validity : " + plan.getValidity() + " days");
            holder.descriptionView.setText(plan.getPlan_description());
        }

        // Cell Click
        holder.cellLayout.setOnClickListener(new RechargePlanClickListener(this, p));
    }

    @Override
    public int getItemCount()
    {
        // A null list means zero rows, so no bind runs.
        return plans == null ? 0 : plans.size();
    }
}
