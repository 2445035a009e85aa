/*
 * Shows saved credit cards as swipeable rows and drives paying with a card or deleting it. getView
 * binds each row, masks the card number and wires a SwLin listener that keeps mTouch and
 * showMenuTag in step with which row has its menu open. mapView remembers the SwLin of each
 * position, so showMainLayout can collapse every menu at once. Tapping a row posts a payment
 * request and opens PaymentActivity on success. The delete button opens a confirm dialog whose
 * delete posts a removal and, on success, reloads the cards into records in place and calls
 * notifyDataSetChanged.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.quickPayment.PaymentActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CreditCardsResult;
import com.yl.shuazhanggui.json.PaymentResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡列表
 */

public class AdapterCreditCardsList extends BaseAdapter {
    // 上下文
    private Context context;
    // 信用卡数据
    private ArrayList<CreditCardsResult.Cards> records;
    /**
     * SwLin of each position, filled on every getView; because rows are recycled, several
     * positions can point to the same view, which is harmless for showMainLayout since it
     * collapses all entries anyway.
     */
    private Map<Integer, SwLin> mapView;
    // 判断是否显示菜单
    private boolean mTouch = false;
    /**
     * Position string of the row that changeScreen last reported as open; it is only read while
     * mTouch is true.
     */
    private String showMenuTag;
    // 网络请求框架
    private OkHttpHelper mHttpHelper;
    // 跳转
    private Intent intent = new Intent();
    /**
     * Passed unchanged into the payment request; total_fee is not parsed or checked here.
     */
    private String total_fee,partner_id;


    /**
     * records is kept by reference, so when getCreditCardsData clears and refills it, the caller's
     * list changes too.
     */
    public AdapterCreditCardsList(Context context, OkHttpHelper httpHelper, ArrayList<CreditCardsResult.Cards> records,  String total_fee, String partner_id) {
        this.context = context;
        this.mHttpHelper = httpHelper;
        this.records = records;
        this.total_fee = total_fee;
        this.partner_id = partner_id;

        mapView = new HashMap<>();

    }

    @Override
    public int getCount() {
        return records.size();
    }
    @Override
    public Object getItem(int position) {
        return records.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null){
            // 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_crdeit_cards, null);
            holder = new ViewHolder();
            holder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
            holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            holder.bank_card_number = (TextView) convertView.findViewById(R.id.bank_card_number);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            //加载tag
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        // 设置标记
        holder.sw_lin.setTag(position);
        holder.main.setTag(position);
        holder.edit_btn.setTag(position);
        holder.delete_btn.setTag(position);

        // Recorded on every bind so that a tap on any row can find and collapse that row's own
        // menu through mapView.
        mapView.put(position,holder.sw_lin);

        // 左滑动
        holder.sw_lin.setScreenListener(new SwLin.ScreenListener(){
            // With a menu open, touching a different row collapses every menu and returns true
            // (mTouch stays set); touching the open row clears mTouch and returns false. With no
            // menu open it returns false.
            @Override
            public boolean startTouch(String position) {
                // 是否显示菜单
                if (mTouch){
                    // 判断此位置是否和显示菜单位置相同
                    if (showMenuTag.equals(position)){
                        mTouch = false;
                    }else{
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                }
                return mTouch;
            }

            // Only state 1 is acted on; any other state leaves mTouch and showMenuTag as they
            // were.
            @Override
            public void changeScreen(int st, String position) {
                // 1：菜单已展开
                if (st==1){
                    mTouch = true;
                    showMenuTag = position;
                }
            }

            // Clears mTouch whatever flag says, so the next startTouch behaves as if no menu were
            // open.
            @Override
            public void canTouch(boolean flag) {
                System.out.println("canTouch:"+flag);
                mTouch = false;
            }
        });

        // 展示的内容
        holder.main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is acted on only when isFastClick() returns true; otherwise it is
                // ignored.
                if (ClickIntervalUtils.isFastClick()){
                    // 菜单展开时先收起菜单
                    SwLin swLin = mapView.get(position);
                    // A tap on a row whose menu is open only closes that menu, so the payment
                    // request is sent only from a collapsed row.
                    if (swLin != null && swLin.getCurrentScreen() == 1){
                        swLin.showScreen(0);
                        return;
                    }
                    // position is the value captured at bind time and indexes records as they
                    // stand when the tap happens.
                    getPaymentData(records.get(position));
                    showMainLayout();
                }
            }
        });

        holder.bank_name.setText(records.get(position).getBankName());
        String payCardNo1 = records.get(position).getPayCardNo();
        // Needs a card number of at least 4 characters, or substring throws. Example:
        // "1234567812345678" (16 chars) shows "1234 **** **** 5678"; any other length gets an
        // extra "***" group, so the output always has the first and last four characters.
        String before = payCardNo1.substring(0,4);
        String after = payCardNo1.substring(payCardNo1.length()-4,payCardNo1.length());
        if (payCardNo1.length() == 16){
            holder.bank_card_number.setText(before+" **** **** "+after);
        }else {
            holder.bank_card_number.setText(before+" **** **** *** "+after);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickIntervalUtils.isFastClick()){
                    // The dialog only asks for confirmation; its delete button makes the removal
                    // request with this id.
                    DeleteBankCardDialog(String.valueOf(records.get(position).getId()));
                    showMainLayout();
                }
            }
        });

        // Both the edit and the delete menu buttons only collapse the open menus.
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainLayout();
            }
        });

        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickIntervalUtils.isFastClick()){
                    showMainLayout();
                }
            }
        });

        return convertView;
    }

    // 显示主页面
    public void showMainLayout(){
        // Puts every remembered SwLin back to screen 0. Entries are never removed from mapView, so
        // its keys may include positions no longer in records.
        for(Integer key : mapView.keySet()){
            SwLin sw = mapView.get(key);
            sw.showScreen(0);
        }
    }

    /*
    * 到收银台付款
    * */
    private void getPaymentData(CreditCardsResult.Cards cards){
        // Builds the payment form: a fixed service name, the cached merchant number, the amount
        // and partner from the constructor, and the card's fields. The card's mobile is sent both
        // as mobile and as cashier_num.
        String url = HttpPath.httpPath3() + "unipay/?";        //service	是	固定值：union.Order.unionpay
        Map<String,String> map = new HashMap<>();
        map.put("service","union.Order.unionpay");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("total_fee",total_fee);
        map.put("cnv",cards.getCnv());
        map.put("mobile",cards.getMobile());
        map.put("payCardNo",cards.getPayCardNo());
        map.put("union_id",cards.getUnion_id());
        map.put("cashier_num",cards.getMobile());
        map.put("partner_id",partner_id);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PaymentResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onSuccess(Response response, PaymentResult paymentResult) {
                // On success, the shared intent, which carries no extras, opens PaymentActivity;
                // otherwise the server's result_msg is shown in a toast.
                if (paymentResult.isSuccess()){
                    // 跳转
                    intent.setClass(context, PaymentActivity.class);
                    context.startActivity(intent);
                }else {
                    BToast.show(paymentResult.getResult_msg());
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /*
    * 删除银行卡 提示框
    * */
    private void DeleteBankCardDialog(String id){
        // The no-title feature is requested before show and setContentView, since window features
        // must be set before content is added. The ColorDrawable(0) background is transparent, so
        // the inflated layout supplies everything visible.
        RelativeLayout Keyboard_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_delete_bank_card, null);
        //取消
        TextView cancel = (TextView) Keyboard_layout.findViewById(R.id.cancel);
        //删除
        TextView delete = (TextView) Keyboard_layout.findViewById(R.id.delete);
        // 关闭选择框
        ImageView close_choice = (ImageView) Keyboard_layout.findViewById(R.id.close_choice);

        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(Keyboard_layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog closes; its result arrives asynchronously
                // through getDeleteBankCardData's callback.
                getDeleteBankCardData(id);
                dialog.dismiss();
            }
        });
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /*
    * 删除信用卡
    * */
    private void getDeleteBankCardData(String id){
        // Same endpoint as the list query: type=delete selects removal and id names the card.
        String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String,String> map = new HashMap<>();
        map.put("type","delete");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("id",id);
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("删除失败");
            }

            @Override
            public void onSuccess(Response response, Result creditCardsResult) {
                // After a successful delete the whole list is fetched again, instead of the row
                // being removed locally.
                if (creditCardsResult.isSuccess()){
                    // 刷新列表
                    getCreditCardsData();
                }else {
                    BToast.show(creditCardsResult.getResult_msg());
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /*
    * 银行卡列表
    * */
    private void getCreditCardsData(){
        // Queries with type=select, using the cached merchant number and the cashier number as
        // user_source.
        String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String,String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("type","select");
        map.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, map, new FBSimpleCallBack<CreditCardsResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onSuccess(Response response, CreditCardsResult creditCardsResult) {
                // records is emptied and redrawn before success is checked. A response with
                // isSuccess false therefore leaves an empty list and shows result_msg.
                records.clear();
                notifyDataSetChanged();
                if (creditCardsResult.isSuccess()){
                    // 设置数据
                    if (creditCardsResult.getCards()!=null  && creditCardsResult.getCards().size() > 0) {

                        records.addAll(creditCardsResult.getCards());
                        // 刷新页面
                        notifyDataSetChanged();
                    }
                }else {
                    BToast.show(creditCardsResult.getResult_msg());
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * Child views of one row, stored as the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        SwLin sw_lin;
        RelativeLayout main;
        TextView bank_name;
        TextView bank_card_number;
        TextView delete; // 删除信用卡
        TextView edit_btn; //修改
        TextView delete_btn; //删除
    }
}
