/*
 * Handles the no-network dialog shown by BillCategoryFragment. Accepting reruns
 * loadBillerCategories, which shows the same dialog again while still offline, and cancelling
 * sends the fragment's activity back.
 */
package app.bbps3;

import androidx.activity.ComponentActivity;

import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

import java.util.Objects;

public final class BillErrorListener implements ErrorDialogListener {
    public final BillCategoryFragment fragment;

    public BillErrorListener(BillCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
        this.fragment.loadBillerCategories();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
        ComponentActivity activity = this.fragment.getActivity();
        Objects.requireNonNull(activity);
        activity.onBackPressed();
    }
}
