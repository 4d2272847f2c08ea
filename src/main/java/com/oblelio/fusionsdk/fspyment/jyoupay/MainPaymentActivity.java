/*
 * Builds its buttons in onCreate from string extras on the launching intent; a method gets a
 * button only when its URL or order extra is present. Each button either replaces the screen with
 * a WebView or signs an Alipay order and runs PayTask off the UI thread. Every path ends in
 * sendResult, which reports to the listener held in FsLocalSaveHelper at most once and then
 * finishes the activity.
 */
package com.oblelio.fusionsdk.fspyment.jyoupay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.oblelio.fusionsdk.fspyment.PyManagement;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The own payment screen (pay type 1): a button for each method whose extras arrived. Web methods
 * open their pay page in a WebView and are paid once it reaches their success page; Alipay signs
 * the order and hands it to the Alipay SDK. The game hears one result, and Back before it cancels.
 */
public class MainPaymentActivity extends Activity {

	/**
	 * Set by the first sendResult; later calls, such as Back after a web success, are dropped.
	 */
	private boolean isResultSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Alipay app pay needs the trade number; without it there is no button for it.
		if (extra("outTradeNo") != null) {
			addButton(layout, "支付宝", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payByAlipay();
				}
			});
		}
		addWebButton(layout, "支付宝网页", "alipayWapUrl", "alipaySuccessUrl");
		addWebButton(layout, "易宝支付", "myYeePayUrl", "myYeePaySuccessUrl");
		// At most one WeChat button: isUseYeepWXPay "1" takes priority over weixinPayType, which
		// otherwise picks Heepay, Heepay H5 or SwiftPass.
		String wxPayType = extra("weixinPayType");
		if ("1".equals(extra("isUseYeepWXPay"))) {
			addWebButton(layout, "微信支付", "myYeePayUrl", "myYeePaySuccessUrl");
		} else if ("weixinheepay".equals(wxPayType)) {
			addWebButton(layout, "微信支付", "heePayUrl", "heePaySuccessUrl");
		} else if ("weixinheepay2".equals(wxPayType)) {
			addWebButton(layout, "微信支付", "heePayH5Url", "heePayH5SuccessUrl");
		} else if ("weixinswiftpass".equals(wxPayType) && extra("swiftPassWXPayParams") != null) {
			addButton(layout, "微信支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// swiftpass_url from the config overrides PyManagement's default URL; the XML
					// is POSTed as bytes in the platform's default charset.
					String url = FusionConfigHelper.getInstance().getSdkParam("swiftpass_url");
					openWeb(url != null ? url : PyManagement.SWIFTPASS_WXPAY_URL, null, extra("swiftPassWXPayParams").getBytes());
				}
			});
		}
		setContentView(layout);
	}

	private String extra(String name) {
		return getIntent().getStringExtra(name);
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	private void addWebButton(LinearLayout layout, String text, final String urlExtra, final String successUrlExtra) {
		// The method is skipped when its URL extra is missing; if the success URL extra is missing
		// instead, the page never reports success.
		if (extra(urlExtra) != null) {
			addButton(layout, text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Extras are read when the button is clicked, not when it is built.
					openWeb(extra(urlExtra), extra(successUrlExtra), null);
				}
			});
		}
	}

	/**
	 * Shows the pay page, POSTing postData when given. Reaching successUrl is paid.
	 */
	private void openWeb(String url, final String successUrl, byte[] postData) {
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This is a prefix match, so a success URL S also matches S followed by a query
				// string or a longer path.
				if (successUrl != null && url.startsWith(successUrl))
					sendResult(true, 0, "");
			}
		});
		// Without post data the page is loaded by GET; SwiftPass passes its XML as the POST body.
		if (postData == null)
			webView.loadUrl(url);
		else
			webView.postUrl(url, postData);
		// The WebView replaces the button list as the content; Back still reaches onBackPressed.
		setContentView(webView);
	}

	/**
	 * Signs the order fields with myPrivateKey (RSA, SHA1) and pays on a worker thread; "9000" is paid.
	 */
	private void payByAlipay() {
		// The fields are quoted key="value" pairs joined by &; total_fee is the rmb extra as
		// given, and the fixed service, payment_type and charset fields are part of the signed
		// text.
		String order = "partner=\"" + extra("partner") + "\"&seller_id=\"" + extra("sellerID")
				+ "\"&out_trade_no=\"" + extra("outTradeNo") + "\"&subject=\"" + extra("subject")
				+ "\"&body=\"" + extra("body") + "\"&total_fee=\"" + extra("rmb")
				+ "\"&notify_url=\"" + extra("notifyUrl") + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo;
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			// The myPrivateKey extra is decoded from Base64 into a PKCS#8 RSA private key.
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(extra("myPrivateKey"), Base64.DEFAULT))));
			signature.update(order.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line; it is then URL-encoded because Base64 can
			// contain +, / and =.
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			payInfo = order + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			JyLog.e("payByAlipay, sign failed", e);
			// A signing failure reports code -1 and finishes without ever calling Alipay.
			sendResult(false, -1, "支付宝签名失败");
			return;
		}
		// PayTask.pay blocks, so it runs on a new thread, and the result is passed back to the UI
		// thread for sendResult.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(MainPaymentActivity.this).pay(payInfo, true);
				// Takes the text between the braces after resultStatus=; for example,
				// resultStatus={9000};memo={} gives 9000. If nothing matches, status is the whole
				// result string.
				final String status = result.replaceAll(".*resultStatus=\\{([^}]*)\\}.*", "$1");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any status other than 9000 is reported with code -1 and the status in
						// the message.
						sendResult("9000".equals(status), -1, "支付失败:" + status);
					}
				});
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; sendResult finishes the activity instead, and does nothing
		// once a result has been sent.
		sendResult(false, -1, "支付已取消");
	}

	/**
	 * Every failure here is passed with type 1. The activity finishes even when no listener is
	 * registered.
	 */
	private void sendResult(boolean isPaid, int code, String msg) {
		if (isResultSent)
			return;
		isResultSent = true;
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener != null) {
			if (isPaid)
				fsListener.onPaySuccess();
			else
				fsListener.onPayFailed(1, code, msg);
		}
		finish();
	}
}
