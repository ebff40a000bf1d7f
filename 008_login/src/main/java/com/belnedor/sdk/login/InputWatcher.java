/*
 * Text watcher holding an AccountLoginWindow; of its three callbacks, only the before and after
 * ones test whether the text is empty, and neither branch changes any state.
 */
package com.belnedor.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

class InputWatcher implements TextWatcher {

    final AccountLoginWindow window;

    InputWatcher(AccountLoginWindow window) {
        this.window = window;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() <= 0) {
        }
    }

    public void afterTextChanged(Editable s) {
        if (s.length() <= 0) {
        }
    }
}
