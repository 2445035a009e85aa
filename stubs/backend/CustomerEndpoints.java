// Endpoints of the customer, member, cashier and Douyin screens (customerManagement/, member/, managercashier/, dykq/) for the backend stand-in (see Backend):
// customer segments and their fans, card vouchers, friend vouchers and messages with their sends, 巨保 groups and Alipay
// coupons, WeChat and online member cards with their records, voucher write-off, Douyin vouchers, and the cashier
// management of platformapi (the cashiers are the users of merchant.json).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Backend.v3;
import static backend.Backend.v3Fail;
import static backend.Store.map;
import static backend.Store.num;
import static backend.Store.str;

final class CustomerEndpoints {

    private CustomerEndpoints() {
    }

    static void register() {
        Store s = Store.get();
        // seeded verifications took place when the seed was made
        for (Map<String, Object> c : s.list("douyinCoupons")) if (c.get("verifyToken") != null) c.putIfAbsent("couponTime", c.get("_created"));
        for (Map<String, Object> c : s.list("coupons")) if ("1".equals(c.get("status"))) c.putIfAbsent("ackcodetime", unix(c.get("_created")));

        // 集客: the segments with their fan counts; category_state "1" is shown
        route("gma:AppApi/Oder/indexCountCategory", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            List<Object> category = new ArrayList<>();
            for (Map<String, Object> c : s.list("segments")) {
                category.add(map("category_id", (int) num(c.get("category_id")), "category_name", c.get("category_name"),
                        "category_num", fans(m, str(c.get("category_id"))).size(), "category_state", c.get("category_state")));
            }
            return with(result(true, "成功"), "category", category);
        });

        // the fans of a segment, paged
        route("gma:AppApi/Oder/getFans", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            List<Map<String, Object>> all = fans(m, p.get("category_id"));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> f : page(all, p.get("pages"), p.get("listRows"))) {
                data.add(map("nickname", f.get("nickname"), "headimgurl", f.get("headimgurl"), "openid", f.get("openid"), "sex", f.get("sex"),
                        "subscribe_time", unix(f.get("_created")), "is_subscribe", f.get("is_subscribe")));
            }
            Map<String, Object> r = with(result(true, "成功"), "data", data);
            r.put("record_count", String.valueOf(all.size()));
            return r;
        });

        // what a segment was sent this month
        route("gma:AppApi/Oder/getCateInfo", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            int cards = 0;
            int messages = 0;
            List<Object> lists = new ArrayList<>();
            String month = Store.now().substring(0, 7);
            for (Map<String, Object> send : s.list("cardSends")) {
                if (m.equals(send.get("merchant_num")) && str(send.get("category_id")).equals(p.get("category_id"))
                        && str(send.get("_created")).startsWith(month)) {
                    if (str(send.get("type")).endsWith("card")) cards++;
                    else messages++;
                    lists.add(0, map("type", send.get("type"), "title", send.get("title")));
                }
            }
            Map<String, Object> r = with(result(true, "成功"), "lists", lists);
            r.put("card_num", String.valueOf(cards));
            r.put("mpnews_num", String.valueOf(messages));
            return r;
        });

        // a fan's member card
        route("gma:AppApi/Oder/getWxCard", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            for (Map<String, Object> card : mine("members", m)) {
                if (!"online".equals(card.get("type")) && !p.getOrDefault("openid", "").isEmpty() && p.get("openid").equals(card.get("openid"))) {
                    return with(result(true, "成功"), "data", map("balance", card.get("balance"), "score", card.get("score"),
                            "mobile", card.get("mobile"), "code", card.get("code"), "openid", card.get("openid")));
                }
            }
            return result(true, "该粉丝不是会员");
        });

        // the shop's WeChat card vouchers, friend vouchers and stored-value vouchers; text and image-text messages
        String[][] kinds = {{"cardList", "wxCards"}, {"friendcardList", "friendCards"}, {"voucherCard", "voucherCards"},
                {"textList", "messages", "text"}, {"imgList", "messages", "news"}};
        for (String[] list : kinds) {
            route("gma:AppApi/Oder/" + list[0], (p, host, path) -> {
                String m = merchant(p);
                if (m == null) return result(false, "token无效");
                List<Map<String, Object>> all = new ArrayList<>();
                for (Map<String, Object> item : mine(list[1], m)) {
                    if (list.length < 3 || list[2].equals(item.get("msgtype"))) all.add(view(item));
                }
                Map<String, Object> r = with(result(true, "成功"), "data", page(all, p.get("pages"), p.get("listRows")));
                r.put("record_count", String.valueOf(all.size()));
                return r;
            });
        }

        // group send to a segment (or to the open_ids of it)
        route("gma:AppApi/Oder/sendMessage", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            String type = p.getOrDefault("type", "");
            Map<String, Object> item = s.find(type.equals("wxcard") ? "wxCards" : type.equals("friendcard") ? "friendCards" : "messages", "id", p.get("id"));
            if (item == null || !m.equals(item.get("merchant_num"))) return result(false, type.endsWith("card") ? "卡券不存在" : "消息不存在");
            if ("1".equals(item.get("is_expire"))) return result(false, "卡券已过期");
            List<String> to = new ArrayList<>();
            if (!p.getOrDefault("open_ids", "").isEmpty()) to.addAll(Arrays.asList(p.get("open_ids").split(",")));
            else for (Map<String, Object> f : fans(m, p.get("category_id"))) if ("1".equals(f.get("is_subscribe"))) to.add(str(f.get("openid")));
            if (to.isEmpty()) return result(false, "该分组暂无可发送的粉丝");
            s.add("cardSends", map("merchant_num", m, "category_id", p.get("category_id"), "dimension", dimension(p.get("category_id")),
                    "type", type, "title", item.get("title"), "open_ids", String.join(",", to)));
            return result(true, "发送成功，共" + to.size() + "位粉丝");
        });

        // gift one card or voucher to one fan
        route("gma:AppApi/Odernew/newsendMessage", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            String type = p.getOrDefault("type", "");
            Map<String, Object> card = s.find(type.equals("wxcard") ? "wxCards" : type.equals("friendcard") ? "friendCards" : "voucherCards", "id", p.get("id"));
            Map<String, Object> fan = s.find("fans", "openid", p.get("open_ids"));
            if (card == null || !m.equals(card.get("merchant_num"))) return result(false, "卡券不存在");
            if (fan == null || !m.equals(fan.get("merchant_num"))) return result(false, "粉丝不存在");
            if ("1".equals(card.get("is_expire"))) return result(false, "卡券已过期");
            if (num(card.get("count")) >= num(card.get("total"))) return result(false, "卡券已领完");
            card.put("count", str(num(card.get("count")) + 1));
            s.add("cardGifts", map("merchant_num", m, "type", type, "id_card", card.get("id"), "openid", fan.get("openid")));
            return result(true, "已赠送" + fan.get("nickname") + "：" + card.get("title"));
        });

        // 巨保: the groups with their member counts
        route("gma:AppApi/GetOrderinfo/getmenu", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> menu : s.list("juBaoMenus")) {
                list.add(map("menuname", menu.get("menuname"), "menuid", (int) num(menu.get("menuid")),
                        "menunum", String.valueOf(group(m, str(menu.get("menuid"))).size())));
            }
            return with(result(true, "成功"), "list", list);
        });

        // a group's members and their transactions
        route("gma:AppApi/GetOrderinfo/index", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            List<Object> lists = new ArrayList<>();
            for (Map<String, Object> c : page(group(m, p.get("flag")), p.get("firstRow"), p.get("recoed_count"))) {
                lists.add(map("trans_type", c.get("trans_type"), "trans_begin", c.get("_created")));
            }
            return with(result(true, "成功"), "lists", lists);
        });

        // the Alipay card coupons that can be sent
        route("gma:AppApi/GetOrderinfo/getAliCardCouponsList", (p, host, path) -> {
            String m = merchant(p);
            if (m == null) return result(false, "token无效");
            List<Object> lists = new ArrayList<>();
            for (Map<String, Object> c : page(mine("aliCoupons", m), p.get("firstRow"), p.get("recoed_count"))) lists.add(view(c));
            return with(result(true, "成功"), "lists", lists);
        });

        // send an Alipay card coupon to a group: result_code "0" is success
        route("gma:AppApi/GetOrderinfo/tosendAllali", (p, host, path) -> {
            String m = merchant(p);
            Map<String, Object> coupon = s.find("aliCoupons", "id", p.get("id"));
            Map<String, Object> r = Store.map("is_success", false, "result_code", "1");
            if (m == null || coupon == null || !m.equals(coupon.get("merchant_num")) || Store.now().compareTo(str(coupon.get("endDate"))) >= 0) {
                r.put("result_msg", "卡券不存在或已过期");
                return r;
            }
            List<Map<String, Object>> to = group(m, p.get("flag"));
            if (to.isEmpty()) {
                r.put("result_msg", "该分组暂无客户");
                return r;
            }
            s.add("aliCouponSends", map("merchant_num", m, "flag", p.get("flag"), "coupon", coupon.get("id"), "count", to.size()));
            return Store.map("is_success", true, "result_code", "0", "result_msg", "已发送" + to.size() + "位客户");
        });

        // 会员: WeChat card consumption, online card consumption and points consumption, recharge and points top-up of a card of
        // either kind (the app sends both kinds to these two services)
        route("service:unipay.wxmember.pay", (p, host, path) -> pay(p, "wx", "total_fee", "balance", "resume"));
        route("service:unipay.acquire.resume", (p, host, path) -> pay(p, "online", "total_fee", "balance", "resume"));
        route("service:unipay.acquire.score", (p, host, path) -> pay(p, "online", "score", "score", "score"));
        route("service:unipay.wxmember.recharge", (p, host, path) -> {
            if (!str(s.business().get("action_pwd")).equals(p.get("action_pwd"))) return result(false, "操作码错误");
            Object r = pay(p, null, "total_fee", "balance", "recharge");
            if (r instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) r).get("is_success"))) {
                s.add("recharges", map("merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"), "total_fee", p.get("total_fee")));
            }
            return r;
        });
        route("service:unipay.wxmember.points", (p, host, path) -> {
            if (!str(s.business().get("action_pwd")).equals(p.get("action_pwd"))) return result(false, "操作码错误");
            return pay(p, null, "score", "score", "points");
        });

        // the online member card records of this period: consumption, recharge, points
        for (String kind : new String[]{"resume", "recharge", "score"}) {
            route("service:unipay.checkstand." + kind, (p, host, path) -> {
                if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
                String from = p.getOrDefault("start_date", "") + " 00:00:00";
                String to = p.getOrDefault("end_date", "") + " 23:59:59";
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> rec : s.list("memberRecords")) {
                    String time = str(rec.get("_created"));
                    boolean points = "score".equals(kind) ? rec.get("cat") != null : kind.equals(rec.get("kind"));
                    if ("online".equals(rec.get("card_type")) && points && p.get("merchant_num").equals(rec.get("merchant_num"))
                            && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                        hits.add(0, map("number", rec.get("code"), "price", rec.get("price"), "createtime", time, "paid", "已支付",
                                "cat", rec.get("cat"), "score", rec.get("score"), "time", time));
                    }
                }
                return with(result(true, "成功"), "lists", page(hits, p.get("page"), p.get("page_size")));
            });
        }

        // the WeChat card records (datatype 0 consumption, 1 recharge), of one member when openid is given
        route("path:/checkstand/wxMerberRecord", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> rec : s.list("memberRecords")) {
                if ("wx".equals(rec.get("card_type")) && rec.get("price") != null && p.get("merchant_num").equals(rec.get("merchant_num"))
                        && (p.getOrDefault("openid", "").isEmpty() || p.get("openid").equals(rec.get("openid")))) {
                    hits.add(0, map("code", rec.get("code"), "datatype", "recharge".equals(rec.get("kind")) ? "1" : "0", "price", rec.get("price"),
                            "cashierNum", rec.get("cashier_num"), "createtime", rec.get("_created"), "paid", "1"));
                }
            }
            Map<String, Object> r = with(result(true, "成功"), "lists", page(hits, p.get("page"), p.get("page_size")));
            r.put("record_count", hits.size());
            return r;
        });

        // 会员名录: the WeChat card members (members without a type are WeChat card members)
        route("path:/checkstand/wxMemberList", (p, host, path) -> {
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> card : mine("members", p.get("merchant_num"))) {
                if (!"online".equals(card.get("type"))) members.add(map("name", card.get("name"), "status", card.get("status"), "openid", card.get("openid")));
            }
            return map("is_success", s.shop(p.get("merchant_num")) != null, "result_msg", page(members, p.get("page"), p.get("page_size")));
        });

        // 会员卡走势: a page of the member cards by month, for the business (business_id) or a shop (merchant_num)
        route("gma:Wap/Total/membertotal", (p, host, path) -> {
            Map<String, Integer> months = new TreeMap<>();
            for (Map<String, Object> card : s.list("members")) {
                boolean in = p.get("merchant_num") != null ? p.get("merchant_num").equals(card.get("merchant_num"))
                        : str(s.business().get("parentid")).equals(p.get("business_id")) && s.shop(str(card.get("merchant_num"))) != null;
                if (in) months.merge(str(card.get("_created")).substring(0, 7), 1, Integer::sum);
            }
            StringBuilder html = new StringBuilder("<html><body><h3>会员卡走势</h3><table>");
            for (Map.Entry<String, Integer> e : months.entrySet()) {
                html.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        });

        // 卡券核销 by code, and the write-off records (type 1: this cashier's, 2: the shop's)
        route("service:unipay.checkstand.cancellation", (p, host, path) -> {
            String code = p.getOrDefault("check_code", "").trim();
            if (code.isEmpty()) return result(false, "请输入卡券号");
            Map<String, Object> coupon = s.find("coupons", "ackcode", code);
            if (coupon == null || !str(coupon.get("merchant_num")).equals(p.get("merchant_num"))) return result(false, "卡券不存在");
            if ("1".equals(coupon.get("status"))) return result(false, "该卡券已核销");
            coupon.put("status", "1");
            coupon.put("cashier_num", p.get("cashier_num"));
            coupon.put("ackcodetime", unix(Store.now()));
            return result(true, "核销成功");
        });
        route("service:unipay.checkstand.coupon_records", (p, host, path) -> {
            long from = Long.parseLong(unix(p.getOrDefault("start_date", "") + " 00:00:00"));
            long to = Long.parseLong(unix(p.getOrDefault("end_date", "") + " 23:59:59"));
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : mine("coupons", p.get("merchant_num"))) {
                long time = (long) num(c.get("ackcodetime"));
                if ("1".equals(c.get("status")) && time >= from && time <= to
                        && ("2".equals(p.get("type")) || str(c.get("cashier_num")).equals(p.get("cashier_num")))) {
                    hits.add(0, map("filmname", c.get("filmname"), "ackcode", c.get("ackcode"), "ackcodetime", c.get("ackcodetime"),
                            "alipasstypeinfo", c.get("alipasstypeinfo")));
                }
            }
            return with(result(true, "成功"), "lists", page(hits, p.get("page"), p.get("page_size")));
        });

        // 抖音卡券: verify a code, read one, list the verified ones, undo a verification within an hour
        route("path:/mc/v3/douyin.certificate.verify", (p, host, path) -> {
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : s.list("douyinCoupons")) {
                if (str(c.get("merchantNum")).equals(p.get("merchantNum")) && str(c.get("originCode")).equals(p.get("code"))) coupon = c;
            }
            if (coupon == null) return v3Fail("卡券无效");
            if (num(coupon.get("couponState")) == 2) return v3Fail("卡券已核销");
            coupon.put("couponState", 2);
            coupon.put("verifyToken", "VT" + s.newNumber());
            coupon.put("orderId", "DYO" + s.newNumber());
            coupon.put("cashierNum", p.get("cashierNum"));
            coupon.put("couponTime", Store.now());
            return v3(view(coupon));
        });
        route("path:/mc/v3/douyin.certificate.get", (p, host, path) -> {
            Map<String, Object> coupon = s.find("douyinCoupons", "verifyToken", p.get("verifyToken"));
            return coupon == null || !str(coupon.get("merchantNum")).equals(p.get("merchantNum")) ? v3Fail("卡券不存在") : v3(view(coupon));
        });
        route("path:/mc/v3/douyin.certificate.querylist", (p, host, path) -> {
            List<String> states = Arrays.asList(p.getOrDefault("couponStateList", "").split(","));
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : s.list("douyinCoupons")) {
                String time = str(c.get("couponTime"));
                if (c.get("verifyToken") != null && str(c.get("merchantNum")).equals(p.get("merchantNum")) && states.contains(str(c.get("couponState")))
                        && time.compareTo(p.getOrDefault("startTime", "")) >= 0 && time.compareTo(p.getOrDefault("endTime", "")) <= 0
                        && str(c.get("verifyToken")).contains(p.getOrDefault("verifyToken", ""))
                        && (p.getOrDefault("cashierNum", "").isEmpty() || p.get("cashierNum").equals(c.get("cashierNum")))) {
                    hits.add(0, view(c));
                }
            }
            return v3(map("count", hits.size(), "list", page(hits, p.get("page"), "10")));
        });
        route("path:/mc/v3/douyin.certificate.cancel", (p, host, path) -> {
            Map<String, Object> coupon = s.find("douyinCoupons", "verifyToken", p.get("verifyToken"));
            if (coupon == null || !str(coupon.get("merchantNum")).equals(p.get("merchantNum"))) return v3Fail("卡券不存在");
            if (num(coupon.get("couponState")) != 2) return v3Fail("已撤销，不可重复撤销");
            if (Store.now().compareTo(later(str(coupon.get("couponTime")))) > 0) return v3Fail("已超过撤销核销时间");
            coupon.put("couponState", 1);
            return v3(view(coupon));
        });

        // 收银员管理 (platformapi): sign in for a jwtToken, which the other calls carry in the header "jwtToken"
        route("path:/platformapi/business/site/login", (p, host, path) -> {
            Map<String, Object> user = s.user(p.getOrDefault("username", ""));
            if (user == null || !str(user.get("password")).equals(p.get("password")) || "2".equals(str(user.get("mstatus")))) {
                return map("code", "FAIL", "message", "账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            s.add("jwtTokens", map("token", token, "merchant_num", user.get("merchant_num")));
            return map("code", "SUCCESS", "message", "登录成功", "data", map("jwtToken", token));
        });
        route("path:/platformapi/business/cashier/list", (p, host, path) -> {
            if (s.find("jwtTokens", "token", p.get("@jwttoken")) == null) return map("code", "UNAUTHORIZED", "message", "登录已失效，请重新登录");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> u : s.users()) {
                Map<String, Object> c = cashier(u);
                if (num(u.get("user_level")) != 0 && str(u.get("merchant_num")).equals(p.get("merchant_num")) && is(c, "status", p.get("status"))
                        && is(c, "mstatus", p.get("mstatus")) && str(c.get("cashiername")).contains(p.getOrDefault("cashiername", ""))
                        && str(c.get("username")).contains(p.getOrDefault("username", ""))) {
                    hits.add(c);
                }
            }
            return map("code", "SUCCESS", "message", "成功", "data", map("list", page(hits, p.get("page"), p.get("pagesize"))));
        });
        route("path:/platformapi/business/cashier/add", (p, host, path) -> {
            if (s.find("jwtTokens", "token", p.get("@jwttoken")) == null) return map("code", "UNAUTHORIZED", "message", "登录已失效，请重新登录");
            if (s.shop(p.get("merchant_num")) == null) return map("code", "FAIL", "message", "商户不存在");
            if (s.user(p.getOrDefault("username", "")) != null) return map("code", "FAIL", "message", "该手机号已存在");
            int id = 0;
            int numbered = 0;
            for (Map<String, Object> u : s.users()) {
                id = Math.max(id, (int) num(u.get("id")));
                String cashierNum = str(u.get("cashier_num"));
                if (cashierNum.startsWith(p.get("merchant_num"))) numbered = Math.max(numbered, (int) num(cashierNum.substring(p.get("merchant_num").length())));
            }
            Map<String, Object> user = map("id", String.valueOf(id + 1), "username", p.get("username"), "password", p.get("password"),
                    "user_level", "1".equals(p.get("mstatus")) ? 1 : 2, "cashier_num", p.get("merchant_num") + String.format(Locale.ROOT, "%03d", numbered + 1),
                    "cashier_name", p.get("cashiername"), "merchant_num", p.get("merchant_num"), "mstatus", "1", "status", p.get("status"),
                    "refund_pwd", p.get("refundpwd"), "is_refund_auth", p.get("is_refund_auth"), "change_shifts_print_type", p.get("change_shifts_print_type"),
                    "refund_effective_duration", p.get("refund_effective_duration"));
            s.users().add(user);
            return map("code", "SUCCESS", "message", "添加成功");
        });
        route("path:/platformapi/business/cashier/edit", (p, host, path) -> {
            if (s.find("jwtTokens", "token", p.get("@jwttoken")) == null) return map("code", "UNAUTHORIZED", "message", "登录已失效，请重新登录");
            Map<String, Object> user = byId(p.get("id"));
            if (user == null || !str(user.get("merchant_num")).equals(p.get("merchant_num"))) return map("code", "FAIL", "message", "收银员不存在");
            user.put("cashier_name", p.get("cashiername"));
            user.put("user_level", "1".equals(p.get("mstatus")) ? 1 : 2);
            for (String k : new String[]{"status", "is_refund_auth", "change_shifts_print_type", "custom_amount", "refund_effective_duration"}) {
                user.put(k, p.get(k));
            }
            return map("code", "SUCCESS", "message", "修改成功");
        });
        route("path:/platformapi/business/cashier/reset-password", (p, host, path) ->
                reset(p, byId(p.get("cashier_id")), "password", p.get("new_password"), p.get("repeat_password")));
        route("path:/platformapi/business/cashier/reset-refund-password", (p, host, path) ->
                reset(p, byId(p.get("cashierId")), "refund_pwd", p.get("refundPwd"), p.get("repeatRefundPwd")));
        // the pay code of a cashier (its token and account), with money= when the cashier has a fixed amount
        route("path:/platformapi/business/cashier/get-pay-code", (p, host, path) -> {
            Map<String, Object> user = s.user(p.getOrDefault("username", ""));
            if (user == null || !str(cashier(user).get("token")).equals(p.get("token"))) return Backend.status(400, map("message", "收银员不存在"));
            String amount = str(user.get("custom_amount"));
            return map("code", "SUCCESS", "message", "成功", "data", map("pay_qrcode_url", "https://pay.shop-service.example/pay?merchant_num="
                    + user.get("merchant_num") + "&cashier_num=" + user.get("cashier_num") + (amount.isEmpty() ? "" : "&money=" + amount)));
        });
    }

    /** The shop of the request's token (merchant_num), or null. */
    private static String merchant(Map<String, String> p) {
        Map<String, Object> shop = Store.get().shopByToken(p.get("token"));
        return shop == null ? null : str(shop.get("merchant_num"));
    }

    /** The items of a collection that belong to a shop. */
    private static List<Map<String, Object>> mine(String kind, String merchantNum) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : Store.get().list(kind)) if (str(item.get("merchant_num")).equals(merchantNum)) items.add(item);
        return items;
    }

    /** A shop's fans in a segment (their "categories" list the segment ids). */
    private static List<Map<String, Object>> fans(String merchantNum, String categoryId) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> f : mine("fans", merchantNum)) {
            if (Arrays.asList(str(f.get("categories")).split(",")).contains(categoryId)) hits.add(f);
        }
        return hits;
    }

    /** A shop's customers in a 巨保 group. */
    private static List<Map<String, Object>> group(String merchantNum, String menuId) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : mine("juBaoCustomers", merchantNum)) if (str(c.get("flag")).equals(menuId)) hits.add(c);
        return hits;
    }

    /** The sends figure of CustomerManagement_F a segment counts for (SignInEndpoints' sendCardNum). */
    private static String dimension(String categoryId) {
        int id = (int) num(categoryId);
        return id <= 4 ? "buy" : id <= 8 ? "num" : id <= 12 ? "price" : id <= 16 ? "high" : id <= 23 ? "circle" : "interval";
    }

    /**
     * A member card's payment, recharge or points change: the amount (param) is taken from or added to the card's
     * field, and kept as a record of the kind (resume, recharge, score, points). The card is of the type (wx, online) or,
     * with type null, of either.
     */
    private static Object pay(Map<String, String> p, String type, String param, String field, String kind) {
        Store s = Store.get();
        Map<String, Object> card = null;
        for (Map<String, Object> c : mine("members", p.get("merchant_num"))) {
            if ((type == null || type.equals(c.getOrDefault("type", "wx"))) && str(c.get("code")).equals(p.get("cardid"))) card = c;
        }
        if (card == null) return result(false, "会员卡不存在");
        double amount;
        try {
            amount = Double.parseDouble(p.getOrDefault(param, ""));
        } catch (NumberFormatException e) {
            return result(false, "金额格式错误");
        }
        if (amount <= 0 || field.equals("score") && amount != Math.rint(amount)) {
            return result(false, field.equals("score") ? "积分须为正整数" : "金额格式错误");
        }
        boolean add = kind.equals("recharge") || kind.equals("points");
        if (!add && num(card.get(field)) < amount) return result(false, field.equals("score") ? "积分不足" : "余额不足");
        double left = num(card.get(field)) + (add ? amount : -amount);
        card.put(field, field.equals("score") ? str((double) Math.round(left)) : Store.money(left));
        Map<String, Object> rec = map("merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"), "card_type", card.getOrDefault("type", "wx"),
                "kind", kind, "code", card.get("code"), "openid", card.get("openid"));
        if (field.equals("score")) {
            rec.put("cat", add ? "积分充值" : "积分消费");
            rec.put("score", (add ? "" : "-") + str(amount));
        } else {
            rec.put("price", Store.money(amount));
        }
        s.add("memberRecords", rec);
        return result(true, add ? "充值成功" : "消费成功");
    }

    /** A cashier as CashierBean reads it; status 2 (frozen) is the sign-in's mstatus 2, the role is the user level. */
    private static Map<String, Object> cashier(Map<String, Object> u) {
        Map<String, Object> shop = Store.get().shop(str(u.get("merchant_num")));
        return map("id", str(u.get("id")), "username", u.get("username"), "cashiername", u.get("cashier_name"),
                "status", "2".equals(str(u.get("mstatus"))) ? "2" : u.containsKey("status") ? str(u.get("status")) : "1",
                "mstatus", num(u.get("user_level")) == 1 ? "1" : "0", "is_refund_auth", u.containsKey("is_refund_auth") ? str(u.get("is_refund_auth")) : "1",
                "change_shifts_print_type", u.containsKey("change_shifts_print_type") ? str(u.get("change_shifts_print_type")) : "2",
                "refund_effective_duration", u.containsKey("refund_effective_duration") ? str(u.get("refund_effective_duration")) : "0",
                "is_delete", "0", "token", shop == null ? "" : str(shop.get("token")) + u.get("cashier_num"));
    }

    private static Map<String, Object> byId(String id) {
        for (Map<String, Object> u : Store.get().users()) if (str(u.get("id")).equals(id)) return u;
        return null;
    }

    private static Object reset(Map<String, String> p, Map<String, Object> user, String field, String password, String repeat) {
        if (Store.get().find("jwtTokens", "token", p.get("@jwttoken")) == null) return map("code", "UNAUTHORIZED", "message", "登录已失效，请重新登录");
        if (user == null) return map("code", "FAIL", "message", "收银员不存在");
        if (password == null || password.length() < 8 || password.length() > 20) return map("code", "FAIL", "message", "密码须为8-20位");
        if (!password.equals(repeat)) return map("code", "FAIL", "message", "两次密码不一致");
        user.put(field, password);
        return map("code", "SUCCESS", "message", "password".equals(field) ? "登录密码已重置" : "退款密码已重置");
    }

    /** Whether a field matches a filter value ("" or absent: any). */
    private static boolean is(Map<String, Object> record, String field, String value) {
        return value == null || value.isEmpty() || value.equals(str(record.get(field)));
    }

    /** An item without the store's own keys (those starting with "_"), as the app reads it. */
    private static Map<String, Object> view(Map<String, Object> item) {
        Map<String, Object> v = new LinkedHashMap<>(item);
        v.keySet().removeIf(k -> k.startsWith("_") || k.equals("merchant_num"));
        return v;
    }

    private static Map<String, Object> with(Map<String, Object> r, String key, Object value) {
        r.put(key, value);
        return r;
    }

    /** One page (1-based page number, page size) of a list. */
    private static <T> List<T> page(List<T> all, String page, String size) {
        int n = (int) Math.max(1, num(page));
        int per = (int) Math.max(1, num(size));
        return (n - 1) * per >= all.size() ? Collections.emptyList() : new ArrayList<>(all.subList((n - 1) * per, Math.min(all.size(), n * per)));
    }

    /** A time "yyyy-MM-dd HH:mm:ss" as unix seconds ("0" when it can't be read). */
    private static String unix(Object time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(str(time)).getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    /** An hour after a time "yyyy-MM-dd HH:mm:ss". */
    private static String later(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(Long.parseLong(unix(time)) * 1000 + 3600000L));
    }
}
