package app.accountdetails;

import androidx.appcompat.widget.SearchView;

/**
 * Holds the fragment so query-text events can reach its views.
 */
public final class SearchQueryListener implements SearchView.k_2 {

    public final AccountsFragment2 fragment;

    public SearchQueryListener(AccountsFragment2 fragment) {
        this.fragment = fragment;
    }

}
