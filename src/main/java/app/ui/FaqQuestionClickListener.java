/*
 * Listener for the question text; a tap toggles the row through FaqAdapter.toggleExpansion, the
 * same as the arrow.
 */
package app.ui;

import android.view.View;

public final class FaqQuestionClickListener implements View.OnClickListener {

    public final FaqAdapter adapter;
    public final FaqAdapter.FaqViewHolder holder;

    public FaqQuestionClickListener(FaqAdapter adapter, FaqAdapter.FaqViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FaqAdapter.toggleExpansion(adapter, holder);
    }
}
