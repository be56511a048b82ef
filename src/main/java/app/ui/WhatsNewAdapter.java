/*
 * Shows what's-new messages. Each row has a title and an optional link icon, which is shown only
 * when the item's hasUrl flag is true. onCreateViewHolder inflates each cell with full-width,
 * wrap-height params and also keeps the latest inflated view in the view field. onBindViewHolder
 * decides the link icon's visibility. When the icon is visible, it attaches a
 * WhatsNewClickListener that opens the item's URL in WebLoadActivity.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.model.WhatsNewItem;

import java.util.ArrayList;

public final class WhatsNewAdapter extends RecyclerView.Adapter {

    public ArrayList<WhatsNewItem> items;

    public Context context;
    /**
     * Reassigned on every onCreateViewHolder call, so it refers only to the most recently created
     * cell.
     */
    public android.view.View view;

    public WhatsNewAdapter(Context context, ArrayList<WhatsNewItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = android.view.View.inflate(context, R.layout.whats_new_cell, null);
        RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(rlp);
        return new WhatsNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final WhatsNewViewHolder viewHolder = (WhatsNewViewHolder) holder;
        WhatsNewItem item = items.get(position);

        viewHolder.title.setText(item.message);

        final String url = item.url;
        // Visibility follows hasUrl alone; url itself is not checked, so a flagged item with a
        // null URL still gets a tappable icon.
        boolean link = item.hasUrl;

        if (link) {
            viewHolder.link.setVisibility(android.view.View.VISIBLE);

            // The listener is replaced only when the link is shown. A hidden icon may keep the
            // listener from a recycled row, but it cannot be tapped while GONE.
            viewHolder.link.setOnClickListener(new WhatsNewClickListener(this, url));
        } else viewHolder.link.setVisibility(android.view.View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class WhatsNewViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView link;

        /**
         * This View resolves to android.view.View, the same type used by the fully qualified names
         * above.
         */
        public WhatsNewViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            link = view.findViewById(R.id.ivLink);
        }
    }
}
