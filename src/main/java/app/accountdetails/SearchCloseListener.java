package app.accountdetails;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the fragment so search-close events can reach its views.
 */
public final class SearchCloseListener implements SearchView.l_2 {

    public final AccountsFragment2 fragment;

    public SearchCloseListener(AccountsFragment2 fragment) {
        this.fragment = fragment;
    }


}
