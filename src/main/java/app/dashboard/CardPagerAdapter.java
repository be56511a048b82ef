/*
 * Builds ViewPager pages in one of two modes, fixed at construction: account cards filled from
 * account models, or banner pages whose image Picasso loads from a URL string. In both modes each
 * page is inflated, filled, added to the pager's container and returned as its own key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. Items are cast per
 * position, so the list's element type must match the mode.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.image.PicassoHolder;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

// Kind 0 shows account cards, any other kind shows banner images
public final class CardPagerAdapter extends PagerAdapter {
    /**
     * Must be an Activity when kind is 0, because the balance labels are read through a cast to
     * Activity.
     */
    public Context context;
    /**
     * Holds AccountModel elements when kind is 0 and String URLs otherwise; getCount reports its
     * size in both modes.
     */
    public ArrayList items;
    public final int kind;

    public CardPagerAdapter(Context context, ArrayList items, int kind) {
        this.kind = kind;
        this.context = context;
        this.items = items;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        boolean result = true;
        switch (this.kind) {
            case 0:
                if (view != obj) {
                    return false;
                }
                return result;
            default:
                if (view != obj) {
                    return false;
                }
                return result;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        switch (this.kind) {
            case 0:
                View page = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.material_page, viewGroup, false);
                CardView cardView = (CardView) page.findViewById(R.id.card_view);
                cardView.setBackgroundResource(R.drawable.dbcard);
                // Tags the page with its position, for example "account2" for position 2, so
                // findViewWithTag can locate it.
                page.setTag("account" + position);
                TextView accountNumView = (TextView) page.findViewById(R.id.tvAccountNum);
                TextView accountTypeView = (TextView) page.findViewById(R.id.tvAccountType);
                TextView balanceTypeView = (TextView) page.findViewById(R.id.tv_bal_type);
                TextView balanceView = (TextView) page.findViewById(R.id.tvAccountBalance);
                TextView lastLoginView = (TextView) page.findViewById(R.id.tvlastlogin);
                AccountModel accountModel = (AccountModel) this.items.get(position);
                // An account with a null number throws NullPointerException here, before its text
                // is set.
                Objects.requireNonNull(accountModel.getAccNum());
                accountNumView.setText(AppUtils.formatNumberWithSpaces(accountModel.getAccNum()));
                accountTypeView.setText(accountModel.getAccType());
                // With a null type code the balance label keeps its layout text. Codes "ODA" or
                // "CCA" in any case get the ledger-balance string, and any other code gets the
                // available-balance string.
                if (accountModel.getAccTypeCode() != null) {
                    if (accountModel.getAccTypeCode().equalsIgnoreCase("ODA") || accountModel.getAccTypeCode().equalsIgnoreCase("CCA")) {
                        balanceTypeView.setText(((Activity) this.context).getString(R.string.ledger_balance));
                    } else {
                        balanceTypeView.setText(((Activity) this.context).getString(R.string.available_balance));
                    }
                }
                viewGroup.addView(page);
                return page;
            default:
                View bannerPage = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.login_pager_item, viewGroup, false);
                CardView bannerCard = (CardView) bannerPage.findViewById(R.id.iv_banner);
                bannerCard.setBackgroundResource(R.drawable.banner);
                ImageView imageView = (ImageView) bannerPage.findViewById(R.id.ivBanner);
                try {
                    JnkApplication jnkApplication = JnkApplication.instance;
                    // The holder is built only while its static Picasso is null. If it is still
                    // null afterwards, the requireNonNull below throws and the catch leaves the
                    // banner without an image.
                    if (PicassoHolder.picasso == null) {
                        new PicassoHolder(jnkApplication);
                    }
                    Picasso picasso = PicassoHolder.picasso;
                    String url = (String) this.items.get(position);
                    Objects.requireNonNull(picasso);
                    RequestCreator requestCreator;
                    // A null URL is passed to Picasso as a null Uri. A blank one such as "  "
                    // throws here and is caught below.
                    if (url == null) {
                        requestCreator = picasso.load((Uri) null);
                    } else {
                        if (url.trim().length() == 0) {
                            throw new IllegalArgumentException("Path must not be empty.");
                        }
                        requestCreator = picasso.load(Uri.parse(url));
                    }
                    // The image appears without a fade-in, and into starts an asynchronous load
                    // with no completion callback.
                    requestCreator.noFade();
                    requestCreator.into(imageView, null);
                } catch (Exception e) {
                    e.getMessage();
                }
                viewGroup.addView(bannerPage);
                return bannerPage;
        }
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        switch (this.kind) {
            case 0:
                viewGroup.removeView((View) obj);
                return;
            default:
                viewGroup.removeView((View) obj);
                return;
        }
    }
}
