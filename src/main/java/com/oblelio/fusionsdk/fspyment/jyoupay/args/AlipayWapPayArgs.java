package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * Alipay web page and the page it reaches when paid.
 */
public class AlipayWapPayArgs {
	public String alipayWapUrl;
	public String alipaySuccessUrl;

	public AlipayWapPayArgs(String alipayWapUrl, String alipaySuccessUrl) {
		this.alipayWapUrl = alipayWapUrl;
		this.alipaySuccessUrl = alipaySuccessUrl;
	}
}
