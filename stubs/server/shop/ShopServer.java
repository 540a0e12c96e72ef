/*
 * Stub shop server: a stand-in for the app's shop backend (shop.example, shop-api.example,
 * app-server.example, backend.example), which cannot be had. Plain JDK HTTP server holding users,
 * balances, cards, orders and records in memory; catalogue data below is seed state.
 * Routes: `/app.php?c=X&a=Y` or `/app.php/X/Y`; params from the query and the urlencoded body.
 * Run: java stubs/server/shop/ShopServer.java [PORT]   (binds 127.0.0.1, default 8080)
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    static final String SECRET = "vmall1000000";

    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    static class User {
        int uid; String phone, invite; long voucher, fuel;
        List<Map<String, Object>> addrs = new ArrayList<>(), fuelRecs = new ArrayList<>(),
                vouRecs = new ArrayList<>(), dedRecs = new ArrayList<>();
    }

    static class Order {
        int id, uid; String num, time; long voucher, cash, post; boolean paid;
        List<int[]> items = new ArrayList<>(); Map<String, Object> address, refund; String remark;
    }

    static class Recharge { int id, uid; Map<String, Object> pkg; boolean paid; String time; }

    static class Card { String num, pwd; long amount; boolean used; }

    private final HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastSms = new HashMap<>();
    private final List<Card> fuelCards = new ArrayList<>(), voucherCards = new ArrayList<>();
    private final List<Map<String, Object>> goods = new ArrayList<>(), banners = new ArrayList<>(),
            packages = new ArrayList<>(), couriers = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> parcels = new HashMap<>();
    private final Map<String, String[]> articles = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Recharge> recharges = new ArrayList<>();
    private int nextUid = 1, nextAddr = 1, nextOrder = 1, nextRecharge = 1;

    // ---- seed state ----
    private void seed() {
        User u = newUser("13800000000", "888888");
        u.voucher = 50000;
        u.addrs.get(0).put("is_default", "N");
        addAddress(u, "李四", "13800000000", "北京市", "北京市", "朝阳区", "建国路88号", "Y");
        String[] g = {
            "保温杯 500ml|59.00|99.00|0|0|1|Y|Y|1", "不粘锅 28cm|129.00|199.00|0|10.00|1|Y|Y|2",
            "蓝牙耳机|199.00|299.00|20.00|0|2|Y|Y|3", "食用油 5L|69.00|89.00|0|0|1|Y|Y|1",
            "大米 10kg|49.00|69.00|0|8.00|1|Y|Y|2", "洗衣液 3kg|39.00|59.00|0|0|1|Y|Y|3",
            "电动牙刷|159.00|239.00|30.00|0|2|Y|Y|1", "床上四件套|299.00|459.00|0|12.00|1|Y|Y|2",
            "行李箱 24寸|399.00|599.00|0|0|2|Y|Y|3", "空气炸锅|259.00|399.00|0|15.00|2|Y|Y|1",
            "茶叶礼盒|188.00|288.00|0|0|1|Y|Y|2", "智能手表|459.00|699.00|50.00|0|2|N|Y|3",
            "抽纸 24包|29.90|45.00|0|5.00|1|N|N|1", "电动自行车|100000.00|120000.00|0|0|2|N|N|2"};
        for (int i = 0; i < g.length; i++) {
            String[] f = g[i].split("\\|");
            goods.add(m("goods_id", "" + (i + 1), "goods_name", f[0], "img", "/upload/goods" + (i + 1) + ".png",
                    "price", f[1], "old_price", f[2], "xianjin", f[3], "postage", f[4], "cat_id", f[5],
                    "is_sale", f[6], "is_top", f[7], "is_by", "0".equals(f[4]) ? "Y" : "N", "dh_id", f[8], "is_vip", "N"));
        }
        for (int i = 1; i <= 15; i++) {
            String n = i < 10 ? "0" + i : "" + i;
            fuelCards.add(card("JY10" + n, "8888" + n, 5000L * ((i - 1) % 3 + 1)));
            voucherCards.add(card("DH20" + n, "6666" + n, 10000L * ((i - 1) % 3 + 1)));
        }
        banners.add(m("img", "/upload/banner1.png", "type", "16", "type_value", "1"));
        banners.add(m("img", "/upload/banner2.png", "type", "17", "type_value", "2"));
        banners.add(m("img", "/upload/banner3.png", "type", "0", "type_value", ""));
        packages.add(m("id", "1", "title", "100兑换券", "money", "98.00", "voucher", "100.00"));
        packages.add(m("id", "2", "title", "500兑换券", "money", "485.00", "voucher", "500.00"));
        packages.add(m("id", "3", "title", "1000兑换券", "money", "960.00", "voucher", "1000.00"));
        couriers.add(m("exp_name", "顺丰速运", "exp_num", "SF"));
        couriers.add(m("exp_name", "中通快递", "exp_num", "ZTO"));
        couriers.add(m("exp_name", "圆通速递", "exp_num", "YTO"));
        parcels.put("SF1234567890", new ArrayList<>(Arrays.asList(
                m("time", "2024-05-03 14:20:00", "context", "【深圳市】已签收，签收人：本人"),
                m("time", "2024-05-02 09:10:00", "context", "【深圳市】快件已到达南山营业点，正在派送"),
                m("time", "2024-05-01 18:30:00", "context", "【广州市】顺丰速运已收取快件"))));
        parcels.put("YT9876543210", new ArrayList<>(Arrays.asList(
                m("time", "2024-05-06 08:00:00", "context", "【杭州市】快件已发往北京转运中心"),
                m("time", "2024-05-05 17:45:00", "context", "【杭州市】圆通速递已揽收"))));
        articles.put("1", new String[]{"用户服务协议", "<p>欢迎使用兑换商城。注册即表示您同意本协议。</p><p>兑换券与加油金仅限本平台使用，不可提现。</p>"});
        articles.put("34", new String[]{"加油金兑换规则", "<p>1. 输入加油金卡号与密码即可兑换到当前账号。</p><p>2. 每张卡仅可兑换一次。</p>"});
        articles.put("35", new String[]{"兑换券激活规则", "<p>1. 输入兑换券卡号与密码即可激活。</p><p>2. 激活后金额计入兑换券余额。</p>"});
        articles.put("36", new String[]{"退货说明", "<p>请在收货后7天内寄回商品，并填写退货快递单号。</p>"});
        Order o = new Order();
        o.id = nextOrder++; o.uid = u.uid; o.num = "DH20240501000001"; o.time = "2024-05-01 10:00:00";
        o.voucher = 5900; o.paid = true; o.items.add(new int[]{1, 1}); o.address = u.addrs.get(1);
        orders.add(o);
    }

    private static Card card(String num, String pwd, long amount) {
        Card c = new Card(); c.num = num; c.pwd = pwd; c.amount = amount; return c;
    }

    private User newUser(String phone, String invite) {
        User u = new User();
        u.uid = nextUid++; u.phone = phone; u.invite = invite;
        addAddress(u, nick(phone), phone, "广东省", "深圳市", "南山区", "科技园路1号", "Y");
        users.add(u);
        return u;
    }

    private void addAddress(User u, String who, String tel, String prov, String city, String county, String detail, String def) {
        u.addrs.add(m("id", "" + nextAddr++, "consignee", who, "contact_number", tel, "province", prov, "city", city,
                "county", county, "detail_address", detail, "is_default", def));
    }

    // ---- public API ----
    private ShopServer(int port) throws Exception {
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCode(String phone) { return lastSms.get(phone); }

    /** A valid token of an existing user (issued if it has none), or null. */
    public synchronized String tokenFor(String phone) {
        User u = byPhone(phone);
        if (u == null) return null;
        for (Map.Entry<String, User> e : tokens.entrySet()) if (e.getValue() == u) return e.getKey();
        return issue(u);
    }

    /** Creates the user when new (no referrer) and logs it in; returns a fresh token. */
    public synchronized String login(String phone) {
        User u = byPhone(phone);
        return issue(u != null ? u : newUser(phone, freshInvite()));
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer listening on " + s.url());
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(readAll(ex.getRequestBody()), "UTF-8"), q);
        String path = ex.getRequestURI().getPath();
        String route = q.containsKey("c") && q.containsKey("a") ? q.get("c") + "/" + q.get("a")
                : path.replaceFirst("^/app\\.php", "").replaceFirst("^/+", "").replaceFirst("/+$", "");
        Map<String, Object> reply;
        int status = 200;
        synchronized (this) {
            try {
                reply = route(route, q);
            } catch (Fail f) {
                reply = m("code", 1, "msg", f.getMessage());
                if ("接口不存在".equals(f.getMessage())) status = 404;
            } catch (RuntimeException e) {
                reply = m("code", 1, "msg", "服务器错误: " + e);
            }
        }
        byte[] out = json(reply).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parse(String s, Map<String, String> q) throws java.io.IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---- routes ----
    private Map<String, Object> route(String r, Map<String, String> q) {
        switch (r) {
            case "Sms/sendRegisterLogin": {
                String[] keys = {"data_type", "version", "timestamp", "type", "phone"};
                TreeMap<String, String> signed = new TreeMap<>();
                for (String k : keys) if (q.get(k) != null) signed.put(k, q.get(k));
                if (signed.size() < keys.length || !sign(signed).equals(q.get("sign"))) throw new Fail("签名错误");
                String phone = q.get("phone");
                if (!phone.matches("\\d{11}")) throw new Fail("手机号格式不正确");
                String code = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone, code);
                lastSms.put(phone, code);
                System.out.println("[SMS] to " + phone + ": 验证码 " + code);
                return ok("发送成功", m());
            }
            case "UserAccount/is_register":
                return ok("", m("is_register_ios", byPhone(q.get("phone")) != null ? "Y" : "N", "defaultcode", users.get(0).invite));
            case "UserAccount/registerLogin": {
                String phone = s(q, "phone"), code = s(q, "code");
                if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
                User u = byPhone(phone);
                if (u == null) {
                    String rp = s(q, "referrer_phone"), ac = s(q, "auth_code");
                    if (!rp.isEmpty() && byPhone(rp) == null || !ac.isEmpty() && byInvite(ac) == null) throw new Fail("推荐人不存在");
                    u = newUser(phone, freshInvite());
                }
                codes.remove(phone);
                Map<String, Object> res = m("code", 0, "msg", "登录成功", "uid", "" + u.uid, "group_id", "1");
                res.put("token", issue(u));
                return res;
            }
            case "Article/getArticleMsg": {
                String[] a = articles.get(s(q, "article_id"));
                if (a == null) throw new Fail("文章不存在");
                return ok("", m("article_msg", m("title", a[0], "content", a[1])));
            }
            case "Banner/getBannerList": return ok("", m("list", banners));
            case "DhCouponsOrder/getDhCouponsList": return ok("", m("list", packages));
            case "Exp/getExpList": return ok("", m("list", couriers));
            case "DhGoods/getGoodsList": {
                List<Map<String, Object>> l = new ArrayList<>();
                String[] f = {"cat_id", "is_sale", "is_top", "is_by", "dh_id", "is_vip"};
                next:
                for (Map<String, Object> g : goods) {
                    for (String k : f) if (!s(q, k).isEmpty() && !s(q, k).equals(g.get(k))) continue next;
                    if (((String) g.get("goods_name")).contains(s(q, "goods_name"))) l.add(g);
                }
                return ok("", m("list", page(l, q)));
            }
            case "DhGoods/getGoodsDetail": return ok("", goods(s(q, "goods_id")));
        }
        User u = tokens.get(s(q, "token"));
        if (u == null) throw new Fail("用户不存在");
        switch (r) {
            case "User/getUserMsg":
                return ok("", m("user_msg", m("phone", u.phone, "voucher", money(u.voucher), "fuel", money(u.fuel), "group_id", "1",
                        "is_forever", "N", "invite_code", u.invite), "user_detail", m("user_id", "" + u.uid, "avatar", "",
                        "nickname", nick(u.phone))));
            case "CouponsCard/exchangeCoupons":
                u.fuel += redeem(fuelCards, q, u.fuelRecs, "加油金兑换 ");
                return ok("兑换成功", m());
            case "DhCouponsOrder/JhVoucher":
                u.voucher += redeem(voucherCards, q, u.vouRecs, "兑换券激活 ");
                return ok("激活成功", m());
            case "CouponsCard/getChangeCouponsRecord": return ok("", m("list", page(u.fuelRecs, q)));
            case "DhCouponsOrder/getJhVoucherRecord": return ok("", m("list", page(u.vouRecs, q)));
            case "CouponsCard/getDeductionRecord": return ok("", m("list", page(u.dedRecs, q)));
            case "DhCouponsOrder/getOrderList": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Recharge c : recharges)
                    if (c.uid == u.uid) l.add(0, m("title", c.pkg.get("title") + (c.paid ? "(已支付)" : "(待支付)"),
                            "money", c.pkg.get("money"), "add_time", c.time));
                return ok("", m("list", page(l, q)));
            }
            case "DhCouponsOrder/order": {
                Map<String, Object> pkg = null;
                for (Map<String, Object> p : packages) if (p.get("id").equals(s(q, "id"))) pkg = p;
                if (pkg == null) throw new Fail("充值套餐不存在");
                Recharge c = new Recharge();
                c.id = nextRecharge++; c.uid = u.uid; c.pkg = pkg; c.time = now();
                recharges.add(c);
                return ok("下单成功", m("id", "" + c.id));
            }
            case "DhCouponsOrder/getPayForm": {
                Recharge c = null;
                for (Recharge x : recharges) if (("" + x.id).equals(s(q, "id")) && x.uid == u.uid) c = x;
                if (c == null) throw new Fail("订单不存在");
                if (c.paid) throw new Fail("订单已支付");
                String money = (String) c.pkg.get("money"), pm = s(q, "pay_method");
                if ("alipay".equals(pm)) return ok("", m("pay_parameters", alipay("" + c.id, money)));
                if (!"wxpay".equals(pm)) throw new Fail("支付方式错误");
                String ts = "" + System.currentTimeMillis() / 1000, nonce = hex(8), prepay = "wx" + hex(12);
                Map<String, Object> w = m("appid", "wx0000000000000000", "noncestr", nonce, "package", "Sign=WXPay",
                        "partnerid", "1900000109", "prepayid", prepay, "timestamp", ts);
                w.put("sign", md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                        + prepay + "&timestamp=" + ts + "&key=" + SECRET));
                return ok("", m("pay_parameters", json(w)));
            }
            case "ConsigneeAddress/getAddressList": return ok("", m("list", u.addrs));
            case "DhOrder/order": {
                int num = Math.max(1, toInt(q.get("num"), 1));
                Order o = newOrder(u, q, Collections.singletonList(new int[]{toInt(q.get("goods_id"), -1), num}));
                return ok("下单成功", m("order_id", "" + o.id, "order_num", o.num, "is_by", o.post == 0 ? "Y" : "N", "allkdfee", money(o.post)));
            }
            case "Order/orderByShopcart": {
                List<int[]> items = new ArrayList<>();
                Matcher mo = Pattern.compile("\\{([^{}]*)\\}").matcher(s(q, "goodslist"));
                while (mo.find()) {
                    Map<String, String> f = new HashMap<>();
                    Matcher mf = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)\"?").matcher(mo.group(1));
                    while (mf.find()) f.put(mf.group(1), mf.group(2).trim());
                    items.add(new int[]{toInt(f.get("shopcart_id"), -1), Math.max(1, toInt(f.get("goods_num"), 1))});
                }
                if (items.isEmpty()) throw new Fail("请选择商品");
                Order o = newOrder(u, q, items);
                return ok("下单成功", m("order_id", "" + o.id, "order_num", o.num));
            }
            case "Order/getPayForm": {
                Order o = order(u, q);
                if (o.paid) throw new Fail("订单已支付");
                if (o.voucher > u.voucher) throw new Fail("兑换券余额不足");
                if (o.cash > 0) {
                    if (u.fuel < o.cash) return ok("", m("pay_parameters", alipay(o.num, money(o.cash))));
                    u.fuel -= o.cash;
                    u.dedRecs.add(0, m("title", "订单抵扣 " + o.num, "money", money(o.cash), "add_time", now()));
                    u.voucher -= o.voucher;
                    o.paid = true;
                    return ok("支付成功", m());
                }
                u.voucher -= o.voucher;
                o.paid = true;
                return ok("支付成功", m("order_id", "" + o.id, "order_num", o.num));
            }
            case "DhOrder/getLogisticsMsg": {
                List<Map<String, Object>> steps = parcels.get(s(q, "express_number"));
                if (steps == null) throw new Fail("暂无物流信息");
                return ok("", m("logisticsMsg", m("list", steps)));
            }
            case "DhOrder/fillInRefundExpressNum": {
                Order o = order(u, q);
                String no = s(q, "express_number").trim();
                if (no.isEmpty()) throw new Fail("请填写快递单号");
                o.refund = m("logistics", s(q, "logistics"), "express_number", no, "exp_name", s(q, "exp_name"), "exp_num", s(q, "exp_num"));
                if (!parcels.containsKey(no)) parcels.put(no, new ArrayList<>(Collections.singletonList(
                        m("time", now(), "context", "【" + s(q, "exp_name") + "】退货包裹已登记，等待揽收"))));
                return ok("提交成功", m());
            }
        }
        throw new Fail("接口不存在");
    }

    private long redeem(List<Card> cards, Map<String, String> q, List<Map<String, Object>> recs, String title) {
        for (Card c : cards) {
            if (!c.num.equals(s(q, "card_num").trim()) || !c.pwd.equals(s(q, "password").trim())) continue;
            if (c.used) throw new Fail("该卡已被兑换");
            c.used = true;
            recs.add(0, m("title", title + c.num, "money", money(c.amount), "add_time", now()));
            return c.amount;
        }
        throw new Fail("卡号或密码错误");
    }

    private Order newOrder(User u, Map<String, String> q, List<int[]> items) {
        Map<String, Object> addr = null;
        for (Map<String, Object> a : u.addrs) if (a.get("id").equals(s(q, "address_id"))) addr = a;
        Order o = new Order();
        for (int[] it : items) {
            Map<String, Object> g = goods("" + it[0]);
            o.voucher += cents(g.get("price")) * it[1];
            o.cash += cents(g.get("xianjin")) * it[1];
            o.post += cents(g.get("postage")) * it[1];
        }
        if (addr == null) throw new Fail("收货地址不存在");
        o.id = nextOrder++; o.uid = u.uid; o.items.addAll(items); o.address = addr; o.remark = s(q, "remark");
        o.num = "DH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.time = now();
        orders.add(o);
        return o;
    }

    private Order order(User u, Map<String, String> q) {
        for (Order o : orders) if (("" + o.id).equals(s(q, "order_id")) && o.uid == u.uid) return o;
        throw new Fail("订单不存在");
    }

    private Map<String, Object> goods(String id) {
        for (Map<String, Object> g : goods) if (g.get("goods_id").equals(id)) return g;
        throw new Fail("商品不存在");
    }

    // ---- helpers ----
    private User byPhone(String p) {
        for (User u : users) if (u.phone.equals(p)) return u;
        return null;
    }

    private static String nick(String p) { return "用户" + p.substring(Math.max(0, p.length() - 4)); }

    private User byInvite(String c) {
        for (User u : users) if (u.invite.equalsIgnoreCase(c.trim())) return u;
        return null;
    }

    private String issue(User u) {
        String t = hex(16);
        tokens.put(t, u);
        return t;
    }

    private String freshInvite() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
            if (byInvite(b.toString()) == null) return b.toString();
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String alipay(String tradeNo, String amount) {
        return "alipay_sdk=alipay-sdk-java-stub&app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                + "&out_trade_no=" + tradeNo + "&total_amount=" + amount;
    }

    /** PddClient.getSign1: MD5 upper hex of SECRET + k1 v1 k2 v2 ... (sorted keys) + SECRET. */
    static String sign(TreeMap<String, String> p) {
        StringBuilder b = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : p.entrySet()) b.append(e.getKey()).append(e.getValue());
        return md5(b.append(SECRET).toString());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String s(Map<String, String> q, String k) { return q.get(k) == null ? "" : q.get(k); }

    private static int toInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    private static long cents(Object s) {
        String v = s == null ? "" : s.toString().trim();
        return v.isEmpty() ? 0 : new BigDecimal(v).movePointRight(2).longValue();
    }

    static String money(long c) { return BigDecimal.valueOf(c, 2).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int p = Math.max(1, toInt(q.get("p"), 1)), per = toInt(q.get("per"), 10);
        if (per < 1) per = 10;
        int from = Math.min(l.size(), (p - 1) * per);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + per)));
    }

    private static Map<String, Object> ok(String msg, Object data) { return m("code", 0, "msg", msg, "data", data); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(b, o);
        return b.toString();
    }

    private static void json(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            for (Object x : (List<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                json(b, x);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
