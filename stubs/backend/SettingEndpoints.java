// Endpoints of the settings screens (setting/, VoiceRemindService) for the backend stand-in (see Backend): change password,
// feedback, the self-service print service's status report, receipt text and print report.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Backend.v3;
import static backend.Backend.v3Fail;
import static backend.Store.map;
import static backend.Store.num;
import static backend.Store.str;

final class SettingEndpoints {

    private SettingEndpoints() {
    }

    static void register() {
        Store s = Store.get();

        // ModifyPasswordActivity: an admin is named by id (loginid 1), the others by shop (loginid 2); cashier_num is the account
        route("gma:AppApi/EditPwd/editPwd", (p, host, path) -> {
            String account = p.getOrDefault("cashier_num", "");
            Map<String, Object> user = s.user(account);
            boolean named = user != null && ("1".equals(p.get("loginid")) ? str(user.get("id")).equals(p.get("id"))
                    : str(user.get("merchant_num")).equals(p.get("merchant_num")));
            if (!named) return result(false, "账号不存在");
            if (!str(user.get("password")).equals(p.get("password"))) return result(false, "原密码错误");
            if (p.getOrDefault("newpassword", "").isEmpty()) return result(false, "新密码不能为空");
            // The new password is stored as sent and applies from the next login check; no session
            // that is already logged in is ended here, although the reply asks the user to log in
            // again.
            user.put("password", p.get("newpassword"));
            return result(true, "密码修改成功，请重新登录");
        });

        // FeedbackActivity
        route("gma:Api/Index/add_callback_info", (p, host, path) -> {
            String text = p.getOrDefault("feedback_info", "").trim();
            if (text.isEmpty()) return result(false, "反馈内容不能为空");
            s.add("feedback", map("feedback_info", text));
            return result(true, "提交成功，感谢您的反馈");
        });

        // VoiceRemindService.sendMessageToServer: the socket state of a shop's device
        route("path:/websocket/echo", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            String device = p.get("merchant_num") + "_" + p.get("cashier_num") + "_" + p.get("SN");
            Map<String, Object> report = s.find("deviceReports", "device", device);
            if (report == null) report = s.add("deviceReports", map("device", device));
            report.put("version", p.get("version"));
            report.put("state", p.get("WebSocketClient_staus"));
            report.put("time", Store.now());
            return result(true, "已收到：" + p.get("WebSocketClient_staus"));
        });

        // The receipt text of an order: merchant copy {split} customer copy, lines split by CRLF
        route("path:/checkstand/v3/print", (p, host, path) -> {
            Map<String, Object> order = s.order(p.get("orderNum"));
            if (order == null || !str(order.get("merchant_num")).equals(p.get("merchantNum"))) return v3Fail("订单不存在");
            return v3(map("printstr", receipt(order, p, "商户存根") + "{split}" + receipt(order, p, "顾客存根")));
        });

        // VoiceRemindService.reportPrint: code 0 printed, 1 failed
        route("path:/mnsPush/result", (p, host, path) -> {
            Map<String, Object> order = s.order(p.get("orderNum"));
            if (order == null || !str(order.get("merchant_num")).equals(p.get("merchantNum"))) return result(false, "订单不存在");
            order.put("print_state", p.get("code"));
            return result(true, "0".equals(p.get("code")) ? "已打印" : "打印失败已记录");
        });

        // VoiceRemindService.getDetailOrderInfoAndPrint (never called): an order for a late print
        route("service:unipay.checkstand.print", (p, host, path) -> {
            Map<String, Object> order = s.order(p.get("trace_num"));
            if (order == null || !str(order.get("merchant_num")).equals(p.get("merchant_num"))) return result(false, "订单不存在");
            Map<String, Object> r = result(true, "成功");
            for (String k : new String[]{"trans_type", "merchant_num", "cashier_num", "trace_num", "trans_time", "total_fee"}) {
                r.put(k, str(order.get(k)));
            }
            return r;
        });
    }

    /** One copy of a receipt; type 1 freeze, 2 unfreeze, 3 freeze to pay, 4 refund, 5 payment; a refund order is a refund whatever the type. */
    private static String receipt(Map<String, Object> order, Map<String, String> p, String copy) {
        String[] kinds = {"", "预授权", "预授权解冻", "预授权完成", "退款", "消费"};
        int orderType = (int) num(order.get("order_type"));
        int type = orderType == 2 || orderType == 8 ? 4 : (int) num(p.get("type"));
        double amount = type == 4 && orderType != 2 && orderType != 8 ? num(order.get("refund_fee")) : num(order.get("total_fee"));
        Map<String, Object> shop = Store.get().shop(str(order.get("merchant_num")));
        List<String> lines = new ArrayList<>();
        lines.add("{enlarge}" + str(shop.get("merchant_name")));
        lines.add(copy);
        lines.add("--------------------------------");
        lines.add("商户名称：" + str(shop.get("merchant_name")));
        lines.add("商户编号：" + str(order.get("merchant_num")));
        lines.add("收银员：" + str(order.get("cashier_num")));
        lines.add("交易类型：" + (type > 0 && type < kinds.length ? kinds[type] : "") + " " + str(order.get("order_title")));
        lines.add("订单号：" + str(order.get("trace_num")));
        lines.add("交易时间：" + str(order.get("trans_time")));
        lines.add("{enlarge}金额：￥" + Store.money(amount));
        lines.add("{barcode}" + str(order.get("trace_num")));
        if (!str(order.get("remark")).isEmpty()) lines.add("备注：" + str(order.get("remark")));
        if ("true".equals(p.get("latePrint"))) lines.add("重打印凭证");
        if ("1".equals(p.get("quickMark"))) lines.add("{qrcode}" + str(order.get("trace_num")));
        lines.add("--------------------------------");
        return String.join("\r\n", lines) + "\r\n";
    }
}
