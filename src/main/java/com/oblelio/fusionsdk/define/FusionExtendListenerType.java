package com.oblelio.fusionsdk.define;

/**
 * Types of FsListener.onExtendResult, and the key that getExtrasConfig takes for each.
 */
public class FusionExtendListenerType {
	public static final int FS_EXT_INFO = 2;

	public static String getDesc(int type) {
		return type == FS_EXT_INFO ? "fs_ext_info" : "";
	}
}
