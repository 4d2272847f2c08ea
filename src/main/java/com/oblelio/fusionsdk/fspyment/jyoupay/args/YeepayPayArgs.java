package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * Yeepay page and the page it reaches when paid.
 */
public class YeepayPayArgs {
	public String myYeePayUrl;
	public String myYeePaySuccessUrl;

	public YeepayPayArgs(String myYeePayUrl, String myYeePaySuccessUrl) {
		this.myYeePayUrl = myYeePayUrl;
		this.myYeePaySuccessUrl = myYeePaySuccessUrl;
	}
}
