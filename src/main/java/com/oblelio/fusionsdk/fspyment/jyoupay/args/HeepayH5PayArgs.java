package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * Heepay H5 WeChat page and the page it reaches when paid.
 */
public class HeepayH5PayArgs {
	public String heePayH5Url;
	public String heePayH5SuccessUrl;

	public HeepayH5PayArgs(String heePayH5Url, String heePayH5SuccessUrl) {
		this.heePayH5Url = heePayH5Url;
		this.heePayH5SuccessUrl = heePayH5SuccessUrl;
	}
}
