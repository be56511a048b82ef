/*
 * Back-button handler for ComplaintDetailsFragment: shows the complaint list again and removes the
 * details layout, using GONE so it takes no space.
 */
package app.bbps2;

import android.view.View;

public final class ComplaintBackListener implements View.OnClickListener {

    public final ComplaintDetailsFragment detailsFragment;

    public ComplaintBackListener(ComplaintDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override
    public void onClick(View view) {
        detailsFragment.complaintRecycler.setVisibility(View.VISIBLE);
        detailsFragment.trackDetailsLayout.setVisibility(View.GONE);
    }
}
