/*
 * Closes the favourites dialog when the view button is tapped. It then calls populateFavourites on
 * the fragment, so that call runs after the choices saved while the dialog was open.
 */
package app.payee2;

import android.view.View;

public final class FavoritesDismissListener implements View.OnClickListener {
    public final FavouritesFragment fragment;

    public FavoritesDismissListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.dialog.dismiss();
        this.fragment.populateFavourites();
    }
}
