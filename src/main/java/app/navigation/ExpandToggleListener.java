package app.navigation;

import android.view.View;

/**
 * Click handler for one notification row that flips the row's pending flag and its title line
 * limit.
 */
public final class ExpandToggleListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;

    public ExpandToggleListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both branches end in a NullPointerException.
        if (adapter.notifications.get(holder.e()).isPending) {
            adapter.notifications.get(holder.e()).isPending = false;
            holder.titleText.setMaxLines(2);
            throw null;
        }
        else {
            adapter.notifications.get(holder.e()).isPending = true;
            holder.titleText.setMaxLines(Integer.MAX_VALUE);
            throw null;
        }
    }
}
