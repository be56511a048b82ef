/*
 * Handles the operator spinner. It stores the chosen entry's BBPS flag and biller id on the
 * fragment and hides the host activity's logo. It shows a plan-type spinner only for a fixed set
 * of prepaid biller ids, then requests billers for the chosen biller name. The stored flag later
 * goes into the payment request under "isBbps".
 */
package app.bbps2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class BillerSelectListener implements AdapterView.OnItemSelectedListener {
    public final BbpsRechargeFragment fragment;

    public BillerSelectListener(BbpsRechargeFragment billRechargeFragment) {
        this.fragment = billRechargeFragment;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // pendingPlanId receives the entry's isBBPS value, and MakePaymentClickListener sends
            // it under the "isBbps" key.
            fragment.pendingPlanId = fragment.seriesOptions.get(position).getIsBBPS();
            fragment.billerId = fragment.seriesOptions.get(position).getBillerId();
            ((BbpsHost) Objects.requireNonNull(fragment.getActivity())).setLogoVisibility("N");
            // The comparison ignores case, so "bsnlpre" also shows the plan layout. Any other id
            // hides it, and rechargeType keeps whatever ValueSpinnerListener last stored.
            if (fragment.seriesOptions.get(position).getBillerId().equalsIgnoreCase("BSNLPRE")
                    || fragment.seriesOptions.get(position).getBillerId().equalsIgnoreCase("DOCOMOPRE")
                    || fragment.seriesOptions.get(position).getBillerId().equalsIgnoreCase("BSNL00000NATHL")
                    || fragment.seriesOptions.get(position).getBillerId().equalsIgnoreCase("MTNLDELPRE")
                    || fragment.seriesOptions.get(position).getBillerId().equalsIgnoreCase("MTNLMUMPRE")) {
                fragment.bsnlPlanLayout.setVisibility(View.VISIBLE);
                // A new adapter over the fragment's rechargeTypes array is set on each matching
                // selection, which ties the spinner positions to that array's indexes.
                fragment.bsnlPlanSpinner.setAdapter(new ArrayAdapter(fragment.getActivity(), R.layout.spinner_text, fragment.rechargeTypes));
            } else {
                fragment.bsnlPlanLayout.setVisibility(View.GONE);
            }
            String billerName = fragment.seriesOptions.get(position).getBillerName();
            // The lookup is built from the biller name rather than the id, is tagged
            // "GetBillersByCategoryAndLocation", and is sent only for positions above 0.
            fragment.sendRequest(fragment.getActivity(),
                    new BbpsRequestBuilder(fragment.getActivity(),
                            BBPSBaseRequest.SubAction.GetBillersByCategoryAndLocation,
                            BBPSBaseRequest.Action.GetBillersByCategoryAndLocation)
                            .buildBillerRequest(billerName),
                    fragment.getString(R.string.please_wait),
                    "GetBillersByCategoryAndLocation");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
