/*
 * Routes the two buttons of the about-us fragment's no-network dialog: cancelling makes the host
 * activity go back, and accepting sends the about-us request again.
 */
package app.ui2;

import com.misanor.kdcc.utils.Constants;

import java.util.Objects;

public final class AboutUsErrorDialogListener implements com.misanor.kdcc.utils.ErrorDialogListener {
    public final AboutUsFragment fragment;

    public AboutUsErrorDialogListener(AboutUsFragment aboutUsFragment) {
        fragment = aboutUsFragment;
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        // Throws if the fragment is no longer attached to an activity, since getActivity() then
        // returns null.
        Objects.requireNonNull(fragment.getActivity()).onBackPressed();
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        fragment.requestAboutUs();
    }
}
