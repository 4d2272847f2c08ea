/*
 * Bundles the Alipay app order fields. The field names match the intent extras MainPaymentActivity
 * reads: rmb becomes total_fee, and myPrivateKey is the Base64 PKCS#8 RSA key that signs the
 * order.
 */
package com.oblelio.fusionsdk.fspyment.jyoupay.args;

/**
 * Alipay (app) order fields and the key that signs them.
 */
public class AlipayPayArgs {
	public String subject;
	public String body;
	public String rmb;
	public String notifyUrl;
	public String outTradeNo;
	public String partner;
	public String sellerID;
	public String myPrivateKey;

	public AlipayPayArgs(String subject, String body, String rmb, String notifyUrl, String outTradeNo, String partner, String sellerID, String myPrivateKey) {
		this.subject = subject;
		this.body = body;
		this.rmb = rmb;
		this.notifyUrl = notifyUrl;
		this.outTradeNo = outTradeNo;
		this.partner = partner;
		this.sellerID = sellerID;
		this.myPrivateKey = myPrivateKey;
	}
}
