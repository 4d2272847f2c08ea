/*
 * Base class for the Robolectric tests: before each test it starts the local fusion server and
 * builds a live activity. It then installs a listener that turns every callback into a line of
 * text in events, gets the adapter, creates the payment manager and calls initSDK. Subclasses act
 * through adapter or PyManagement and then call await or awaitStartedActivity. Both keep running
 * the main looper, so that work posted to the UI thread happens, until the expected result appears
 * or 5 s pass.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.fspyment.PyManagement;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;

import fusionserver.FusionServerStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Joins the SDK as a game does (listener, adapter, activity, init) with the fusion server stand-in
 * running, and records each listener call as text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * A copy-on-write list lets await iterate while a callback adds an event from another thread,
	 * without a ConcurrentModificationException.
	 */
	protected final List<String> events = new CopyOnWriteArrayList<>();
	protected Activity activity;
	protected BaseAdapter adapter;

	@Before
	public void joinGame() throws Exception {
		// start returns at once if the server is already up, so every test shares one server on
		// the port taken from the config's api_url.
		FusionServerStub.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener is set before initSDK because the channel's init answers its listener
		// immediately.
		FsLocalSaveHelper.getInstance().setFsListener(new FsListener() {
			public void onInitSuccess() { events.add("initSuccess"); }
			public void onInitFailed(int type, int code, String msg) { events.add("initFailed " + type + " " + code + " " + msg); }
			public void onLoginSuccess(String platform, LoginUserInfo user) { events.add("loginSuccess " + platform + " " + user.getUserId()); }
			public void onLoginFailed(String platform, int type, int code, String msg) { events.add("loginFailed " + type + " " + code + " " + msg); }
			public void onLogoutSuccess() { events.add("logoutSuccess"); }
			public void onLogoutFailed(int type, int code, String msg) { events.add("logoutFailed"); }
			public void onPaySuccess() { events.add("paySuccess"); }
			public void onPayFailed(int type, int code, String msg) { events.add("payFailed " + type + " " + code + " " + msg); }
			public void onExitSuccess() { events.add("exitSuccess"); }
			public void onExtendResult(int type, String values) { events.add("extend " + type + " " + values); }
		});
		adapter = AdapterManager.getAdapter();
		adapter.setAppActivity(activity);
		PyManagement.createManagement(activity);
		adapter.initSDK(activity);
	}

	/** Runs the UI thread until the game's activity starts another, at most 5 s, and gives its intent. */
	protected Intent awaitStartedActivity() throws InterruptedException {
		Intent started = null;
		// Polls every 10 ms, idling the main looper before each look. Unlike await, it returns
		// null on timeout instead of failing.
		for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}

	/** Runs the UI thread until an event starting with prefix comes, at most 5 s, and gives it. */
	protected String await(String prefix) throws InterruptedException {
		// Events are scanned in the order they were added, so an older matching event wins; tests
		// clear events before waiting for a repeat.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String event : events)
				if (event.startsWith(prefix))
					return event;
		}
		// fail throws, so the return below only ends the method.
		fail("no " + prefix + " in " + events);
		return null;
	}
}
