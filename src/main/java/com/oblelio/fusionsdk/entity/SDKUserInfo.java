package com.oblelio.fusionsdk.entity;

/**
 * A channel's own user info, for adapters that can query it.
 */
public class SDKUserInfo {
}
