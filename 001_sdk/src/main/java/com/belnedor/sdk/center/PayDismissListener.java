/*
 * Popup dismiss callback that calls payGoBack on the static GMcenter.payListeners, which must be
 * non-null by the time the popup closes.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

class PayDismissListener implements PopupWindow.OnDismissListener {

    final GMcenter center;

    PayDismissListener(GMcenter gMcenter) {
        this.center = gMcenter;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        GMcenter.payListeners.payGoBack();
    }
}
