package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * The fusion server's pay order answer: code, msg, pay_type, enc_type, fs_bill_no, pay_args.
 */
public interface ApiPayRequestCallback {
	void onPayRequestCallback(Map<String, Object> map);
}
