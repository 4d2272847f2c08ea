/*
 * Tests for the jobs the SDK leaves to the channel SDK, each run after GameTestBase has joined the
 * game and initialised the adapter. They drive the adapter, or call AoneClient.sendFromMenu the
 * way the channel's own menu would. They then check three things: the listener events that await
 * collects, the static records kept by AoneClient and AoneSdkProxy, and the log lines under
 * JyLog.TAG. Static AoneClient settings changed by a test are put back in a finally block so that
 * later tests start from the defaults.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.aonesoft.lib.AoneClient;
import com.aonesoft.lib.AoneSdkProxy;
import com.oblelio.fusionsdk.adapter.SDKaoneAdapter;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs that stay with the channel SDK: init, logout, role reports, exit, lifecycle, config. */
public class ChannelJobsTest extends GameTestBase {

	@Test
	public void initReportsSuccessAndTheChannelsFailureCode() throws Exception {
		// Setup has already called initSDK, so the first success event is waiting here.
		assertEquals("initSuccess", await("init"));
		assertTrue(adapter.isSdkInitSucc());
		// Clearing matters because await returns the first matching event, which would otherwise
		// be the old one.
		events.clear();
		AoneClient.initResult = 7;
		try {
			adapter.initSDK(activity);
		} finally {
			AoneClient.initResult = 0;
		}
		// Failure is reported as type 2, the channel's code (7) and that code appended to the
		// message.
		assertEquals("initFailed 2 7 初始化失败:7", await("init"));
		assertFalse(adapter.isSdkInitSucc());
	}

	@Test
	public void logoutByCallAndByTheChannelsCodes() throws Exception {
		// Logout is accepted without a prior login and sets the helper's logout state.
		adapter.logout(activity);
		await("logoutSuccess");
		assertTrue(FsLocalSaveHelper.getInstance().isLogoutState());

		adapter.login(activity, "");
		await("loginSuccess");
		assertFalse(FsLocalSaveHelper.getInstance().isLogoutState());
		events.clear();
		// Code 4 sent to the login listener counts as a logout.
		AoneClient.sendFromMenu(4);
		await("logoutSuccess");

		events.clear();
		// The test expects code 5 (switch account) to give a login without a logout while no role
		// has been reported, and a logout once a role was reported with data type 3.
		AoneClient.sendFromMenu(5);
		await("loginSuccess");
		assertFalse(events.contains("logoutSuccess"));
		adapter.submitGameRoleInfo(activity, role(3));
		AoneClient.sendFromMenu(5);
		await("logoutSuccess");
	}

	@Test
	public void roleReportsCarryTheTimeInMilliseconds() {
		AoneClient.roleReports.clear();
		adapter.submitGameRoleInfo(activity, role(1));
		adapter.submitGameRoleInfo(activity, role(2));
		adapter.submitGameRoleInfo(activity, role(3));
		// Data types 1, 2 and 3 become createRole, roleUp and login, and only type 3 sets the
		// login flag. The create time of 1600000000 seconds is sent as 1600000000000 ms, and the
		// int server ID 7 is sent as the text "7".
		assertEquals(Arrays.asList("r1,Hero,3,7,S7,1,false,createRole,1600000000000",
				"r1,Hero,3,7,S7,1,false,roleUp,1600000000000",
				"r1,Hero,3,7,S7,1,true,login,1600000000000"), AoneClient.roleReports);
	}

	@Test
	public void exitClosesTheGameAndIsReported() throws Exception {
		// The exit dialog choice follows the channel's hasExitUI flag on each call.
		AoneClient.exitUI = true;
		assertTrue(adapter.isShowExitDialog());
		AoneClient.exitUI = false;
		assertFalse(adapter.isShowExitDialog());
		// The channel's Exit finishes the activity that AoneSdkProxy.load was given during init.
		adapter.exit(activity);
		assertTrue(activity.isFinishing());
		adapter.afterExitSDK();
		await("exitSuccess");
	}

	@Test
	public void lifecycleReachesTheChannelAndThirdComponents() {
		// Both records are cleared so that only the calls below count, and not init's "load".
		AoneSdkProxy.calls.clear();
		ShadowLog.clear();
		adapter.onStart(activity);
		adapter.onRestart(activity);
		adapter.onResume(activity);
		adapter.onPause(activity);
		adapter.onStop(activity);
		adapter.onDestroy(activity);
		adapter.onActivityResult(activity, 1, 2, new Intent());
		adapter.onNewIntent(new Intent());
		adapter.onSaveInstanceState(new Bundle());
		// All nine calls reach the channel proxy in order. The third components get only the five
		// checked below, which show up as log lines.
		assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
				"onActivityResult 1 2", "onNewIntent", "onSaveInstanceState"), AoneSdkProxy.calls);
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(JyLog.TAG))
			log.append(item.msg).append('\n');
		for (String event : Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy"))
			assertTrue(log.toString(), log.toString().contains("ThirdComponents " + event));
	}

	@Test
	public void configRules() {
		assertEquals("aone", adapter.getSdkName());
		assertEquals(1001, adapter.getFsAppID());
		assertTrue(adapter.getSdkParam("api_url").startsWith("http://127.0.0.1:"));
		assertTrue(adapter.isDebugMode());
		// Only a case-insensitive "true" turns debug mode on; "1", "yes", "false" and null leave
		// it off.
		for (String value : new String[]{"TRUE", "True"})
			assertTrue(debugModeWith(value));
		for (String value : new String[]{"1", "yes", "false", null})
			assertFalse(debugModeWith(value));
		assertFalse(adapter.getAppName(activity).isEmpty());
		assertEquals("", JyUtil.getAppName(activity, "no.such.app"));
	}

	private static boolean debugModeWith(final String isDebug) {
		// The override answers every key with isDebug, so only isDebugMode's parsing of that value
		// is under test.
		return new SDKaoneAdapter() {
			@Override
			public String getSdkParam(String key) {
				return isDebug;
			}
		}.isDebugMode();
	}

	/**
	 * The dataType argument chooses the report event; every other field is fixed, so reports
	 * compare as literal strings.
	 */
	static GameRoleInfo role(int dataType) {
		GameRoleInfo role = new GameRoleInfo();
		role.setDataType(dataType);
		role.setRoleID("r1");
		role.setRoleName("Hero");
		role.setRoleLevel(3);
		role.setServerID(7);
		role.setServerName("S7");
		role.setVipLevel(1);
		role.setCreateRoleTime(1600000000L);
		return role;
	}
}
