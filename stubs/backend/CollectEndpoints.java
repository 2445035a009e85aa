// Endpoints of collecting money (keypad, scan, QR codes, fixed codes, quick payment, card sale) for the backend
// stand-in (see Backend): registered by Backend.start().
// A customer's payment code names its wallet by its prefix (18 digits: 10..15 WeChat, 25..30 Alipay) and pays once. A
// dynamic QR code (precreate) is an unpaid order whose code is the wallet's pay page /customer/pay?trace_num=..., which
// the customer's phone opens to pay it; the self-service codes lead to the same page with merchant_num (and the fixed
// code's id). Quick payment charges a bound credit card through a channel of "unionChannels"; cards are known by the bank
// of their number's prefix ("cardBins"). Every payment is an order of Store (order_type 1, status 2 paid, 0 unpaid).
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Backend.result;
import static backend.Backend.route;
import static backend.Store.map;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

final class CollectEndpoints {

    private static final String[] WALLETS = {"", "微信", "支付宝"};
    private static final String PAY_PAGE = "https://mapi.shop-service.example/customer/pay?";

    private CollectEndpoints() {
    }

    static void register() {
        Store s = Store.get();

        // E41: charge the customer's payment code at once
        route("service:unipay.acquire.createandpay", (p, host, path) -> {
            String code = p.getOrDefault("dynamic_id", "");
            int wallet = wallet(code);
            String refused = refused(s, p.get("merchant_num"), amount(p.get("total_fee")), wallet);
            if (refused == null && wallet == 0) refused = "付款码无效，请顾客出示微信或支付宝付款码";
            for (Map<String, Object> o : s.orders()) {
                if (refused == null && code.equals(o.get("dynamic_id"))) refused = "付款码已使用，请顾客刷新付款码";
            }
            if (refused != null) return result(false, refused);
            Map<String, Object> o = pay(s, p, amount(p.get("total_fee")), wallet, WALLETS[wallet] + "支付", "S1", 2);
            o.put("dynamic_id", code);
            o.put("trans_card_num", code.substring(0, 6) + "******" + code.substring(code.length() - 4));
            return paid(s, o);
        });

        // E39: a dynamic QR code (dynamic_type 1 WeChat, 2 Alipay) for an unpaid order
        route("service:unipay.acquire.precreate", (p, host, path) -> {
            int wallet = "1".equals(p.get("dynamic_type")) ? 1 : "2".equals(p.get("dynamic_type")) ? 2 : 0;
            String refused = refused(s, p.get("merchant_num"), amount(p.get("total_fee")), wallet);
            if (refused == null && wallet == 0) refused = "不支持的支付方式";
            if (refused != null) return result(false, refused);
            Map<String, Object> o = pay(s, p, amount(p.get("total_fee")), wallet, WALLETS[wallet] + "扫码支付", "S4", 0);
            Map<String, Object> r = result(true, "下单成功");
            r.put("trace_num", o.get("trace_num"));
            r.put("total_fee", o.get("total_fee"));
            r.put("qr_code", PAY_PAGE + "trace_num=" + o.get("trace_num"));
            return r;
        });

        // E40: the state of an order (the poll of the QR code screens); papi's detail screen asks it too
        route("service:unipay.acquire.query", (p, host, path) -> {
            Map<String, Object> o = s.order(p.get("trace_num"));
            if (o == null || !str(o.get("merchant_num")).equals(p.get("merchant_num"))) return result(false, "订单不存在");
            if (num(o.get("status")) == 2) return paid(s, o);
            Map<String, Object> r = result(false, "等待顾客付款");
            r.put("result_code", "PAYING");
            r.put("trace_num", o.get("trace_num"));
            return r;
        });

        // The customer's wallet, not an app call: pays a dynamic QR code's order, or a shop's self-service code
        // (merchant_num, and the fixed code's id or the amount the customer typed; wallet weixin / alipay)
        route("path:/customer/pay", (p, host, path) -> {
            if (p.containsKey("trace_num")) {
                Map<String, Object> o = s.order(p.get("trace_num"));
                if (o == null || num(o.get("status")) != 0) return result(false, "订单不存在或已支付");
                o.put("status", 2);
                o.put("trans_time", Store.now());
                s.changed(o);
                return result(true, "支付成功");
            }
            Map<String, Object> fixed = s.find("fixedCodes", "id", p.get("id"));
            if (fixed != null && !fixed.get("merchant_num").equals(p.get("merchant_num"))) return result(false, "收款码不存在");
            double fee = fixed != null ? num(fixed.get("money")) : amount(p.get("total_fee"));
            int wallet = "alipay".equals(p.get("wallet")) ? 2 : 1;
            String refused = refused(s, p.get("merchant_num"), fee, wallet);
            if (refused != null) return result(false, refused);
            p.put("cashier_num", wallet == 1 ? "autowx" : "autoali");
            pay(s, p, fee, wallet, WALLETS[wallet] + "自助收款", "S4", 2);
            return result(true, "支付成功");
        });

        // E31: the shop's self-service code (no amount)
        route("gma:Wap/CashierPayfreeApi/codePay", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            Map<String, Object> r = result(true, "成功");
            r.put("result_data", map("img", picture(PAY_PAGE + "merchant_num=" + p.get("merchant_num"))));
            return r;
        });

        // the picture of a QR code, for the self-service codes
        route("path:/customer/qrcode", (p, host, path) -> {
            BitMatrix matrix = new QRCodeWriter().encode(p.get("text"), BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });

        // E32-E35: the shop's fixed-amount codes, named by the token of the shop
        route("gma:AppApi/FixedEwm/getInfoById", (p, host, path) -> {
            Map<String, Object> code = fixedCode(s, p);
            if (code == null) return result(false, "收款码不存在");
            String href = PAY_PAGE + "merchant_num=" + code.get("merchant_num") + "&id=" + code.get("id");
            Map<String, Object> r = result(true, "成功");
            r.put("data", map("ewm", picture(href), "href_url", href, "money", code.get("money"), "name", code.get("name")));
            return r;
        });
        route("gma:AppApi/FixedEwm/getListInfo", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            if (shop == null) return result(false, "token无效");
            List<Object> lists = new ArrayList<>();
            for (Map<String, Object> code : s.list("fixedCodes")) {
                if (shop.get("merchant_num").equals(code.get("merchant_num")) && lists.size() < num(p.get("limitRows"))) {
                    lists.add(map("id", code.get("id"), "money", code.get("money"), "name", code.get("name")));
                }
            }
            Map<String, Object> r = result(true, "成功");
            r.put("lists", lists);
            return r;
        });
        route("gma:AppApi/FixedEwm/Add", (p, host, path) -> {
            Map<String, Object> shop = s.shopByToken(p.get("token"));
            Map<String, Object> code = p.containsKey("id") ? fixedCode(s, p) : null;
            double fee = amount(p.get("money"));
            if (shop == null || p.containsKey("id") && code == null) return result(false, shop == null ? "token无效" : "收款码不存在");
            if (fee <= 0) return result(false, "金额须大于0且最多两位小数");
            if (code == null) code = s.add("fixedCodes", map("merchant_num", shop.get("merchant_num")));
            code.put("money", money(fee));
            code.put("name", p.getOrDefault("name", ""));
            return result(true, p.containsKey("id") ? "修改成功" : "添加成功");
        });
        route("gma:AppApi/FixedEwm/Del", (p, host, path) -> {
            Map<String, Object> code = fixedCode(s, p);
            if (code == null) return result(false, "收款码不存在");
            s.remove("fixedCodes", str(code.get("id")));
            return result(true, "删除成功");
        });

        // E28: the quick-payment channels (type select) and the clearing card of a cashier (SELECT, ADD, UPDATE)
        route("path:/unipay/UnionMchConfig", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            String type = p.getOrDefault("type", "");
            Map<String, Object> card = owned(s, "clearingCards", p);
            if (type.equals("select") || type.equals("SELECT")) {
                Map<String, Object> r = result(true, "成功");
                r.put(type.equals("select") ? "channel" : "merchantConfig", type.equals("select") ? s.list("unionChannels") : card);
                return r;
            }
            if (!type.equals("ADD") && !type.equals("UPDATE")) return result(false, "type有误");
            if (type.equals("ADD") == (card != null)) return result(false, card != null ? "已添加结算卡" : "尚未添加结算卡");
            String refused = checkCard(s, p.get("settleName"), p.get("settleIdCard"), p.get("settleCardNo"), p.get("settleMobile"));
            if (refused != null) return result(false, refused);
            if (card == null) card = s.add("clearingCards", map("merchant_num", p.get("merchant_num"), "user_source", p.get("user_source")));
            for (String k : new String[]{"settleName", "settleIdCard", "settleCardNo", "settleMobile"}) card.put(k, p.get(k));
            card.put("settleBankName", bank(s, p.get("settleCardNo")));
            return result(true, type.equals("ADD") ? "添加成功" : "修改成功");
        });

        // E29: the credit cards a cashier bound (select, add, delete)
        route("path:/unipay/PayCardInfoServlet", (p, host, path) -> {
            if (s.shop(p.get("merchant_num")) == null) return result(false, "商户不存在");
            String type = p.getOrDefault("type", "");
            if (type.equals("delete")) {
                Map<String, Object> card = s.find("creditCards", "id", p.get("id"));
                if (card == null || !card.get("merchant_num").equals(p.get("merchant_num"))) return result(false, "银行卡不存在");
                s.remove("creditCards", p.get("id"));
                return result(true, "删除成功");
            }
            if (type.equals("select")) {
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> card : s.list("creditCards")) {
                    if (card.get("merchant_num").equals(p.get("merchant_num")) && card.get("user_source").equals(p.get("user_source"))) cards.add(card);
                }
                Map<String, Object> r = result(true, "成功");
                r.put("Cards", cards);
                return r;
            }
            if (owned(s, "clearingCards", p) == null) return result(false, "请先添加结算卡");
            String refused = checkCard(s, p.get("accountName"), p.get("IdCard"), p.get("payCardNo"), p.get("mobile"));
            int month = (int) num(p.get("effectiveMonth"));
            if (refused == null && (month < 1 || month > 12 || !p.getOrDefault("effectiveYear", "").matches("\\d{2}"))) refused = "卡有效期格式不正确";
            if (refused == null && !p.getOrDefault("cnv", "").matches("\\d{3}")) refused = "安全码为卡背面三位数字";
            if (refused == null && s.find("creditCards", "payCardNo", p.get("payCardNo")) != null) refused = "该卡已绑定";
            if (refused != null) return result(false, refused);
            Map<String, Object> card = s.add("creditCards", map("union_id", s.newNumber(), "bankName", bank(s, p.get("payCardNo"))));
            for (String k : new String[]{"merchant_num", "user_source", "accountName", "payCardNo", "effectiveMonth", "effectiveYear", "cnv", "mobile"}) {
                card.put(k, p.get(k));
            }
            card.put("idCard", p.get("IdCard"));
            return result(true, "绑定成功");
        });

        // E30: pay with a bound credit card through a channel; the cashier is the one who bound the card
        route("service:union.Order.unionpay", (p, host, path) -> {
            Map<String, Object> card = s.find("creditCards", "union_id", p.get("union_id"));
            Map<String, Object> channel = s.find("unionChannels", "partner_id", p.get("partner_id"));
            String refused = card == null || !card.get("payCardNo").equals(p.get("payCardNo")) || !card.get("merchant_num").equals(p.get("merchant_num"))
                    ? "银行卡不存在" : !card.get("cnv").equals(p.get("cnv")) || !card.get("mobile").equals(p.get("mobile")) ? "银行卡信息验证失败"
                    : channel == null ? "收款通道不存在" : amount(p.get("total_fee")) <= 0 ? "金额有误" : null;
            if (refused != null) return result(false, refused);
            p.put("cashier_num", str(card.get("user_source")));
            Map<String, Object> o = pay(s, p, amount(p.get("total_fee")), 6, channel.get("rate_name") + " " + card.get("bankName"), "S7", 2);
            o.put("trans_card_num", str(card.get("payCardNo")).replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
            Map<String, Object> r = result(true, "付款订单已提交");
            r.put("trace_num", o.get("trace_num"));
            r.put("total_fee", o.get("total_fee"));
            return r;
        });

        // E2: a bank-card sale a terminal app made (out_transaction_id: its reference), kept as a paid card order
        route("path:/unipay/OrdersDS", (p, host, path) -> {
            String reference = p.getOrDefault("out_transaction_id", "");
            for (Map<String, Object> o : s.orders()) {
                if (!reference.isEmpty() && reference.equals(o.get("out_transaction_id")) && str(p.get("mch_type")).equals(str(o.get("mch_type")))) {
                    return result(false, "该笔交易已记录"); // a trace number is the terminal channel's own
                }
            }
            String refused = s.shop(p.get("merchant_num")) == null ? "商户不存在" : amount(p.get("total_fee")) <= 0 ? "金额有误"
                    : reference.isEmpty() ? "缺少交易流水号" : null;
            if (refused != null) return result(false, refused);
            Map<String, Object> o = pay(s, p, amount(p.get("total_fee")), 7, "银联刷卡", "S7", 2);
            for (String k : new String[]{"out_transaction_id", "trans_card_num", "termid", "mch_type"}) o.put(k, p.get(k));
            o.put("out_order_no", p.get("outOrderNo"));
            return result(true, "刷卡收款成功：" + o.get("total_fee") + "元");
        });
    }

    /** A new order of the shop in p (cashier_num of p): a payment of order_type 1. */
    private static Map<String, Object> pay(Store s, Map<String, String> p, double fee, int payClient, String title, String transType, int status) {
        return s.addOrder(map("merchant_num", p.get("merchant_num"), "cashier_num", p.get("cashier_num"), "order_type", 1,
                "pay_client", payClient, "dynamic_type", payClient, "order_title", title, "trans_type", transType, "status", status,
                "total_fee", money(fee), "refund_fee", "0.00", "room_num", "", "remark", ""));
    }

    /** A paid order as PayResult reads it (trans_amount in fen). */
    private static Map<String, Object> paid(Store s, Map<String, Object> o) {
        Map<String, Object> r = result(true, "支付成功");
        for (String k : new String[]{"trace_num", "merchant_num", "total_fee", "trans_time", "trans_type", "trans_card_num"}) r.put(k, o.get(k));
        r.put("dynamic_type", str(o.get("dynamic_type")));
        r.put("trans_amount", String.valueOf(Math.round(num(o.get("total_fee")) * 100)));
        r.put("merchant_name", s.shop(str(o.get("merchant_num"))).get("merchant_name"));
        return r;
    }

    /** Why a payment to a shop with a wallet (1 WeChat, 2 Alipay) is refused, or null. */
    private static String refused(Store s, String merchantNum, double fee, int wallet) {
        if (s.shop(merchantNum) == null) return "商户不存在";
        if (fee <= 0) return "金额有误";
        Map<?, ?> open = (Map<?, ?>) s.business().get("open_state");
        return wallet > 0 && num(open.get(wallet == 1 ? "weixin" : "alipay")) != 1 ? "商户未开通" + WALLETS[wallet] + "收款" : null;
    }

    /** The wallet a payment code belongs to: 1 WeChat, 2 Alipay, 0 none. */
    private static int wallet(String code) {
        int prefix = code.matches("\\d{18}") ? Integer.parseInt(code.substring(0, 2)) : 0;
        return prefix >= 10 && prefix <= 15 ? 1 : prefix >= 25 && prefix <= 30 ? 2 : 0;
    }

    /** An amount in yuan with at most two decimals; -1 for anything else. */
    private static double amount(String text) {
        return text != null && text.matches("\\d{1,7}(\\.\\d{1,2})?") ? Double.parseDouble(text) : -1;
    }

    private static String picture(String text) throws Exception {
        return "https://alipay.shop-service.example/customer/qrcode?text=" + URLEncoder.encode(text, "UTF-8");
    }

    /** A fixed-amount code of the shop whose token is in p. */
    private static Map<String, Object> fixedCode(Store s, Map<String, String> p) {
        Map<String, Object> shop = s.shopByToken(p.get("token"));
        Map<String, Object> code = s.find("fixedCodes", "id", p.get("id"));
        return shop == null || code == null || !shop.get("merchant_num").equals(code.get("merchant_num")) ? null : code;
    }

    /** The item of a cashier (merchant_num, user_source) in a collection. */
    private static Map<String, Object> owned(Store s, String kind, Map<String, String> p) {
        for (Map<String, Object> item : s.list(kind)) {
            if (item.get("merchant_num").equals(p.get("merchant_num")) && item.get("user_source").equals(p.get("user_source"))) return item;
        }
        return null;
    }

    /** Why a holder's card is refused (name, 18-character ID, card number of a known bank, mobile), or null. */
    private static String checkCard(Store s, String name, String idCard, String cardNo, String mobile) {
        if (name == null || name.trim().isEmpty()) return "姓名不能为空";
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return "身份证号格式不正确";
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) return "银行卡号格式不正确";
        if (bank(s, cardNo) == null) return "暂不支持该银行的卡";
        return mobile == null || !mobile.matches("1\\d{10}") ? "手机号格式不正确" : null;
    }

    private static String bank(Store s, String cardNo) {
        for (Map<String, Object> bin : s.list("cardBins")) {
            if (cardNo.startsWith(str(bin.get("bin")))) return str(bin.get("bank"));
        }
        return null;
    }
}
