// Stand-in for the fusion server (not part of this code base): a small JDK HTTP server on
// 127.0.0.1 at the port of the config's api_url, in memory. Its public static fields are its
// settings and state, for tests and the example.
package fusionserver;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionServerStub {
    /** pay_type of each new order: 1 own payment, 2 the channel SDK, 3 a third-party SDK. */
    public static int payType = 2;
    public static int appId = 1001;
    public static String extInfo = "{\"notice\":\"welcome\"}";
    /** sdk_name:channel uid to fusion user id. */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** bill no to "unpaid", or "paid:" and the pay tokens. */
    public static final Map<String, String> bills = new ConcurrentHashMap<>();
    public static KeyPair alipayKeys;
    private static HttpServer server;
    private static String base;

    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        URL api = new URL(FusionConfigHelper.getInstance().getSdkParam("api_url"));
        base = api.toString();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        alipayKeys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
        server.createContext(api.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String path = exchange.getRequestURI().getPath().substring(api.getPath().length());
                    Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                    String text = body.hasNext() ? body.next() : "";
                    String answer;
                    if (path.startsWith("/page/") || path.startsWith("/swiftpass")) {
                        answer = "<html><body>" + path + "</body></html>";
                    } else {
                        answer = answer(path, new JSONObject(text.isEmpty() ? "{}" : text)).toString();
                    }
                    byte[] bytes = answer.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exchange.close();
            }
        });
        server.start();
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject answer(String path, JSONObject in) throws Exception {
        JSONObject ok = new JSONObject().put("code", 0).put("msg", "ok");
        if (path.equals("/login")) {
            String uid = in.optJSONObject("ext") == null ? "" : in.optJSONObject("ext").optString("uid");
            if (uid.isEmpty())
                return fail(1001, "no uid");
            String key = in.optString("sdk_name") + ":" + uid;
            synchronized (users) {
                if (!users.containsKey(key))
                    users.put(key, String.valueOf(100000 + users.size() + 1));
            }
            return ok.put("user_id", users.get(key)).put("token", UUID.randomUUID().toString());
        } else if (path.equals("/pay")) {
            if (in.optInt("money") <= 0)
                return fail(1002, "no money");
            String bill = "FS" + UUID.randomUUID().toString().replace("-", "");
            bills.put(bill, "unpaid");
            JSONObject args = new JSONObject().put("fs_notify_url", base + "/notify").put("fs_goods_id", in.optString("goods_id"));
            if (payType == 1)
                ownPayArgs(args, bill, in);
            return ok.put("pay_type", payType).put("enc_type", "").put("fs_bill_no", bill).put("pay_args", args);
        } else if (path.equals("/notify")) {
            String bill = in.optString("fs_bill_no");
            if (!bills.containsKey(bill))
                return fail(1003, "unknown bill");
            bills.put(bill, "paid:" + in.optString("pay_tokens"));
            return ok;
        } else if (path.equals("/ext_info")) {
            return ok.put("ext_info", extInfo);
        } else if (path.equals("/check_sdk")) {
            if (in.optInt("app_id") != appId)
                return fail(1004, "unknown app");
            if (in.optJSONObject("sdk_params") == null || in.optJSONObject("sdk_params").length() == 0)
                return fail(1005, "no sdk params");
            return ok;
        }
        return fail(404, "unknown call " + path);
    }

    /** Each own payment method, its pages served here; WeChat goes through Heepay. */
    private static void ownPayArgs(JSONObject args, String bill, JSONObject in) throws Exception {
        String page = base + "/page/";
        JSONArray paydata = new JSONArray();
        paydata.put(new JSONObject().put("paytype", "alipay").put("subject", in.optString("goods_name"))
                .put("body", in.optString("goods_desc")).put("rmb", String.format("%.2f", in.optInt("money") / 100.0))
                .put("notifyurl", base + "/notify").put("outtradeNo", bill).put("partner", "2088000000000000")
                .put("sellerid", "seller@example.com")
                .put("myprivateKey", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded())));
        paydata.put(new JSONObject().put("paytype", "yeepay").put("yeepayurl", page + "yeepay?bill=" + bill)
                .put("yeepaysuccessurl", page + "yeepay/success"));
        paydata.put(new JSONObject().put("paytype", "weixinheepay").put("heepayUrl", page + "heepay?bill=" + bill)
                .put("heepaysuccessUrl", page + "heepay/success"));
        paydata.put(new JSONObject().put("paytype", "alipaywap").put("alipayWapUrl", page + "alipaywap?bill=" + bill)
                .put("alipaySuccessUrl", page + "alipaywap/success"));
        args.put("paydata", paydata).put("weixinPayType", "weixinheepay").put("is_weixin_yeepay", "0");
    }
}
