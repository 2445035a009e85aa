// Endpoints of the home page screens (activity/homePage/) for the backend stand-in (see Backend): the shop's products (list, detail,
// delete, put on the shelf, upload / edit with pictures, categories, brands) and the pictures they name, today's new
// members, turnover (the week's page, per-store figures of a day) and 余利宝 (balance, yields, bank card, SMS code,
// transfer-out, records and their detail). Today's figures and the banner of the home tab are in SignInEndpoints.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Store.map;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

final class HomePageEndpoints {

    private static final String PICTURES = "https://alipay.shop-service.example/Uploads/goods/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private HomePageEndpoints() {
    }

    static void register() throws Exception {
        Store s = Store.get();

        // the seeded products' pictures: plain pictures of a product photo's size
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(720, 400, BufferedImage.TYPE_INT_RGB), "png", png);
        for (Map<String, Object> product : s.list("products")) {
            StringBuilder urls = new StringBuilder(product.get("logourl") + "|" + product.get("intro_app"));
            for (Object img : (List<?>) product.get("img_info")) urls.append('|').append(((Map<?, ?>) img).get("image"));
            for (String part : urls.toString().split("\\|")) {
                String url = part.replaceFirst("^img", "");
                if (url.startsWith(PICTURES)) picture(url, png.toByteArray());
            }
        }

        for (Map<String, Object> t : s.list("yulibaoTrans")) t.putIfAbsent("bussSeqNo", s.newNumber());

        // E19: the shop's products on the shelf (shangjia 1) or in the warehouse (0), newest first, 10 a page
        route("gma:AppApi/Shop/productList", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            if (shop == null) return result(false, "token无效");
            List<Object> lists = new ArrayList<>();
            for (Map<String, Object> g : s.list("products")) {
                if (mine(g, shop) && str(g.get("shangjia")).equals(p.get("shangjia"))) {
                    lists.add(0, map("id", g.get("id"), "logourl", g.get("logourl"), "name", g.get("name"), "price", g.get("price"), "num", g.get("num")));
                }
            }
            int page = Math.max(1, (int) num(p.get("page")));
            Map<String, Object> r = result(true, "成功");
            r.put("lists", lists.subList(Math.min(lists.size(), (page - 1) * 10), Math.min(lists.size(), page * 10)));
            return r;
        });

        // E20: a product with its category and brand names and its specifications
        route("gma:AppApi/Shop/productDetail", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            Map<String, Object> g = s.find("products", "id", p.get("pid"));
            if (shop == null || g == null || !mine(g, shop)) return result(false, "商品不存在");
            Map<String, Object> lists = new LinkedHashMap<>(g);
            lists.put("general", str(g.get("general")).isEmpty() ? new ArrayList<>() : Arrays.asList(map("general", g.get("general"))));
            Map<String, Object> cat = s.find("categories", "id", str(g.get("catid")));
            boolean second = cat != null && !"0".equals(cat.get("pid"));
            Map<String, Object> first = second ? s.find("categories", "id", str(cat.get("pid"))) : cat;
            lists.put("first_cat", first == null ? "" : first.get("id"));
            lists.put("first_cat_name", first == null ? "" : first.get("name"));
            lists.put("second_cat", second ? cat.get("id") : "");
            if (second) lists.put("second_cat_name", cat.get("name"));
            Map<String, Object> brand = s.find("brands", "id", str(g.get("brand_id")));
            lists.put("brand_name", brand == null ? "" : brand.get("name"));
            Map<String, Object> r = result(true, "成功");
            r.put("lists", lists);
            return r;
        });

        // E21 / E22: delete a product, put one of the warehouse on the shelf
        route("gma:AppApi/Shop/productDel", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            Map<String, Object> g = s.find("products", "id", p.get("id"));
            if (shop == null || g == null || !mine(g, shop)) return result(false, "商品不存在");
            s.remove("products", p.get("id"));
            return result(true, "商品已删除");
        });
        route("gma:AppApi/Shop/toShelves", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            Map<String, Object> g = s.find("products", "id", p.get("id"));
            if (shop == null || g == null || !mine(g, shop)) return result(false, "商品不存在");
            if ("1".equals(g.get("shangjia"))) return result(false, "商品已在出售中");
            g.put("shangjia", "1");
            return result(true, "商品已上架");
        });

        // E23: a new product (or, with id, an edit of one): its cover logourl_jpg, photos upload_img1.., fields, and the
        // picture-text details "intro" (Base64 texts and "img" + Base64 pictures joined by "|"), kept for the app as
        // intro_app (texts and "img" + picture URLs)
        route("gma:AppApi/Shop/index", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            if (shop == null) return result(false, "token无效");
            boolean edit = !p.getOrDefault("id", "").isEmpty();
            Map<String, Object> g = edit ? s.find("products", "id", p.get("id")) : new LinkedHashMap<>();
            if (g == null || edit && !mine(g, shop)) return result(false, "商品不存在");
            TreeMap<Integer, String> photos = new TreeMap<>();
            for (String key : p.keySet()) {
                if (key.matches("@file:upload_img\\d+")) photos.put(Integer.valueOf(key.substring(16)), p.get(key));
            }
            if (p.getOrDefault("name", "").isEmpty()) return result(false, "请填写商品名称");
            if (!amount(p.get("price")) || !p.getOrDefault("num", "").matches("\\d+")) return result(false, "价格或库存不正确");
            for (String optional : new String[]{"oprice", "vprice", "mailprice"}) {
                if (!p.getOrDefault(optional, "").isEmpty() && !amount(p.get(optional))) return result(false, "价格不正确");
            }
            if (s.find("categories", "id", p.get("catid")) == null) return result(false, "请选择分类");
            if (!p.getOrDefault("brand_id", "").isEmpty() && s.find("brands", "id", p.get("brand_id")) == null) return result(false, "品牌不存在");
            if (p.get("@file:logourl_jpg") == null || photos.isEmpty()) return result(false, "请最少上传两张商品图片");
            String number = s.newNumber();
            g.put("merchant_num", shop.get("merchant_num"));
            g.put("name", p.get("name"));
            for (String field : new String[]{"price", "oprice", "vprice", "mailprice"}) {
                g.put(field, p.getOrDefault(field, "").isEmpty() ? "" : money(num(p.get(field))));
            }
            for (String field : new String[]{"num", "catid", "general", "brand_id", "sale", "shangjia"}) g.put(field, p.getOrDefault(field, ""));
            g.put("logourl", picture(PICTURES + number + "_0.jpg", bytes(p.get("@file:logourl_jpg"))));
            List<Object> images = new ArrayList<>();
            for (Map.Entry<Integer, String> photo : photos.entrySet()) {
                images.add(map("image", picture(PICTURES + number + "_" + photo.getKey() + ".jpg", bytes(photo.getValue()))));
            }
            g.put("img_info", images);
            if (!edit || !p.getOrDefault("intro", "").isEmpty()) {
                List<String> intro = new ArrayList<>();
                for (String part : p.getOrDefault("intro", "").split("\\|")) {
                    if (part.startsWith("img")) {
                        intro.add("img" + picture(PICTURES + number + "_intro" + intro.size() + ".jpg", Base64.getMimeDecoder().decode(part.substring(3))));
                    } else if (!part.isEmpty()) {
                        intro.add(new String(Base64.getMimeDecoder().decode(part), StandardCharsets.UTF_8));
                    }
                }
                g.put("intro_app", String.join("|", intro));
            }
            if (!edit) s.add("products", g);
            Map<String, Object> r = result(true, edit ? "商品已修改" : "商品已添加");
            r.put("id", g.get("id"));
            return r;
        });

        // E24-E26: brands, first-level categories, the categories under one
        route("gma:AppApi/Shop/GetBrand", (p, host, path) -> listed(s, p, "brands", null));
        route("gma:AppApi/Shop/GetFirstCategory", (p, host, path) -> listed(s, p, "categories", "0"));
        route("gma:AppApi/Shop/GetSecondCategory", (p, host, path) -> listed(s, p, "categories", p.getOrDefault("pid", "")));

        // E27: the members who joined today, of a shop (merchant_num, parentid) or of every shop ("all")
        route("path:/unipay/wxCardRecord", (p, host, path) -> {
            boolean all = "all".equals(p.get("merchant_num"));
            if (!all && (s.shop(p.get("merchant_num")) == null || !str(s.business().get("parentid")).equals(p.get("parentid")))) {
                return result(false, "商户不存在");
            }
            List<Object> today = new ArrayList<>();
            for (Map<String, Object> m : s.list("members")) {
                if (str(m.get("_created")).startsWith(Store.date(new Date())) && (all || str(m.get("merchant_num")).equals(p.get("merchant_num")))) {
                    today.add(0, map("name", m.get("name"), "status", m.get("status"), "mobile", m.get("mobile")));
                }
            }
            int size = Math.max(1, (int) num(p.get("page_size")));
            int page = Math.max(1, (int) num(p.get("page")));
            Map<String, Object> r = result(true, "成功");
            r.put("recordcount", today.size());
            r.put("lists", today.subList(Math.min(today.size(), (page - 1) * size), Math.min(today.size(), page * size)));
            return r;
        });

        // E36: the week's turnover page of the business (business_id) or of a shop (merchant_num), day by day
        route("gma:Wap/Total/weektotal", (p, host, path) -> {
            List<String> shops = new ArrayList<>();
            for (Map<String, Object> shop : s.shops()) {
                String num = str(shop.get("merchant_num"));
                if (str(s.business().get("parentid")).equals(p.get("business_id")) || num.equals(p.get("merchant_num"))) shops.add(num);
            }
            if (shops.isEmpty()) return "<!DOCTYPE html><html><body><p>商户不存在</p></body></html>";
            StringBuilder rows = new StringBuilder();
            double[] week = new double[4];
            for (int day = 6; day >= 0; day--) {
                double[] d = turnover(s, shops, Store.date(new Date(System.currentTimeMillis() - day * 86400000L)), null);
                rows.append(String.format(Locale.ROOT, "<tr><td>%s</td><td>%d</td><td>%s</td><td>%s</td><td>%s</td></tr>",
                        Store.date(new Date(System.currentTimeMillis() - day * 86400000L)), (int) d[1], money(d[0]), money(d[2]), money(d[0] - d[2])));
                for (int i = 0; i < 3; i++) week[i] += d[i];
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>近七日营业额</title></head><body><table>"
                    + "<tr><th>日期</th><th>笔数</th><th>收款</th><th>退款</th><th>实收</th></tr>" + rows
                    + String.format(Locale.ROOT, "<tr><th>合计</th><th>%d</th><th>%s</th><th>%s</th><th>%s</th></tr>",
                    (int) week[1], money(week[0]), money(week[2]), money(week[0] - week[2])) + "</table></body></html>";
        });

        // E37: each shop's turnover of a day, for the business's administrator (serial_no = his cashier_num)
        route("gma:AppApi/Trace/merchantList", (p, host, path) -> {
            Map<String, Object> admin = s.user(p.get("serial_no"));
            if (admin == null || num(admin.get("user_level")) != 0) return result(false, "非管理员无权限访问");
            List<Object> lists = new ArrayList<>();
            for (Map<String, Object> shop : s.shops()) {
                double[] d = turnover(s, Arrays.asList(str(shop.get("merchant_num"))), p.getOrDefault("data_time", ""), null);
                lists.add(map("merchant_num", shop.get("merchant_num"), "merchant_name", shop.get("merchant_name"), "token", shop.get("token"),
                        "total_fee", money(d[0] - d[2]), "total_count", String.valueOf((int) d[1]), "total_fee_count", money(d[0]), "refund_fee", money(d[2])));
            }
            int size = Math.max(1, (int) num(p.get("page_size")));
            int page = Math.max(1, (int) num(p.get("page")));
            Map<String, Object> r = result(true, "成功");
            r.put("lists", lists.subList(Math.min(lists.size(), (page - 1) * size), Math.min(lists.size(), page * size)));
            return r;
        });

        // E38: a shop's turnover of a day: all, online (self-service codes, cashier auto...) and offline (_x)
        route("gma:AppApi/Trace/getPayDetails", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "门店不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            String[][] parts = {{"", "", null}, {"1_s", "_s", "online"}, {"_x", "_x", "offline"}};
            for (String[] part : parts) {
                double[] d = turnover(s, Arrays.asList(p.get("merchant_num")), p.getOrDefault("data_time", ""), part[2]);
                data.put("total_amount" + part[0], money(d[0]));
                data.put("refund_amount" + part[0], money(d[2]));
                data.put("income_amount" + part[0], money(d[0] - d[2]));
                data.put("record_count" + part[1], String.valueOf((int) d[1]));
            }
            Map<String, Object> r = result(true, "成功");
            r.put("data", data);
            return r;
        });

        // E42: the 余利宝 balance and earnings of a shop, in fen
        route("path:/unipay/YulibaoAccountProfitQuery.htm", (p, host, path) -> {
            Map<String, Object> a = s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num"));
            if (a == null) return result(false, "未开通余利宝");
            Map<String, Object> r = result(true, "成功");
            for (String k : new String[]{"AvailableAmount", "DayProfit", "TotalProfit"}) r.put(k, a.get(k));
            r.put("TotalAmount", a.get("AvailableAmount"));
            r.put("Currency", "CNY");
            return r;
        });

        // E43: the daily yields between QueryStartDate and QueryEndDate (yyyyMMdd), newest first
        route("path:/unipay/YulibaoPricePuery.htm", (p, host, path) -> {
            if (s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num")) == null) return result(false, "未开通余利宝");
            List<Object> prices = new ArrayList<>();
            for (Map<String, Object> price : s.list("yulibaoPrices")) {
                String day = day(price);
                if (day.compareTo(p.getOrDefault("QueryStartDate", "")) >= 0 && day.compareTo(p.getOrDefault("QueryEndDate", "")) <= 0) {
                    prices.add(map("priceDate", day, "yieldRate", price.get("yieldRate"), "tenThousandIncom", price.get("tenThousandIncom")));
                }
            }
            prices.sort((a, b) -> str(((Map<?, ?>) b).get("priceDate")).compareTo(str(((Map<?, ?>) a).get("priceDate"))));
            Map<String, Object> r = result(true, "成功");
            r.put("PriceDetailInfoList", prices);
            r.put("Currency", "CNY");
            return r;
        });

        // E44: the bank card the shop's 余利宝 is transferred out to
        route("gma:AppApi/PospBank/getBankInfo", (p, host, path) -> {
            Map<String, Object> a = s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num"));
            if (a == null) return result(false, "未绑定银行卡");
            String card = str(a.get("card_no"));
            Map<String, Object> r = result(true, "成功");
            r.put("data", map("merchant_name", s.shop(p.get("merchant_num")).get("merchant_name"), "bank_name", a.get("bank_name"),
                    "account_code", card.substring(card.length() - 4), "bank_id", a.get("merchant_num"), "bank_logo", a.get("bank_logo")));
            return r;
        });

        // E45: an SMS code to the shop's reserved mobile (kept in "smsCodes", as the phone would receive it)
        route("path:/unipay/Sendsmscode.htm", (p, host, path) -> {
            Map<String, Object> a = s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num"));
            if (a == null) return result(false, "未开通余利宝");
            if (!str(a.get("mobile")).equals(p.get("Mobile"))) return result(false, "手机号与预留手机号不一致");
            s.add("smsCodes", map("merchant_num", p.get("merchant_num"), "mobile", p.get("Mobile"), "biz_type", p.get("BizType"),
                    "code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)), "used", false));
            return result(true, "验证码已发送");
        });

        // E46: transfer out Amount yuan with the last SMS code sent to the shop
        route("path:/unipay/YulibaoRansom.htm", (p, host, path) -> {
            Map<String, Object> a = s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num"));
            if (a == null) return result(false, "未开通余利宝");
            Map<String, Object> code = null;
            for (Map<String, Object> c : s.list("smsCodes")) if (str(c.get("merchant_num")).equals(p.get("merchant_num"))) code = c;
            if (code == null || Boolean.TRUE.equals(code.get("used")) || !str(code.get("code")).equals(p.get("AuthCode"))) {
                return result(false, "验证码错误");
            }
            if (!amount(p.get("Amount")) || num(p.get("Amount")) <= 0) return result(false, "转出金额不正确");
            long fen = Math.round(num(p.get("Amount")) * 100);
            if (fen > (long) num(a.get("AvailableAmount"))) return result(false, "转出金额超过可转出余额");
            code.put("used", true);
            a.put("AvailableAmount", String.valueOf((long) num(a.get("AvailableAmount")) - fen));
            String card = str(a.get("card_no"));
            Map<String, Object> t = s.add("yulibaoTrans", map("merchant_num", p.get("merchant_num"), "transType", "14", "amount", String.valueOf(fen),
                    "memo", "转出到" + a.get("bank_name"), "oppoInst", a.get("bank_name"), "oppoCardNo", card.substring(card.length() - 4),
                    "status", "success", "bussSeqNo", s.newNumber()));
            Map<String, Object> r = result(true, "转出成功");
            r.put("OrderNo", t.get("bussSeqNo"));
            r.put("OutTradeNo", t.get("id"));
            return r;
        });

        // E47: the shop's transactions of the types and status asked, between two days (yyyyMMdd), newest first
        route("path:/unipay/YulibaoHistoryTransQuery.htm", (p, host, path) -> {
            if (s.find("yulibaoAccounts", "merchant_num", p.get("merchant_num")) == null) return result(false, "未开通余利宝");
            List<String> types = Arrays.asList(p.getOrDefault("TransTypes", "").split(","));
            List<Object> hits = new ArrayList<>();
            for (Map<String, Object> t : s.list("yulibaoTrans")) {
                String day = day(t);
                if (str(t.get("merchant_num")).equals(p.get("merchant_num")) && types.contains(str(t.get("transType")))
                        && str(t.get("status")).equals(p.get("TransStatuses"))
                        && day.compareTo(p.getOrDefault("QueryStartDate", "")) >= 0 && day.compareTo(p.getOrDefault("QueryEndDate", "")) <= 0) {
                    hits.add(0, trans(t));
                }
            }
            int size = Math.max(1, (int) num(p.get("PageSize")));
            int page = Math.max(1, (int) num(p.get("PageIndex")));
            Map<String, Object> r = result(true, "成功");
            r.put("TransHisList", hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size)));
            r.put("HasNextPage", String.valueOf(hits.size() > page * size));
            r.put("Currency", "CNY");
            return r;
        });

        // E48: one transaction by its type and order number
        route("path:/unipay/YulibaoTransdetailQuery.htm", (p, host, path) -> {
            for (Map<String, Object> t : s.list("yulibaoTrans")) {
                if (str(t.get("merchant_num")).equals(p.get("merchant_num")) && str(t.get("transType")).equals(p.get("TransType"))
                        && str(t.get("bussSeqNo")).equals(p.get("OrderNo"))) {
                    Map<String, Object> r = result(true, "成功");
                    r.putAll(map("Amount", t.get("amount"), "TransType", t.get("transType"), "Status", t.get("status"), "BussSeqNo", t.get("bussSeqNo"),
                            "CreateDate", t.get("_created"), "DoneDate", t.get("_created"),
                            "Memo", map("oppoInst", t.get("oppoInst"), "oppoCardNo", t.get("oppoCardNo"))));
                    return r;
                }
            }
            return result(false, "交易不存在");
        });
    }

    private static boolean mine(Map<String, Object> product, Map<String, Object> shop) {
        return str(product.get("merchant_num")).equals(str(shop.get("merchant_num")));
    }

    private static boolean amount(String text) {
        return text != null && text.matches("\\d+(\\.\\d{1,2})?");
    }

    private static byte[] bytes(String iso) {
        return iso.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Keeps a picture and serves it at its URL; returns the URL. */
    private static String picture(String url, byte[] data) {
        Store.get().add("pictures", map("url", url, "data", data));
        route("path:" + URI.create(url).getPath(), (p, host, path) -> Store.get().find("pictures", "url", url).get("data"));
        return url;
    }

    /** Items of a collection for the token's shop: all, or those under a parent category (pid). */
    private static Map<String, Object> listed(Store s, Map<String, String> p, String kind, String pid) {
        if (s.shopByToken(p.get("token")) == null) return result(false, "token无效");
        List<Object> lists = new ArrayList<>();
        for (Map<String, Object> item : s.list(kind)) {
            if (pid == null || pid.equals(item.get("pid"))) lists.add(map("id", item.get("id"), "name", item.get("name")));
        }
        Map<String, Object> r = result(true, "成功");
        r.put("lists", lists);
        return r;
    }

    /**
     * A day's turnover of some shops: {paid total, paid count, refunded total} of the successful orders (types 1, 7 paid;
     * 2, 8 refunds); "online" takes the self-service ones (cashier auto...), "offline" the others, null all.
     */
    private static double[] turnover(Store s, List<String> shops, String day, String channel) {
        double[] d = new double[3];
        for (Map<String, Object> o : s.orders()) {
            boolean online = str(o.get("cashier_num")).startsWith("auto");
            if (num(o.get("status")) != 2 || !shops.contains(str(o.get("merchant_num"))) || !str(o.get("trans_time")).startsWith(day)
                    || channel != null && online != "online".equals(channel)) {
                continue;
            }
            int type = (int) num(o.get("order_type"));
            if (type == 1 || type == 7) {
                d[0] += num(o.get("total_fee"));
                d[1]++;
            } else if (type == 2 || type == 8) {
                d[2] += num(o.get("total_fee"));
            }
        }
        return d;
    }

    /** The yyyyMMdd day of a record's _created. */
    private static String day(Map<String, Object> record) {
        return str(record.get("_created")).replace("-", "").substring(0, 8);
    }

    /** A 余利宝 transaction as TurnOutRecordResult.TransHisList reads it. */
    private static Map<String, Object> trans(Map<String, Object> t) {
        return map("date", t.get("_created"), "doneDate", str(t.get("_created")).replaceAll("[- :]", ""), "amount", t.get("amount"),
                "itemName", "余利宝", "transType", t.get("transType"), "memo", t.get("memo"), "bussSeqNo", t.get("bussSeqNo"),
                "status", t.get("status"), "stmtNumber", t.get("id"));
    }
}
