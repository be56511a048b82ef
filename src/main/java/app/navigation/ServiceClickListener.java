/*
 * Routes a tap on a service row to a screen chosen by the adapter's flowIdentifier, compared
 * ignoring case. The ServicesAndComplaints, Settings and TrackRequest flows pick by row position,
 * while RaiseRequest picks by the row's label text. Reordering the items therefore changes what
 * each position opens in the first three flows but not what each label opens. Most targets go
 * through ServicesAdapter.openFragment, while Settings rows use their own container or start an
 * activity.
 */
package app.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.banking.forms.ChequeBookFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.NomineeFragment;
import app.banking.forms.PayeeAddFragment;
import app.banking.forms.PayeeHostFragment;
import app.banking.forms.TrackRequestTabsFragment;
import app.banking.forms.TrackTabsFragment;
import app.banking.forms.TransactionPinFragment;
import app.banking.forms.FlagSettingsFragment;
import app.debitcard.control.GreenPinFragment;
import app.nav.UiHelper;
import app.ui3.ChangePinFragment;
import app.ui3.ChangeTransactionPinFragment;

import com.misanor.kdcc.registration.RegistrationActivity;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ServiceClickListener implements View.OnClickListener {
    public final ServicesAdapter adapter;
    public final ServicesAdapter.ServicesViewHolder holder;

    public ServiceClickListener(ServicesAdapter adapter, ServicesAdapter.ServicesViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both the label and the position come from the holder's adapter position at the moment of
        // the tap, not at bind time.
        String currentItem = adapter.items.get(holder.getAdapterPosition());
        int position = holder.getAdapterPosition();
        if (adapter.flowIdentifier.equalsIgnoreCase("ServicesAndComplaints")) {
            switch (position) {
                // Rows 0 and 1 report their tag to tagListener, if one is set, before opening the
                // tabbed screen with the same tag, so the listener hears of the choice first.
                case 0:
                    if (adapter.tagListener != null)
                        adapter.tagListener.onTagSelected(adapter.context.getString(R.string.raise_track_request_tag));
                    adapter.openFragment(new TrackTabsFragment(adapter.context.getString(R.string.raise_track_request_tag)));
                    break;
                case 1:
                    if (adapter.tagListener != null)
                        adapter.tagListener.onTagSelected(adapter.context.getString(R.string.raise_track_complaint_tag));
                    adapter.openFragment(new TrackTabsFragment(adapter.context.getString(R.string.raise_track_complaint_tag)));
                    break;
            }
        }
        else if (adapter.flowIdentifier.equalsIgnoreCase("RaiseRequest")) {
            // Labels must match exactly, including case, unlike the flow name. Any label with no
            // case here does nothing when tapped.
            switch (currentItem) {
                case "Interest Certificate":
                    adapter.openFragment(new PayeeHostFragment());
                    break;
                case "Form 15-G":
                    adapter.openFragment(new FlagSettingsFragment());
                    break;
                case "Hotlist Debit Card":
                    adapter.openFragment(new NavigationFlowIds());
                    break;
                case "Standing Instructions":
                    adapter.openFragment(new TransactionPinFragment());
                    break;
                case "Positive Pay System":
                    adapter.openFragment(new PayeeAddFragment());
                    break;
                case "Request for Nominee Updation":
                    adapter.openFragment(new NomineeFragment());
                    break;
                case "Green PIN Generation":
                    adapter.openFragment(new GreenPinFragment());
                    break;
                case "Cheque Book Services":
                    adapter.openFragment(new ChequeBookFragment());
                    break;
            }
        }
        else if (adapter.flowIdentifier.equalsIgnoreCase("Settings")) {
            switch (position) {
                case 0:
                    // Settings screens receive the flow name as an argument and go into
                    // settingsContainer, not the navigation details container that openFragment
                    // uses.
                    Bundle bundle = new Bundle();
                    bundle.putString("flowIdentifier",
                            adapter.flowIdentifier);
                    // The cast requires the adapter's context to be an AppCompatActivity; any
                    // other context throws ClassCastException.
                    UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                            new ChangePinFragment(), R.id.settingsContainer, bundle);
                    break;
                case 1:
                    Bundle transactionPinArgs = new Bundle();
                    transactionPinArgs.putString("flowIdentifier",
                            adapter.flowIdentifier);

                    UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                            new ChangeTransactionPinFragment(), R.id.settingsContainer,
                            transactionPinArgs);
                    break;
                case 2:
                    // Row 2 leaves the fragment flow and starts RegistrationActivity, with
                    // parent_activity set to ResetTPin in the intent.
                    Intent intent = new Intent(adapter.context, RegistrationActivity.class);
                    intent.putExtra("parent_activity", "ResetTPin");
                    adapter.context.startActivity(intent);
                    break;
            }
        }
        else if (adapter.flowIdentifier.equalsIgnoreCase("TrackRequest")) {
            // Only row 0 is handled in this flow; taps on any other row do nothing.
            switch (position) {
                case 0:
                    adapter.openFragment(new TrackRequestTabsFragment());
                    break;
            }
        }
    }
}
