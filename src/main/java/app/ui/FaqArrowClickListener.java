/*
 * Listener for the arrow icon; a tap toggles the row through FaqAdapter.toggleExpansion.
 */
package app.ui;

import android.view.View;

public final class FaqArrowClickListener implements View.OnClickListener {

    public final FaqAdapter adapter;
    public final FaqAdapter.FaqViewHolder holder;

    public FaqArrowClickListener(FaqAdapter adapter, FaqAdapter.FaqViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FaqAdapter.toggleExpansion(adapter, holder);
    }
}
