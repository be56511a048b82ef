/*
 * Sends a tap on a more-services row to its screen, chosen from the item's exact title. The first
 * switch turns the title into a numeric tag. The second switch acts on that tag: four tags add a
 * fragment into R.id.loginContainer, and tag 4 opens an external VIEW intent. Titles that match
 * nothing keep the tag at -1 and open AboutUsFragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.image.SecurePrefs;
import app.model.MoreServiceItem;
import app.nav.UiHelper;
import app.ui2.AboutUsFragment;
import app.ui2.FaqFragment;

import com.misanor.kdcc.nli.fragment.FeedbackFragment;
import com.misanor.kdcc.nli.fragment.ProductsFragment;
import com.misanor.kdcc.nli.fragment.ReferFriendFragment;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MoreServicesClickListener implements View.OnClickListener {

    public final MoreServicesAdapter adapter;
    public final MoreServiceItem item;

    public MoreServicesClickListener(MoreServicesAdapter adapter, MoreServiceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int tag = -1;
        // The match is exact and case-sensitive, so "faq" or a title with a trailing space falls
        // to the About Us default. A null title throws NullPointerException in the string switch.
        switch (item.title) {
            case "Products":
                tag = 0;
                break;
            case "Feedback":
                tag = 1;
                break;
            case "FAQ":
                tag = 2;
                break;
            case "Refer a Friend":
                tag = 3;
                break;
            case "JSBL Digital Rewards":
                tag = 4;
                break;
        }

        switch (tag) {
            case 0:
                // Adding a fragment needs the adapter's context to be an AppCompatActivity; the
                // cast fails for any other context.
                UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new ProductsFragment(), R.id.loginContainer, null);
                break;

            case 1:
                UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new FeedbackFragment(), R.id.loginContainer, null);
                break;
            case 2:
                UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new FaqFragment(), R.id.loginContainer, null);
                break;
            case 3:
                UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new ReferFriendFragment(), R.id.loginContainer, null);

                break;
            case 4:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI string is read from SecurePrefs under the key "ghe", and the system
                // chooses which app handles the ACTION_VIEW intent.
                intent.setData(Uri.parse(SecurePrefs.getInstance().getSecureValue("ghe")));
                adapter.context.startActivity(intent);

                break;

            // This is reached only when no title matched, that is when the tag is still -1.
            default:
                UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        new AboutUsFragment(), R.id.loginContainer, null);
        }
    }
}
