/*
 * Shows FAQ items as rows that expand and collapse. Whether a row is open is stored on its
 * FaqItem, not in the view. onBindViewHolder rebuilds the answer's visibility and the arrow icon
 * from that flag every time, so a recycled row never shows a stale state. Taps on the question
 * text and on the arrow both go, through their listener classes, to toggleExpansion. That method
 * flips the flag and updates the same two views. The toggle and the bind must use the same icon
 * for each state.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.model.FaqItem;

import java.util.ArrayList;
import java.util.Locale;

public final class FaqAdapter extends RecyclerView.Adapter {


    public ArrayList<FaqItem> items;
    public Context context;

    public FaqAdapter(Context context, ArrayList<FaqItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The position is read when the tap happens, not when the row was bound. The holder must still
     * be bound, because items.get with the no-position value would throw.
     */
    public static void toggleExpansion(FaqAdapter adapter, FaqViewHolder holder) {
        if (adapter.items.get(holder.getAdapterPosition()).expanded) {
            adapter.items.get(holder.getAdapterPosition()).expanded = false;
            holder.answer.setVisibility(View.GONE);
            // A collapsed row shows ic_arrowup and an expanded row shows ic_arrowdown_yellow.
            // onBindViewHolder uses the same pairing.
            holder.arrow.setImageResource(R.drawable.ic_arrowup);
        } else {
            adapter.items.get(holder.getAdapterPosition()).expanded = true;
            holder.answer.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.drawable.ic_arrowdown_yellow);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.faq_recycler_cell, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        // The position is used only for this lookup. Clicks resolve the item again through the
        // holder, so later changes to the list do not tie a listener to an old index.
        final int position = position1;
        final FaqViewHolder viewHolder = (FaqViewHolder) holder;

        final FaqItem item = items.get(position);
        // Locale.ENGLISH keeps the number in ASCII digits. For example, sequenceNo 3 and question
        // "How?" give "3. How?".
        viewHolder.question.setText(String.format(Locale.ENGLISH, "%d. %s", item.sequenceNo, item.question));
        viewHolder.answer.setText(item.answer);

        // Both branches must be set on every bind, because a recycled holder may still show the
        // previous item's state.
        if (!item.expanded) {
            viewHolder.answer.setVisibility(View.GONE);
            viewHolder.arrow.setImageResource(R.drawable.ic_arrowup);
        } else {
            viewHolder.answer.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(R.drawable.ic_arrowdown_yellow);
        }

        viewHolder.question.setOnClickListener(new FaqQuestionClickListener(this, viewHolder));

        viewHolder.arrow.setOnClickListener(new FaqArrowClickListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView question, answer;
        public ImageView arrow;

        public FaqViewHolder(final View view) {
            super(view);

            question = view.findViewById(R.id.tvFaqQuestion);
            answer = view.findViewById(R.id.tvFaqAns);
            arrow = view.findViewById(R.id.ivArrow);
        }
    }
}
