/*
 * Opens the details screen for a tapped track request, passing the adapter's tag name and the
 * tapped TrackRequestModal in a Bundle.
 */
package app.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.forms.TrackRequestDetailsFragment;
import app.nav.UiHelper;

import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class TrackRequestClickListener implements View.OnClickListener {
    public final TrackRequestAdapter adapter;
    public final TrackRequestAdapter.TrackRequestViewHolder holder;

    public TrackRequestClickListener(TrackRequestAdapter adapter, TrackRequestAdapter.TrackRequestViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no position, for example during
        // removal, and the list may have shrunk since binding. In either case the tap is ignored.
        if (position < 0 || position >= adapter.trackRequests.size()) {
            return;
        }
        TrackRequestModal currentItem = adapter.trackRequests.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("TrackRequestTag",
                adapter.tagName);
        // Storing the model with putParcelable requires TrackRequestModal to be Parcelable.
        bundle.putParcelable("TrackRequestModel",
                currentItem);
        // Hands the details screen to UiHelper.replaceFragment for navigation_details_container.
        // The context must be an AppCompatActivity, or the cast throws.
        UiHelper.replaceFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                new TrackRequestDetailsFragment(), R.id.navigation_details_container, bundle);
    }
}
