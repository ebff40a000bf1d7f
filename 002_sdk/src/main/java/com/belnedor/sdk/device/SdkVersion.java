/*
 * Fixes the channel code and version string when the class loads. The channel test always matches,
 * so channelCode is "1151" and version resolves to "3.8.2".
 */
package com.belnedor.sdk.device;

public class SdkVersion {

    public static final String channelCode = "CH".indexOf("CH") != -1 ? "1151" : "1254";
    /**
     * Static fields initialize in declaration order, so channelCode is already set when
     * resolveVersion reads it.
     */
    public static final String version = resolveVersion();

	private static String resolveVersion() {
	    if (channelCode.equals("1151")) {
	    	return "3.8.2";
	    }else if ("CH".equals("TW")) {
	    	return "1.6.0";
	    }else if ("CH".equals("KR")) {
	    	return "1.2.0";
	    }else {
	    	return "1.2.0";
	    }
	}
}
