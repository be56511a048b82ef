/*
 * Pages through recent bill transactions as cards in a ViewPager, each with category, amount,
 * biller name and status plus a details button. instantiateItem inflates a card, fills it, adds it
 * to the container and returns the view itself as the page key, which isViewFromObject and
 * destroyItem rely on. The details button hands the transaction's fields to the host
 * BbpsHomeFragment as labelled rows and passes BbpsRecentPaymentsFragment to
 * UiHelper.replaceFragment for the bbps container.
 */
package app.bbps.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.bbps.BbpsHomeFragment;
import app.bbps.BbpsRecentPaymentsFragment;
import app.nav.UiHelper;

import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCRecentTransactionsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

public final class RecentTransactionsPagerAdapter extends PagerAdapter {
   public Context context;
   public RecentTransactionsPagerAdapter.DetailsClickListener detailsListener;
   public List<KDCCRecentTransactionsModel> transactions;

   public RecentTransactionsPagerAdapter(Context context, List<KDCCRecentTransactionsModel> transactions) {
      this.context = context;
      this.transactions = transactions;
   }

   @Override
   public final Object instantiateItem(ViewGroup container, final int position) {
      // Inflated without attaching, so the container supplies the layout params; the view is added
      // by hand further down.
      final View itemView = LayoutInflater.from(this.context).inflate(R.layout.recent_transactions_kdcc_item, container, false);
      final KDCCRecentTransactionsModel transaction = this.transactions.get(position);
      ((CardView)itemView.findViewById(R.id.card_view_rec_trans)).setBackgroundResource(R.drawable.logincard);
      TextView dateView = (TextView)itemView.findViewById(R.id.tv_date);
      TextView amountView = (TextView)itemView.findViewById(R.id.tv_amount);
      TextView billerTypeView = (TextView)itemView.findViewById(R.id.tv_biller_type);
      TextView remarkView = (TextView)itemView.findViewById(R.id.tv_remark);
      final Button detailsButton = (Button)itemView.findViewById(R.id.details_btn);
      dateView.setText(transaction.getBillerCategory());
      // The amount gets the rupee sign with a space, so "75" shows "₹ 75".
      amountView.setText("₹ " + transaction.getTotalAmount());
      billerTypeView.setText(transaction.getBillerName());
      remarkView.setText(transaction.getTxnStatus());
      // position is final so the anonymous listener can keep it, and each page's button remembers
      // its own index.
      detailsButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            RecentTransactionsPagerAdapter.DetailsClickListener listener = RecentTransactionsPagerAdapter.this.detailsListener;
            // With no listener set, a tap does nothing; when one is set, it must be a
            // BbpsHomeFragment for the cast below to succeed.
            if (listener != null) {
               int index = position;
               KDCCRecentTransactionsModel selected = RecentTransactionsPagerAdapter.this.transactions.get(index);
               BbpsHomeFragment fragment = (BbpsHomeFragment)listener;
               // The fragment's rows are rebuilt on every tap as nine rows, with amount values
               // left without a currency sign.
               fragment.billDetails = new ArrayList<KDCCPayBillDetailsModel>();
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Customer ID", selected.getCustomerID()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Biller Name", selected.getBillerName()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Biller Category", selected.getBillerCategory()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Transaction Reference ID", selected.getTXN_REF_ID()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Bill Amount", selected.getTotalAmount()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Customer Convinence Fee", selected.getCcf()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("SGST", selected.getSgst()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("CGST", selected.getCgst()));
               fragment.billDetails.add(new KDCCPayBillDetailsModel("Ref ID", selected.getREF_ID()));
               Bundle args = new Bundle();
               args.putParcelableArrayList("billDetailsList", fragment.billDetails);
               // The fragment must be attached so that getActivity returns its activity and the
               // support fragment manager can be reached.
               UiHelper.replaceFragment(fragment.getActivity().getSupportFragmentManager(), new BbpsRecentPaymentsFragment(), R.id.bbps_container, args);
            }
         }
      });
      container.addView(itemView);
      // The returned key is the page view itself, matched by reference in isViewFromObject.
      return itemView;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      // The page layout's root must be a RelativeLayout, or this cast and the one in destroyItem
      // fail.
      return view == (RelativeLayout)object;
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((RelativeLayout)object);
   }

   @Override
   public final int getCount() {
      // transactions must be non-null.
      return this.transactions.size();
   }

   /**
    * Declares no methods; the button handler casts the stored listener to BbpsHomeFragment
    * instead.
    */
   public interface DetailsClickListener {
   }
}
