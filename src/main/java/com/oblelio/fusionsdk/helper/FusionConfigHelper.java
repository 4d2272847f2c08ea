/*
 * Loads the properties once, lazily and under a lock, and serves keys such as sdk_name, fs_app_id,
 * api_url and swiftpass_url as strings.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads fusion_config.properties from the class path on first use.
 */
public class FusionConfigHelper {

	private static FusionConfigHelper instance;
	private final Properties config = new Properties();

	private FusionConfigHelper() {
		try (InputStream in = FusionConfigHelper.class.getClassLoader().getResourceAsStream("fusion_config.properties")) {
			// If the file is missing, load fails; the error is logged and every key then reads
			// null.
			config.load(in);
		} catch (Exception e) {
			JyLog.e("fusion_config.properties can't be read", e);
		}
	}

	public static synchronized FusionConfigHelper getInstance() {
		if (instance == null)
			instance = new FusionConfigHelper();
		return instance;
	}

	public String getSdkName() {
		return getSdkParam("sdk_name");
	}

	public int getFsAppID() {
		// Trims first, so " 1001 " parses as 1001; a missing or non-numeric value throws.
		return Integer.parseInt(getSdkParam("fs_app_id").trim());
	}

	public String getSdkParam(String key) {
		return config.getProperty(key);
	}
}
