/*
 * Lists one day's hand-entered account entries in rows that can slide open an edit and delete
 * menu, and tracks which row's menu is open through mTouch and showMenuTag. getView binds each
 * recycled row and records its SwLin in mapView by position. A tap on the row body or the edit
 * button opens EditHandAccountActivity for a result through the hosting ChargeAccountActivity, and
 * the delete button posts delAccounting. After a successful delete, getTodayChargeAccountData
 * reloads the day and refills the shared data list, and removeDeleted is its fallback.
 * showMainLayout closes every recorded row menu and runs after each of these taps.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.EditHandAccountActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ChargeAccountResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*记一笔列表*/
public class AdapterTodayChargeAccountList extends BaseAdapter {
    /**
     * HTTP client handed in by the caller; both the delete post and the reload post go through it.
     */
    private OkHttpHelper mHttpHelper;
    private Context context;
    /**
     * The very list object the caller passed in, not a copy, so the reload's clear and addAll and
     * removeDeleted also change the caller's list.
     */
    private ArrayList<ChargeAccountResult.Result_data> data;
    /**
     * One Intent shared by every edit tap; each tap sets the class again and overwrites the same
     * four extras before starting the editor.
     */
    private Intent intent = new Intent();
    /**
     * Becomes true once a row reports screen 1 through changeScreen, and returns to false on a
     * touch on that same row or on any canTouch call; startTouch hands its value back to SwLin.
     */
    private boolean mTouch = false;
    /**
     * Set in the same step that sets mTouch to true, so it is non-null whenever mTouch is true and
     * startTouch compares it.
     */
    private String showMenuTag;//哪个item控制菜单显示了
    /**
     * Maps a position to the SwLin last bound for it; entries are added in getView and never
     * removed, so a recycled SwLin can sit under several positions.
     */
    private Map<Integer, SwLin> mapView;
    /**
     * Sent as both start_time and end_time on reload, so the reload asks for this single day only.
     */
    private String todayTime;

    //构造函数
    public AdapterTodayChargeAccountList(Context context, OkHttpHelper mHttpHelper, ArrayList<ChargeAccountResult.Result_data> data, String todayTime) {
        this.context = context;
        this.mHttpHelper = mHttpHelper;
        this.data = data;
        this.todayTime = todayTime;
        mapView = new HashMap<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rebinds a recycled row in full: position tags, the slide listener and all click listeners
     * are set again on each call, so each listener captures the row's current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterTodayChargeAccountList.ViewHolder viewHolder;

        // 第一次创建Item布局
        if (convertView == null) {
            viewHolder = new AdapterTodayChargeAccountList.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_account, null);
            // 得到各个控件
            viewHolder.sw_lin = (SwLin) convertView.findViewById(R.id.layout);
            viewHolder.main = (RelativeLayout) convertView.findViewById(R.id.main);
            viewHolder.category_image = (ImageView) convertView.findViewById(R.id.category_image);
            viewHolder.category_name = (TextView) convertView.findViewById(R.id.category_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
            viewHolder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterTodayChargeAccountList.ViewHolder) convertView.getTag();
        }

        // Tags are reset every time because a recycled view still carries the previous row's
        // position.
        viewHolder.sw_lin.setTag(position);
        viewHolder.main.setTag(position);
        viewHolder.edit_btn.setTag(position);
        viewHolder.delete_btn.setTag(position);
        // Registering the row's SwLin under this position lets a tap on main find this row's menu
        // and close it.
        mapView.put(position, viewHolder.sw_lin);
        //滑动事件
        viewHolder.sw_lin.setScreenListener(new SwLin.ScreenListener() {
            @Override
            public boolean startTouch(String tag) {
                // With a menu open, a touch on the same row clears mTouch and returns false, while
                // a touch on another row closes all menus and returns true. With no menu open it
                // returns false.
                if (mTouch) {
                    if (showMenuTag.equals(tag)) {
                        mTouch = false ;
                    } else {
                        //这里应该相应tag的itemview
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }
                }
                return mTouch;
            }

            @Override
            public void changeScreen(int screen, String tag) {
                // Only screen 1 is recorded; any other screen leaves mTouch and showMenuTag as
                // they were.
                if (screen == 1) {
                    mTouch = true;
                    showMenuTag = tag;
                }
            }

            @Override
            public void canTouch(boolean can) {
                System.out.println("canTouch:" + can);
                mTouch = false;
            }
        });

        //item点击事件
        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If this row's menu is slid open, the tap only closes it and does not open the
                // editor.
                SwLin swLin = mapView.get(position);
                if (swLin != null && swLin.getCurrentScreen() == 1) {
                    swLin.showScreen(0);
                    return;
                }
                // Sends id, category_id, money and remark with requestCode 1; the cast needs the
                // adapter's context to be a ChargeAccountActivity.
                intent.setClass(context, EditHandAccountActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("category_id", data.get(position).getCategory_id());
                intent.putExtra("money", data.get(position).getMoney());
                intent.putExtra("remark", data.get(position).getRemark());
                ((ChargeAccountActivity) context).startActivityForResult(intent, 1);
                showMainLayout();
            }
        });

        //图片、名字显示
        viewHolder.category_image.setImageDrawable(null);
        viewHolder.category_name.setText("");
        if (data.get(position).getCategory_id() != null) {
            // Ids "1" to "11" each set an icon and a label. A null or any other id shows no icon
            // and no label.
            switch (data.get(position).getCategory_id()) {
                case "1"://现金收款
                    viewHolder.category_image.setImageResource(R.drawable.cash_collection);
                    viewHolder.category_name.setText("现金收款");
                    break;
                case "2"://微信转账
                    viewHolder.category_image.setImageResource(R.drawable.wechat_transfer);
                    viewHolder.category_name.setText("微信转账");
                    break;
                case "3"://支付宝转账
                    viewHolder.category_image.setImageResource(R.drawable.alipay_transfer);
                    viewHolder.category_name.setText("支付宝转账");
                    break;
                case "4"://美团团购
                    viewHolder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    viewHolder.category_name.setText("美团团购");
                    break;
                case "5"://口碑买单
                    viewHolder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    viewHolder.category_name.setText("口碑买单");
                    break;
                case "6"://大众点评
                    viewHolder.category_image.setImageResource(R.drawable.public_comment);
                    viewHolder.category_name.setText("大众点评");
                    break;
                case "7"://美团外卖
                    viewHolder.category_image.setImageResource(R.drawable.beautiful_regiment);
                    viewHolder.category_name.setText("美团外卖");
                    break;
                case "8"://饿了么外卖
                    viewHolder.category_image.setImageResource(R.drawable.are_you_hungry);
                    viewHolder.category_name.setText("饿了么外卖");
                    break;
                case "9"://口碑外卖
                    viewHolder.category_image.setImageResource(R.drawable.word_mouth_takeaway);
                    viewHolder.category_name.setText("口碑外卖");
                    break;
                case "10"://百度外卖
                    viewHolder.category_image.setImageResource(R.drawable.baidu_takeaway);
                    viewHolder.category_name.setText("百度外卖");
                    break;
                case "11"://其他类型
                    viewHolder.category_image.setImageResource(R.drawable.other_categories);
                    viewHolder.category_name.setText("其他类型");
                    break;
            }
        }

        //时间显示
        if (data.get(position).getCreate_time() != null) {
            String time = data.get(position).getCreate_time();
            String[] time_array = time.split(" ");
            viewHolder.time.setText(time_array[1]);
        }

        viewHolder.remark.setText(data.get(position).getRemark());
        // Money is shown as the server's string after the ￥ sign, with no rounding or formatting.
        viewHolder.money.setText("￥" + data.get(position).getMoney());

        //编辑按钮点击事件
        viewHolder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a tap on the row body, this opens the editor even when the menu is open,
                // then closes all menus.
                intent.setClass(context, EditHandAccountActivity.class);
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("category_id", data.get(position).getCategory_id());
                intent.putExtra("money", data.get(position).getMoney());
                intent.putExtra("remark", data.get(position).getRemark());
                ((ChargeAccountActivity) context).startActivityForResult(intent, 1);
                showMainLayout();
            }
        });


        //删除点击事件
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from data when the tap happens; the row stays in the list until
                // the server reports success.
                getDeleteChargeAccountData(data.get(position).getId());
                showMainLayout();
            }
        });
        return convertView;
    }

    //显示主界面
    public void showMainLayout() {
        // Calls showScreen(0) on every SwLin recorded so far, including ones that now show other
        // positions.
        Iterator<Integer> iterator = mapView.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            SwLin swLin = mapView.get(key);
            swLin.showScreen(0);
        }
    }

    //删除记一笔数据
    private void getDeleteChargeAccountData(final String id) {
        // Delete and reload both post to the same Accounting endpoint and choose the action with
        // the "a" field.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("a", "delAccounting");
        paramsMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        paramsMap.put("id", id);

        // A network failure is dropped with no message, an error response shows error_msg for 1000
        // ms, and a reply with is_success false shows the server's result_msg and leaves the list
        // as it was.
        mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {
                //当数据正式发送请求之前
            }

            @Override
            public void onFail(final Request request, IOException e) {
                //当网络错误不能正常访问网络

            }

            @Override
            public void onSuccess(Response response, Result result) {
                //访问成功的时候
                if (result.is_success()) {
                    // The day's whole list is fetched again rather than removing one row locally,
                    // so positions stay in step with the server. If that reload fails, the deleted
                    // row is removed locally.
                    getTodayChargeAccountData(id);
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String error_msg, final Exception e) {
                CustomToast.showToast(context, error_msg, 1000);
            }
        });
    }

    //获取今天记账列表
    private void getTodayChargeAccountData(final String deletedId) {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("a", "listAccounting");
        paramsMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Asks for at most 100 rows on page 1, so a day with more entries lists only the rows
        // returned.
        paramsMap.put("listRows", "100");
        paramsMap.put("pages", "1");
        paramsMap.put("start_time", todayTime);
        paramsMap.put("end_time", todayTime);

        mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<ChargeAccountResult>(context) {
            @Override
            public void onRequestBefore(Request request) {
                //当数据正式发送请求之前
            }

            @Override
            public void onFail(final Request request, IOException e) {
                //当网络错误不能正常访问网络
                removeDeleted(deletedId);
            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult result) {
                //访问成功的时候
                if (result.is_success()) {
                    // Refilled in place so the caller keeps the same list object; an empty result
                    // leaves the list empty.
                    data.clear();
                    if (result.getResult_data().size() > 0) {
                        data.addAll(result.getResult_data());
                    }
                    notifyDataSetChanged();
                } else {
                    removeDeleted(deletedId);
                }
            }

            @Override
            public void onError(Response response, int code, String error_msg, final Exception e) {
                removeDeleted(deletedId);
            }
        });
    }

    //删除成功但刷新失败时，本地移除已删除的记录
    private void removeDeleted(String id) {
        // Walks from the end so that removing index i does not shift rows not yet checked; every
        // row with that id is removed, and TextUtils.equals treats two nulls as equal.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(id, data.get(i).getId())) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Views looked up once per inflated row and kept in its tag; main takes the row taps, while
     * edit_btn and delete_btn sit in the menu layer.
     */
    static class ViewHolder {
        SwLin sw_lin;
        RelativeLayout main;

        //main
        ImageView category_image; // 图片
        TextView category_name; // 名字
        TextView time; // 时间
        TextView remark; // 字段
        TextView money; //金额

        //menu
        TextView edit_btn; //编辑按钮
        TextView delete_btn; //删除按钮
    }
}
