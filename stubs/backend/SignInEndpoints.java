// Endpoints of sign-in, the main tabs and the settings tab for the backend stand-in (see Backend): login, shops,
// push device alias, today's figures, advertisement, bill list and its pay-client list, voucher sending figures,
// app version and its package.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Backend.v3;
import static backend.Backend.v3Fail;
import static backend.Store.map;
import static backend.Store.num;
import static backend.Store.str;

final class SignInEndpoints {

    private SignInEndpoints() {
    }

    static void register() {
        Store s = Store.get();

        // E1: also the admin check and the domain probe (empty account) of DomainNameConfigurationActivity
        route("service:unipay.checkstand.login", (p, host, path) -> {
            String account = p.getOrDefault("username", "");
            String password = p.getOrDefault("password", "");
            if (account.isEmpty() || password.isEmpty()) return result(false, "账号和密码不能为空");
            Map<String, Object> user = s.user(account);
            if (user == null || !password.equals(str(user.get("password")))) return result(false, "账号或密码错误");
            if ("2".equals(str(user.get("mstatus")))) return result(false, "账号已冻结，请联系管理员");
            Map<String, Object> shop = s.shop(str(user.get("merchant_num")));
            Map<String, Object> business = s.business();
            Map<String, Object> r = result(true, "登录成功");
            r.putAll(shop);
            for (String k : new String[]{"parentid", "company_name", "serial_no", "brandid", "open_jukecrm", "open_state"}) {
                r.put(k, business.get(k));
            }
            for (String k : new String[]{"id", "cashier_num", "cashier_name", "user_level", "mstatus"}) r.put(k, user.get(k));
            r.put("is_admin", num(user.get("user_level")) == 0 ? "0" : "1");
            return r;
        });

        // E5: the shops of a business and their cashiers
        route("service:unipay.checkstand.shops", (p, host, path) -> {
            List<Object> merchants = new ArrayList<>();
            List<Object> cashiers = new ArrayList<>();
            if (str(s.business().get("parentid")).equals(p.get("parentid"))) {
                for (Map<String, Object> shop : s.shops()) {
                    Map<String, Object> m = new LinkedHashMap<>(shop);
                    m.put("parentid", p.get("parentid"));
                    merchants.add(m);
                }
                for (Map<String, Object> user : s.users()) {
                    if (num(user.get("user_level")) == 0) continue;
                    cashiers.add(map("id", user.get("id"), "cashier_num", user.get("cashier_num"), "cashier_name", user.get("cashier_name"),
                            "merchant_num", user.get("merchant_num"), "mstatus", user.get("mstatus"), "user_level", user.get("user_level")));
                }
            }
            return map("merchant", merchants, "cashiers", cashiers);
        });

        // E2: push alias of this device (token, or token + cashier_num)
        route("path:/unipay/aliDevice", (p, host, path) -> {
            String alias = p.getOrDefault("token", "");
            Map<String, Object> shop = s.shopByToken(alias);
            if (!"add".equals(p.get("type")) || shop == null) return result(false, "设备登记失败：token无效");
            if (s.find("aliDevices", "alias", alias) == null) {
                s.add("aliDevices", map("alias", alias, "dev", p.get("dev"), "merchant_num", shop.get("merchant_num")));
            }
            return result(true, "设备登记成功");
        });

        // E3: today's figures on the home tab
        route("path:/checkstand/v3/orderStat", (p, host, path) -> {
            if (!str(s.business().get("parentid")).equals(p.get("businessId"))) return v3Fail("商户不存在");
            List<Map<String, Object>> paid = new ArrayList<>();
            for (Map<String, Object> o : s.orders()) {
                if (num(o.get("status")) == 2 && inScope(o, "trans_time", p)) paid.add(o);
            }
            int members = 0;
            int cards = 0;
            double recharge = 0;
            for (Map<String, Object> m : s.list("members")) if (inScope(m, "_created", p)) members++;
            for (Map<String, Object> c : s.list("cards")) if (inScope(c, "_created", p)) cards++;
            for (Map<String, Object> r : s.list("recharges")) if (inScope(r, "_created", p)) recharge += num(r.get("total_fee"));
            return v3(map("orderStat", byType(paid),
                    "memberStat", map("memberCount", members, "cardCount", cards, "memberRecharge", Math.round(recharge * 100) / 100.0)));
        });

        // E6: the bill list, newest first, paged by attach {lastShard, lastId}; typeStat sums the successful ones
        route("path:/checkstand/v3/orderlist", (p, host, path) -> {
            if (!str(s.business().get("parentid")).equals(p.get("businessId"))) return v3Fail("商户不存在");
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Map<String, Object>> paid = new ArrayList<>();
            for (Map<String, Object> o : s.orders()) {
                if (!inScope(o, "trans_time", p) || !is(o, "order_type", p.get("orderType")) || !is(o, "pay_client", p.get("payClient"))
                        || !is(o, "status", p.get("status")) || !is(o, "room_num", p.get("transBizCode")) || !is(o, "trace_num", p.get("orderNum"))) {
                    continue;
                }
                hits.add(0, o);
                if (num(o.get("status")) == 2) paid.add(o);
            }
            String attach = p.getOrDefault("attach", "");
            long lastId = attach.isEmpty() ? Long.MAX_VALUE : (long) num(Backend.GSON.fromJson(attach, Map.class).get("lastId"));
            int size = p.getOrDefault("size", "").isEmpty() ? 10 : Integer.parseInt(p.get("size"));
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> o : hits) {
                if (page.size() < size && (long) num(o.get("id")) < lastId) {
                    page.add(Store.v3(o));
                    lastId = (long) num(o.get("id"));
                }
            }
            return v3(map("typeStat", byType(paid), "orderList", page,
                    "attach", map("lastShard", "orders", "lastId", lastId == Long.MAX_VALUE ? 0 : lastId)));
        });

        // E7: the pay clients of the business, for the bill filter
        route("path:/checkstand/v3/ordertpyeslist", (p, host, path) -> {
            if (!str(s.business().get("parentid")).equals(p.get("businessId")) || s.shop(p.get("merchantNum")) == null) {
                return v3Fail("商户不存在");
            }
            return v3(s.business().get("pay_clients"));
        });

        // E4: the banner of a business for a position
        route("path:/Home/Ajax/advertisement", (p, host, path) -> {
            for (Map<String, Object> ad : s.list("ads")) {
                if (str(ad.get("business_id")).equals(p.get("business_id")) && str(ad.get("position_id")).equals(p.get("position_id"))
                        && str(ad.get("show_type")).equals(p.get("show_type"))) {
                    return map("code", 1000, "msg", "成功", "data", map("pic", ad.get("pic"), "title", ad.get("title"), "url", ad.get("url")));
                }
            }
            return map("code", 1001, "msg", "暂无广告");
        });
        // the banner pictures the ads name: a plain picture of the banner's size
        for (Map<String, Object> ad : s.list("ads")) {
            route("path:" + URI.create(str(ad.get("pic"))).getPath(), (p, host, path) -> {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(720, 240, BufferedImage.TYPE_INT_RGB), "png", png);
                return png.toByteArray();
            });
        }

        // E8: voucher sends of this month by target (the "cardSends" items carry dimension buy / price / num / circle)
        route("gma:AppApi/Oder/sendCardNum", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            if (shop == null) return result(false, "token无效");
            String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
            Map<String, Object> r = result(true, "成功");
            for (String d : Arrays.asList("buy", "price", "num", "circle")) {
                int n = 0;
                for (Map<String, Object> send : s.list("cardSends")) {
                    if (d.equals(send.get("dimension")) && str(send.get("_created")).startsWith(month)
                            && str(shop.get("merchant_num")).equals(str(send.get("merchant_num")))) {
                        n++;
                    }
                }
                r.put(d, String.valueOf(n));
            }
            return r;
        });

        // E9: the app versions on offer, newest first
        route("gma:AppApi/Login/updataApp", (p, host, path) -> {
            if (p.getOrDefault("token", "").isEmpty()) return result(false, "token无效");
            List<Map<String, Object>> versions = new ArrayList<>(s.list("appVersions"));
            versions.sort((a, b) -> Double.compare(num(b.get("apk_version")), num(a.get("apk_version"))));
            Map<String, Object> r = result(true, "成功");
            r.put("data", versions);
            return r;
        });
        // the package of a version on offer (E9's apk_url), for the newest version at that address: a zip naming it
        Set<String> packages = new LinkedHashSet<>();
        for (Map<String, Object> seed : s.list("appVersions")) packages.add(URI.create(str(seed.get("apk_url"))).getPath());
        for (String apkPath : packages) {
            route("path:" + apkPath, (p, host, path) -> {
                String version = "";
                for (Map<String, Object> v : s.list("appVersions")) {
                    if (URI.create(str(v.get("apk_url"))).getPath().equals(path) && num(v.get("apk_version")) > num(version)) {
                        version = str(v.get("apk_version"));
                    }
                }
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("version"));
                    zip.write(version.getBytes(StandardCharsets.UTF_8));
                }
                return apk.toByteArray();
            });
        }
    }

    /** Whether a field matches a filter value ("" or absent: any). */
    private static boolean is(Map<String, Object> record, String field, String value) {
        return value == null || value.isEmpty() || value.equals(str(record.get(field)));
    }

    /**
     * Whether an order or item lies in the request's scope: its shop (merchantNum, or every shop of the business for
     * "all"/none), its cashier (cashierNum or the comma list cashierNums, "all" for any; items without cashier_num pass)
     * and the time span startTime..endTime of its time field.
     */
    private static boolean inScope(Map<String, Object> record, String timeField, Map<String, String> p) {
        String merchant = p.getOrDefault("merchantNum", "");
        String shop = str(record.get("merchant_num"));
        if (merchant.isEmpty() || merchant.equals("all") ? Store.get().shop(shop) == null : !merchant.equals(shop)) return false;
        String cashiers = p.getOrDefault("cashierNums", p.getOrDefault("cashierNum", ""));
        List<String> wanted = Arrays.asList(cashiers.split(","));
        if (!cashiers.isEmpty() && !wanted.contains("all") && record.get("cashier_num") != null
                && !wanted.contains(str(record.get("cashier_num")))) {
            return false;
        }
        String time = str(record.get(timeField));
        return time.compareTo(p.getOrDefault("startTime", "")) >= 0
                && (p.getOrDefault("endTime", "").isEmpty() || time.compareTo(p.get("endTime")) <= 0);
    }

    /** Sums by order type, as orderStat and typeStat give them: {"1": {orderType, totalFee, orderCount, ...}, ...}. */
    private static Map<String, Object> byType(List<Map<String, Object>> orders) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Map<String, Object> o : orders) {
            String type = str(o.get("order_type"));
            if (!sums.containsKey(type)) sums.put(type, new double[2]);
            sums.get(type)[0] += num(o.get("total_fee"));
            sums.get(type)[1]++;
        }
        Map<String, Object> stat = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            String fee = Store.money(e.getValue()[0]);
            stat.put(e.getKey(), map("orderType", (int) num(e.getKey()), "totalFee", fee, "inputFee", fee,
                    "orderCount", String.valueOf((int) e.getValue()[1]), "discountFee", "0.00", "rateFee", "0.00"));
        }
        return stat;
    }
}
