/*
 * Restyles the OTP fragment's branch toggle when its checked state changes. When checked, it gets
 * a filled outline and primary text; when unchecked, a plain outline and gray text.
 */
package app.ui2;

import android.content.res.Resources;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class CheckedStyleListener implements CompoundButton.OnCheckedChangeListener {
    public final OtpEntryFragment fragment;

    public CheckedStyleListener(OtpEntryFragment otpEntryFragment) {
        fragment = otpEntryFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        if (z) {
            fragment.branchToggleButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            fragment.branchToggleButton.setTextColor(fragment.resources.getColor(R.color.colorTextPrimaryDashboard));
            return;
        }
        // Only the unchecked path resets the proceed button's label to the proceed string; the
        // checked path leaves the label as it is.
        TextView textView = fragment.proceedButton;
        Resources resources = fragment.getResources();
        textView.setText(resources.getString(R.string.proceed));
        fragment.branchToggleButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
        fragment.branchToggleButton.setTextColor(fragment.resources.getColor(R.color.colorMidGray));
    }
}
