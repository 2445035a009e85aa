// Endpoints of the bill screens (activity/bills/) for the backend stand-in (see Backend): the old record list (unipayRecords)
// with its sums, order detail, remark and room edits, refunds, store and cashier statistics, the hand-kept ledger
// ("ledger"), the daily turnover list, online orders ("onlineOrders"), withdrawals ("withdrawAccounts", "withdrawals").
// A refund is an order of its own (order_type 2, or 8 after a freeze-to-pay) under the original, whose refund_fee grows.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.GSON;
import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Backend.v3;
import static backend.Backend.v3Fail;
import static backend.Store.map;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Answers the bill screens' requests by reading and changing the orders, shops, users and named
 * lists kept in Store. register() adds every route once, and Backend calls each handler while
 * holding the lock on Store.get(), so the handlers share the store without racing. Time filters
 * compare trans_time or _created as strings against period bounds, with end() stretching a bare
 * day to its last second. The refund routes go through refund() and refundOrder(), which add a
 * child order and raise the original's refund_fee. The record, turnover and statistics routes then
 * net refund_fee out or skip refund children through refundKind() and paid().
 */
final class BillEndpoints {

    private BillEndpoints() {
    }

    static void register() {
        // Every lambda below captures this one store; register() must run only once, because
        // Backend.route throws on a key registered twice.
        Store s = Store.get();

        // the old record list: payments of a period, shop and cashier, by paytrace_status (1 paid, 0 unknown, 3 failed,
        // 2 still refundable, all), trans_type S3 for refunds; the sums are over every matching payment
        route("path:/checkstand/unipayRecords", (p, host, path) -> {
            // Every matching order is kept before paging, so record_count and the three sums cover
            // all pages, not just the page returned.
            List<Map<String, Object>> hits = new ArrayList<>();
            double total = 0;
            double refund = 0;
            for (Map<String, Object> o : newestFirst(s)) {
                if (!matches(o, p)) continue;
                hits.add(o);
                // Refund children are counted in the list but left out of the sums, because their
                // amount already shows in the parent's refund_fee. Only paid parents (status 2)
                // add to total and refund.
                if (!refundKind(o) && num(o.get("status")) == 2) {
                    total += num(o.get("total_fee"));
                    refund += num(o.get("refund_fee"));
                }
            }
            int size = (int) num(p.getOrDefault("page_size", "10"));
            // A page below 1 counts as 1. For example, page 3 with page_size 10 starts at index
            // 20.
            int from = (Math.max(1, (int) num(p.get("page"))) - 1) * size;
            List<Object> rows = new ArrayList<>();
            // Both subList bounds are clamped to hits.size(), so a page past the end gives an
            // empty list instead of throwing.
            for (Map<String, Object> o : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) rows.add(row(o));
            Map<String, Object> r = result(true, "成功");
            r.put("total_amount", round(total));
            r.put("refund_amount", round(refund));
            // Income is paid totals less their refunds. For example, 100 paid with 30 refunded
            // gives income 70.
            r.put("income_amount", round(total - refund));
            r.put("record_count", hits.size());
            r.put("lists", rows);
            return r;
        });

        // an order with the orders of its family (the original first, then what was done to it); a completion heads its own
        route("path:/checkstand/v3/orderdetail", (p, host, path) -> {
            Map<String, Object> o = s.order(p.get("orderNum"));
            if (o == null || !str(o.get("merchant_num")).equals(p.get("merchantNum"))) return v3Fail("订单不存在");
            // A child order is shown under its parent, so the family is always built from the
            // root. A type 7 order stays its own root even when it has a parent, and so does a
            // child whose parent is no longer in the store.
            Map<String, Object> root = num(o.get("order_type")) != 7 && o.get("parent_trace_num") != null && s.order(str(o.get("parent_trace_num"))) != null
                    ? s.order(str(o.get("parent_trace_num"))) : o;
            List<Object> family = new ArrayList<>();
            family.add(detail(root));
            // Only direct children of the root are listed, so a grandchild order would not appear
            // here.
            for (Map<String, Object> sub : s.orders()) {
                if (root.get("trace_num").equals(sub.get("parent_trace_num"))) family.add(detail(sub));
            }
            return v3(map("order", detail(o), "orderRelateList", family));
        });

        // an order's remark and room number
        route("path:/checkstand/v3/updateRemark", (p, host, path) -> {
            Map<String, Object> o = s.order(p.get("orderNum"));
            if (o == null || !str(o.get("merchant_num")).equals(p.get("merchantNum"))) return v3Fail("订单不存在");
            // A remark of exactly 50 characters is accepted; 51 is rejected, and the order is left
            // unchanged.
            if (p.getOrDefault("remark", "").length() > 50) return v3Fail("备注不能超过50个字");
            o.put("remark", p.get("remark"));
            return v3(null);
        });
        route("path:/checkstand/v3/changeRoomNum", (p, host, path) -> {
            Map<String, Object> o = s.order(p.get("traceNum"));
            if (o == null) return v3Fail("订单不存在");
            o.put("room_num", p.getOrDefault("roomNum", ""));
            return v3(null);
        });

        // a refund of a payment, with the business's refund password (the administrator, who is not asked, sends none)
        route("service:unipay.acquire.refund", (p, host, path) -> refund(s, p, false));
        // a refund of an Alipay / WeChat freeze-to-pay
        route("service:Alipay.Fund.Auth.AuthOrderRefund", (p, host, path) -> refund(s, p, true));

        // a card terminal's refund of an order (refund_fee, the terminal's refund_id), reported after the terminal refunded
        route("path:/unipay/PlaceOrder", (p, host, path) -> {
            Map<String, Object> o = s.order(p.get("out_transaction_id"));
            // The missing-amount check comes before the order lookup, so a request with no
            // refund_fee gets that error even when the order is also unknown.
            if (p.getOrDefault("refund_fee", "").isEmpty()) return result(false, "缺少退款金额");
            if (o == null || !str(o.get("merchant_num")).equals(p.get("merchant_num"))) return result(false, "原订单不存在");
            double amount = num(p.get("refund_fee"));
            // The 0.001 margin absorbs floating-point drift in the remaining amount. With total
            // 100 and refund_fee 30, 70 passes but 70.01 is rejected.
            if (amount <= 0 || amount > round(num(o.get("total_fee")) - num(o.get("refund_fee"))) + 0.001) return result(false, "退款金额超过可退金额");
            Map<String, Object> sub = refundOrder(s, o, p.get("cashier_num"), amount);
            // The terminal's own identifiers (refund_id, outOrderNo and so on) are copied onto the
            // refund child, so that row() and detail() can show them later.
            sub.putAll(map("out_transaction_id", p.get("refund_id"), "out_order_no", p.get("outOrderNo"), "mch_type", p.get("mch_type"),
                    "trans_card_num", p.get("trans_card_num")));
            return result(true, "退款成功");
        });

        // successful payments of the business's shops in a period, by shop
        route("path:/unipay/statswithMerchant", (p, host, path) -> {
            // The business is matched by serial_no. Each shop then gets a row, even one with no
            // payments, which shows count 0 and total 0.
            if (!str(s.business().get("serial_no")).equals(p.get("serial_no"))) return result(false, "商户不存在");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> shop : s.shops()) {
                double fee = 0;
                int count = 0;
                for (Map<String, Object> o : s.orders()) {
                    String t = str(o.get("trans_time"));
                    // An empty start_time lets every earlier time pass, and a missing end_time
                    // becomes "9999", which is above every time string. The bounds are inclusive.
                    if (shop.get("merchant_num").equals(o.get("merchant_num")) && paid(o) && t.compareTo(p.getOrDefault("start_time", "")) >= 0
                            && t.compareTo(end(p.get("end_time"))) <= 0) {
                        fee += num(o.get("total_fee"));
                        count++;
                    }
                }
                list.add(map("merchant_num", shop.get("merchant_num"), "merchant_name", shop.get("merchant_name"), "total_count", count, "total_fee", round(fee)));
            }
            Map<String, Object> r = result(true, "成功");
            r.put("list", page(list, p.get("page"), p.get("page_size")));
            return r;
        });

        // today's payments of a shop by cashier (its users, named by account)
        route("path:/unipay/querycashier", (p, host, path) -> {
            List<Object> list = new ArrayList<>();
            // "Today" is matched as a prefix of trans_time, so this relies on Store.date giving
            // the same leading format that trans_time starts with.
            String today = Store.date(new Date());
            for (Map<String, Object> u : s.users()) {
                if (!str(u.get("merchant_num")).equals(p.get("merchant_num"))) continue;
                double fee = 0;
                double refund = 0;
                int count = 0;
                for (Map<String, Object> o : s.orders()) {
                    if (paid(o) && u.get("cashier_num").equals(o.get("cashier_num")) && str(o.get("trans_time")).startsWith(today)) {
                        fee += num(o.get("total_fee"));
                        refund += num(o.get("refund_fee"));
                        count++;
                    }
                }
                // A user with no payments today still gets a row with zero sums. refund_fee goes
                // through round() while total_amount goes through money(), and the count is sent
                // as a string.
                list.add(map("cashier", u.get("username"), "total_amount", money(fee), "refund_fee", round(refund), "record_count", String.valueOf(count)));
            }
            Map<String, Object> r = result(true, "成功");
            r.put("list", page(list, p.get("page"), p.get("page_size")));
            return r;
        });

        // the hand-kept ledger of a shop
        route("gma:AppApi/Accounting/listAccounting", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : s.list("ledger")) {
                // Only the day part of _created is compared, so the start_time and end_time bounds
                // both include whole days.
                String day = str(e.get("_created")).substring(0, 10);
                // A missing end_time becomes the empty string, which every day sorts above, so a
                // request without end_time matches no entries.
                if (e.get("merchant_num").equals(p.get("merchant_num")) && day.compareTo(p.getOrDefault("start_time", "")) >= 0
                        && day.compareTo(p.getOrDefault("end_time", "")) <= 0) {
                    // Inserting at index 0 reverses the order of the ledger list, so the last
                    // added entry comes first.
                    rows.add(0, map("id", e.get("id"), "merchant_num", e.get("merchant_num"), "category_id", e.get("category_id"), "money",
                            e.get("money"), "remark", e.get("remark"), "create_time", e.get("_created"), "update_time", e.get("update_time"), "state", "1"));
                }
            }
            Map<String, Object> r = result(true, "成功");
            // The count is taken before paging. This route pages by "pages" and "listRows" rather
            // than page and page_size.
            r.put("count", String.valueOf(rows.size()));
            r.put("result_data", page(rows, p.get("pages"), p.get("listRows")));
            return r;
        });
        route("gma:AppApi/Accounting/addAccounting", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            List<Map<String, Object>> entries = new ArrayList<>();
            // The parameter field is a JSON array of objects, each with category_id and money;
            // Gson reads it as a list of maps.
            for (Object item : GSON.fromJson(p.getOrDefault("parameter", "[]"), List.class)) {
                Map<?, ?> m = (Map<?, ?>) item;
                String error = check(str(m.get("category_id")), str(m.get("money")));
                // Every entry is checked before any is stored, so one bad entry rejects the whole
                // batch and none of it is saved.
                if (error != null) return result(false, error);
                entries.add(map("merchant_num", p.get("merchant_num"), "category_id", str(m.get("category_id")), "money",
                        money(num(m.get("money"))), "remark", p.getOrDefault("remark", ""), "update_time", Store.now()));
            }
            // An empty array, or a missing parameter (read as "[]"), adds nothing and gets this
            // reply.
            if (entries.isEmpty()) return result(false, "请输入金额");
            for (Map<String, Object> e : entries) s.add("ledger", e);
            return result(true, "记账成功");
        });
        route("gma:AppApi/Accounting/updateAccounting", (p, host, path) -> {
            Map<String, Object> e = s.find("ledger", "id", p.get("id"));
            if (e == null || !e.get("merchant_num").equals(p.get("merchant_num"))) return result(false, "记录不存在");
            // Here the raw parameters are passed to check(). A missing category_id or money throws
            // inside check(), and Backend then answers 500.
            String error = check(p.get("category_id"), p.get("money"));
            if (error != null) return result(false, error);
            e.putAll(map("category_id", p.get("category_id"), "money", money(num(p.get("money"))), "remark", p.getOrDefault("remark", ""),
                    "update_time", Store.now()));
            return result(true, "修改成功");
        });
        route("gma:AppApi/Accounting/delAccounting", (p, host, path) -> {
            Map<String, Object> e = s.find("ledger", "id", p.get("id"));
            if (e == null || !e.get("merchant_num").equals(p.get("merchant_num"))) return result(false, "记录不存在");
            s.remove("ledger", p.get("id"));
            return result(true, "删除成功");
        });

        // the turnover of a period by pay client and self-service channel, member figures and the receipts to print
        route("path:/checkstand/v3/orderdaylist", (p, host, path) -> {
            if (s.shop(p.get("merchantNum")) == null) return v3Fail("商户不存在");
            Map<String, Object> user = s.user(p.get("cashierNum"));
            // An unknown cashier, or one with user_level below 2, sees the whole shop. Other users
            // see only their own orders plus the self-service ("auto…") ones.
            boolean all = user == null || num(user.get("user_level")) < 2;
            Map<String, double[]> clients = new LinkedHashMap<>();
            Map<String, double[]> selves = new LinkedHashMap<>();
            double[] sum = new double[2];
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> o : s.orders()) {
                String t = str(o.get("trans_time"));
                String cashier = str(o.get("cashier_num"));
                // A paid order is kept only when it belongs to the shop, passes the cashier rule
                // and falls inside the period, which includes both ends.
                if (!paid(o) || !o.get("merchant_num").equals(p.get("merchantNum")) || !all && !cashier.equals(p.get("cashierNum")) && !cashier.startsWith("auto")
                        || t.compareTo(p.getOrDefault("startDate", "")) < 0 || t.compareTo(end(p.get("endDate"))) > 0) continue;
                // The turnover is net of refunds: an order of 100 with 30 refunded adds 70 to its
                // pay client and counts as 1.
                double fee = num(o.get("total_fee")) - num(o.get("refund_fee"));
                add(clients, str(o.get("pay_client")), fee);
                // A self-service order is counted both under its pay client and under its channel.
                if (cashier.startsWith("auto")) add(selves, selfName(cashier), fee);
                sum[0] += fee;
                sum[1]++;
                lines.add(str(o.get("trace_num")) + " " + str(o.get("order_title")) + " " + money(fee));
            }
            double[] member = new double[3];
            for (Map<String, Object> rec : s.list("memberRecords")) {
                String t = str(rec.get("_created"));
                if (!p.get("merchantNum").equals(rec.get("merchant_num")) || t.compareTo(p.getOrDefault("startDate", "")) < 0 || t.compareTo(end(p.get("endDate"))) > 0) continue;
                // The member figures add price for "resume" (slot 0) and "recharge" (slot 1), and
                // score for "points" (slot 2). Records of any other kind are skipped.
                int k = Arrays.asList("resume", "recharge", "points").indexOf(str(rec.get("kind")));
                if (k >= 0) member[k] += num(k == 2 ? rec.get("score") : rec.get("price"));
            }
            List<Object> detail = new ArrayList<>();
            List<Object> self = new ArrayList<>();
            for (Map.Entry<String, double[]> e : clients.entrySet()) {
                detail.add(map("payclient", e.getKey(), "money", money(e.getValue()[0]), "count", (int) e.getValue()[1]));
            }
            for (Map.Entry<String, double[]> e : selves.entrySet()) {
                self.add(map("paySelf", e.getKey(), "money", money(e.getValue()[0]), "count", (int) e.getValue()[1]));
            }
            Map<String, Object> shop = s.shop(p.get("merchantNum"));
            String head = "营业额清单\n门店：" + shop.get("merchant_name") + "\n收银员：" + p.get("cashierNum") + "\n开始时间：" + p.get("startDate")
                    + "\n结束时间：" + p.get("endDate") + "\n--------------------------------\n合计：" + money(sum[0]) + "元 " + (int) sum[1] + "笔\n";
            // One line per pay client is appended to the printed total, named through
            // clientName().
            for (Object d : detail) head += clientName(str(((Map<?, ?>) d).get("payclient"))) + "：" + ((Map<?, ?>) d).get("money") + "元 " + ((Map<?, ?>) d).get("count") + "笔\n";
            List<Object> prints = new ArrayList<>();
            // The summary always makes the first receipt and ends with the "{split}" marker. The
            // order lines make a second receipt, added only when at least one order matched.
            prints.add(map("printstr", head + "{split}"));
            if (!lines.isEmpty()) prints.add(map("printstr", "订单明细\n" + String.join("\n", lines) + "\n"));
            return v3(map("module", Arrays.asList(map("modeCode", "payclient", "money", money(sum[0]), "count", (int) sum[1], "detaillist", detail),
                    map("modeCode", "paySelf", "money", "0.00", "count", 0, "detaillist", self)),
                    "memberInfo", map("memberpay", money(member[0]), "memberRecharge", money(member[1]), "score", str(member[2])), "orderPrint", prints));
        });

        // the online orders of the shop the token belongs to, by kind (repast, hotels, store, liverepast)
        route("gma:User/OrderApi/orderlist", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            if (shop == null) return result(false, "token无效");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : s.list("onlineOrders")) {
                // Orders are matched on both the from kind and the token's shop. Adding at index 0
                // puts the last stored order first.
                if (o.get("from").equals(p.get("from")) && shop.get("merchant_num").equals(o.get("merchant_num"))) rows.add(0, o);
            }
            Map<String, Object> r = result(true, "成功");
            r.put("lists", page(rows, p.get("page"), p.get("page_size")));
            return r;
        });
        route("gma:User/OrderApi/orderinfo", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            Map<String, Object> o = s.find("onlineOrders", "orderid", p.get("id"));
            // An unknown token, an unknown id or a mismatch all give the same 400 reply, so the
            // caller cannot tell which check failed.
            if (shop == null || o == null || !o.get("from").equals(p.get("from")) || !shop.get("merchant_num").equals(o.get("merchant_num"))) {
                return Backend.status(400, map("message", "订单不存在"));
            }
            return map("status", 1, "info", o);
        });

        // Xingye (amounts in fen) and HuiFu (in yuan) withdrawals of a shop
        route("path:/unipay/StarFundInfo", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "star");
            if (a == null || !"1".equals(str(a.get("open")))) return result(false, "未开通提现");
            Map<String, Object> r = result(true, "成功");
            r.put("respBody", Arrays.asList(map("balance", str(a.get("balance")), "pay_day_min", str(a.get("pay_day_min")), "pay_sig_max",
                    str(a.get("pay_sig_max")), "opn_bnk_desc", a.get("bank_name"), "stl_oac", a.get("account_code"), "service_fee", str(a.get("service_fee")))));
            return r;
        });
        route("path:/unipay/StarApplyWithDraw", (p, host, path) -> open(account(s, p, "star"), "1", "提现功能已开启"));
        route("path:/unipay/StarCloseApplyment", (p, host, path) -> open(account(s, p, "star"), "0", "提现功能已关闭"));
        route("path:/unipay/StarComGetFund", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "star");
            if (a == null || !"1".equals(str(a.get("open")))) return result(false, "未开通提现");
            double amount = num(p.get("txn_amt"));
            // The fee is service_fee percent of the amount, rounded, with a minimum of 1. For
            // example, 10000 at service_fee 0.6 costs 60, and 100 at 0.6 rounds 0.6 up to 1.
            double fee = Math.max(1, Math.round(amount * num(a.get("service_fee")) / 100));
            // The per-withdrawal limits apply to the amount alone; the fee only counts toward the
            // balance check on the next line.
            if (amount < num(a.get("pay_day_min")) || amount > num(a.get("pay_sig_max"))) return result(false, "单笔提现金额超出限额");
            if (amount + fee > num(a.get("balance"))) return result(false, "账户余额不足");
            // Both the amount and the fee leave the balance, which is stored back as a string.
            a.put("balance", str(num(a.get("balance")) - amount - fee));
            withdraw(s, a, amount, fee);
            return result(true, "提现申请成功，预计2小时内到账");
        });
        route("path:/unipay/StarGetFundResult", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "star");
            if (a == null) return result(false, "未开通提现");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> w : withdrawals(s, a, p.get("ac_dt"))) {
                // The order and update times are the digits of _created, with the separators
                // removed.
                String time = str(w.get("_created")).replaceAll("\\D", "");
                rows.add(map("ord_no", w.get("order_no"), "txn_amt", str(w.get("amount")), "transfer_amt", str(num(w.get("amount")) - num(w.get("fee"))),
                        "corg_fee", str(w.get("fee")), "opn_bnk_desc", a.get("bank_name"), "stl_crp_no", a.get("account_code"), "ord_tm", time,
                        "upt_tm", time, "sts", "S", "merc_id", a.get("merchant_num")));
            }
            Map<String, Object> r = result(true, "成功");
            r.put("respBody", rows);
            return r;
        });
        route("path:/unipay/HuifAcountBalanceQuery", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "huifu");
            if (a == null) return result(false, "未开通汇付账户");
            Map<String, Object> r = result(true, "成功");
            // getcashlog is the number of today's HuiFu withdrawals. HuifAcountGetCash caps that
            // count at 3.
            r.putAll(map("bank_name", a.get("bank_name"), "account_code", a.get("account_code"), "service_fee", str(a.get("service_fee")),
                    "getcashlog", withdrawals(s, a, Store.date(new Date())).size(), "acctInfoList", Arrays.asList(map("balanceAmt", money(num(a.get("balance")))))));
            return r;
        });
        route("path:/unipay/HuifAcountGetCash", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "huifu");
            if (a == null) return result(false, "未开通汇付账户");
            double amount = num(p.get("cashOutAmt"));
            // The fee is amount × service_fee, rounded to cents, with a minimum of 0.01. For
            // example, 100 at 0.006 gives 0.60.
            double fee = Math.max(0.01, Math.round(amount * num(a.get("service_fee")) * 100) / 100.0);
            if (amount <= 0) return result(false, "提现金额必须大于0");
            // Three withdrawals already made today block a fourth, whatever the amount or balance.
            if (withdrawals(s, a, Store.date(new Date())).size() >= 3) return result(false, "已达今日取现次数上限");
            if (amount > num(a.get("balance"))) return result(false, "账户余额不足");
            // Only the amount is taken from the balance. The fee is kept on the withdrawal record
            // and shows in the payout as amount minus fee.
            a.put("balance", money(num(a.get("balance")) - amount));
            withdraw(s, a, amount, fee);
            return result(true, "取现成功");
        });
        route("path:/unipay/HuifGetCashQuery", (p, host, path) -> {
            Map<String, Object> a = account(s, p, "huifu");
            if (a == null) return result(false, "未开通汇付账户");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> w : withdrawals(s, a, p.get("trans_date"))) {
                rows.add(map("merchant_num", a.get("merchant_num"), "trans_time", w.get("_created"), "merOrdId", w.get("order_no"), "transSeqId",
                        w.get("id"), "cashOutAmt", money(num(w.get("amount"))), "relCashOutAmt", money(num(w.get("amount")) - num(w.get("fee"))),
                        "cashOutFee", money(num(w.get("fee"))), "cashOutStat", "SUCCESS", "bank_name", a.get("bank_name"), "account_code", a.get("account_code")));
            }
            Map<String, Object> r = result(true, "成功");
            r.put("data", rows);
            return r;
        });
    }

    /** Refunds part or all of a successful payment (or freeze-to-pay) with the refund password. */
    private static Object refund(Store s, Map<String, String> p, boolean freeze) {
        // The order is looked up by trace_num and must belong to the requesting merchant_num.
        Map<String, Object> o = s.order(p.get("trace_num"));
        // A freeze-to-pay refund needs order_type 7; a plain refund takes type 1 or 7. Either way
        // the order must be paid (status 2).
        if (o == null || !str(o.get("merchant_num")).equals(p.get("merchant_num")) || num(o.get("status")) != 2
                || num(o.get("order_type")) != (freeze ? 7 : 1) && (freeze || num(o.get("order_type")) != 7)) {
            return result(false, "订单不存在或不能退款");
        }
        Map<String, Object> user = s.user(p.get("cashier_num"));
        // A cashier with user_level 0 skips the password check. Any other user, or a cashier_num
        // the store does not know, must send the business's refund_pwd.
        if ((user == null || num(user.get("user_level")) != 0) && !str(s.business().get("refund_pwd")).equals(p.get("refund_pwd"))) {
            return result(false, "退款密码错误");
        }
        double amount = num(p.get("refund_amount"));
        double left = round(num(o.get("total_fee")) - num(o.get("refund_fee")));
        if (amount <= 0) return result(false, "退款金额必须大于0");
        // The message carries the refundable rest. With total 100 and refund_fee 30, asking for
        // 70.01 is rejected with 70 shown.
        if (amount > left + 0.001) return result(false, "退款金额超过可退金额" + money(left));
        Map<String, Object> sub = refundOrder(s, o, p.get("cashier_num"), amount);
        Map<String, Object> r = result(true, "退款成功");
        r.putAll(map("refund_id", "R" + sub.get("trace_num"), "subOrderNum", sub.get("trace_num"), "trace_num", o.get("trace_num"),
                "merchant_num", o.get("merchant_num"), "total_fee", str(o.get("total_fee")), "refund_fee", money(amount), "refund_amount",
                money(amount), "trans_time", sub.get("trans_time"), "dynamic_type", str(o.get("pay_client"))));
        return r;
    }

    /** Keeps the refund of an amount of an order as an order under it, whose refund_fee grows. */
    private static Map<String, Object> refundOrder(Store s, Map<String, Object> o, String cashier, double amount) {
        // A refund of a type 7 order becomes type 8, and any other refund becomes type 2. Either
        // way it is paid (status 2) with trans_type S3 and points back to its parent through
        // parent_trace_num.
        Map<String, Object> sub = s.addOrder(map("merchant_num", o.get("merchant_num"), "cashier_num", cashier,
                "order_type", num(o.get("order_type")) == 7 ? 8 : 2, "pay_client", o.get("pay_client"), "dynamic_type", o.get("dynamic_type"),
                "status", 2, "order_title", str(o.get("order_title")) + "退款", "trans_type", "S3", "total_fee", money(amount),
                "refund_fee", money(0), "room_num", o.get("room_num"), "remark", "", "parent_trace_num", o.get("trace_num")));
        // Refunds accumulate on the parent, so two refunds of 20 leave refund_fee at 40 and the
        // next refund can take at most total minus 40.
        o.put("refund_fee", money(num(o.get("refund_fee")) + amount));
        // changed() is called after refund_fee is updated, so it sees the new value.
        s.changed(o);
        return sub;
    }

        /** Whether an order passes the unipayRecords filters. */
    private static boolean matches(Map<String, Object> o, Map<String, String> p) {
        String merchant = p.getOrDefault("merchant_num", "");
        String shop = str(o.get("merchant_num"));
        // An empty merchant_num or "all" matches orders of any shop the store knows; any other
        // value must equal the order's shop.
        if (merchant.isEmpty() || merchant.equals("all") ? Store.get().shop(shop) == null : !merchant.equals(shop)) return false;
        String cashier = p.getOrDefault("cashier_num", "");
        // cashier_num may be a comma-separated list; an empty value or "all" skips this filter.
        if (!cashier.isEmpty() && !cashier.equals("all") && !Arrays.asList(cashier.split(",")).contains(str(o.get("cashier_num")))) return false;
        String t = str(o.get("trans_time"));
        // The start bound always applies, with empty meaning no limit. The end bound applies only
        // when end_date is given.
        if (t.compareTo(p.getOrDefault("start_date", "")) < 0 || !p.getOrDefault("end_date", "").isEmpty() && t.compareTo(end(p.get("end_date"))) > 0) return false;
        String payType = p.getOrDefault("pay_type", "");
        // pay_type "0" or empty matches any client, and "6" selects pay_client "11"; any other
        // value must equal pay_client.
        if (!payType.isEmpty() && !payType.equals("0") && !str(o.get("pay_client")).equals(payType.equals("6") ? "11" : payType)) return false;
        if (!p.getOrDefault("room_num", "").isEmpty() && !p.get("room_num").equals(str(o.get("room_num")))) return false;
        if (!p.getOrDefault("trace_num", "").isEmpty() && !p.get("trace_num").equals(str(o.get("trace_num")))) return false;
        // trans_type S3 overrides paytrace_status and keeps only paid refund children.
        if ("S3".equals(p.get("trans_type"))) return refundKind(o) && num(o.get("status")) == 2;
        int status = (int) num(o.get("status"));
        switch (p.getOrDefault("paytrace_status", "all")) {
            case "1":
                return status == 2 && !refundKind(o);
            case "0":
                return status == 0;
            case "3":
                return status == 6 || status == 8;
            case "2":
                // "Still refundable" means a paid type 1 or 7 order whose refund_fee is more than
                // 0.001 below its total.
                return status == 2 && (num(o.get("order_type")) == 1 || num(o.get("order_type")) == 7)
                        && num(o.get("refund_fee")) < num(o.get("total_fee")) - 0.001;
            default:
                return true;
        }
    }

    /** An order as RecordsResult.Lists reads it; trans_status 0 unpaid, 1 paid, 2 closed, 3 refund. */
    private static Map<String, Object> row(Map<String, Object> o) {
        int status = (int) num(o.get("status"));
        Map<String, Object> shop = Store.get().shop(str(o.get("merchant_num")));
        // trans_status is 0 for status 0, 2 for any status other than 0 or 2, and for status 2 it
        // is 3 on refund children and 1 otherwise. A stored trans_type wins over the derived S3 or
        // S1. out_trans_no prefers out_order_no to order_num_channel.
        return map("trace_num", o.get("trace_num"), "trace_id", o.get("id"), "merchant_num", o.get("merchant_num"), "cashier_num",
                str(o.get("cashier_num")), "total_fee", str(o.get("total_fee")), "refund_fee", str(o.get("refund_fee")), "discount_fee", 0,
                "dynamic_type", (int) num(o.get("pay_client")), "trans_begin", o.get("trans_time"), "trans_time", o.get("trans_time"),
                "trans_type", o.get("trans_type") != null ? o.get("trans_type") : refundKind(o) ? "S3" : "S1", "trans_status",
                status == 0 ? 0 : status != 2 ? 2 : refundKind(o) ? 3 : 1, "trans_subject", str(o.get("order_title")), "orderTitle",
                str(o.get("order_title")), "orderType", str(o.get("order_type")), "client_type", str(o.get("client_type")), "trans_card_num",
                str(o.get("trans_card_num")), "out_trans_no", str(o.get(o.get("out_order_no") != null ? "out_order_no" : "order_num_channel")),
                "out_transaction_id", str(o.get("out_transaction_id")), "pos_freeze_txt", str(o.get("pos_freeze_txt")),
                "token", shop == null ? "" : shop.get("token"));
    }

    /** An order as OrderDetaiInfoResult's order and relate-list items read it. */
    private static Map<String, Object> detail(Map<String, Object> o) {
        // The fields from Store.v3 are extended with the channel, card-freeze and shop-token
        // details that the detail screen reads.
        Map<String, Object> v = Store.v3(o);
        Map<String, Object> shop = Store.get().shop(str(o.get("merchant_num")));
        v.put("orderNumChannel", str(o.get("order_num_channel")));
        v.put("dataExtra", o.get("data_extra"));
        v.put("transBuyerId", str(o.get("trans_buyer_id")));
        v.put("posFreezeTxt", str(o.get("pos_freeze_txt")));
        v.put("token", shop == null ? "" : shop.get("token"));
        return v;
    }

    private static boolean refundKind(Map<String, Object> o) {
        // Order types 2, 3, 5 and 8 count as refunds; refundOrder itself creates only 2 and 8.
        int type = (int) num(o.get("order_type"));
        return type == 2 || type == 3 || type == 5 || type == 8;
    }

    private static boolean paid(Map<String, Object> o) {
        // Type 4 orders are left out of the paid figures, as are refund children, even when their
        // status is 2.
        return num(o.get("status")) == 2 && !refundKind(o) && num(o.get("order_type")) != 4;
    }

    /** The end of a period: a bare day runs to its last second. */
    private static String end(String time) {
        // A missing or empty end becomes "9999", above every time string. A 10-character day gets
        // " 23:59:59" appended, and any longer time is used as it is.
        return time == null || time.isEmpty() ? "9999" : time.length() == 10 ? time + " 23:59:59" : time;
    }

    private static double round(double amount) {
        // Rounds to cents, so 0.1 + 0.2, which is 0.30000000000000004, becomes 0.3.
        return Math.round(amount * 100) / 100.0;
    }

    private static String check(String category, String amount) {
        // Only category ids 1 to 11 are accepted.
        if (!category.matches("[1-9]|1[01]")) return "类型错误"; // 现金收款 .. 其他类型
        // The amount must be a plain decimal with at most two places and above zero. "0.00",
        // "1.234" and "-1" are all rejected.
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || num(amount) <= 0) return "金额格式错误";
        return null;
    }

    private static void add(Map<String, double[]> sums, String key, double fee) {
        // Slot 0 holds the money sum and slot 1 the count for each key, in first-seen order.
        if (!sums.containsKey(key)) sums.put(key, new double[2]);
        sums.get(key)[0] += fee;
        sums.get(key)[1]++;
    }

    private static String selfName(String cashier) {
        // Any cashier other than autowx or autoali falls into "jd".
        return cashier.equals("autowx") ? "wx" : cashier.equals("autoali") ? "alipay" : "jd";
    }

    /** A pay_client code as the app's bill list names it (AdapterOfflineChargeSheet); a code it doesn't name stays a number. */
    private static String clientName(String code) {
        String[] names = {"微信收款", "支付宝收款", "百度收款", "支付宝收款", "翼支付收款", "银联支付收款", "POS刷卡收款", "快捷支付收款", "QQ收款"};
        // Codes 1 to 9 index the name table (1 is the first name), so "10" or "11" give "支付方式"
        // followed by the code.
        return code.matches("[1-9]") ? names[Integer.parseInt(code) - 1] : "支付方式" + code;
    }

    private static List<Object> page(List<Object> rows, String page, String size) {
        // A missing or empty size means 10; the page and the clamping work as in unipayRecords. A
        // copy is returned, so the caller gets a list separate from rows.
        int n = size == null || size.isEmpty() ? 10 : (int) num(size);
        int from = (Math.max(1, (int) num(page)) - 1) * n;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size())));
    }

    private static List<Map<String, Object>> newestFirst(Store s) {
        List<Map<String, Object>> orders = new ArrayList<>(s.orders());
        // Newest trans_time first. Ties go to the higher id, so among orders with equal times the
        // higher id comes first.
        orders.sort((a, b) -> str(b.get("trans_time")).compareTo(str(a.get("trans_time"))) != 0
                ? str(b.get("trans_time")).compareTo(str(a.get("trans_time"))) : Double.compare(num(b.get("id")), num(a.get("id"))));
        return orders;
    }

    private static Map<String, Object> account(Store s, Map<String, String> p, String kind) {
        // Returns the first account of this kind for the merchant, or null when none matches.
        for (Map<String, Object> a : s.list("withdrawAccounts")) {
            if (kind.equals(a.get("kind")) && str(a.get("merchant_num")).equals(p.get("merchant_num"))) return a;
        }
        return null;
    }

    private static Object open(Map<String, Object> a, String open, String message) {
        if (a == null) return result(false, "未签约提现账户");
        // Asking for the state the account already has is rejected without a change.
        if (open.equals(str(a.get("open")))) return result(false, "1".equals(open) ? "提现功能已是开启状态" : "提现功能已是关闭状态");
        a.put("open", open);
        return result(true, message);
    }

    private static void withdraw(Store s, Map<String, Object> a, double amount, double fee) {
        // Each withdrawal gets an order_no of "W" followed by a new store number.
        s.add("withdrawals", map("kind", a.get("kind"), "merchant_num", a.get("merchant_num"), "amount", amount, "fee", fee, "order_no", "W" + s.newNumber()));
    }

    /** The withdrawals of an account on a day (yyyyMMdd or yyyy-MM-dd). */
    private static List<Map<String, Object>> withdrawals(Store s, Map<String, Object> a, String day) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> w : s.list("withdrawals")) {
            String d = str(w.get("_created")).substring(0, 10);
            // The day may come as the yyyy-MM-dd prefix of _created or the same with its dashes
            // removed (yyyyMMdd). Any other form matches nothing.
            if (a.get("kind").equals(w.get("kind")) && a.get("merchant_num").equals(w.get("merchant_num")) && (d.equals(day) || d.replace("-", "").equals(day))) {
                found.add(w);
            }
        }
        return found;
    }
}
