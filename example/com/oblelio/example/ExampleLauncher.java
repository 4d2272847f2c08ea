package com.oblelio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.aonesoft.lib.AoneClient;

import fusionserver.FusionServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the example, with Robolectric as the Android host: starts the fusion server
 * stand-in and the game, presses its buttons in order and prints what came back. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	@Test
	public void run() throws Exception {
		FusionServerStub.start();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		runUiThread();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 5; i++) {
			Button button = (Button) buttons.getChildAt(i);
			System.out.println("host: press " + button.getText());
			button.performClick();
			runUiThread();
		}
		System.out.println("host: role reports the channel got: " + AoneClient.roleReports);
		System.out.println("host: game closed by the channel's exit: " + game.get().isFinishing());
		game.pause().stop().destroy();
	}

	private static void runUiThread() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
