/*
 * Groups the SDK's helper objects around one Context. Three helpers are created on first request
 * and then reused, and a listener is held only once a caller sets it. loadConfig builds account
 * data from stored preferences through AccountStore.
 */
package com.belnedor.sdk.data;

import android.content.Context;

import com.belnedor.sdk.device.AppInfo;
import com.belnedor.sdk.device.ChannelConfig;
import com.belnedor.sdk.device.DeviceInfo;
import com.belnedor.sdk.device.ResourceInfo;

public class SdkComponents {
    private ResourceInfo loginHelper = null;

    private DeviceInfo payHelper = null;

    private ChannelConfig toolHelper = null;

    private AppInfo listener = null;
    private Context context;

    public Context getContext() {
        return this.context;
    }

    public SdkComponents(Context context) {
        this.context = context;
    }

    /**
     * The first call builds the object with the stored context, and later calls return that same
     * instance; the two getters below work the same way.
     */
    public ResourceInfo getLoginHelper() {
        if (this.loginHelper == null) {
            this.loginHelper = new ResourceInfo(this.context);
        }
        return this.loginHelper;
    }

    public DeviceInfo getPayHelper() {
        if (this.payHelper == null) {
            this.payHelper = new DeviceInfo(this.context);
        }
        return this.payHelper;
    }

    public ChannelConfig getToolHelper() {
        if (this.toolHelper == null) {
            this.toolHelper = new ChannelConfig(this.context);
        }
        return this.toolHelper;
    }

    /**
     * Returns null until setListener has been called.
     */
    public AppInfo getListener() {
        return this.listener;
    }

    public void setListener(AppInfo listener) {
        this.listener = listener;
    }

    /**
     * Each call makes a new AccountInfo2 and rereads the preferences, so the result reflects the
     * latest stored values.
     */
    public AccountInfo2 loadConfig() {
        AccountInfo2 info = new AccountInfo2(this.context);
        AccountStore.loadAccount(this.context, info);
        return info;
    }
}
