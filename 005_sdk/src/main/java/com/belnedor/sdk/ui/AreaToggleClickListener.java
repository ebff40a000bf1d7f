/*
 * Toggles the register dialog's area list on each arrow tap: 0 is View.VISIBLE, so a visible list
 * is hidden and a hidden or gone list is shown.
 */
package com.belnedor.sdk.ui;

import android.view.View;

class AreaToggleClickListener implements View.OnClickListener {
    final PhoneRegisterDialog dialog;

    AreaToggleClickListener(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog.areaListView.getVisibility() == 0) {
            this.dialog.hideAreaList();
        } else {
            this.dialog.showAreaList();
        }

    }
}
