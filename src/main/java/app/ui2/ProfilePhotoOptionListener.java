/*
 * Handles a choice from ActivationFragment's profile photo list. It compares the chosen item's
 * text with string resources: one choice calls host.takePhoto and the other calls
 * host.chooseFromGallery. Any other item removes the photo, shows the default icon, confirms in a
 * snackbar and clears both the saveXwe store and host.profileImage.
 */
package app.ui2;

import android.content.DialogInterface;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.image.SecurePrefs;

public final class ProfilePhotoOptionListener implements DialogInterface.OnClickListener {
    public final CharSequence[] items;
    public final ActivationFragment host;

    public ProfilePhotoOptionListener(ActivationFragment host, CharSequence[] items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int item) {
        // Matching is by displayed text, so the first two branches are reached only if the items
        // were built from these same string resources.
        if (items[item].equals(host.getString(R.string.txt_take_photo))) {
            host.takePhoto();
        } else if (items[item].equals(host.getString(R.string.txt_choose_from_gallery))) {
            host.chooseFromGallery();
        } else {
            host.profileImageView.setImageResource(R.drawable.ic_account_circle);
            AppUtils.showSnackbar(host.profileImageView, host.getContext(), host.getString(R.string.msg_profile_pic_removed));
            SecurePrefs.getInstance().saveXwe(null);
            host.profileImage = null;
        }
    }
}
