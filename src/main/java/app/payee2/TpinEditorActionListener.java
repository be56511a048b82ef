/*
 * Keyboard-action handler for the instant-pay transaction PIN field. It applies the same empty and
 * four-character checks as TpinClickListener, then closes the sheet and hides the keyboard. When
 * AppConfig's fundTransferOtp flag is on, it sends the PIN for server validation; otherwise it
 * calls submitTransfer directly. The validation body is a ValidateTpinFIS request built from
 * SecurePrefs values, the device id and the PIN passed through CryptoUtils.sha256Hex. It is sent
 * through the fragment's sendRequest under the tag validateTPinService.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.bbps.net.AppConfig;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TpinEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any editor action runs this handler; unlike TransactionPinEditorListener, neither the
        // action id nor the key event is checked.
        this.fragment.transactionPin = this.pinEntry.getText().toString();
        if (TextUtils.isEmpty(this.fragment.transactionPin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
        } else if (this.fragment.transactionPin.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            this.bottomSheet.dismiss();
            AppUtils.hideKeyboardAndAdjust(this.fragment.getActivity());
            // Mode 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the
            // keyboard down when the window regains focus.
            this.fragment.getActivity().getWindow().setSoftInputMode(3);
            if (AppConfig.getInstance().fundTransferOtp) {
                String tpin = this.fragment.transactionPin;
                FragmentActivity activity = this.fragment.getActivity();
                ServiceRequestBuilder serviceRequestBuilder = new ServiceRequestBuilder(this.fragment.getContext(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS);
                serviceRequestBuilder.paramsJson = new JSONObject();
                try {
                    serviceRequestBuilder.paramsJson.put("entityId", "VSB");
                    serviceRequestBuilder.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                    serviceRequestBuilder.paramsJson.put("language", "en_US");
                    serviceRequestBuilder.paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                    serviceRequestBuilder.paramsJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
                    serviceRequestBuilder.paramsJson.put("credData", CryptoUtils.sha256Hex(tpin));
                    serviceRequestBuilder.paramsJson.put("serviceId", "");
                    // responseJson, which must already exist after the builder's constructor, is
                    // the body actually sent. It wraps paramsJson under inputParam beside a
                    // top-level entityId.
                    serviceRequestBuilder.responseJson.put("inputParam", serviceRequestBuilder.paramsJson);
                    serviceRequestBuilder.responseJson.put("entityId", "VSB");
                } catch (JSONException e) {
                    e.getMessage();
                }
                // This path does not call submitTransfer; what follows depends on how the fragment
                // handles the validateTPinService reply.
                this.fragment.sendRequest(activity, serviceRequestBuilder.responseJson, this.fragment.getString(R.string.please_wait), "validateTPinService");
            } else {
                this.fragment.submitTransfer(this.fragment.transactionPin);
            }
        }
        // Returning false lets the system's default editor-action handling run as well.
        return false;
    }

    public TpinEditorActionListener(InstantPayFragment instantPayFragment, PinEntryEditText pinEntryEditText, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.fragment = instantPayFragment;
        this.pinEntry = pinEntryEditText;
        this.bottomSheet = bottomSheet;
    }

    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final InstantPayFragment fragment;
    public final PinEntryEditText pinEntry;
}
