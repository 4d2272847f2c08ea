/*
 * Tests for the jobs that go through the local fusion server: login, pay, the extension config,
 * the SDK check and the pay notify. Each starts from the adapter that GameTestBase initialised,
 * with the channel answering at once. The tests control the results by setting static fields on
 * AoneClient and FusionServerStub and restore them in finally blocks. Outcomes are read from
 * listener events, or straight from the server's bills map for the notify.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.aonesoft.lib.AoneClient;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.fspyment.PyManagement;
import com.oblelio.fusionsdk.fspyment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.util.CryptAES;

import fusionserver.FusionServerStub;

import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** Jobs that go through the fusion server stand-in: login, pay, extension, check and notify. */
public class ServerJobsTest extends GameTestBase {

	/**
	 * Money is in cents; OwnPaymentTest shows 600 becoming "6.00".
	 */
	static FsPayParams payParams(int money) {
		FsPayParams params = new FsPayParams();
		params.setPayMoney(money);
		params.setGoodsId("gem60");
		params.setGoodsName("60 gems");
		params.setGoodsDesc("a bag of gems");
		return params;
	}

	@Test
	public void loginGivesTheSameServerUserForTheSameChannelUser() throws Exception {
		adapter.login(activity, "");
		String first = await("loginSuccess");
		// Events carry the SDK name and the server's user ID.
		assertTrue(first, first.startsWith("loginSuccess aone 1"));
		// The login account is the channel's user ID, while the channel's token travels in the
		// login extras.
		assertEquals("10001", adapter.getLoginAccount());
		assertEquals(AoneClient.GetToken(), adapter.getFsLoginExts().get("token"));
		events.clear();
		adapter.switchLogin(activity, "");
		// The second login maps the same SDK name and channel uid to the same server user, so the
		// whole event text repeats.
		assertEquals(first, await("loginSuccess"));
	}

	@Test
	public void loginFailuresOfTheChannelAndTheServer() throws Exception {
		AoneClient.loginResult = 3;
		try {
			adapter.login(activity, "");
		} finally {
			AoneClient.loginResult = 0;
		}
		// A channel failure is type 2 with the channel's code (3).
		assertEquals("loginFailed 2 3 登录失败:3", await("loginFailed"));
		events.clear();
		// Empty extras send no uid, and the server's refusal comes back as type 1 with its code
		// 1001 and message.
		adapter.afterLoginSDK(new ApiLoginAccount("nobody", new HashMap<String, String>()));
		assertEquals("loginFailed 1 1001 no uid", await("loginFailed"));
	}

	@Test
	public void payThroughTheChannelIsPaidOnlyWhenTheChannelSaysSo() throws Exception {
		PyManagement.fusionSdkPay(activity, "aone", payParams(600), ChannelJobsTest.role(3));
		// The channel's default pay result 1 fails as type 2, code 1.
		assertEquals("payFailed 2 1 支付失败:1", await("pay"));
		events.clear();
		AoneClient.payResult = 0;
		try {
			PyManagement.fusionSdkPay(activity, "aone", payParams(600), ChannelJobsTest.role(3));
			await("paySuccess");
		} finally {
			AoneClient.payResult = 1;
		}
	}

	@Test
	public void payRefusedOrOfAnotherTypeByTheServer() throws Exception {
		PyManagement.fusionSdkPay(activity, "aone", payParams(0), ChannelJobsTest.role(3));
		// A zero amount is refused by the server with code 1002.
		assertEquals("payFailed 2 1002 no money", await("pay"));
		events.clear();
		FusionServerStub.payType = 3;
		try {
			PyManagement.fusionSdkPay(activity, "aone", payParams(600), ChannelJobsTest.role(3));
			// Pay type 3 goes to the third-party route, which reports failure with type 3 because
			// no such SDK is present.
			assertTrue(await("pay").startsWith("payFailed 3 "));
			FusionServerStub.payType = 1;
			PyManagement.fusionSdkPay(activity, "aone", payParams(600), ChannelJobsTest.role(3));
			Intent started = awaitStartedActivity();
			assertEquals(MainPaymentActivity.class.getName(), started.getComponent().getClassName());
			// A private key longer than 100 characters shows the Base64 key reached the intent
			// intact.
			assertTrue(started.getStringExtra("myPrivateKey").length() > 100);
			assertTrue(started.getStringExtra("heePayUrl").contains("/page/heepay"));
			assertEquals("weixinheepay", started.getStringExtra("weixinPayType"));
		} finally {
			FusionServerStub.payType = 2;
		}
	}

	@Test
	public void aesPayArgsAreDecryptedOnlyWithTheRightKey() throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// A 16-byte key is valid for AES, so this round trip decrypts. The 19-character key below
		// is a wrong AES key length, so decryption gives null.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"));
		String sealed = Base64.encodeToString(cipher.doFinal("{\"a\":1}".getBytes("UTF-8")), Base64.DEFAULT);
		assertEquals("{\"a\":1}", CryptAES.AES_Decrypt("0123456789abcdef", sealed));
		assertNull(CryptAES.AES_Decrypt("AES_KEY_PLACEHOLDER", sealed));
	}

	@Test
	public void extensionAsksTheServerOnlyForItsKey() throws Exception {
		// Both calls return null at once. Only the known type-2 key starts a server request, whose
		// ext_info arrives later as an "extend 2" event.
		assertNull(adapter.getExtrasConfig("other"));
		assertNull(adapter.getExtrasConfig(FusionExtendListenerType.getDesc(2)));
		String result = await("extend");
		assertTrue(result, result.startsWith("extend 2 ") && result.contains("welcome"));
		int extendResults = 0;
		for (String event : events)
			extendResults += event.startsWith("extend") ? 1 : 0;
		// Exactly one extend event proves that the unknown key asked the server nothing.
		assertEquals(1, extendResults);
	}

	@Test
	public void checkSdkAndPayNotify() throws Exception {
		ApiCheckSdkCallback callback = new ApiCheckSdkCallback() {
			public void onCheckSdkCallback(int code, String msg) { events.add("check " + code + " " + msg); }
		};
		adapter.callCheckSdk(activity, Collections.singletonMap("channel_key", "k"), callback);
		// A non-empty sdk_params map passes the check; an empty one fails with 1005.
		assertEquals("check 0 ok", await("check"));
		events.clear();
		adapter.callCheckSdk(activity, new HashMap<String, String>(), callback);
		assertEquals("check 1005 no sdk params", await("check"));

		String bill = "FS-test";
		// The bill is registered as unpaid first, so the notify finds it.
		FusionServerStub.bills.put(bill, "unpaid");
		adapter.afterPayNotify(activity, new FsOrderInfo(600, "60 gems", "", "gem60", bill, ""), "tokens");
		// The notify is sent without a listener event, so the test polls the server's bills map
		// for up to 5 s.
		for (long end = System.currentTimeMillis() + 5000; "unpaid".equals(FusionServerStub.bills.get(bill)) && System.currentTimeMillis() < end; )
			Thread.sleep(10);
		// The pay tokens passed to afterPayNotify end up in the bill's "paid:" state.
		assertEquals("paid:tokens", FusionServerStub.bills.get(bill));
	}
}
