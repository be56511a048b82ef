/*
 * Query listener for the fragment's search view that acts on neither submit nor text changes.
 * Returning false leaves the search view's default behaviour in place.
 */
package app.accountdetails;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnQueryTextListener {

    public final AccountsFragment2 fragment;

    public SearchCloseListener(AccountsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }


}
