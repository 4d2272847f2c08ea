/*
 * Tests the SDK's own payment screen. Setup sets the server's pay type to 1 and starts a pay, so
 * the SDK starts MainPaymentActivity. The test builds that activity from the intent it captured,
 * then presses the method buttons by their text. Results arrive as listener events through
 * GameTestBase.await. The server's pay type and the Alipay result status are static, so After
 * resets both to their defaults.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.oblelio.fusionsdk.fspyment.PyManagement;
import com.oblelio.fusionsdk.fspyment.jyoupay.MainPaymentActivity;

import fusionserver.FusionServerStub;

import java.net.URLDecoder;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The own payment screen that pay type 1 opens, with the methods the server stand-in offers. */
public class OwnPaymentTest extends GameTestBase {
	private MainPaymentActivity screen;

	@Before
	public void openPayScreen() throws Exception {
		// With pay type 1 the server adds the list of own payment methods to the pay answer.
		FusionServerStub.payType = 1;
		PyManagement.fusionSdkPay(activity, "aone", ServerJobsTest.payParams(600), ChannelJobsTest.role(3));
		// Robolectric records the started intent without launching the activity, so the screen is
		// built here from that intent.
		screen = Robolectric.buildActivity(MainPaymentActivity.class, awaitStartedActivity()).setup().get();
		events.clear();
	}

	@After
	public void restore() {
		FusionServerStub.payType = 2;
		PayTask.resultStatus = "6001";
	}

	/**
	 * Buttons are expected as direct children of the first view under the content frame; a missing
	 * button fails the test.
	 */
	private void press(String text) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button button = (Button) buttons.getChildAt(i);
			if (button.getText().toString().equals(text)) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void webMethodIsPaidOnReachingItsSuccessPage() throws Exception {
		press("微信支付");
		// After the WeChat button is pressed, that first view is a WebView instead of the button
		// list.
		WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		String payPage = shadowOf(web).getLastLoadedUrl();
		assertTrue(payPage, payPage.contains("/page/heepay?bill=FS"));
		// Loading the pay page itself produces no event.
		shadowOf(web).getWebViewClient().onPageStarted(web, payPage, null);
		assertTrue(events.isEmpty());
		String successPage = screen.getIntent().getStringExtra("heePaySuccessUrl");
		// The success URL from the intent extra is matched even with a query string appended.
		shadowOf(web).getWebViewClient().onPageStarted(web, successPage + "?bill=1", null);
		assertEquals("paySuccess", await("pay"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alipaySignsTheOrderAndIsPaidOnly9000() throws Exception {
		press("支付宝");
		// The default status 6001 fails with type 1, code -1 and the status in the message.
		assertEquals("payFailed 1 -1 支付失败:6001", await("pay"));
		String order = PayTask.orders.get(PayTask.orders.size() - 1);
		String fields = order.substring(0, order.indexOf("&sign="));
		// The sign value is the quoted, URL-encoded Base64 after "&sign=", and it covers every
		// field before that marker.
		String sign = URLDecoder.decode(order.replaceAll(".*&sign=\"([^\"]*)\".*", "$1"), "UTF-8");
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(FusionServerStub.alipayKeys.getPublic());
		signature.update(fields.getBytes("UTF-8"));
		// 600 cents appear in the order as total_fee "6.00", and the signature must verify as
		// SHA1withRSA under the server's public key.
		assertTrue(order, fields.contains("total_fee=\"6.00\"") && signature.verify(Base64.decode(sign, Base64.DEFAULT)));

		// Opens a fresh screen and clears events before the second attempt.
		openPayScreen();
		PayTask.resultStatus = "9000";
		press("支付宝");
		assertEquals("paySuccess", await("pay"));
	}

	@Test
	public void backBeforeSuccessCancels() throws Exception {
		press("易宝支付");
		screen.onBackPressed();
		// Going back before reaching a success page reports a cancel and closes the screen.
		assertEquals("payFailed 1 -1 支付已取消", await("pay"));
		assertTrue(screen.isFinishing());
	}
}
