package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * SwiftPass WeChat order, as the XML its gateway takes.
 */
public class WftpayPayArgs {
	public String swiftPassWXPayParams;

	public WftpayPayArgs(String swiftPassWXPayParams) {
		this.swiftPassWXPayParams = swiftPassWXPayParams;
	}
}
