/*
 * Makes branch address text tappable. A tap copies the fragment's pincode, latitude and longitude
 * and this span's address into a Bundle, then replaces the current screen with a
 * BranchMapFragment. The fragment's isRegistration flag chooses the container. The span draws
 * without an underline.
 */
package com.misanor.kdcc.nli.fragment;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.nav.UiHelper;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class AddressClickSpan extends ClickableSpan {
    public final String address;
    public final ContactUsFragment fragment;

    public AddressClickSpan(ContactUsFragment fragment,String clickString) {
        super();
        this.fragment=fragment;
        address = clickString;
    }

    @Override
    public final void onClick(View widget) {
        Bundle data = new Bundle();
        data.putBoolean("fromContactUs", true);
        // Fragment fields are read at tap time, so they hold whatever onResponse last parsed;
        // coordinates stay 0.0 if none were parsed.
        data.putString("pincode", fragment.pincode);
        data.putDouble("lat", fragment.latitude);
        data.putDouble("long", fragment.longitude);
        data.putString("address", address);
        // registrationContainer when isRegistration is set, loginContainer otherwise.
        if(fragment.isRegistration)
            UiHelper.replaceFragment(Objects.requireNonNull(fragment.getActivity()).getSupportFragmentManager(), new BranchMapFragment(), R.id.registrationContainer, data);
		else UiHelper.replaceFragment(Objects.requireNonNull(fragment.getActivity()).getSupportFragmentManager(), new BranchMapFragment(), R.id.loginContainer, data);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
