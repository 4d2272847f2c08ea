/*
 * Builds a column of Login, Role, Pay, Logout and Exit buttons above a results text view, and
 * wires each one to the channel adapter or to PyManagement. onCreate registers this activity as
 * the SDK's listener in FsLocalSaveHelper before it fetches the adapter and calls initSDK, so
 * every result, init included, can reach show(). Lifecycle events are forwarded to the adapter:
 * after super on the way up, and before super on the way down.
 */
package com.oblelio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.fspyment.PyManagement;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;

/**
 * A game joining the fusion SDK. Each result of the SDK goes to the screen and to standard output.
 */
public class GameActivity extends Activity implements FsListener {
	/**
	 * Each result is appended as a new line, so results build up in the order they arrive.
	 */
	private TextView results;
	/**
	 * Set in onCreate; the button listeners and the lifecycle forwards below rely on onCreate
	 * having run first.
	 */
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Buttons are added in this order, so child indexes 0 to 4 press Login, Role, Pay, Logout
		// and Exit in turn.
		addButton(layout, "Login", new View.OnClickListener() {
			public void onClick(View v) { adapter.login(GameActivity.this, ""); }
		});
		addButton(layout, "Role", new View.OnClickListener() {
			public void onClick(View v) { adapter.submitGameRoleInfo(GameActivity.this, role()); }
		});
		addButton(layout, "Pay", new View.OnClickListener() {
			public void onClick(View v) {
				// 600 is in fen, per FsPayParams, which is 6 yuan; goods count stays at its
				// default of 1.
				FsPayParams payParams = new FsPayParams();
				payParams.setPayMoney(600);
				payParams.setGoodsId("gem60");
				payParams.setGoodsName("60 gems");
				payParams.setGoodsDesc("A bag of 60 gems");
				// Pay goes through PyManagement with the adapter's SDK name and a freshly built
				// role, not through adapter.pay.
				PyManagement.fusionSdkPay(GameActivity.this, adapter.getSdkName(), payParams, role());
			}
		});
		addButton(layout, "Logout", new View.OnClickListener() {
			public void onClick(View v) { adapter.logout(GameActivity.this); }
		});
		addButton(layout, "Exit", new View.OnClickListener() {
			public void onClick(View v) { adapter.exit(GameActivity.this); }
		});
		// The results view is the sixth child of the layout, below the five buttons.
		results = new TextView(this);
		layout.addView(results);
		setContentView(layout);

		// Registered before anything else, because the shown SDK callers look the listener up in
		// FsLocalSaveHelper and skip the report when none is set.
		FsLocalSaveHelper.getInstance().setFsListener(this);
		// getAdapter returns null when the adapter class for sdk_name can't be created.
		adapter = AdapterManager.getAdapter();
		adapter.setAppActivity(this);
		// The order is listener, adapter, the adapter's activity, the payment manager, then
		// initSDK.
		PyManagement.createManagement(this);
		adapter.initSDK(this);
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	/**
	 * Builds a new role on each call: data type 3 is entering the game, and the creation time is
	 * now in seconds, so two presses can give different times.
	 */
	private GameRoleInfo role() {
		GameRoleInfo role = new GameRoleInfo();
		role.setDataType(3);
		role.setRoleID("role-1");
		role.setRoleName("Hero");
		role.setRoleLevel(12);
		role.setServerID(1);
		role.setServerName("Server 1");
		role.setCreateRoleTime(System.currentTimeMillis() / 1000);
		return role;
	}

	/**
	 * The shown SDK callers deliver results on the UI thread, which appending to the TextView
	 * requires.
	 */
	private void show(String result) {
		results.append(result + "\n");
		System.out.println("game: " + result);
	}

	public void onInitSuccess() { show("init success"); }
	public void onInitFailed(int type, int code, String msg) { show("init failed " + code + " " + msg); }
	public void onLoginSuccess(String platform, LoginUserInfo user) { show("login success on " + platform + ": " + user); }
	public void onLoginFailed(String platform, int type, int code, String msg) { show("login failed " + code + " " + msg); }
	public void onLogoutSuccess() { show("logout success"); }
	public void onLogoutFailed(int type, int code, String msg) { show("logout failed " + code + " " + msg); }
	public void onPaySuccess() { show("pay success"); }
	public void onPayFailed(int type, int code, String msg) { show("pay failed " + code + " " + msg); }
	public void onExitSuccess() { show("exit success"); }
	public void onExtendResult(int type, String values) { show("extend " + type + " " + values); }

	/**
	 * Forwarded after super on the way up.
	 */
	@Override protected void onStart() { super.onStart(); adapter.onStart(this); }
	@Override protected void onRestart() { super.onRestart(); adapter.onRestart(this); }
	@Override protected void onResume() { super.onResume(); adapter.onResume(this); }
	/**
	 * Forwarded before super on the way down, so the adapter acts while the activity is still in
	 * its earlier state.
	 */
	@Override protected void onPause() { adapter.onPause(this); super.onPause(); }
	@Override protected void onStop() { adapter.onStop(this); super.onStop(); }
	@Override protected void onDestroy() { adapter.onDestroy(this); super.onDestroy(); }
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); adapter.onActivityResult(this, requestCode, resultCode, data); }
	@Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); adapter.onNewIntent(intent); }
	@Override protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); adapter.onSaveInstanceState(outState); }
}
