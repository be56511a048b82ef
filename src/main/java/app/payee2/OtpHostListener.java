/*
 * Keeps a FundTransferFragment reference for a LocationHelper.SettingsCallback and declares no
 * callback methods of its own.
 */
package app.payee2;

import app.image.LocationHelper;

public final class OtpHostListener implements LocationHelper.SettingsCallback {
    public final FundTransferFragment host;
    public OtpHostListener(FundTransferFragment fraggy) {
        host = fraggy;
    }

}
