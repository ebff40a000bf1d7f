/*
 * Holds fixed plugin constants: SDK prefix, channel limit, domain and version.
 */
package com.belnedor.sdk.plugin.data;

public interface PConfig {
	final String PRE_SDK="BELNEDOR_PLUGIN";
	final int CHANNEL_MAX=100;
	final String BELNEDOR_DOMAIN="api.gamesdk.example";
	final String BELNEDOR_SDK_VERSION="1.0";
	
	

}
