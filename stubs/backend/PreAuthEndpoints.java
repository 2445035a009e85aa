// Endpoints of pre-authorisation and Alipay lease for the backend stand-in (see Backend): registered by Backend.start().
// A freeze is an order of order_type 4 (pay_client 2 Alipay, 1 WeChat, 7 card); what is paid out of it (order_type 7) or
// released (order_type 3) is a sub-order with parent_trace_num, and adds to the freeze's refund_fee, so total_fee -
// refund_fee is what is still frozen. preCreateOrder keeps the order numbers it hands to the card apps in "preOrders";
// the card terminals' results come back through synchronorder2 / synchronorder. Lease orders are the "rentsOrders"
// of merchant.json, owned by the leasing account's token.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Backend.GSON;
import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Store.map;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

final class PreAuthEndpoints {

    private static final String[] CLIENT_TYPES = {"", "预授权成功", "预授权完成请求成功", "预授权撤销成功", "预授权完成撤销成功"};
    private static final String[] CARD_PAY_TYPES = {"", "freeze_0", "freezepay_0", "unfreeze_0", ""};
    private static final String[] LEASE_STATES = {"全部", "待领取", "待归还", "已取消", "已完成", "已逾期"};

    private PreAuthEndpoints() {
    }

    static void register() {
        Store s = Store.get();

        // E1: an order number for a card app (or the remote authorisation link); trans_status 1 / 3 with the original's number
        route("path:/unipay/preCreateOrder", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            double fee = num(p.get("total_fee"));
            Map<String, Object> completion = "3".equals(p.get("trans_status")) ? byOrderNo(s, p.get("out_transaction_id")) : null;
            if (completion != null && num(completion.get("order_type")) == 7 && num(completion.get("pay_client")) == 7) fee = open(completion); // cancelled whole
            if (fee <= 0) return result(false, "金额必须大于0");
            if ("3".equals(p.get("trans_status")) && !"unfreeze_0".equals(p.get("payType")) // a refund; a pre-authorisation cancel asks for no password
                    && !str(s.business().get("refund_pwd")).equals(p.get("refund_pwd"))) return result(false, "退款密码错误");
            Map<String, Object> parent = null;
            if (!p.getOrDefault("out_transaction_id", "").isEmpty()) {
                parent = byOrderNo(s, p.get("out_transaction_id"));
                if (parent == null) return result(false, "原订单不存在");
                if (fee > open(parent) + 0.001) return result(false, "金额超过原订单可用金额");
            }
            String trace = s.newNumber();
            Map<String, Object> pending = s.add("preOrders", map("out_transaction_id", p.get("merchant_num") + trace,
                    "trace_num", trace, "merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"),
                    "total_fee", money(fee), "pay_type", p.getOrDefault("payType", ""), "trans_status", p.get("trans_status"),
                    "room_num", p.getOrDefault("room_num", ""), "phone", p.get("phone"),
                    "parent_trace_num", parent == null ? null : parent.get("trace_num")));
            Map<String, Object> r = result(true, "下单成功");
            for (String k : new String[]{"out_transaction_id", "trace_num", "merchant_num", "total_fee"}) r.put(k, pending.get(k));
            return r;
        });

        // E10: a card terminal's pre-authorisation (1), completion (2), cancel (3) or completion cancel (4)
        route("path:/unipay/synchronorder2", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            JsonObject detail = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(p.getOrDefault("message", "")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            int type = (int) num(p.get("client_type"));
            Map<String, Object> pending = pending(s, p, type);
            return card(s, p, type, num(p.get("consume_fee")), pending, original(s, p.get("out_trade_no"), p.get("out_transaction_id"), type, pending),
                    true, map("pos_authorize_code", p.get("out_transaction_id"), "pos_reference_number", field(detail, "refernumber"),
                            "pos_flow_id", field(detail, "systraceno")),
                    Base64.getEncoder().encodeToString(GSON.toJson(detail).getBytes(StandardCharsets.UTF_8)));
        });

        // E11: the APOS card apps' results, which carry no order number: an original is found by its authorisation code or,
        // as the Fuyou app's carry the result's own trace number, by the card
        route("path:/unipay/synchronorder", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            int type = (int) num(p.get("client_type"));
            return card(s, p, type, num(p.get("total_fee")), null, onCard(s, p, type, original(s, null, p.get("out_transaction_id"), type, null)), false,
                    map("pos_authorize_code", p.get("out_transaction_id")), null);
        });

        // E18: the card pre-authorisations of the days asked for; refund_fee is what was released of each, of a completed one
        // all that its completions left (a bank card's completion ends the pre-authorisation)
        route("path:/unipay/synorders", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(s)) {
                String day = str(o.get("trans_time")).substring(0, 10);
                if (num(o.get("order_type")) != 4 || num(o.get("pay_client")) != 7 || !p.get("merchant_num").equals(o.get("merchant_num"))
                        || day.compareTo(p.getOrDefault("start_time", "")) < 0 || day.compareTo(p.getOrDefault("end_time", "")) > 0) continue;
                boolean done = false;
                double released = 0;
                double paid = 0;
                for (Map<String, Object> sub : s.orders()) {
                    if (!o.get("trace_num").equals(sub.get("parent_trace_num"))) continue;
                    done |= num(sub.get("order_type")) == 7 && open(sub) > 0; // a cancelled completion is not one
                    if (num(sub.get("order_type")) == 7) paid += open(sub);
                    if (num(sub.get("order_type")) == 3) released += num(sub.get("total_fee"));
                }
                items.add(map("total_fee", num(o.get("total_fee")), "refund_fee",
                        Math.round((done ? num(o.get("total_fee")) - paid : released) * 100) / 100.0, "merchant_name",
                        s.shop(p.get("merchant_num")).get("merchant_name"), "cashier_num", o.get("cashier_num"), "trans_time", o.get("trans_time"),
                        "out_trans_no", o.get("trace_num"), "trans_status", done ? 3 : 0, "trans_card_num", o.get("trans_card_num"),
                        "client_type", released > 0 ? "freeze_3" : "freeze_1"));
            }
            Map<String, Object> r = result(true, "查询成功");
            r.put("items", page(items, (int) num(p.get("page")), (int) num(p.get("page_size"))));
            return r;
        });

        // E12: the freezes of a shop with an amount still frozen, by room number or order number
        route("path:/unipay/AuthOrders", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(s)) {
                if (num(o.get("order_type")) != 4 || num(o.get("status")) != 2 || open(o) <= 0 || !p.get("merchant_num").equals(o.get("merchant_num"))
                        || !p.getOrDefault("room_num", "").isEmpty() && !p.get("room_num").equals(o.get("room_num"))
                        || !p.getOrDefault("trace_num", "").isEmpty() && !p.get("trace_num").equals(o.get("trace_num"))) continue;
                Map<String, Object> row = map("total_fee", num(o.get("total_fee")), "refund_fee", num(o.get("refund_fee")),
                        "dynamic_type", (int) num(o.get("dynamic_type")), "trans_begin", o.get("trans_time"));
                for (String k : new String[]{"trace_num", "merchant_num", "cashier_num", "room_num", "trans_time", "trans_card_num", "pos_freeze_txt", "data_extra"}) {
                    row.put(k, o.get(k));
                }
                found.add(row);
            }
            Map<String, Object> r = result(true, found.isEmpty() ? "没有可操作的预授权订单" : "查询成功");
            r.put("count", found.size());
            r.put("orders", page(found, (int) num(p.get("page")), (int) num(p.get("size"))));
            return r;
        });

        // E13: freeze the amount on the customer's Alipay (25..30) or WeChat (10..15) payment code
        route("service:Alipay.Fund.Auth.OrderFreeze", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            double fee = num(p.get("total_fee"));
            String code = p.getOrDefault("dynamic_id", "");
            // The payment code is checked only by its form (18 digits and the leading two digits)
            // and by not having been used in an earlier order; no funds are held on any account
            // here, whereas a real Alipay or WeChat Pay pre-authorisation freezes the amount on
            // the payer's balance.
            int prefix = code.matches("\\d{18}") ? Integer.parseInt(code.substring(0, 2)) : 0;
            int client = prefix >= 25 && prefix <= 30 ? 2 : prefix >= 10 && prefix <= 15 ? 1 : 0;
            if (fee <= 0) return result(false, "金额必须大于0");
            if (client == 0) return result(false, "付款码无效");
            for (Map<String, Object> o : s.orders()) {
                if (code.equals(o.get("dynamic_id"))) return result(false, "付款码已使用，请刷新付款码");
            }
            Map<String, Object> freeze = s.addOrder(map("merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"),
                    "order_type", 4, "pay_client", client, "dynamic_type", client, "dynamic_id", code, "order_title", client == 2 ? "支付宝预授权" : "微信预授权",
                    "trans_type", "S1", "status", 2, "total_fee", money(fee), "refund_fee", money(0), "room_num", p.getOrDefault("room_num", ""),
                    "remark", "", "terminal_unique_no", p.get("terminal_unique_no")));
            return freezeReply(freeze, "预授权成功");
        });

        // E14
        route("service:Alipay.Fund.Auth.OperationQuery", (p, host, path) -> {
            Map<String, Object> freeze = s.order(p.get("trace_num"));
            if (freeze == null || !str(freeze.get("merchant_num")).equals(p.get("merchant_num"))) return result(false, "订单不存在");
            return freezeReply(freeze, "查询成功");
        });

        // E15 / E16: pay out of a freeze (total_fee) or release from it (unfreeze_fee)
        route("service:Alipay.Fund.Auth.FreezeToPay", (p, host, path) -> use(s, p, 7, num(p.get("total_fee")), "转支付"));
        route("service:Alipay.Fund.Auth.OrderUnfreeze", (p, host, path) -> use(s, p, 3, num(p.get("unfreeze_fee")), "解冻"));

        // E8: a short link for a long one; size is the long link's MD5
        route("path:/short/init", (p, host, path) -> {
            String longUrl = p.getOrDefault("longUrl", "");
            if (longUrl.isEmpty() || !md5(longUrl).equals(p.get("size"))) return result(false, "链接校验失败");
            Map<String, Object> link = s.add("shortLinks", map("longUrl", longUrl));
            link.put("url", "http://" + host + "/s/" + link.get("id"));
            return result(true, str(link.get("url")));
        });

        // E9: an SMS with a short link of this service to a mainland mobile number
        route("path:/checkstand/v3/sendBatchSms", (p, host, path) -> {
            String phone = p.containsKey("PhoneNumbers") ? p.get("PhoneNumbers") : p.getOrDefault("phoneNumber", "");
            if (!phone.matches("1\\d{10}")) return map("Code", "isv.MOBILE_NUMBER_ILLEGAL", "Message", "手机号码格式错误");
            if (s.find("shortLinks", "url", p.get("code")) == null) return map("Code", "isv.INVALID_PARAMETERS", "Message", "短信链接无效");
            // The message is only recorded in "sms" and nothing is sent to the phone; the record's
            // id is returned as both RequestId and BizId.
            Map<String, Object> sms = s.add("sms", map("phone", phone, "code", p.get("code"), "template", p.get("TemplateCode"), "sign", p.get("SignName")));
            return map("Code", "OK", "Message", "OK", "RequestId", sms.get("id"), "BizId", sms.get("id"));
        });

        // E5: a leasing account's orders by state ("" all, 1..5), 10 a page
        route("gma:AppApi/RentsOrder/orderList", (p, host, path) -> {
            if (s.find("rentsOrders", "token", p.get("token")) == null) return result(false, "token无效");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : s.list("rentsOrders")) {
                String state = leaseState(o);
                if (!o.get("token").equals(p.get("token")) || !p.getOrDefault("orderstatus", "").isEmpty() && !p.get("orderstatus").equals(state)) continue;
                Map<String, Object> row = map("paytype", state, "paytypename", LEASE_STATES[Integer.parseInt(state)]);
                for (Map.Entry<String, Object> e : o.entrySet()) {
                    if (!(e.getValue() instanceof List)) row.putIfAbsent(e.getKey(), e.getValue());
                }
                rows.add(row);
            }
            Map<String, Object> r = result(true, "查询成功");
            r.put("result_data", map("totalpage", (rows.size() + 9) / 10, "datainfos", page(rows, (int) num(p.get("pages")), 10)));
            return r;
        });

        // E6
        route("gma:AppApi/RentsOrder/orderDetails", (p, host, path) -> {
            Map<String, Object> o = s.find("rentsOrders", "order_num", p.get("order_num"));
            if (o == null || !o.get("token").equals(p.get("token"))) return result(false, "订单不存在");
            int count = 0;
            for (Object item : (List<?>) o.get("items")) count += (int) num(((Map<?, ?>) item).get("number"));
            Map<String, Object> data = map("number_total", count, "paytypes", leaseState(o), "paytypename", LEASE_STATES[Integer.parseInt(leaseState(o))],
                    "datainfos", o.get("items"));
            for (String k : new String[]{"order_num", "order_state", "order_take", "total_price", "total_deposit", "creat_time", "pay_time"}) data.put(k, o.get(k));
            Map<String, Object> r = result(true, "查询成功");
            r.put("result_data", data);
            return r;
        });

        // E7: pick-up (a paid order not taken yet) and completion (a taken one)
        route("gma:AppApi/RentsOrder/completeOrder", (p, host, path) -> {
            Map<String, Object> o = s.find("rentsOrders", "order_num", p.get("order_num"));
            if (o == null) return result(false, "订单不存在");
            boolean pickup = "pickup".equals(p.get("type"));
            if (!"2".equals(o.get("order_state")) || !(pickup ? "2" : "1").equals(o.get("order_take")) || !pickup && !"complete".equals(p.get("type"))) {
                return result(false, "订单当前状态为" + LEASE_STATES[Integer.parseInt(leaseState(o))] + "，不能" + (pickup ? "取货" : "完成"));
            }
            if (pickup) {
                o.put("order_take", "1");
                o.put("take_time", Store.now());
            } else {
                o.put("order_state", "4");
                o.put("return_time", Store.now());
            }
            return result(true, pickup ? "取货成功" : "订单已完成");
        });
    }

    /**
     * A card terminal's result: 1 makes a card freeze, 2 / 3 pay out of / release the freeze, 4 cancels a completion and
     * gives its amount back to the freeze; without an original (linked false) 2..4 are kept as they come.
     */
    private static Object card(Store s, Map<String, String> p, int type, double fee, Map<String, Object> pending,
                               Map<String, Object> original, boolean linked, Map<String, Object> extra, String detail) {
        if (type < 1 || type > 4) return result(false, "交易类型错误");
        if (fee <= 0) return result(false, "金额必须大于0");
        if (type > 1 && linked && original == null) return result(false, "原交易不存在");
        if (original != null && fee > open(original) + 0.001) return result(false, "金额超过原交易可用金额");
        if (pending != null) pending.put("synced", true);
        Map<String, Object> order = map("merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"),
                "order_type", new int[]{0, 4, 7, 3, 8}[type], "pay_client", 7, "dynamic_type", 7, "status", 2, "trans_type", type == 1 || type == 2 ? "S1" : "S3",
                "order_title", new String[]{"", "刷卡预授权", "刷卡预授权完成", "刷卡预授权撤销", "刷卡预授权完成撤销"}[type],
                "total_fee", money(fee), "refund_fee", money(0), "trans_card_num", p.get("trans_card_num"), "termid", p.get("termid"),
                "mch_type", p.get("mch_type"), "data_extra", GSON.toJson(extra), "pos_freeze_txt", detail,
                "room_num", original != null ? original.get("room_num") : pending != null ? pending.get("room_num") : "", "remark", "",
                "parent_trace_num", original == null ? null : original.get("trace_num"));
        if (type == 1 && pending != null) order.put("trace_num", pending.get("trace_num"));
        if (str(p.get("trans_time")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) order.put("trans_time", p.get("trans_time"));
        s.addOrder(order);
        if (original != null) {
            original.put("refund_fee", money(num(original.get("refund_fee")) + fee));
            s.changed(original);
            Map<String, Object> freeze = type == 4 ? s.order(str(original.get("parent_trace_num"))) : null;
            if (freeze != null) {
                freeze.put("refund_fee", money(num(freeze.get("refund_fee")) - fee));
                s.changed(freeze);
            }
        }
        Map<String, Object> r = result(true, CLIENT_TYPES[type]);
        r.put("trace_num", order.get("trace_num"));
        return r;
    }

    /** The original of a completion / cancel (a freeze) or of a completion cancel (a completion): by number, authorisation code, or pending order. */
    private static Map<String, Object> original(Store s, String orderNo, String authCode, int type, Map<String, Object> pending) {
        if (type < 2) return null;
        int kind = type == 4 ? 7 : 4;
        Map<String, Object> found = byOrderNo(s, orderNo);
        if (found != null && num(found.get("order_type")) == kind) return found;
        found = null;
        for (Map<String, Object> o : s.orders()) {
            if (num(o.get("order_type")) == kind && !str(authCode).isEmpty()
                    && str(o.get("data_extra")).contains("\"pos_authorize_code\":\"" + authCode + "\"")) found = o;
        }
        return found != null || pending == null ? found : s.order(str(pending.get("parent_trace_num")));
    }

    /** found, or else the last original of the result's kind still open on the card it names. */
    private static Map<String, Object> onCard(Store s, Map<String, String> p, int type, Map<String, Object> found) {
        if (found != null || type < 2 || str(p.get("trans_card_num")).isEmpty()) return found;
        for (Map<String, Object> o : s.orders()) {
            if (num(o.get("order_type")) == (type == 4 ? 7 : 4) && open(o) > 0 && str(o.get("merchant_num")).equals(p.get("merchant_num"))
                    && str(o.get("trans_card_num")).equals(p.get("trans_card_num"))) found = o;
        }
        return found;
    }

    /** The order number handed to the card app for this result, or else the last one not synced yet of its kind and amount. */
    private static Map<String, Object> pending(Store s, Map<String, String> p, int type) {
        Map<String, Object> found = s.find("preOrders", "out_transaction_id", p.get("out_trade_no"));
        if (found != null || type < 1 || type > 4) return found;
        for (Map<String, Object> o : s.list("preOrders")) {
            Map<String, Object> parent = s.order(str(o.get("parent_trace_num"))); // a completion cancel's is a card completion
            if (o.get("synced") == null && str(o.get("merchant_num")).equals(p.get("merchant_num")) && CARD_PAY_TYPES[type].equals(o.get("pay_type"))
                    && (type < 4 || "3".equals(o.get("trans_status")) && parent != null && num(parent.get("order_type")) == 7)
                    && Math.abs(num(o.get("total_fee")) - num(p.get("consume_fee"))) < 0.001) found = o;
        }
        return found;
    }

    /** Pays out of (order_type 7) or releases (3) part of an Alipay / WeChat freeze. */
    private static Object use(Store s, Map<String, String> p, int type, double fee, String what) {
        Map<String, Object> freeze = s.order(p.get("trace_num"));
        if (freeze == null || num(freeze.get("order_type")) != 4 || !str(freeze.get("merchant_num")).equals(p.get("merchant_num"))) {
            return result(false, "预授权订单不存在");
        }
        if (fee <= 0) return result(false, "金额必须大于0");
        if (fee > open(freeze) + 0.001) return result(false, "金额超过可" + what + "金额" + money(open(freeze)));
        // Paying out of a freeze or releasing from it only records this sub-order and raises the
        // freeze's refund_fee, so no money reaches the merchant or goes back to the payer, unlike
        // a real freeze-to-pay or unfreeze.
        Map<String, Object> sub = s.addOrder(map("merchant_num", freeze.get("merchant_num"), "cashier_num", p.get("cashier_num"),
                "order_type", type, "pay_client", freeze.get("pay_client"), "dynamic_type", freeze.get("dynamic_type"), "status", 2,
                "order_title", freeze.get("order_title") + what, "trans_type", type == 7 ? "S1" : "S3", "total_fee", money(fee),
                "refund_fee", money(0), "room_num", freeze.get("room_num"), "remark", "", "parent_trace_num", freeze.get("trace_num")));
        freeze.put("refund_fee", money(num(freeze.get("refund_fee")) + fee));
        s.changed(freeze);
        Map<String, Object> r = freezeReply(freeze, what + "成功");
        r.put("subOrderNum", sub.get("trace_num"));
        r.put(type == 7 ? "trans_amount" : "unfreeze_fee", money(fee));
        return r;
    }

    private static Map<String, Object> freezeReply(Map<String, Object> freeze, String message) {
        Map<String, Object> r = result(num(freeze.get("status")) == 2, message);
        for (String k : new String[]{"trace_num", "room_num", "cashier_num", "merchant_num", "trans_time", "total_fee", "refund_fee"}) {
            r.put(k, str(freeze.get(k)));
        }
        r.put("dynamic_type", str(freeze.get("dynamic_type")));
        r.put("freeze_fee", money(open(freeze)));
        return r;
    }

    /** An order by its number: the trace number, or the shop number followed by it. */
    private static Map<String, Object> byOrderNo(Store s, String number) {
        for (Map<String, Object> o : s.orders()) {
            if (number != null && (number.equals(o.get("trace_num")) || number.equals(str(o.get("merchant_num")) + o.get("trace_num")))) return o;
        }
        return null;
    }

    private static double open(Map<String, Object> order) {
        return Math.round((num(order.get("total_fee")) - num(order.get("refund_fee"))) * 100) / 100.0;
    }

    private static List<Map<String, Object>> newestFirst(Store s) {
        List<Map<String, Object>> orders = new ArrayList<>(s.orders());
        orders.sort((a, b) -> str(b.get("trans_time")).compareTo(str(a.get("trans_time"))) != 0
                ? str(b.get("trans_time")).compareTo(str(a.get("trans_time"))) : Double.compare(num(b.get("id")), num(a.get("id"))));
        return orders;
    }

    private static List<Object> page(List<Object> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** 1 to be picked up, 2 to be returned, 3 cancelled, 4 completed, 5 overdue. */
    private static String leaseState(Map<String, Object> o) {
        if (!"2".equals(o.get("order_state"))) return str(o.get("order_state"));
        if ("2".equals(o.get("order_take"))) return "1";
        return str(o.get("end_date")).compareTo(Store.now()) < 0 ? "5" : "2";
    }

    private static String field(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
