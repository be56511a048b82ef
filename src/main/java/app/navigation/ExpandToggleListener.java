/*
 * Handles taps on a notification row and uses the model's pending flag as the row's expanded
 * state. It changes the flag and the line limit at once, then asks the adapter to rebind.
 * NotificationAdapter.onBindViewHolder applies the same limit from the flag, so the state survives
 * when the row is recycled.
 */
package app.navigation;

import android.view.View;

public final class ExpandToggleListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;

    public ExpandToggleListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the row between two lines and its full text, then rebinds it.
        if (adapter.notifications.get(holder.getAdapterPosition()).pending) {
            adapter.notifications.get(holder.getAdapterPosition()).pending = false;
            holder.titleText.setMaxLines(2);
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
        else {
            adapter.notifications.get(holder.getAdapterPosition()).pending = true;
            holder.titleText.setMaxLines(Integer.MAX_VALUE);
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
