package com.oblelio.fusionsdk.define;

/**
 * Channel names as they stand in sdk_name.
 */
public class FusionPlatform {
	public static final String SDK_MSDK = "msdk";
}
