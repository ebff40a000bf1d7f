/*
 * Defers showing the login window's popup over its activity until run is invoked.
 */
package com.belnedor.sdk.login;

class DeferredRunnable implements Runnable {

    final AccountLoginWindow window;

    DeferredRunnable(AccountLoginWindow window) {
        this.window = window;
    }

    public void run() {
        this.window.showPopWindow(this.window.activity);
    }
}
