/*
 * Supplies ViewPager pages for a list of debit card models, with one page per list entry. The
 * pager calls getCount to size itself and instantiateItem to inflate and attach the page for a
 * position. It then uses isViewFromObject to match the returned key to its page, and destroyItem
 * to detach it.
 */
package app.debitcard.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.image.SecurePrefs;
import com.misanor.kdcc.debitcard.DebitCardDetailsInfoModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class DebitCardPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Held by reference and not copied, and getCount reads its size on each call. The list must
     * therefore not be null, and changes to it must be followed by notifyDataSetChanged.
     */
    public ArrayList<DebitCardDetailsInfoModel> debitCards;

    /**
     * Accepts a raw ArrayList. Elements are cast to DebitCardDetailsInfoModel only when a page is
     * built, so a wrong element type fails then, not here.
     */
    public DebitCardPagerAdapter(Context context, ArrayList debitcardlist) {
        this.context = context;
        this.debitCards = debitcardlist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        DebitCardDetailsInfoModel debitCard = (DebitCardDetailsInfoModel) debitCards.get(position);
        View view = layoutInflater.inflate(R.layout.debit_card_pager_item, container,false);
        CardView cardView = view.findViewById(R.id.card_view_acc);
        cardView.setBackgroundResource(R.drawable.logincard);
        TextView tvDebitCardName = view.findViewById(R.id.tvDebitCardName);
        TextView tvDebitCardNumber = view.findViewById(R.id.tvDebitCardNumber);
        TextView tvDebitCardHolderName = view.findViewById(R.id.tvDebitCardHolderName);
        TextView tv1 = view.findViewById(R.id.tv1);
        TextView tv_linked_account_no = view.findViewById(R.id.tv_linked_account_no);
        TextView _tv_linked_account_type = view.findViewById(R.id.tv_linked_account_type);
        // Every page shows the same holder name, read from secure preferences under the key
        // "VFKS". Only the masked card number differs from page to page.
        tvDebitCardHolderName.setText(SecurePrefs.getInstance().getSecureValue("VFKS"));
        tvDebitCardNumber.setText(debitCard.getmaskedDebitCard());
        // The page is added to the container here and returned as its own key, which is why
        // isViewFromObject can compare by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return debitCards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }
}
