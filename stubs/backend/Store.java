// In-memory store of the backend stand-in (see Backend): the one merchant account read from merchant.json (the
// business, its shops, its users with their passwords), the orders, and keyed collections of whatever else the app
// adds or edits (members, vouchers, products, codes, ledger entries ...). Records are plain maps whose keys are the
// field names the app's json result classes read, so a handler can hand them to Gson as they are.
// Backend runs every handler while holding this store's lock.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public final class Store {

    private static final Store STORE = new Store();

    private Map<String, Object> business = new LinkedHashMap<>();
    private List<Map<String, Object>> shops = new ArrayList<>();
    private List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();
    private final List<Consumer<Map<String, Object>>> orderListeners = new ArrayList<>();
    private long seq;

    public static Store get() {
        return STORE;
    }

    /**
     * Reads the data file: "business", "shops", "users", "orders" and "collections" (kind → items). An order or an
     * item given "day" (days before today) and "time" gets its trans_time / _created from them (now at the latest).
     */
    @SuppressWarnings("unchecked")
    synchronized void load(File file) throws IOException {
        Map<String, Object> data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() { }.getType());
        business = (Map<String, Object>) data.get("business");
        shops = (List<Map<String, Object>>) data.get("shops");
        users = (List<Map<String, Object>>) data.get("users");
        for (Map<String, Object> o : (List<Map<String, Object>>) data.get("orders")) {
            o.put("trans_time", dated(o, "trans_time"));
            addOrder(o);
        }
        Object collections = data.get("collections");
        if (collections != null) {
            for (Map.Entry<String, Object> kind : ((Map<String, Object>) collections).entrySet()) {
                for (Map<String, Object> item : (List<Map<String, Object>>) kind.getValue()) {
                    item.put("_created", dated(item, "_created"));
                    add(kind.getKey(), item);
                }
            }
        }
    }

    private static Object dated(Map<String, Object> seed, String field) {
        if (seed.get("day") == null) return seed.get(field);
        long day = ((Number) seed.remove("day")).longValue();
        String time = date(new Date(System.currentTimeMillis() - day * 86400000L)) + " " + seed.remove("time");
        return time.compareTo(now()) > 0 ? now() : time;
    }

    /** The business: parentid, company_name, serial_no, brandid, open_jukecrm, open_state, refund_pwd, ... */
    public synchronized Map<String, Object> business() {
        return business;
    }

    /** The shops (merchant_num, merchant_name, merchant_img, token, mstatus, status), live. */
    public synchronized List<Map<String, Object>> shops() {
        return shops;
    }

    public synchronized Map<String, Object> shop(String merchantNum) {
        return first(shops, "merchant_num", merchantNum);
    }

    /** The shop a token belongs to (a token may carry a suffix, e.g. token+cashier_num). */
    public synchronized Map<String, Object> shopByToken(String token) {
        for (Map<String, Object> shop : shops) {
            if (token != null && token.startsWith(str(shop.get("token")))) return shop;
        }
        return null;
    }

    /** Users: id, username, password, user_level (0 admin, 1 shop manager, 2 cashier), cashier_num, merchant_num, ... live. */
    public synchronized List<Map<String, Object>> users() {
        return users;
    }

    /** The user signing in with this account (username or cashier_num). */
    public synchronized Map<String, Object> user(String account) {
        Map<String, Object> user = first(users, "username", account);
        return user != null ? user : first(users, "cashier_num", account);
    }

    /**
     * Keeps a new order (keys as RecordsResult.Lists reads them: trace_num, merchant_num, cashier_num, total_fee,
     * refund_fee, trans_time, trans_type, room_num, remark, ..., plus order_type, pay_client, status, order_title,
     * parent_trace_num for the v3 view), giving it an id, a trace_num and a trans_time when it has none.
     */
    public synchronized Map<String, Object> addOrder(Map<String, Object> order) {
        order.put("id", ++seq);
        if (order.get("trace_num") == null) order.put("trace_num", newNumber());
        if (order.get("trans_time") == null) order.put("trans_time", now());
        orders.add(order);
        changed(order);
        return order;
    }

    /** Tells the order listeners (the self-service print push) that an order was added or changed. */
    public synchronized void changed(Map<String, Object> order) {
        for (Consumer<Map<String, Object>> listener : orderListeners) listener.accept(order);
    }

    synchronized void onOrder(Consumer<Map<String, Object>> listener) {
        orderListeners.add(listener);
    }

    public synchronized Map<String, Object> order(String traceNum) {
        return first(orders, "trace_num", traceNum);
    }

    /** All orders, oldest first, live. */
    public synchronized List<Map<String, Object>> orders() {
        return orders;
    }

    /** A new order number: the time to the second and a running number. */
    public synchronized String newNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", ++seq % 10000);
    }

    /** Adds an item to a collection (members, vouchers, products, ...), giving it an "id" and "_created" when it has none. */
    public synchronized Map<String, Object> add(String kind, Map<String, Object> item) {
        if (item.get("id") == null) item.put("id", String.valueOf(++seq));
        if (item.get("_created") == null) item.put("_created", now());
        list(kind).add(item);
        return item;
    }

    /** The first item of a collection whose field has this value. */
    public synchronized Map<String, Object> find(String kind, String field, String value) {
        return first(list(kind), field, value);
    }

    /** A collection, live (created empty on first use). */
    public synchronized List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> items = kinds.get(kind);
        if (items == null) kinds.put(kind, items = new ArrayList<>());
        return items;
    }

    public synchronized boolean remove(String kind, String id) {
        return list(kind).remove(find(kind, "id", id));
    }

    /** An order as the checkstand/v3 classes read it (RecordsResult2.OrderListBean, OrderDetaiInfoResult.OrderBean). */
    public static Map<String, Object> v3(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("orderNum", o.get("trace_num"));
        v.put("orderNumParent", o.get("parent_trace_num"));
        v.put("merchantNum", o.get("merchant_num"));
        v.put("cashierNum", o.get("cashier_num"));
        v.put("orderType", o.get("order_type"));
        v.put("payClient", o.get("pay_client"));
        v.put("status", o.get("status"));
        v.put("orderTitle", o.get("order_title"));
        v.put("totalFee", o.get("total_fee"));
        v.put("refundFee", o.get("refund_fee"));
        v.put("transStart", o.get("trans_time"));
        v.put("transTime", o.get("trans_time"));
        v.put("transBizCode", o.get("room_num"));
        v.put("remark", o.get("remark"));
        return v;
    }

    private static Map<String, Object> first(List<Map<String, Object>> items, String field, String value) {
        for (Map<String, Object> item : items) {
            if (value != null && value.equals(str(item.get(field)))) return item;
        }
        return null;
    }

    /** A field as text ("" for none; whole numbers without ".0"). */
    public static String str(Object value) {
        if (value == null) return "";
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    /** A field as a number (0 for none or blank). */
    public static double num(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        String text = str(value).trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** An amount as the app shows it: "12.50". */
    public static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String date(Date day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day);
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
