package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * Heepay WeChat page and the page it reaches when paid.
 */
public class HeepayPayArgs {
	public String heePayUrl;
	public String heePaySuccessUrl;

	public HeepayPayArgs(String heePayUrl, String heePaySuccessUrl) {
		this.heePayUrl = heePayUrl;
		this.heePaySuccessUrl = heePaySuccessUrl;
	}
}
