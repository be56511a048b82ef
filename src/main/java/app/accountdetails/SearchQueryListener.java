package app.accountdetails;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the fragment so query-text events can reach its views.
 */
public final class SearchQueryListener implements SearchView.OnCloseListener {

    public final AccountsFragment2 fragment;

    public SearchQueryListener(AccountsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClose() {
        // Closing the search brings back the toolbar and info button that the clear listener hid.
        fragment.toolbar.setVisibility(View.VISIBLE);
        fragment.infoButton.setVisibility(View.VISIBLE);
        return false;
    }

}
