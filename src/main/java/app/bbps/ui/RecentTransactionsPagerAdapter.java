/*
 * Pages through recent BBPS payments in a ViewPager, inflating one recent_transactions_item page
 * per PaymentRecord. A record whose message is "No Pending Transactions" is shown as a placeholder
 * instead of payment details. The details button forwards its page's record to an optional
 * TransactionClickListener. Pages are their own key objects: instantiateItem returns the inflated
 * view, which isViewFromObject and destroyItem use directly.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.bbps.model.PaymentRecord;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class RecentTransactionsPagerAdapter extends PagerAdapter {

	public Context context;
	public List<PaymentRecord> transactions;
	/**
	 * Public and null until a caller assigns it; detail taps are ignored while it is null.
	 */
	public TransactionClickListener listener;

	public RecentTransactionsPagerAdapter(Context context, List<PaymentRecord> transactions) {
		this.context = context;
		this.transactions = transactions;
	}

	@Override
	public int getCount() {
		// Uses the list size directly, so transactions must be non-null.
		return transactions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key object.
		return view == (RelativeLayout) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.recent_transactions_item, container, false);
		PaymentRecord record = transactions.get(position);
		TextView tvDate = view.findViewById(R.id.tv_date);
		TextView tvAmount = view.findViewById(R.id.tv_amount);
		TextView tvBillerType = view.findViewById(R.id.tv_biller_type);
		TextView tvRemark = view.findViewById(R.id.tv_remark);
		ConstraintLayout clMain = view.findViewById(R.id.cl_main);
		ConstraintLayout clInnerLayout = view.findViewById(R.id.cl_inner_layout);
		TextView tvNoTransaction = view.findViewById(R.id.tv_no_transaction);
		Button detailsButton = view.findViewById(R.id.details_btn);
		
		// The placeholder check ignores case. INVISIBLE hides the inner layout but keeps its
		// space, and date, amount, biller type and remark are left unset.
		if (record.message != null && record.message.equalsIgnoreCase("No Pending Transactions")) {
			clInnerLayout.setVisibility(View.INVISIBLE);
			tvNoTransaction.setVisibility(View.VISIBLE);
		} else {
			// The date line shows the formatted date, but the remark below embeds the raw
			// paymentDate.
			tvDate.setText(AppUtils.formatDate(record.paymentDate));
			// For example, an amount of "250" is displayed as "₹ 250".
			tvAmount.setText(String.format("₹ %s", record.amount));
			tvBillerType.setText(record.billerType);
			tvRemark.setText(String.format("Paid %s bill on %s", record.billerCategory, record.paymentDate));
		}

		// Attached even on a placeholder page, so a tap there passes the placeholder record to the
		// listener.
		detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null)
					listener.onTransactionSelected(record);
			}
		});
		
		// The page must be added to the container before it is returned; destroyItem later removes
		// the same view.
		container.addView(view);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of recent_transactions_item to be a RelativeLayout.
		container.removeView((RelativeLayout) object);
	}

	public interface TransactionClickListener {
		void onTransactionSelected(PaymentRecord transaction);
	}
}
