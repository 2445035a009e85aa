/*
 * Shows a paged, filterable list of cashiers for the signed-in merchant. onCreate wires the list
 * and pull-to-refresh, then login() signs in again with cached credentials, stores the returned
 * JWT on the shared OkHttpHelper, and only then calls getData. getData builds its query from the
 * shared fields page, status, mstatus, cashiername, username and ismore, then replaces or appends
 * rows and advances page. The filter panel is inflated on first use; its option handlers only set
 * fields, and serok, mcser, refresh or onResume decide when a new query runs.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.McLoginResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.myView.refresh.PullableListView;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Managercashier extends BaseActivity {



    PullToRefreshLayout ptrl;
    /**
     * Same list instance the adapter holds, so changing it and calling notifyDataSetChanged
     * updates the view; it only ever receives rows whose is_delete is "0".
     */
    private ArrayList<CashierBean.Databean.Cashier> records = new ArrayList<CashierBean.Databean.Cashier>();

    /**
     * Next page to request, 1-based, and advanced only after a successful response. After the
     * first load it is 2, so the next load-more asks for page=2.
     */
    int page=1;
    /**
     * "1" or "0" set by s1rr/s2rr (and mstatus by s3rr/s4rr); an empty string means the filter is
     * not sent.
     */
    String status="";
    String mstatus="";
    /**
     * Search texts copied from the two EditTexts by mcser; they are URL-encoded when sent.
     */
    String cashiername="";
    String username="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_main, null);
        super.setContentView(root);

        adapter = new McListAdapter(this, records);
        PullableListView cv = (PullableListView) super.findViewById(R.id.content_view);
        // Opens MCCashierDetail with the tapped record; this relies on records keeping the same
        // order the adapter shows.
        cv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                onevent("cashier_detail");
                Intent intent=new Intent(Managercashier.this, MCCashierDetail.class);
                intent.putExtra("data",records.get(position));
                startActivity(intent);

            }
        });
        cv.setAdapter(adapter);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.list));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                page=1;
                // The rows are emptied at once, so the list is blank until the new page 1 arrives.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                getData();
                // The spinner is stopped after a fixed 500 ms, not when the response arrives, so a
                // slow reply can still be pending after it closes.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                ismore=true;
                // Load-more asks for the current page with ismore set, so the reply is appended;
                // its spinner is stopped after 1000 ms.
                getData();
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });


        // The first fetch waits for login; if login fails, onError and onFail are empty, so the
        // list stays empty and no message is shown.
        login();
    }
    String jwtToken;

    /**
     * Signs in again with the cached username, password, dynamic type, terminal id and client
     * type.
     */
    public void login() {


        String url = HttpPath.httpPath6() + "platformapi/business/site/login";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", CacheInstance.getInstance().getUsername());
        params.put("password", CacheInstance.getInstance().getPassword());
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());                    //动态码登录
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));    // 终端唯一标识
        params.put("client_type", CacheInstance.getInstance().getClient_type());           //终端类型

        if (HttpPath.isDebug) System.out.println("---" + url);
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<McLoginResult>(this) {
            @Override
            public void onSuccess(Response response, McLoginResult result) {

                if (result != null && result.getData() != null) {

                    jwtToken = result.getData().getJwtToken();
                    // The token is copied onto the shared OkHttpHelper instance, where later
                    // requests made through it can read it.
                    OkHttpHelper.getInstance().jwtToken = jwtToken;

                    getData();
                }
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

        });


    }

    McListAdapter adapter;
    /**
     * True while the last fetch was a load-more; it decides whether rows are appended and whether
     * an error leaves paging alone.
     */
    boolean ismore;
    private void getData() {


        // The query is built by string concatenation with a fixed page size of 20, e.g. page 3
        // gives "...list?merchant_num=<num>&page=3&pagesize=20" before any filters.
        String url=HttpPath.httpPath6()+"platformapi/business/cashier/list?";
        url+="merchant_num="+CacheInstance.getInstance().getMerchant_num();
        url+="&page="+page+"&pagesize=20";
        // At user level 2 the query is pinned to the signed-in username, and the panel filters and
        // search text are not sent.
        if(CacheInstance.getInstance().getUserLevel()==2){
            url+="&username="+CacheInstance.getInstance().getUsername();
        } else {

            // onevent runs for each filter that is sent on every fetch, including refreshes and
            // load-more; only the two free-text fields need Uri.encode.
            if(status.length()>0){
                url+="&status="+status;
                onevent("select_status");
            }
            if(mstatus.length()>0){
                url+="&mstatus="+mstatus;
                onevent("select_role");
            }
            if(cashiername.length()>0){
                url+="&cashiername="+Uri.encode(cashiername);
                onevent("select_name");
            }
            if(username.length()>0){
                url+="&username="+Uri.encode(username);
                onevent("select_account");
            }
        }


        if(HttpPath.isDebug)System.out.println("==="+url);
        OkHttpHelper.getInstance().get(url, true, this, new FBSimpleCallBack<CashierBean>(this) {

            @Override
            public void onSuccess(Response response, CashierBean result) {

                try {
                    if(result!=null &&result.getCode().equals("SUCCESS")){
                        // A fresh query or any page-1 response replaces the rows, and a later
                        // load-more page appends them.
                        if(!ismore || page==1){
                            records.clear();
                        }
                        // Rows with is_delete other than "0" are dropped, so a page can add fewer
                        // than 20 rows.
                        for(CashierBean.Databean.Cashier c :result.getData().getList()){
                           if( c.getIs_delete().equals("0")){
                               records.add(c);
                           }


                        }
                        adapter.notifyDataSetChanged();
                            // Because page only moves on success, a failed fetch retries the same
                            // page next time.
                            page++;
                    }
                    else {
                        BToast.show(result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("服务端返回异常！");
                // A failed load-more keeps its page and filters so the next pull retries it.
                if (ismore) return;
                // Otherwise this resets paging and the status/role filters but keeps the search
                // text. The filter panel's highlights are left as they were.
                page=1;
                status="";
                mstatus="";
                ismore=false;
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
                if (ismore) return;
                page=1;
                status="";
                mstatus="";
                ismore=false;
            }


            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * The first resume is skipped because onCreate's login already loads the list. Later resumes,
     * such as returning from MCCashierNew or the detail screen, go back to page 1 and clear the
     * status and role filters along with their highlights, but keep the search text.
     */
    @Override protected void onResume() {
        super.onResume();
        if (!first) {
            page = 1;
            status = "";
            mstatus = "";
            ismore = false;
            serreset(null);
            getData();
        }
        first = false;

    }

    boolean  first=true;
    /**
     * Only user level 0 may open the new-cashier screen; other levels get a toast.
     */
    public  void mcnew(View v){
        int ul=CacheInstance.getInstance().getUserLevel();
        if(ul==0){
            onevent("add_cashier");
            startActivity(new Intent(this, MCCashierNew.class));
        }
        else BToast.show("你没有该权限");
    }


    /**
     * An empty box drops that search term, and the status and role filters chosen earlier stay in
     * force.
     */
    public  void mcser(View v){
        cashiername=((EditText)findViewById(R.id.name)).getText().toString();
        username=((EditText)findViewById(R.id.acc)).getText().toString();
        page=1;
        ismore=false;
        getData();
    }

    public void back(View v) {
        finishcalled = true;
        finish();
    }

    RelativeLayout root;


    View filter;

    /**
     * Toggles the panel. It is inflated only once and placed under the header by using the
     * header's height as its top margin, measured at that first open; bringChildToFront lifts it
     * above the list.
     */
    public void mc_filter(View v) {
        if (filter != null && filter.isShown()) {
            filter.setVisibility(View.INVISIBLE);
        } else {
            if (filter == null) {
                filter = LayoutInflater.from(this).inflate(R.layout.mc_main_filter, null);
                View head = root.findViewById(R.id.head);
                RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pl.topMargin = head.getHeight();
                root.addView(filter, pl);
                // Resetting on first inflate makes the panel's gray highlights match the fields it
                // clears.
                serreset(null);
            }
            filter.setVisibility(View.VISIBLE);
            root.bringChildToFront(filter);


        }

    }

    /**
     * Applies whatever status and role were picked, starting again from page 1.
     */
    public void serok(View v) {
        if(filter==null)return;
        filter.setVisibility(View.INVISIBLE);
        page=1;
        ismore=false;
        getData();
    }

    /**
     * Restores the gray styles and clears status, mstatus and paging without fetching; the list
     * changes only on the next serok, search, refresh or resume. Before the panel exists it
     * returns without touching any field.
     */
    public void serreset(View v) {

        if(filter==null)return;

        ((TextView) filter.findViewById(R.id.s1)).setTextColor(0XFFA0A0A0);
        ((TextView) filter.findViewById(R.id.s2)).setTextColor(0XFFA0A0A0);

        ((RelativeLayout) filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle12);
        ((RelativeLayout) filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle12);
        filter.findViewById(R.id.i1).setVisibility(View.INVISIBLE);
        filter.findViewById(R.id.i2).setVisibility(View.INVISIBLE);

        ((TextView) filter.findViewById(R.id.s3)).setTextColor(0XFFA0A0A0);
        ((TextView) filter.findViewById(R.id.s4)).setTextColor(0XFFA0A0A0);

        ((RelativeLayout) filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle12);
        ((RelativeLayout) filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle12);
        filter.findViewById(R.id.i3).setVisibility(View.INVISIBLE);
        filter.findViewById(R.id.i4).setVisibility(View.INVISIBLE);

        mstatus="";
        status="";
        page=1;
        ismore=false;

    }

    /**
     * Selects status "1"; s1rr and s2rr form an exclusive pair, so picking one restores the
     * other's gray style.
     */
    public void s1rr(View v) {
        if(filter==null)return;
        ((TextView) filter.findViewById(R.id.s1)).setTextColor(0XFF3598E8);
        ((TextView) filter.findViewById(R.id.s2)).setTextColor(0XFFA0A0A0);

        ((RelativeLayout) filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle11);
        ((RelativeLayout) filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle12);
        filter.findViewById(R.id.i1).setVisibility(View.VISIBLE);
        filter.findViewById(R.id.i2).setVisibility(View.INVISIBLE);
        status="1";
    }

    public void s2rr(View v) {
        if(filter==null)return;

        ((TextView) filter.findViewById(R.id.s1)).setTextColor(0XFFA0A0A0);
        ((TextView) filter.findViewById(R.id.s2)).setTextColor(0XFF3598E8);

        ((RelativeLayout) filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle12);
        ((RelativeLayout) filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle11);
        filter.findViewById(R.id.i1).setVisibility(View.INVISIBLE);
        filter.findViewById(R.id.i2).setVisibility(View.VISIBLE);
        status="0";
    }





    /**
     * Selects mstatus "1"; s3rr and s4rr form the second exclusive pair.
     */
    public void s3rr(View v) {
        if(filter==null)return;
        ((TextView) filter.findViewById(R.id.s3)).setTextColor(0XFF3598E8);
        ((TextView) filter.findViewById(R.id.s4)).setTextColor(0XFFA0A0A0);

        ((RelativeLayout) filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle11);
        ((RelativeLayout) filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle12);
        filter.findViewById(R.id.i3).setVisibility(View.VISIBLE);
        filter.findViewById(R.id.i4).setVisibility(View.INVISIBLE);
        mstatus="1";
    }

    /**
     * Selects mstatus "0" and restores the gray style on s3.
     */
    public void s4rr(View v) {
        if(filter==null)return;

        ((TextView) filter.findViewById(R.id.s3)).setTextColor(0XFFA0A0A0);
        ((TextView) filter.findViewById(R.id.s4)).setTextColor(0XFF3598E8);

        ((RelativeLayout) filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle12);
        ((RelativeLayout) filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle11);
        filter.findViewById(R.id.i3).setVisibility(View.INVISIBLE);
        filter.findViewById(R.id.i4).setVisibility(View.VISIBLE);
        mstatus="0";
    }
}
