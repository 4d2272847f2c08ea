package com.oblelio.fusionsdk.entity;

import java.util.Map;

/**
 * The account a channel SDK signed in: its name and the channel's login values (uid, token...).
 */
public class ApiLoginAccount {
	public String accountName;
	public Map<String, String> ext;

	public ApiLoginAccount(String accountName, Map<String, String> ext) {
		this.accountName = accountName;
		this.ext = ext;
	}
}
