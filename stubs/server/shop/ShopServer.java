/*
 * Stub shop server: a stand-in for the app's shop backend (shop.example, shop-api.example,
 * app-server.example, backend.example), which cannot be had. Plain JDK HTTP server holding users,
 * balances, cards, orders and records in memory; catalogue data below is seed state.
 * Routes: `/app.php?c=X&a=Y` or `/app.php/X/Y`; params from the query and the urlencoded body.
 * Run: java stubs/server/shop/ShopServer.java [PORT]   (binds 127.0.0.1, default 8080)
 */
package shop;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

public class ShopServer {
  static final String SECRET = "vmall1000000";

  /** A JSON object. */
  static class J extends LinkedHashMap<String, Object> {}

  static class Fail extends RuntimeException {
    Fail(String m) { super(m); }
  }

  static class User {
    int uid; String phone, invite; long voucher, fuel;
    List<J> addrs = new ArrayList<>(), fuelRecs = new ArrayList<>(),
        vouRecs = new ArrayList<>(), dedRecs = new ArrayList<>();
  }

  /** An exchange order, or a voucher recharge order (pkg set). */
  static class Order {
    int id, uid; String num, time = now(), remark; long voucher, cash, post; boolean paid;
    List<int[]> items = new ArrayList<>(); J address, refund, pkg;
  }

  static class Card { String num, pwd; long amount; boolean used; }

  private final HttpServer http;
  private Map<String, String> q; // params of the request being served
  private final SecureRandom rnd = new SecureRandom();
  private final List<User> users = new ArrayList<>();
  private final Map<String, User> tokens = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>(), lastSms = new HashMap<>();
  private final List<Card> fuelCards = new ArrayList<>(), voucherCards = new ArrayList<>();
  private final List<J> goods = new ArrayList<>(), banners = new ArrayList<>(),
      packages = new ArrayList<>(), couriers = new ArrayList<>();
  private final Map<String, List<J>> parcels = new HashMap<>();
  private final Map<String, String[]> articles = new HashMap<>();
  private final List<Order> orders = new ArrayList<>();
  private final List<Order> recharges = new ArrayList<>();
  private int nextUid = 1, nextAddr = 1, nextOrder = 1, nextRecharge = 1;

  private void seed() {
    User u = newUser("13800000000", "888888");
    u.voucher = 50000;
    u.addrs.get(0).put("is_default", "N");
    u.addrs.get(0).put("consignee", "张三");
    addAddress(u, "李四", "13800000000", "北京市", "北京市", "朝阳区", "建国路88号", "Y");
    String[] g = {
      "保温杯 500ml|59.00|99.00|0|0|1|Y|Y", "不粘锅 28cm|129.00|199.00|0|10.00|1|Y|Y",
      "蓝牙耳机|199.00|299.00|20.00|0|2|Y|Y", "食用油 5L|69.00|89.00|0|0|1|Y|Y",
      "大米 10kg|49.00|69.00|0|8.00|1|Y|Y", "洗衣液 3kg|39.00|59.00|0|0|1|Y|Y",
      "电动牙刷|159.00|239.00|30.00|0|2|Y|Y", "床上四件套|299.00|459.00|0|12.00|1|Y|Y",
      "行李箱 24寸|399.00|599.00|0|0|2|Y|Y", "空气炸锅|259.00|399.00|0|15.00|2|Y|Y",
      "茶叶礼盒|188.00|288.00|0|0|1|Y|Y", "智能手表|459.00|699.00|50.00|0|2|N|Y",
      "抽纸 24包|29.90|45.00|0|5.00|1|N|N", "电动自行车|100000.00|120000.00|0|0|2|N|N"};
    for (int i = 0; i < g.length; i++) {
      String[] f = g[i].split("\\|");
      goods.add(m("goods_id", "" + (i + 1), "goods_name", f[0], "img", "/upload/goods" + (i + 1) + ".png",
          "price", f[1], "old_price", f[2], "xianjin", f[3], "postage", f[4], "cat_id", f[5],
          "is_sale", f[6], "is_top", f[7], "is_by", "0".equals(f[4]) ? "Y" : "N", "dh_id", "0".equals(f[3]) ? "1" : "2", "is_vip", "N"));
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
    parcels.put("SF1234567890", Arrays.asList(
        m("time", "2024-05-03 14:20:00", "context", "【深圳市】已签收，签收人：本人"),
        m("time", "2024-05-02 09:10:00", "context", "【深圳市】快件已到达南山营业点，正在派送"),
        m("time", "2024-05-01 18:30:00", "context", "【广州市】顺丰速运已收取快件")));
    parcels.put("YT9876543210", Arrays.asList(
        m("time", "2024-05-06 08:00:00", "context", "【杭州市】快件已发往北京转运中心"),
        m("time", "2024-05-05 17:45:00", "context", "【杭州市】圆通速递已揽收")));
    articles.put("1", new String[]{"用户服务协议", "<p>注册即表示您同意本协议。兑换券与加油金不可提现。</p>"});
    articles.put("34", new String[]{"加油金兑换规则", "<p>输入卡号与密码兑换到当前账号，每张卡仅可兑换一次。</p>"});
    articles.put("35", new String[]{"兑换券激活规则", "<p>输入卡号与密码激活，金额计入兑换券余额。</p>"});
    articles.put("36", new String[]{"退货说明", "<p>请在收货后7天内寄回商品并填写退货快递单号。</p>"});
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

  /** Test helpers: the last code "sent" to that phone; a valid token of an existing user (or null);
   *  log in (creating the user when new) and return a fresh token. */
  public synchronized String smsCode(String phone) { return lastSms.get(phone); }

  public synchronized String tokenFor(String phone) {
    User u = byPhone(phone);
    if (u == null) return null;
    for (Map.Entry<String, User> e : tokens.entrySet()) if (e.getValue() == u) return e.getKey();
    return issue(u);
  }

  public synchronized String login(String phone) {
    User u = byPhone(phone);
    return issue(u != null ? u : newUser(phone, freshInvite()));
  }

  public static void main(String[] args) {
    ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("ShopServer listening on " + s.url());
  }

  private synchronized void serve(HttpExchange ex) throws IOException {
    q = new HashMap<>();
    parse(ex.getRequestURI().getRawQuery());
    parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
    String path = ex.getRequestURI().getPath();
    String route = q.containsKey("c") && q.containsKey("a") ? p("c") + "/" + p("a")
        : path.replaceFirst("^/app\\.php", "").replaceFirst("^/+", "").replaceFirst("/+$", "");
    J reply;
    try {
      reply = route(route);
    } catch (Fail f) {
      reply = m("code", 1, "msg", f.getMessage());
    } catch (RuntimeException e) {
      reply = m("code", 1, "msg", "服务器错误: " + e);
    }
    byte[] out = json(reply).getBytes("UTF-8");
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.getResponseHeaders().set("Connection", "close");
    ex.sendResponseHeaders(200, out.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(out); }
  }

  private void parse(String s) throws IOException {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      if (kv.isEmpty()) continue;
      q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
          i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
    }
  }

  private J route(String r) {
    switch (r) {
      case "Sms/sendRegisterLogin": {
        String[] keys = {"data_type", "version", "timestamp", "type", "phone"};
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : keys) if (!p(k).isEmpty()) signed.put(k, p(k));
        if (signed.size() < keys.length || !sign(signed).equals(p("sign"))) throw new Fail("签名错误");
        String phone = p("phone");
        if (!phone.matches("\\d{11}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[SMS] to " + phone + ": 验证码 " + code);
        return ok("发送成功", m());
      }
      case "UserAccount/is_register":
        return ok(m("is_register_ios", byPhone(p("phone")) != null ? "Y" : "N", "defaultcode", users.get(0).invite));
      case "UserAccount/registerLogin": {
        String phone = p("phone"), code = p("code");
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
        User u = byPhone(phone);
        if (u == null) {
          String rp = p("referrer_phone"), ac = p("auth_code");
          if (!rp.isEmpty() && byPhone(rp) == null || !ac.isEmpty() && byInvite(ac) == null) throw new Fail("推荐人不存在");
          u = newUser(phone, freshInvite());
        }
        codes.remove(phone);
        J res = m("code", 0, "msg", "登录成功", "uid", "" + u.uid, "group_id", "1");
        res.put("token", issue(u));
        return res;
      }
      case "Article/getArticleMsg": {
        String[] a = articles.get(p("article_id"));
        if (a == null) throw new Fail("文章不存在");
        return ok(m("article_msg", m("title", a[0], "content", a[1])));
      }
      case "Banner/getBannerList": return list(banners);
      case "DhCouponsOrder/getDhCouponsList": return list(packages);
      case "Exp/getExpList": return list(couriers);
      case "DhGoods/getGoodsList": {
        List<J> l = new ArrayList<>();
        String[] f = {"cat_id", "is_sale", "is_top", "is_by", "dh_id", "is_vip"};
        next:
        for (J g : goods) {
          for (String k : f) if (!p(k).isEmpty() && !p(k).equals(g.get(k))) continue next;
          if (((String) g.get("goods_name")).contains(p("goods_name"))) l.add(g);
        }
        return list(page(l));
      }
      case "DhGoods/getGoodsDetail": return ok(goods(p("goods_id")));
    }
    User u = tokens.get(p("token"));
    if (u == null) throw new Fail("用户不存在");
    switch (r) {
      case "User/getUserMsg":
        return ok(m("user_msg", m("phone", u.phone, "voucher", money(u.voucher), "fuel", money(u.fuel), "group_id", "1",
            "is_forever", "N", "invite_code", u.invite), "user_detail", m("user_id", "" + u.uid, "avatar", "",
            "nickname", nick(u.phone))));
      case "CouponsCard/exchangeCoupons":
        u.fuel += redeem(fuelCards, u.fuelRecs, "加油金兑换 ");
        return ok("兑换成功", m());
      case "DhCouponsOrder/JhVoucher":
        u.voucher += redeem(voucherCards, u.vouRecs, "兑换券激活 ");
        return ok("激活成功", m());
      case "CouponsCard/getChangeCouponsRecord": return list(page(u.fuelRecs));
      case "DhCouponsOrder/getJhVoucherRecord": return list(page(u.vouRecs));
      case "CouponsCard/getDeductionRecord": return list(page(u.dedRecs));
      case "DhCouponsOrder/getOrderList": {
        List<J> l = new ArrayList<>();
        for (Order c : recharges)
          if (c.uid == u.uid) l.add(0, m("title", c.pkg.get("title") + (c.paid ? "(已支付)" : "(待支付)"),
              "money", c.pkg.get("money"), "add_time", c.time));
        return list(page(l));
      }
      case "DhCouponsOrder/order": {
        J pkg = null;
        for (J p : packages) if (p.get("id").equals(p("id"))) pkg = p;
        if (pkg == null) throw new Fail("充值套餐不存在");
        Order c = new Order();
        c.id = nextRecharge++; c.uid = u.uid; c.pkg = pkg;
        recharges.add(c);
        return ok("下单成功", m("id", "" + c.id));
      }
      case "DhCouponsOrder/getPayForm": {
        Order c = null;
        for (Order x : recharges) if (("" + x.id).equals(p("id")) && x.uid == u.uid) c = x;
        if (c == null) throw new Fail("订单不存在");
        if (c.paid) throw new Fail("订单已支付");
        String money = (String) c.pkg.get("money"), pm = p("pay_method");
        if ("alipay".equals(pm)) return ok(m("pay_parameters", alipay("" + c.id, money)));
        if (!"wxpay".equals(pm)) throw new Fail("支付方式错误");
        J w = m("appid", "wx0000000000000000", "noncestr", hex(8), "package", "Sign=WXPay",
            "partnerid", "1900000109", "prepayid", "wx" + hex(12), "timestamp", "" + System.currentTimeMillis() / 1000);
        // WeChat Pay signs app payment parameters as an uppercase MD5 of the key=value pairs
        // sorted by key, joined by & and followed by &key= and the merchant key. This sign is
        // instead an MD5 of the JSON text followed by SECRET.
        w.put("sign", md5(json(w) + SECRET));
        return ok(m("pay_parameters", json(w)));
      }
      case "ConsigneeAddress/getAddressList": return list(u.addrs);
      case "DhOrder/order": {
        int num = Math.max(1, toInt(p("num"), 1));
        Order o = newOrder(u, Collections.singletonList(new int[]{toInt(p("goods_id"), -1), num}));
        return ok("下单成功", m("order_id", "" + o.id, "order_num", o.num, "is_by", o.post == 0 ? "Y" : "N", "allkdfee", money(o.post)));
      }
      case "Order/orderByShopcart": {
        List<int[]> items = new ArrayList<>();
        Matcher mo = Pattern.compile("\\{([^{}]*)\\}").matcher(p("goodslist"));
        while (mo.find()) {
          Map<String, String> f = new HashMap<>();
          Matcher mf = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?([^\",}]*)\"?").matcher(mo.group(1));
          while (mf.find()) f.put(mf.group(1), mf.group(2).trim());
          items.add(new int[]{toInt(f.get("shopcart_id"), -1), Math.max(1, toInt(f.get("goods_num"), 1))});
        }
        if (items.isEmpty()) throw new Fail("请选择商品");
        Order o = newOrder(u, items);
        return ok("下单成功", m("order_id", "" + o.id, "order_num", o.num));
      }
      case "Order/getPayForm": {
        Order o = order(u);
        if (o.paid) throw new Fail("订单已支付");
        if (o.voucher > u.voucher) throw new Fail("兑换券余额不足");
        long due = o.cash + o.post;
        if (due > 0) {
          if (u.fuel < due) return ok(m("pay_parameters", alipay(o.num, money(due))));
          u.fuel -= due;
          u.dedRecs.add(0, m("title", "订单抵扣 " + o.num, "money", money(due), "add_time", now()));
          u.voucher -= o.voucher;
          o.paid = true;
          return ok("支付成功", m());
        }
        u.voucher -= o.voucher;
        o.paid = true;
        return ok("支付成功", m("order_id", "" + o.id, "order_num", o.num));
      }
      case "DhOrder/getLogisticsMsg": {
        List<J> steps = parcels.get(p("express_number"));
        if (steps == null) throw new Fail("暂无物流信息");
        return ok(m("logisticsMsg", m("list", steps)));
      }
      case "DhOrder/fillInRefundExpressNum": {
        Order o = order(u);
        String no = p("express_number").trim();
        if (no.isEmpty()) throw new Fail("请填写快递单号");
        o.refund = m("logistics", p("logistics"), "express_number", no, "exp_name", p("exp_name"), "exp_num", p("exp_num"));
        if (!parcels.containsKey(no)) parcels.put(no, Collections.singletonList(
            m("time", now(), "context", "【" + p("exp_name") + "】退货包裹已登记，等待揽收")));
        return ok("提交成功", m());
      }
    }
    throw new Fail("接口不存在");
  }

  private long redeem(List<Card> cards, List<J> recs, String title) {
    for (Card c : cards) {
      if (!c.num.equals(p("card_num").trim()) || !c.pwd.equals(p("password").trim())) continue;
      if (c.used) throw new Fail("该卡已被兑换");
      c.used = true;
      recs.add(0, m("title", title + c.num, "money", money(c.amount), "add_time", now()));
      return c.amount;
    }
    throw new Fail("卡号或密码错误");
  }

  private Order newOrder(User u, List<int[]> items) {
    J addr = null;
    for (J a : u.addrs) if (a.get("id").equals(p("address_id"))) addr = a;
    Order o = new Order();
    for (int[] it : items) {
      J g = goods("" + it[0]);
      o.voucher += cents(g.get("price")) * it[1];
      o.cash += cents(g.get("xianjin")) * it[1];
      o.post += cents(g.get("postage")) * it[1];
    }
    if (addr == null) throw new Fail("收货地址不存在");
    o.id = nextOrder++; o.uid = u.uid; o.items.addAll(items); o.address = addr; o.remark = p("remark");
    o.num = "DH" + o.time.replaceAll("\\D", "") + o.id;
    orders.add(o);
    return o;
  }

  private Order order(User u) {
    for (Order o : orders) if (("" + o.id).equals(p("order_id")) && o.uid == u.uid) return o;
    throw new Fail("订单不存在");
  }

  private J goods(String id) {
    for (J g : goods) if (g.get("goods_id").equals(id)) return g;
    throw new Fail("商品不存在");
  }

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
    String c;
    do c = String.format("%06X", rnd.nextInt(0x1000000)); while (byInvite(c) != null);
    return c;
  }

  private String hex(int bytes) { return String.format("%0" + bytes * 2 + "x", new BigInteger(bytes * 8, rnd)); }

  static String alipay(String tradeNo, String amount) {
    // A real Alipay app-pay order string also carries app_id, charset, sign_type, timestamp,
    // version and a sign, and it sends the trade number and amount inside biz_content. This one
    // has no sign and puts them straight into the query string.
    return "alipay_sdk=alipay-sdk-java-stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + amount;
  }

  /** PddClient.getSign1: upper hex MD5 of SECRET + k1 v1 k2 v2 ... (sorted keys) + SECRET. */
  static String sign(TreeMap<String, String> p) {
    StringBuilder b = new StringBuilder(SECRET);
    for (Map.Entry<String, String> e : p.entrySet()) b.append(e.getKey()).append(e.getValue());
    return md5(b.append(SECRET).toString());
  }

  static String md5(String s) {
    try {
      return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private String p(String k) { return q.get(k) == null ? "" : q.get(k); }

  private static int toInt(String s, int def) {
    try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
  }

  private static long cents(Object s) {
    String v = s == null ? "" : s.toString().trim();
    return v.isEmpty() ? 0 : new BigDecimal(v).movePointRight(2).longValue();
  }

  static String money(long c) { return BigDecimal.valueOf(c, 2).toPlainString(); }

  private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

  private <T> List<T> page(List<T> l) {
    int p = Math.max(1, toInt(p("p"), 1)), per = toInt(p("per"), 10);
    if (per < 1) per = 10;
    int from = Math.min(l.size(), (p - 1) * per);
    return new ArrayList<>(l.subList(from, Math.min(l.size(), from + per)));
  }

  private static J ok(String msg, Object data) { return m("code", 0, "msg", msg, "data", data); }

  private static J ok(Object data) { return ok("", data); }

  private static J list(List<?> l) { return ok(m("list", l)); }

  static J m(Object... kv) {
    J r = new J();
    for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
    return r;
  }

  static String json(Object o) {
    StringBuilder b = new StringBuilder();
    json(b, o);
    return b.toString();
  }

  private static void json(StringBuilder b, Object o) {
    if (o instanceof Map || o instanceof List) {
      boolean map = o instanceof Map, first = true;
      b.append(map ? '{' : '[');
      for (Object x : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
        if (!first) b.append(',');
        first = false;
        if (map) {
          json(b, String.valueOf(((Map.Entry<?, ?>) x).getKey()));
          b.append(':');
          x = ((Map.Entry<?, ?>) x).getValue();
        }
        json(b, x);
      }
      b.append(map ? '}' : ']');
    } else if (o == null || o instanceof Number || o instanceof Boolean) {
      b.append(o);
    } else {
      b.append('"');
      for (char c : o.toString().toCharArray()) {
        if (c == '"' || c == '\\') b.append('\\').append(c);
        else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
        else b.append(c);
      }
      b.append('"');
    }
  }
}
