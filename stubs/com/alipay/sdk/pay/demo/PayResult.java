// Stand-in for the Alipay demo's result parser, which no registry serves: reads "key={value};..." pairs.
package com.alipay.sdk.pay.demo;

public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}"))
				continue;
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 2, part.length() - 1);
			if (key.equals("resultStatus"))
				resultStatus = value;
			else if (key.equals("result"))
				result = value;
			else if (key.equals("memo"))
				memo = value;
		}
	}
}
