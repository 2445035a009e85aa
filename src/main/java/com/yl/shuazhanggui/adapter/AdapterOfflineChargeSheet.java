/*
 * Binds a list of transaction records to rows of an Android list, inflating one layout per row and
 * reusing it through a view holder. getView first picks a label and icon from the payment type
 * code. It then overrides price, colour, status text and often the label and icon from the
 * transaction status and client type, so the order of these two switches matters. Four summary
 * strings set through the setters are shared by all rows and drawn only on rows whose record asks
 * for the summary block. Tapping a row either hands the record to the owning fragment for a POS
 * order query or opens the details screen with the record's fields as string extras.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.json.RecordsResult;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy; getCount, getItem and the click handler all
     * read it live, so changes made elsewhere appear once the list view redraws.
     */
    private ArrayList<RecordsResult.Lists> records;
    private Context context;
    /**
     * Summary text for the header block, null until its setter runs; one value is shared by every
     * row that shows the block.
     */
    private String income_amount;
    private String record_count;
    private String total_amount;
    private String refund_amount;
    /**
     * Stays null with the two-argument constructor; only the click handler uses it, cast to
     * Bill_F, so POS order queries need the three-argument form with that fragment.
     */
    private Fragment fragment = null;

    public AdapterOfflineChargeSheet(Context context, ArrayList<RecordsResult.Lists> data) {
        this.context = context;
        this.records = data;
    }

    public AdapterOfflineChargeSheet(Context context, ArrayList<RecordsResult.Lists> data,
                                     Fragment fragment) {
        this.context = context;
        this.records = data;
        this.fragment = fragment;
    }

    /**
     * Setters only store the value; rows already on screen keep their old summary text until
     * getView binds them again.
     */
    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setRecord_count(String record_count) {
        this.record_count = record_count;
    }

    public String getRecord_count() {
        return record_count;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    @Override
    public int getCount() {
        // A null list passed to a constructor makes this throw; pass an empty list for no rows.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_list_offline_charge_sheet, null);
            holder = new ViewHolder();
            holder.main = (HorizontalScrollView) view.findViewById(R.id.main);
            holder.income_amount = (TextView) view.findViewById(R.id.income_amount);
            holder.record_count = (TextView) view.findViewById(R.id.record_count);
            holder.total_amount = (TextView) view.findViewById(R.id.total_amount);
            holder.refund_amount = (TextView) view.findViewById(R.id.refund_amount);
            holder.layout_onItemClick = (LinearLayout) view.findViewById(R.id.layout_onItemClick);
            holder.order_id = (TextView) view.findViewById(R.id.order_id);
            holder.offline_image = (ImageView) view.findViewById(R.id.offline_image);
            holder.payment_methods = (TextView) view.findViewById(R.id.payment_methods);
            holder.item_price = (TextView) view.findViewById(R.id.item_price);
            holder.item_time = (TextView) view.findViewById(R.id.item_time);
            holder.payment_status = (TextView) view.findViewById(R.id.payment_status);
            // The holder travels with the view as its tag, so a recycled convertView skips all
            // twelve findViewById lookups.
            view.setTag(holder);
        } else {
            //利用ViewHolder缓存机制，保存每次findViewById的某个组件
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // item is captured at bind time for the click listener, while the listener also reads
        // records.get(position) at click time; both name the same record only while the list is
        // unchanged.
        final RecordsResult.Lists item = (RecordsResult.Lists) getItem(position);
        holder.order_id.setText(item.getTrace_num());
        holder.item_time.setText("交易时间：" + item.getTrans_begin());
        // Codes are compared as strings after String.valueOf, whatever type the getter returns.
        // Codes 1 and 4 set the same label and icon, and codes outside 1 to 9 match no case and
        // leave the label and icon as the reused view had them.
        switch (String.valueOf(item.getDynamic_type())) {
            case "1":
                holder.payment_methods.setText("微信收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_wechat);
                break;
            case "2":
                holder.payment_methods.setText("支付宝收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_alipay);
                break;
            case "3":
                holder.payment_methods.setText("百度收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_baidu);
                break;
            case "4":
                holder.payment_methods.setText("支付宝收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_alipay);
                break;
            case "5":
                holder.payment_methods.setText("翼支付收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_wing_payment);
                break;
            case "6":
                holder.payment_methods.setText("银联支付收款（元）");
                holder.offline_image.setImageResource(R.drawable.quick_payment_logo);
                break;
            case "7":
                holder.payment_methods.setText("POS刷卡收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
                break;
            case "8":
                holder.payment_methods.setText("快捷支付收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_quick_payment);
                break;
            case "9":
                holder.payment_methods.setText("QQ收款（元）");
                holder.offline_image.setImageResource(R.drawable.bill_qq);
                break;
        }

        // Runs after the payment-type switch and overwrites its results: status 0 always swaps in
        // the unpaid icon, status 1 may replace the icon with the auto-cashier or refund icon, and
        // status 3 always uses the refund icon. Other status codes leave price and status text as
        // the reused view had them.
        switch (String.valueOf(item.getTrans_status())) {
            case "0":
                holder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
                // An unpaid price is shown as the bare amount in blue, with no sign.
                holder.item_price.setText(String.valueOf(item.getTotal_fee()));
                holder.item_price.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.payment_status.setText("未支付");

                // Switching on a String throws NullPointerException when the client type is null,
                // so each record reaching here needs one. Client types with no case keep the
                // unpaid icon and labels set above.
                switch (item.getClient_type()) {
                    case "freeze_0":
                        if (!"7".equals(String.valueOf(item.getDynamic_type()))) {
                            // The first character of the trace number picks between the two wallet
                            // pre-authorisation labels; for example trace "1801" gets the first
                            // label, any other leading character the second. An empty trace number
                            // would throw from charAt(0).
                            if ("1".equals(item.getTrace_num().charAt(0) + ""))
                                holder.payment_methods.setText(("微信预授权（元）"));
                            else
                                holder.payment_methods.setText(("支付宝预授权（元）"));
                            // A non-POS freeze_0 record is shown as a failed freeze and keeps the
                            // unpaid icon.
                            holder.payment_status.setText(("冻结失败"));
                        } else {
                            holder.payment_methods.setText("POS刷卡预授权（元）");
                            holder.payment_status.setText(("未冻结"));
                            // An unfrozen POS pre-authorisation replaces the unpaid icon with the
                            // greyed card icon.
                            holder.offline_image.setImageResource(R.drawable.bill_pay_by_card_not);
                        }
                        break;
                    case "freeze_1":
                        if (!"7".equals(String.valueOf(item.getDynamic_type()))) {
                            if ("1".equals(item.getTrace_num().charAt(0) + "")) {
                                holder.payment_methods.setText(("微信预授权（元）"));
                                holder.offline_image.setImageResource(R.drawable.bill_wechat);
                            } else {
                                holder.payment_methods.setText(("支付宝预授权（元）"));
                                holder.offline_image.setImageResource(R.drawable.bill_alipay);
                            }
                            holder.payment_status.setText(("冻结成功"));
                        } else {
                            holder.payment_methods.setText("POS刷卡预授权（元）");
                            holder.payment_status.setText(("冻结成功"));
                            holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
                        }
                        break;
                    // Unlike the freeze cases, there is no POS check here: the label comes only
                    // from the trace number's first character.
                    case "unfreeze_1":
                        if ("1".equals(item.getTrace_num().charAt(0) + "")) {
                            holder.payment_methods.setText(("微信预授权（元）"));
                            holder.offline_image.setImageResource(R.drawable.bill_wechat);
                        } else {
                            holder.payment_methods.setText(("支付宝预授权（元）"));
                            holder.offline_image.setImageResource(R.drawable.bill_alipay);
                        }
                        holder.payment_status.setText(("解冻成功"));
                        break;
                    case "freeze_3":
                        holder.payment_methods.setText("POS刷卡预授权（元）");
                        holder.payment_status.setText(("撤销成功"));
                        holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
                        break;
                    // Only payment type 7 is handled; other freeze_2 records keep the unpaid icon
                    // and the labels already set.
                    case "freeze_2":
                        if ("7".equals(String.valueOf(item.getDynamic_type()))) {
                            holder.payment_methods.setText("POS刷卡预授权（元）");
                            holder.payment_status.setText(("撤销成功"));
                            holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
                        }
                }
                break;
            case "1":
                // equals is called on the cashier number, so it must be non-null for paid records.
                // These three cashier values swap the icon, which the refund check below can still
                // replace.
                if (item.getCashier_num().equals("autoali") || item.getCashier_num().equals("autowx") ||
                        item.getCashier_num().equals("autojd"))
                    holder.offline_image.setImageResource(R.drawable.bill_offline_since);
                // A paid amount gets a leading "+" in blue.
                holder.item_price.setText("+" + item.getTotal_fee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.payment_status.setText("已支付");
                // Any nonzero refund turns the row into a refund row. For example, total 100 and
                // refund 30 show "-100", and since 100 − 30 = 70 > 0 the status becomes the
                // partial-refund text; a refund equal to the total keeps the full-refund text.
                if (Double.valueOf(records.get(position).getRefund_fee()) != 0) {
                    holder.offline_image.setImageResource(R.drawable.bill_refund);
                    holder.item_price.setText("-" + item.getTotal_fee());
                    holder.item_price.setTextColor(context.getResources().getColor(R.color.sales_volume));
                    holder.payment_status.setText("已退款");
                    if (Double.valueOf(item.getTotal_fee()) - Double.valueOf(item.getRefund_fee()) > 0) {
                        holder.payment_status.setText("已部分退款");
                    }
                }
                // For pre-authorisation client types only the label changes; the icon, price and
                // status chosen above stay.
                switch (item.getClient_type()) {
                    case "freeze_0":
                    case "freeze_1":
                    case "unfreeze_1":
                    case "freezepay_1":
                    case "freezerefund_1":
                    case "freezerefund_3":
                        if (!"7".equals(String.valueOf(item.getDynamic_type()))) {
                            if ("1".equals(item.getTrace_num().charAt(0) + ""))
                                holder.payment_methods.setText(("微信预授权（元）"));
                            else
                                holder.payment_methods.setText(("支付宝预授权（元）"));
                        } else
                            holder.payment_methods.setText("POS刷卡预授权（元）");
                        break;
                }
                break;
            case "3":
                // Status 3 starts with the full-refund look: a negative price in the sales_volume
                // colour.
                holder.offline_image.setImageResource(R.drawable.bill_refund);
                holder.item_price.setText("-" + item.getTotal_fee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.sales_volume));
                holder.payment_status.setText("已退款");

                // Worked case: total 50 and refund 20 give 30 > 0, so the price is redrawn as "50"
                // with no sign and the status becomes partial refund. Total 50 and refund 50 give
                // 0 and keep "-50".
                if (Double.valueOf(item.getTotal_fee()) - Double.valueOf(item.getRefund_fee()) > 0) {
                    holder.item_price.setText("" + item.getTotal_fee());
                    holder.payment_status.setText("已部分退款");
                }

                // Same label rule as status 1, but freezerefund_3 is not in this list.
                switch (item.getClient_type()) {
                    case "freeze_0":
                    case "freeze_1":
                    case "unfreeze_1":
                    case "freezepay_1":
                    case "freezerefund_1":
                        if (!"7".equals(String.valueOf(item.getDynamic_type()))) {
                            if ("1".equals(item.getTrace_num().charAt(0) + ""))
                                holder.payment_methods.setText(("微信预授权（元）"));
                            else
                                holder.payment_methods.setText(("支付宝预授权（元）"));
                        } else
                            holder.payment_methods.setText("POS刷卡预授权（元）");
                        break;
                }
                break;
        }

        // Hidden on every bind first, because a recycled view keeps the visibility of the row it
        // last showed.
        holder.main.setVisibility(View.GONE);

        // Only records flagged by getAccording_hidden show the summary block, filled from the four
        // shared fields.
        if (item.getAccording_hidden()) {
            holder.main.setVisibility(View.VISIBLE);
            holder.income_amount.setText(income_amount);
            holder.record_count.setText(record_count);
            holder.total_amount.setText(total_amount);
            holder.refund_amount.setText(refund_amount);
        }
        // A new listener is attached on every bind, replacing the one left from the view's
        // previous row.
        holder.layout_onItemClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The special path needs all three conditions: device model "N910" from
                // CacheInstance, payment type 7 and status 0. getmodel() must return non-null,
                // since equals is called on it.
                if (CacheInstance.getmodel().equals("N910") && String.valueOf(item.getDynamic_type()).equals("7") &&
                        String.valueOf(item.getTrans_status()).equals("0")) {
                    // For the pos client type the record goes to the owning fragment's
                    // queryOrderNo instead of the details screen; the cast fails unless fragment
                    // is a Bill_F.
                    if (item.getClient_type().equals("pos")) {
                        ((Bill_F) fragment).queryOrderNo(records.get(position));
                    } else {
                        // Both branches here and the outer else build the same intent, so each tap
                        // that is not a pos query opens the details screen with identical extras.
                        if (item.getClient_type().equals("freeze_1")) {
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    OfflineChargeSheetDetailsActivity.class);
                            // Numeric fields go through String.valueOf so the details screen
                            // receives every value as a string extra.
                            intent.putExtra("itemjine", String.valueOf
                                    (records.get(position).getTotal_fee()));
                            intent.putExtra("dynamictype", String.valueOf(records.get(position).getDynamic_type()));
                            intent.putExtra("itemtime", records.get(position).getTrans_begin());
                            intent.putExtra("orderNum", records.get(position).getTrace_num());
                            intent.putExtra("cashiernum", records.get(position).getCashier_num());
                            intent.putExtra("trans_subject", records.get(position).getTrans_subject());
                            intent.putExtra("trans_type", records.get(position).getTrans_type());
                            intent.putExtra("trans_status", String.valueOf(records.get(position).getTrans_status()));
                            intent.putExtra("item_refund_amount", String.valueOf(records.get(position).getRefund_fee()));
                            intent.putExtra("client_type", records.get(position).getClient_type());
                            intent.putExtra("merchantNum", records.get(position).getMerchant_num());
                            intent.putExtra("alipay_order_no", records.get(position).getOut_trans_no());
                            intent.putExtra("authorization_number", records.get(position).getAli_trade_no());
                            intent.putExtra("token", records.get(position).getToken());
                            intent.putExtra("discount_fee", String.valueOf(records.get(position).getDiscount_fee()));
                            // Inside this branch the payment type is always 7, so only a8_gone =
                            // "1" is added here.
                            if (String.valueOf(item.getDynamic_type()).equals("8")) {
                                intent.putExtra("upy", "1");
                            } else if (String.valueOf(item.getDynamic_type()).equals("7")) {
                                intent.putExtra("a8_gone", "1");
                            }
                            intent.putExtra("pos_freeze_txt", records.get(position).getPos_freeze_txt());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    OfflineChargeSheetDetailsActivity.class);
                            intent.putExtra("itemjine", String.valueOf
                                    (records.get(position).getTotal_fee()));
                            intent.putExtra("dynamictype", String.valueOf(records.get(position).getDynamic_type()));
                            intent.putExtra("itemtime", records.get(position).getTrans_begin());
                            intent.putExtra("orderNum", records.get(position).getTrace_num());
                            intent.putExtra("cashiernum", records.get(position).getCashier_num());
                            intent.putExtra("trans_subject", records.get(position).getTrans_subject());
                            intent.putExtra("trans_type", records.get(position).getTrans_type());
                            intent.putExtra("trans_status", String.valueOf(records.get(position).getTrans_status()));
                            intent.putExtra("item_refund_amount", String.valueOf(records.get(position).getRefund_fee()));
                            intent.putExtra("client_type", records.get(position).getClient_type());
                            intent.putExtra("merchantNum", records.get(position).getMerchant_num());
                            intent.putExtra("alipay_order_no", records.get(position).getOut_trans_no());
                            intent.putExtra("authorization_number", records.get(position).getAli_trade_no());
                            intent.putExtra("token", records.get(position).getToken());
                            intent.putExtra("discount_fee", String.valueOf(records.get(position).getDiscount_fee()));
                            if (String.valueOf(item.getDynamic_type()).equals("8")) {
                                intent.putExtra("upy", "1");
                            } else if (String.valueOf(item.getDynamic_type()).equals("7")) {
                                intent.putExtra("a8_gone", "1");
                            }
                            intent.putExtra("pos_freeze_txt", records.get(position).getPos_freeze_txt());
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context,
                            OfflineChargeSheetDetailsActivity.class);
                    intent.putExtra("itemjine", String.valueOf
                            (records.get(position).getTotal_fee()));
                    intent.putExtra("dynamictype", String.valueOf(records.get(position).getDynamic_type()));
                    intent.putExtra("itemtime", records.get(position).getTrans_begin());
                    intent.putExtra("orderNum", records.get(position).getTrace_num());
                    intent.putExtra("cashiernum", records.get(position).getCashier_num());
                    intent.putExtra("trans_subject", records.get(position).getTrans_subject());
                    intent.putExtra("trans_type", records.get(position).getTrans_type());
                    intent.putExtra("trans_status", String.valueOf(records.get(position).getTrans_status()));
                    intent.putExtra("item_refund_amount", String.valueOf(records.get(position).getRefund_fee()));
                    intent.putExtra("client_type", records.get(position).getClient_type());
                    intent.putExtra("merchantNum", records.get(position).getMerchant_num());
                    intent.putExtra("alipay_order_no", records.get(position).getOut_trans_no());
                    intent.putExtra("authorization_number", records.get(position).getAli_trade_no());
                    intent.putExtra("token", records.get(position).getToken());
                    intent.putExtra("discount_fee", String.valueOf(records.get(position).getDiscount_fee()));
                    // On this general path type 8 adds upy = "1", type 7 adds a8_gone = "1", and
                    // other types add neither flag.
                    if (String.valueOf(item.getDynamic_type()).equals("8")) {
                        intent.putExtra("upy", "1");
                    } else if (String.valueOf(item.getDynamic_type()).equals("7")) {
                        intent.putExtra("a8_gone", "1");
                    }
                    intent.putExtra("pos_freeze_txt", records.get(position).getPos_freeze_txt());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Holds the twelve views looked up once per inflated row; being static, it keeps no reference
     * to the adapter.
     */
    static class ViewHolder {

        /**
         * Horizontal summary strip, hidden or shown per row near the end of getView.
         */
        HorizontalScrollView main;
        LinearLayout layout_onItemClick;
        TextView income_amount;
        TextView record_count;
        TextView total_amount;
        TextView refund_amount;

        TextView order_id;
        TextView item_price;
        TextView payment_methods;
        ImageView offline_image;
        TextView item_time;
        TextView payment_status;
    }

    /**
     * Maps status codes 1 to 4 to display labels; any other code, including 0, yields the empty
     * string.
     */
    private String showStatus(String trans_status) {
        String strStatus = "";
        switch (trans_status) {
            case "1":
                strStatus = "支付成功";
                break;
            case "2":
                strStatus = "订单取消";
                break;
            case "3":
                strStatus = "退款成功";
                break;
            case "4":
                strStatus = "待付款";
                break;
        }
        return strStatus;
    }

}
