/*
 * Loads the details of one online order, shows them, and prints a receipt for it on the terminal
 * the app is running on. The intent extras give popPosition ("0" to "3"), which selects one of
 * four order kinds, along with the order id and a stay flag. getDate posts the matching detail
 * request, and its onSuccess fills the header views, the details list, the goods list and the
 * print_data array. The print button picks one of five print methods from the CacheInstance model
 * strings. Each print method formats print_data, plus the goods list for the two meal kinds.
 * onCreate, onResume and onPause bind and unbind device print services for particular models.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.adapter.AdapterHotelsListGoods;
import com.yl.shuazhanggui.adapter.AdapterListOrderDetails;
import com.yl.shuazhanggui.adapter.AdapterRepastListGoods;
import com.yl.shuazhanggui.adapter.AdapterStoreListGoods;
import com.yl.shuazhanggui.adapter.AdapterWisdomListGoods;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.HotelsDetailsPageResult;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;
import com.yl.shuazhanggui.json.StoreDetailsPageResult;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. initView registers it on the back button and the print
 * button, and onClick tells the two apart by view id.
 */
public class OnlineOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "0" default is replaced in onCreate by the "popPosition" extra. The value drives the
     * switch in getDate and in each print method, and it is passed to AdapterListOrderDetails so
     * the details list knows which row layout to use.
     */
    private String popPosition = "0";
    /**
     * Sent as the "id" parameter by whichever of the four detail requests getDate starts.
     */
    private String orderid = "";
    /**
     * Read only by the hotel onSuccess, where it is combined with the server's paid flag to build
     * the status text. Its value comes from the intent, not from the response.
     */
    private String Isuse;
    /**
     * Assigned only in onResume, for the models listed there, and used only by goToPrintA8Data.
     */
    private PrinterImpl printer2;
    private Button button_back;
    private TextView show_text;
    private TextView order_no;
    private TextView order_status;
    private TextView place_the_order_of_time;
    private TextView information2;
    private ListView list_view_goods;
    private TextView tv_total;
    private TextView tv_totalprice;
    private TextView information3;
    private ListView list_view_order_details;
    private Button print_the_order;
    /**
     * getDate creates only the adapter that matches popPosition, so the other three goods adapters
     * stay null for the life of the screen.
     */
    private AdapterRepastListGoods adapter_repast;//点餐
    private AdapterHotelsListGoods adapter_hotels;//酒店
    private AdapterStoreListGoods adapter_store;//云商城
    private AdapterWisdomListGoods adapter_wisdom;
    private AdapterListOrderDetails adapter_order_details;
    private OkHttpHelper mHttpHelper;//okhttp 封装
    /**
     * getDate hands these same list objects to the goods adapters. onSuccess appends to them and
     * then notifies the adapter, and the print methods read them to build the goods lines. Only
     * onDestroy clears them.
     */
    private ArrayList<RepastDetailsPageResult.RepastList> records_repast = new ArrayList<>();
    private ArrayList<HotelsDetailsPageResult.HotelsInfo> records_hotels = new ArrayList<>();
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records_store = new ArrayList<>();
    private ArrayList<WisdomDetailsPageResult.WisdomList> records_wisdom = new ArrayList<>();
    /**
     * The layout depends on the order kind: 9 entries for the two meal kinds and 6 for hotel and
     * store. The matching onSuccess builds the array and passes it to AdapterListOrderDetails
     * together with popPosition.
     */
    private String[] details_of_the_data = null;
    /**
     * Stays null until a detail request succeeds, and every print method checks for null first. It
     * holds 6 entries for the meal kinds, 11 for hotel and 13 for store, and each print method
     * indexes it by those positions.
     */
    private String[] print_data = null;
    /**
     * Set only in onCreate when getmodel is "N910" or "N900". onClick uses the same test before it
     * calls goToPrintN900Data, which is the only reader of printer.
     */
    private N900Device n900Device;//N900收银设备类
    private Printer printer;//n900 打印机
    private ScrollView scrollview;//滑动组件

    /**
     * The extras must be read before getDate because getDate switches on popPosition. initView
     * must run before getDate because getDate sets label text and adapters on the views it looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_details);
        mHttpHelper = OkHttpHelper.getInstance();
        popPosition = getIntent().getStringExtra("popPosition");//接收跳转page
        orderid = getIntent().getStringExtra("orderid");//接收跳转page
        Isuse = getIntent().getStringExtra("isuse");//酒店订单是否入住
        initView();
        // The request is started before any print service is bound, so a response can arrive
        // before or after the binding below. The two do not depend on each other.
        getDate();

        // getmodel and getBrandModel are separate strings, and this block tests both. The N900
        // branch keeps only a printer object. The listed SUNMI brand models may instead bind a
        // print service through an intent.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();//打印对象
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            // Both flags are static fields read at this moment. The built-in service is started
            // and bound only when both are false.
            boolean hasSYT = Syt.hasSYT;//判断是否安装了商银通
            boolean hasLakala = Lakala.hasLakala;//判断是否安装了拉卡啦
            if (!hasSYT && !hasLakala) {//既没有安装商银通也没有安装拉卡啦时，调用内置的打印服务
                //自定义打印方式
                Intent intent = new Intent();
                // The intent is made explicit by setting both a package and an action.
                // startService runs before bindService so the service is already running when the
                // BIND_AUTO_CREATE binding is made. The binding is delivered to connService.
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                //启动服务
                startService(intent);
                //绑定服务
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    //初始化
    private void initView() {
        // Scrolls to y = 20 right after the layout is set, so the screen opens at the top of the
        // details page.
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);//滚动到顶部附近
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        show_text = (TextView) findViewById(R.id.show_text);
        order_no = (TextView) findViewById(R.id.order_no);
        order_status = (TextView) findViewById(R.id.order_status);
        place_the_order_of_time = (TextView) findViewById(R.id.place_the_order_of_time);
        information2 = (TextView) findViewById(R.id.information2);
        list_view_goods = (ListView) findViewById(R.id.list_view_goods);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        information3 = (TextView) findViewById(R.id.information3);
        list_view_order_details = (ListView) findViewById(R.id.list_view_order_details);
        print_the_order = (Button) findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);
    }

    //数据加载
    private void getDate() {
        // Each case posts its detail request first and then wraps the records list in a new
        // adapter. onSuccess later calls notifyDataSetChanged on that adapter, so it must be
        // assigned before the callback runs. Any popPosition outside "0" to "3" loads nothing and
        // sets no adapter.
        switch (popPosition) {
            // The meal-ordering kind keeps the layout's default titles and only needs its adapter
            // wired up.
            case "0":
                //点餐
                getDetailsPageRepastData();
                adapter_repast = new AdapterRepastListGoods(OnlineOrderDetailsActivity.this, records_repast);
                list_view_goods.setAdapter(adapter_repast);
                break;

            // The hotel kind replaces four labels so the same layout shows room and check-in
            // headings instead of goods headings.
            case "1":
                //云酒店
                show_text.setText("云酒店");
                information2.setText("房间信息");
                tv_total.setText("总价：￥");
                information3.setText("入住信息");
                getDetailsPageHotelsData();
                adapter_hotels = new AdapterHotelsListGoods(OnlineOrderDetailsActivity.this, records_hotels);
                list_view_goods.setAdapter(adapter_hotels);
                break;

            // The store kind changes only the page title and the third section heading. The total
            // label keeps its layout text.
            case "2":
                //云商城
                show_text.setText("云商城");
                information3.setText("顾客信息");
                getDetailsPageStoreData();
                adapter_store = new AdapterStoreListGoods(OnlineOrderDetailsActivity.this, records_store);
                list_view_goods.setAdapter(adapter_store);
                break;

            // The smart-ordering kind uses the same layout text as case "0" except for the title.
            // Its items go through records_wisdom and a separate adapter.
            case "3":
                //智慧点餐
                show_text.setText("智慧点餐");
                getDetailsPageWisdomData();
                adapter_wisdom = new AdapterWisdomListGoods(OnlineOrderDetailsActivity.this, records_wisdom);
                list_view_goods.setAdapter(adapter_wisdom);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The print branch does nothing unless the ClickIntervalUtils.isFastClick() check returns
        // true. Inside it, the model tests run in order and the first match wins.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.print_the_order://打印
                if (ClickIntervalUtils.isFastClick()) {
                    // Order matters in this chain. Brand model "SUNMI-V2", or any brand model
                    // containing "APOS", goes to goToPrintA8Data even though other SUNMI models go
                    // to goToPrintV1Data. For example, "SUNMI-P1" skips this branch and matches
                    // the next one. A device that matches nothing falls through to goToPrintData.
                    if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") ||
                            CacheInstance.getBrandModel().equals("SUNMI-V2") || (CacheInstance.getBrandModel().indexOf("APOS") >= 0)) {
                        //打印A8小票
                        goToPrintA8Data();
                    } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                            || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                        //打印V1小票
                        goToPrintV1Data();
                    } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                        //打印N900小票
                        goToPrintN900Data();
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        //打印P2000
                        goToPrintP2000LData();
                    } else {
                        //默认热敏打印机
                        goToPrintData();
                    }
                }
                break;
        }
    }

    //a8打印
    private void goToPrintA8Data() {
        //空判断
        if (print_data == null) {
            return;
        }
        // Each case builds the whole receipt as one string and sends it to printer2 in a single
        // startPrint call.
        switch (popPosition) {
            case "0"://点餐
                // Builds one line per dish from name, price and quantity plus "份", separated by
                // four spaces. For example, two dishes give two lines placed between the dashed
                // rules under the column heading.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < records_repast.size(); i++) {
                    stringBuffer.append(records_repast.get(i).getName() + "    ");
                    stringBuffer.append(records_repast.get(i).getPrice() + "    ");
                    stringBuffer.append(records_repast.get(i).getNum() + "份" + "\n");
                }
                // For the meal kinds, print_data holds: 0 the cashier number, 1 the order id, 2
                // the ordering mode text, 3 the diner count, 4 the payment text and 5 the total
                // price. The trailing newlines feed paper after the total.
                printer2.startPrint("欢迎您订餐\n" + "\n收银编号:" + print_data[0]
                        + "\n订单号:" + print_data[1]
                        + "\n点餐方式:" + print_data[2]
                        + "\n就餐人数:" + print_data[3]
                        + "\n付款状态:" + print_data[4] +
                        "\n\n-------------------------------\n" +
                        "菜品     单价（元）    数量" +
                        "\n-------------------------------\n" +
                        stringBuffer +
                        "\n-------------------------------\n" +
                        "\n合计：" + print_data[5] + "元" +
                        "\n\n\n\n\n");
                break;

            case "1"://酒店
                // Hotel print_data holds: 0 order id, 1 name, 2 phone, 3 room type, 4 room count,
                // 5 total, 6 check-in date, 7 check-out date, 8 payment mode text, 9 combined
                // paid/stay status and 10 channel.
                printer2.startPrint("收单宝云酒店订单详情(商户存根)\n" + "订单号:" + print_data[0] + "\n姓名:" + print_data[1] + "\n电话:" + print_data[2] + "\n房间类型:"
                        + print_data[3] + "\n房间数量:" + print_data[4] + "\n总价:" + print_data[5] + "\n入住时间:"
                        + print_data[6] + "\n退房时间:" + print_data[7] + "\n付款方式:" + print_data[8] + "\n状态:" + print_data[9]
                        + "\n下单渠道:" + print_data[10] + "\n\n-------------------------\n\n\n\n\n");
                break;

            case "2"://商城
                // Store print_data holds: 0 order id, 1 name, 2 phone, 3 item total, 4 price, 5
                // paid text, 6 shipped text, 7 payment mode, 8 pickup mode, 9 handled status, 10
                // buyer message, 11 order time and 12 ship time text.
                printer2.startPrint("收单宝云商城订单详情(商户存根)\n" + "订单号:" + print_data[0] + "\n姓名:" + print_data[1] + "\n电话:" + print_data[2] + "\n数量:"
                        + print_data[3] + "\n总价:" + print_data[4] + "\n付款状态:" + print_data[5] + "\n发货状态:" + print_data[6]
                        + "\n付款方式:" + print_data[7] + "\n取货方式:" + print_data[8] + "\n状态:" + print_data[9] + "\n买家留言:"
                        + print_data[10] + "\n下单时间：" + print_data[11] + "\n发货时间:" + print_data[12] + "\n\n-------------------------\n\n\n\n\n");
                break;

            // Same receipt layout as case "0", but the dish lines come from records_wisdom.
            case "3"://智慧点餐
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int i = 0; i < records_wisdom.size(); i++) {
                    stringBuffer1.append(records_wisdom.get(i).getName() + "    ");
                    stringBuffer1.append(records_wisdom.get(i).getPrice() + "    ");
                    stringBuffer1.append(records_wisdom.get(i).getNum() + "份" + "\n");
                }
                printer2.startPrint("欢迎您订餐\n" + "\n收银编号:" + print_data[0]
                        + "\n订单号:" + print_data[1]
                        + "\n点餐方式:" + print_data[2]
                        + "\n就餐人数:" + print_data[3]
                        + "\n付款状态:" + print_data[4] +
                        "\n\n-------------------------------\n" +
                        "菜品     单价（元）    数量" +
                        "\n-------------------------------\n" +
                        stringBuffer1 +
                        "\n-------------------------------\n" +
                        "\n合计：" + print_data[5] + "元" +
                        "\n\n\n\n\n");
                break;
        }
    }

    //热敏打印机
    private void goToPrintData() {
        // Formatting is delegated to the static FormatTextActivity methods. The meal kinds also
        // pass their goods list so the helper can print the dish rows. Each case repeats the null
        // check, so nothing is sent before the data has loaded.
        switch (popPosition) {
            case "0"://点餐
                //打印样式
                if (print_data != null) {
                    FormatTextActivity.goToPrintRepastData(print_data, records_repast);

                }
                break;

            case "1"://酒店
                //打印样式
                if (print_data != null) {
                    FormatTextActivity.goToPrintHotelData(print_data);
                }
                break;

            case "2"://商城
                //打印样式
                if (print_data != null) {
                    FormatTextActivity.goToPrintStoreData(print_data);
                }
                break;

            case "3"://智慧点餐
                //打印样式
                if (print_data != null) {
                    FormatTextActivity.goToPrintWisdomData(print_data, records_wisdom);
                }
                break;

        }
    }

    //打印V1小票
    private void goToPrintV1Data() {
        // Prints piece by piece through woyouService, passing mCallback on every call. All calls
        // for a kind share one try block, so a RemoteException skips the rest of that receipt and
        // is only logged.
        switch (popPosition) {
            case "0"://点餐
                //打印样式
                if (print_data != null) {
                    try {
                        // The alignment set before the heading is followed by a second printerInit
                        // before the order fields. The body lines are sent only after that
                        // re-initialisation.
                        woyouService.printerInit(mCallback);
                        woyouService.setAlignment(1, mCallback);
                        woyouService.printText("欢迎您订餐\n", mCallback);
                        woyouService.printerInit(mCallback);
                        woyouService.printText("\n收银编号:" + print_data[0], mCallback);
                        woyouService.printText("\n订单号:" + print_data[1], mCallback);
                        woyouService.printText("\n点餐方式:" + print_data[2], mCallback);
                        woyouService.printText("\n就餐人数:" + print_data[3], mCallback);
                        woyouService.printText("\n付款状态:" + print_data[4], mCallback);

                        woyouService.printText("\n\n-------------------------------\n", mCallback);
                        // Column rows reuse one three-element array with widths 12, 12 and 10 and
                        // alignment 0. The header row is printed first, then the loop overwrites
                        // the same array for each dish and prints it again, so every row uses the
                        // header's column widths.
                        String[] text = new String[]{"菜品", "单价（元）", "数量"};
                        int[] width = new int[]{12, 12, 10};
                        int[] align = new int[]{0, 0, 0};
                        woyouService.printColumnsText(text, width, align, mCallback);
                        woyouService.printText("-------------------------------\n", mCallback);

                        for (int i = 0; i < records_repast.size(); i++) {
                            text[0] = records_repast.get(i).getName();
                            text[1] = records_repast.get(i).getPrice();
                            // The quantity gets "份" appended, so a dish with quantity 2 shows "2份"
                            // in the third column.
                            text[2] = records_repast.get(i).getNum() + "份";
                            woyouService.printColumnsText(text, width, align, mCallback);
                        }
                        woyouService.printText("-------------------------------\n\n", mCallback);
                        //合计
                        woyouService.printText("合计:" + print_data[5] + "元", mCallback);
                        // Feeds four lines after the total so the printed text clears the printer.
                        woyouService.lineWrap(4, mCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "1"://酒店
                //打印样式
                if (print_data != null) {
                    try {
                        woyouService.printerInit(mCallback);
                        // On the hotel receipt the four-line feed comes before the closing dashed
                        // rule, so the rule prints after the blank lines.
                        woyouService.printText("收单宝云酒店订单详情(商户存根)\n", mCallback);
                        woyouService.printText("订单号:" + print_data[0], mCallback);
                        woyouService.printText("\n姓名:" + print_data[1], mCallback);
                        woyouService.printText("\n电话:" + print_data[2], mCallback);
                        woyouService.printText("\n房间类型:" + print_data[3], mCallback);
                        woyouService.printText("\n房间数量:" + print_data[4], mCallback);
                        woyouService.printText("\n总价:" + print_data[5], mCallback);
                        woyouService.printText("\n入住时间:" + print_data[6], mCallback);
                        woyouService.printText("\n退房时间:" + print_data[7], mCallback);
                        woyouService.printText("\n付款方式:" + print_data[8], mCallback);
                        woyouService.printText("\n状态:" + print_data[9], mCallback);
                        woyouService.printText("\n下单渠道:" + print_data[10], mCallback);
                        woyouService.lineWrap(4, mCallback);
                        woyouService.printText("-------------------------\n", mCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "2"://商城
                //打印样式
                if (print_data != null) {
                    try {
                        // The store receipt follows the same pattern as the hotel one: fields in
                        // print_data order, four line feeds, then the dashed rule.
                        woyouService.printerInit(mCallback);
                        woyouService.printText("收单宝云商城订单详情(商户存根)\n", mCallback);
                        woyouService.printText("订单号:" + print_data[0], mCallback);
                        woyouService.printText("\n姓名:" + print_data[1], mCallback);
                        woyouService.printText("\n电话:" + print_data[2], mCallback);
                        woyouService.printText("\n数量:" + print_data[3], mCallback);
                        woyouService.printText("\n总价:" + print_data[4], mCallback);
                        woyouService.printText("\n付款状态:" + print_data[5], mCallback);
                        woyouService.printText("\n发货状态:" + print_data[6], mCallback);
                        woyouService.printText("\n付款方式:" + print_data[7], mCallback);
                        woyouService.printText("\n取货方式:" + print_data[8], mCallback);
                        woyouService.printText("\n状态:" + print_data[9], mCallback);
                        woyouService.printText("\n买家留言:" + print_data[10], mCallback);
                        woyouService.printText("\n下单时间：" + print_data[11], mCallback);
                        woyouService.printText("\n发货时间:" + print_data[12], mCallback);
                        woyouService.lineWrap(4, mCallback);
                        woyouService.printText("-------------------------\n", mCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "3"://智慧点餐
                //打印样式
                if (print_data != null) {
                    try {
                        // Same sequence as case "0", except that the column rows come from
                        // records_wisdom.
                        woyouService.printerInit(mCallback);
                        woyouService.setAlignment(1, mCallback);
                        woyouService.printText("欢迎您订餐\n", mCallback);
                        woyouService.printerInit(mCallback);
                        woyouService.printText("\n收银编号:" + print_data[0], mCallback);
                        woyouService.printText("\n订单号:" + print_data[1], mCallback);
                        woyouService.printText("\n点餐方式:" + print_data[2], mCallback);
                        woyouService.printText("\n就餐人数:" + print_data[3], mCallback);
                        woyouService.printText("\n付款状态:" + print_data[4], mCallback);

                        woyouService.printText("\n\n-------------------------------\n", mCallback);
                        String[] text = new String[]{"菜品", "单价（元）", "数量"};
                        int[] width = new int[]{12, 12, 10};
                        int[] align = new int[]{0, 0, 0};
                        woyouService.printColumnsText(text, width, align, mCallback);
                        woyouService.printText("-------------------------------\n", mCallback);

                        for (int i = 0; i < records_wisdom.size(); i++) {
                            text[0] = records_wisdom.get(i).getName();
                            text[1] = records_wisdom.get(i).getPrice();
                            text[2] = records_wisdom.get(i).getNum() + "份";
                            woyouService.printColumnsText(text, width, align, mCallback);
                        }
                        woyouService.printText("-------------------------------\n\n", mCallback);
                        //合计
                        woyouService.printText("合计:" + print_data[5] + "元", mCallback);
                        woyouService.lineWrap(4, mCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //n900打印
    private void goToPrintN900Data() {
        // Each case runs on a new Thread because the print call waits for the device. The thread
        // checks the printer status, builds the text, calls init, prints, shows the result and
        // then ejects paper.
        switch (popPosition) {
            case "0"://点餐
                //打印样式
                if (print_data != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than PrinterStatus.NORMAL stops the thread before
                            // any text is built. The only result is a message with code 1.
                            if (printer.getStatus() != PrinterStatus.NORMAL) {
                                showMessage("打印失败！打印机状态不正常", 1);
                            } else {
                                try {

                                    // The progress message is shown before the text is built.
                                    // After that, any Exception thrown by init, print or
                                    // paperThrow is caught below and reported with code 1.
                                    showMessage("打印中......", 0);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (int i = 0; i < records_repast.size(); i++) {
                                        stringBuffer.append(records_repast.get(i).getName() + "    ");
                                        stringBuffer.append(records_repast.get(i).getPrice() + "    ");
                                        stringBuffer.append(records_repast.get(i).getNum() + "份" + "\n");
                                    }
                                    // Built by string concatenation from a leading blank line. The
                                    // goods block is the same four-space dish list used by the
                                    // other paths, and the text ends with newlines after the
                                    // total.
                                    String text = "\n欢迎您订餐\n";
                                    text += "\n收银编号:" + print_data[0];
                                    text += "\n订单号:" + print_data[1];
                                    text += "\n点餐方式:" + print_data[2];
                                    text += "\n就餐人数:" + print_data[3];
                                    text += "\n付款状态:" + print_data[4];
                                    text += "\n\n-------------------------------\n";
                                    text += "菜品     单价（元）    数量";
                                    text += "\n-------------------------------\n";
                                    text += stringBuffer;
                                    text += "\n-------------------------------\n";
                                    text += "\n合计：" + print_data[5] + "元\n\n\n\n";
                                    printer.init();
                                    // The print call is given a limit of 60 seconds. Its result's
                                    // toString is shown with code 3 before paperThrow runs.
                                    PrinterResult result = printer.print(text, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(), 3);
                                    // Paper is thrown by line, with 2, only after print returns,
                                    // so a failed print that throws skips this call.
                                    printer.paperThrow(ThrowType.BY_LINE, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常：" + e, 1);
                                }
                            }
                        }
                    }).start();//开启线程运行

                }
                break;

            case "1"://酒店
                //打印样式
                if (print_data != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getStatus() != PrinterStatus.NORMAL) {
                                showMessage("打印失败！打印机状态不正常", 1);
                            } else {
                                try {

                                    showMessage("打印中......", 0);
                                    // The hotel text mirrors the A8 layout but starts with a blank
                                    // line and places the line feeds before the dashed rule.
                                    String text = "\n收单宝云酒店订单详情(商户存根)\n";
                                    text += "订单号:" + print_data[0];
                                    text += "\n姓名:" + print_data[1];
                                    text += "\n电话:" + print_data[2];
                                    text += "\n房间类型:" + print_data[3];
                                    text += "\n房间数量:" + print_data[4];
                                    text += "\n总价:" + print_data[5];
                                    text += "\n入住时间:" + print_data[6];
                                    text += "\n退房时间:" + print_data[7];
                                    text += "\n付款方式:" + print_data[8];
                                    text += "\n状态:" + print_data[9];
                                    text += "\n下单渠道:" + print_data[10] + "\n\n\n\n";
                                    text += "-------------------------\n";
                                    printer.init();
                                    PrinterResult result = printer.print(text, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(), 3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常：" + e, 1);
                                }
                            }
                        }
                    }).start();//开启线程运行
                }
                break;

            case "2"://商城
                //打印样式
                if (print_data != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getStatus() != PrinterStatus.NORMAL) {
                                showMessage("打印失败！打印机状态不正常", 1);
                            } else {
                                try {

                                    showMessage("打印中......", 0);
                                    // The store text uses the same thirteen print_data fields and
                                    // the same order as the other store receipts.
                                    String text = "\n收单宝云商城订单详情(商户存根)\n";
                                    text += "订单号:" + print_data[0];
                                    text += "\n姓名:" + print_data[1];
                                    text += "\n电话:" + print_data[2];
                                    text += "\n数量:" + print_data[3];
                                    text += "\n总价:" + print_data[4];
                                    text += "\n付款状态:" + print_data[5];
                                    text += "\n发货状态:" + print_data[6];
                                    text += "\n付款方式:" + print_data[7];
                                    text += "\n取货方式:" + print_data[8];
                                    text += "\n状态:" + print_data[9];
                                    text += "\n买家留言:" + print_data[10];
                                    text += "\n下单时间:" + print_data[11];
                                    text += "\n发货时间:" + print_data[12];
                                    text += "\n\n\n\n";
                                    text += "-------------------------\n";
                                    printer.init();
                                    PrinterResult result = printer.print(text, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(), 3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常：" + e, 1);
                                }
                            }
                        }
                    }).start();//开启线程运行
                }
                break;

            case "3"://智慧点餐
                //打印样式
                if (print_data != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same flow as case "0", with the dish lines built from
                            // records_wisdom.
                            if (printer.getStatus() != PrinterStatus.NORMAL) {
                                showMessage("打印失败！打印机状态不正常", 1);
                            } else {
                                try {

                                    showMessage("打印中......", 0);
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (int i = 0; i < records_wisdom.size(); i++) {
                                        stringBuffer.append(records_wisdom.get(i).getName() + "    ");
                                        stringBuffer.append(records_wisdom.get(i).getPrice() + "    ");
                                        stringBuffer.append(records_wisdom.get(i).getNum() + "份" + "\n");
                                    }
                                    String text = "\n欢迎您订餐\n";
                                    text += "\n收银编号:" + print_data[0];
                                    text += "\n订单号:" + print_data[1];
                                    text += "\n点餐方式:" + print_data[2];
                                    text += "\n就餐人数:" + print_data[3];
                                    text += "\n付款状态:" + print_data[4];
                                    text += "\n\n-------------------------------\n";
                                    text += "菜品     单价（元）    数量";
                                    text += "\n-------------------------------\n";
                                    text += stringBuffer;
                                    text += "\n-------------------------------\n";
                                    text += "\n合计：" + print_data[5] + "元\n\n\n\n";
                                    printer.init();
                                    PrinterResult result = printer.print(text, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(), 3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常：" + e, 1);
                                }
                            }
                        }
                    }).start();//开启线程运行
                }
                break;
        }
    }

    //P2000L
    private void goToPrintP2000LData() {
        // The P2000L path builds one JSON object of the form {"spos": [string module]} and sends
        // its text to DallaNex together with a PrintInfo. If popPosition is not "0" to "3", text
        // stays empty and an empty string module is still sent.
        JSONObject resultObj = new JSONObject();// 最终打印JSON
        JSONArray module = new JSONArray();// 最终打印JSON中的功能模块节点(数组)
        //空判断
        if (print_data == null) {
            // Returns before any JSON or PrintInfo is built, so no DallaNex call is made until
            // print_data is filled.
            return;
        }
        // Set by one of the four cases below. It keeps its empty value when popPosition matches no
        // case.
        String text = "";
        switch (popPosition) {
            case "0"://点餐
                // Dish lines use the same name, price and quantity-with-"份" format, joined with
                // four spaces, as the A8 and N900 paths.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < records_repast.size(); i++) {
                    stringBuffer.append(records_repast.get(i).getName() + "    ");
                    stringBuffer.append(records_repast.get(i).getPrice() + "    ");
                    stringBuffer.append(records_repast.get(i).getNum() + "份" + "\n");
                }
                text = "欢迎您订餐\n\n收银编号:" + print_data[0] + "\n订单号:" + print_data[1] + "\n点餐方式:" + print_data[2] + "\n就餐人数:" +
                        print_data[3] + "\n付款状态:" + print_data[4] + "\n\n-------------------------------\n" +
                        "菜品     单价（元）    数量" + "\n-------------------------------\n" +
                        stringBuffer + "\n-------------------------------\n\n合计：" + print_data[5] +
                        "元\n\n\n\n\n";
                break;

            case "1"://酒店
                text = "收单宝云酒店订单详情(商户存根)\n" + "订单号:" + print_data[0] + "\n姓名:" + print_data[1] + "\n电话:" + print_data[2] + "\n房间类型:"
                        + print_data[3] + "\n房间数量:" + print_data[4] + "\n总价:" + print_data[5] + "\n入住时间:"
                        + print_data[6] + "\n退房时间:" + print_data[7] + "\n付款方式:" + print_data[8] + "\n状态:" + print_data[9]
                        + "\n下单渠道:" + print_data[10] + "\n\n-------------------------\n\n\n\n\n";
                break;

            case "2"://商城
                text = "收单宝云商城订单详情(商户存根)\n" + "订单号:" + print_data[0] + "\n姓名:" + print_data[1] + "\n电话:" + print_data[2] + "\n数量:"
                        + print_data[3] + "\n总价:" + print_data[4] + "\n付款状态:" + print_data[5] + "\n发货状态:" + print_data[6]
                        + "\n付款方式:" + print_data[7] + "\n取货方式:" + print_data[8] + "\n状态:" + print_data[9] + "\n买家留言:"
                        + print_data[10] + "\n下单时间：" + print_data[11] + "\n发货时间:" + print_data[12] + "\n\n-------------------------\n\n\n\n\n";
                break;

            case "3"://智慧点餐
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int i = 0; i < records_wisdom.size(); i++) {
                    stringBuffer1.append(records_wisdom.get(i).getName() + "    ");
                    stringBuffer1.append(records_wisdom.get(i).getPrice() + "    ");
                    stringBuffer1.append(records_wisdom.get(i).getNum() + "份" + "\n");
                }
                text = "欢迎您订餐\n\n收银编号:" + print_data[0] + "\n订单号:" + print_data[1] + "\n点餐方式:" + print_data[2] + "\n就餐人数:" +
                        print_data[3] + "\n付款状态:" + print_data[4] + "\n\n-------------------------------\n" +
                        "菜品     单价（元）    数量" + "\n-------------------------------\n" +
                        stringBuffer1 + "\n-------------------------------\n\n合计：" + print_data[5] +
                        "元\n\n\n\n\n";
                break;
        }
        // A JSONException is logged and the method continues, so print is still called with
        // whatever resultObj holds at that point.
        try {
            // 字符串打印
            module.put(PrintUtils.setStringContent(text, 1, 2));
            // The module array goes under the "spos" key, and resultObj.toString() is what is sent
            // to the print call below.
            resultObj.put("spos", module);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Image printing is turned off by the null imagePath. The font file name, line spacing
        // 0x04 and printGary 0 are passed to DallaNex unchanged for every order kind.
        PrintInfo mPrintInfo = new PrintInfo();
        mPrintInfo.imagePath = null;// 图片打印赋值图片地址
        mPrintInfo.fontType = "simsun.ttc";
        mPrintInfo.lineSpace = 0x04;
        mPrintInfo.printGary = 0;

        // Only onError reaches the user, through showMessage with code 1 and the returned code and
        // description. The other three callbacks only write to standard output.
        DallaNex.getInstance().print(resultObj.toString(), mPrintInfo, new BasePrintCallback() {

            @Override
            public void onReBind(int flag, String description) {
                System.out.println("onReBind");
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int code, String description) {
                System.out.println("onError");
                showMessage("打印失败：" + code + " " + description, 1);
            }

        });
    }

    //点餐详情页接口
    private void getDetailsPageRepastData() {
        // All four detail requests post to the same URL with a=orderinfo, the cached token and the
        // order id. They differ only in the "from" value (repast, hotels, store or liverepast) and
        // the result type. onRequestBefore and onFail are empty, so a failed request leaves the
        // views unfilled and print_data null.
        String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "repast");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<RepastDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, RepastDetailsPageResult repastDetailsPageResult) {
                // Nothing is shown or stored unless the body parses to a non-null result with
                // status 1.
                if (repastDetailsPageResult != null) {
                    if (repastDetailsPageResult.getStatus() == 1) {
                        order_no.setText(repastDetailsPageResult.getInfo().getOrderid());
                        String date = "";//付款状态
                        String Date = "";//下单日期

                        // Paid "1" sets the paid labels and "0" sets the unpaid labels. Any other
                        // value leaves order_status unchanged and the printed payment text empty.
                        if (repastDetailsPageResult.getInfo().getPaid().equals("1")) {
                            order_status.setText("已支付");
                            date = "已付款";
                        } else if (repastDetailsPageResult.getInfo().getPaid().equals("0")) {
                            order_status.setText("未支付");
                            date = "未付款";
                        }
                        // A time of "0" leaves the order-time view blank. Any other value is
                        // formatted by TimeStamp.getStrTime, and the formatted string is reused as
                        // the last entry in details_of_the_data.
                        if (repastDetailsPageResult.getInfo().getTime().equals("0")) {
                            place_the_order_of_time.setText("");
                        } else {
                            Date = TimeStamp.getStrTime(repastDetailsPageResult.getInfo().getTime());
                            place_the_order_of_time.setText(Date);
                        }
                        tv_totalprice.setText(repastDetailsPageResult.getInfo().getPrice());
                        if (repastDetailsPageResult.getInfo() != null) {
                            //点餐方式
                            String status = "";
                            // Takeaway "0", "1" and "2" map to online booking, takeaway and
                            // on-site ordering. Any other value gives an empty mode, which then
                            // appears as print_data[2].
                            switch (repastDetailsPageResult.getInfo().getTakeaway()) {
                                case "0":
                                    status = "在线预订";
                                    break;
                                case "1":
                                    status = "外卖";
                                    break;
                                case "2":
                                    status = "现场点餐";
                                    break;
                            }
                            //详情标签所携带数据
                            String use = "";//是否完成就餐
                            // Isuse "0" or "1" becomes the dining status in the details list.
                            // Other values leave it empty.
                            if (repastDetailsPageResult.getInfo().getIsuse().equals("0")) {
                                use = "未就餐";
                            } else if (repastDetailsPageResult.getInfo().getIsuse().equals("1")) {
                                use = "已就餐";
                            }
                            String sendtype = "";//取货方式
                            // Shiptype "1" is seller delivery and "2" is self pickup. The result
                            // goes only into details_of_the_data, not onto the receipt.
                            if (repastDetailsPageResult.getInfo().getShiptype().equals("1")) {
                                sendtype = "商家发货";
                            } else if (repastDetailsPageResult.getInfo().getShiptype().equals("2")) {
                                sendtype = "上门自提";
                            }
                            //打印数据
                            print_data = new String[]{CacheInstance.getInstance().getCashier_num(), repastDetailsPageResult.getInfo().getOrderid(), status,
                                    repastDetailsPageResult.getInfo().getNums(), date, repastDetailsPageResult.getInfo().getPrice()};
                            //详情标签所携带数据
                            details_of_the_data = new String[]{repastDetailsPageResult.getInfo().getName(), repastDetailsPageResult.getInfo().getTel(),
                                    repastDetailsPageResult.getInfo().getAddress(), repastDetailsPageResult.getInfo().getNums(), status, use, sendtype,
                                    repastDetailsPageResult.getInfo().getTablenames(), Date};
                            //订单详情
                            adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                            // The details adapter is rebuilt on each successful response. Its nine
                            // entries are, in order: name, phone, address, diner count, ordering
                            // mode, dining status, pickup mode, table names and order time.
                            list_view_order_details.setAdapter(adapter_order_details);

                            // addAll appends to whatever records_repast already holds, since the
                            // list is cleared only in onDestroy. notifyDataSetChanged then
                            // refreshes the adapter getDate built around the same list.
                            if (repastDetailsPageResult.getInfo().getDishlist() != null) {
                                records_repast.addAll(repastDetailsPageResult.getInfo().getDishlist().getList());
                                adapter_repast.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                // Server-side errors appear only as a one-second toast. print_data and the views
                // keep their earlier values.
                CustomToast.showToast(OnlineOrderDetailsActivity.this, errorMsg, 1000);

            }
        });
    }

    //云酒店详情页接口
    private void getDetailsPageHotelsData() {
        String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "hotels");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<HotelsDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, HotelsDetailsPageResult hotelsDetailsPageResult) {
                if (hotelsDetailsPageResult != null) {
                    if (hotelsDetailsPageResult.getStatus() == 1) {
                        // The hotel response fills the same header views as the meal response. The
                        // paid flag sets only the order status here, because the printed status is
                        // built below.
                        order_no.setText(hotelsDetailsPageResult.getInfo().getOrderid());
                        if (hotelsDetailsPageResult.getInfo().getPaid().equals("1")) {
                            order_status.setText("已支付");
                        } else if (hotelsDetailsPageResult.getInfo().getPaid().equals("0")) {
                            order_status.setText("未支付");
                        }
                        if (hotelsDetailsPageResult.getInfo().getTime().equals("0")) {
                            place_the_order_of_time.setText("");
                        } else {
                            String startTime = TimeStamp.getStrTime(hotelsDetailsPageResult.getInfo().getTime());
                            place_the_order_of_time.setText(startTime);
                        }
                        tv_totalprice.setText(hotelsDetailsPageResult.getInfo().getPrice());

                        //付款方式
                        String status = "";
                        // Paymode "1", "4" and "5" map to Alipay, member card and WeChat labels.
                        // Any other code leaves the payment text empty on both the receipt and the
                        // details list.
                        switch (hotelsDetailsPageResult.getInfo().getPaymode()) {
                            case "1":
                                status = "支付宝";
                                break;
                            case "4":
                                status = "会员卡";
                                break;
                            case "5":
                                status = "微信";
                                break;
                        }
                        String date = "";//房间状态
                        // Combines the server's paid flag with the Isuse extra. For example, paid
                        // "1" with Isuse "0" gives "已支付/未入住". A pair outside "0"/"1" leaves the
                        // status empty at print_data[9].
                        if (hotelsDetailsPageResult.getInfo().getPaid().equals("0") && Isuse.equals("0")) {
                            date = "未支付/未入住";
                        } else if (hotelsDetailsPageResult.getInfo().getPaid().equals("1") && Isuse.equals("0")) {
                            date = "已支付/未入住";
                        } else if (hotelsDetailsPageResult.getInfo().getPaid().equals("0") && Isuse.equals("1")) {
                            date = "未支付/已入住";
                        } else if (hotelsDetailsPageResult.getInfo().getPaid().equals("1") && Isuse.equals("1")) {
                            date = "已支付/已入住";
                        }
                        //打印数据
                        print_data = new String[]{hotelsDetailsPageResult.getInfo().getOrderid(), hotelsDetailsPageResult.getInfo().getName(),
                                hotelsDetailsPageResult.getInfo().getTel(), hotelsDetailsPageResult.getInfo().getHousename(), hotelsDetailsPageResult.getInfo().getNums(),
                                hotelsDetailsPageResult.getInfo().getPrice(), hotelsDetailsPageResult.getInfo().getStartdate(), hotelsDetailsPageResult.getInfo().getEnddate(),
                                status, date, hotelsDetailsPageResult.getInfo().getChannel_way()};
                        //详情标签所携带数据
                        details_of_the_data = new String[]{hotelsDetailsPageResult.getInfo().getName(), hotelsDetailsPageResult.getInfo().getTel(),
                                hotelsDetailsPageResult.getInfo().getStartdate(), hotelsDetailsPageResult.getInfo().getEnddate(), status,
                                hotelsDetailsPageResult.getInfo().getChannel_way()};
                        //订单详情
                        adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                        // The hotel details list gets six entries: name, phone, start date, end
                        // date, payment mode and channel.
                        list_view_order_details.setAdapter(adapter_order_details);

                        // The goods list for a hotel has one row built from the info object
                        // itself, rather than from a nested list as the other kinds use.
                        if (hotelsDetailsPageResult.getInfo() != null) {
                            records_hotels.add(hotelsDetailsPageResult.getInfo());
                            adapter_hotels.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, errorMsg, 1000);

            }
        });
    }

    //云商城详情页面接口
    private void getDetailsPageStoreData() {
        String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "store");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<StoreDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, StoreDetailsPageResult detailsPageResult) {
                if (detailsPageResult != null) {
                    if (detailsPageResult.getStatus() == 1) {
                        order_no.setText(detailsPageResult.getInfo().getOrderid());
                        // The four paid/sent combinations each get their own status label. Any
                        // other value in either flag leaves order_status at its previous text.
                        if (detailsPageResult.getInfo().getPaid().equals("1") && detailsPageResult.getInfo().getSent().equals("1")) {
                            order_status.setText("已支付/已发货");
                        } else if (detailsPageResult.getInfo().getPaid().equals("0") && detailsPageResult.getInfo().getSent().equals("1")) {
                            order_status.setText("未支付/已发货");
                        } else if (detailsPageResult.getInfo().getPaid().equals("1") && detailsPageResult.getInfo().getSent().equals("0")) {
                            order_status.setText("已支付/未发货");
                        } else if (detailsPageResult.getInfo().getPaid().equals("0") && detailsPageResult.getInfo().getSent().equals("0")) {
                            order_status.setText("未支付/未发货");
                        }
                        String startTime = "";//下单时间
                        if (detailsPageResult.getInfo().getTime().equals("0")) {
                            place_the_order_of_time.setText("");
                        } else {
                            startTime = TimeStamp.getStrTime(detailsPageResult.getInfo().getTime());
                            place_the_order_of_time.setText(startTime);
                        }
                        tv_totalprice.setText(detailsPageResult.getInfo().getPrice());

                        //付款方式
                        String status = "";
                        // Unlike the hotel mapping, this switch has a default, so an unknown
                        // paymode prints "未知" instead of an empty string.
                        switch (detailsPageResult.getInfo().getPaymode()) {
                            case "1":
                                status = "支付宝支付";
                                break;
                            case "3":
                                status = "货到付款";
                                break;
                            case "4":
                                status = "会员卡支付";
                                break;
                            case "5":
                                status = "微信支付";
                                break;
                            case "6":
                                status = "自助支付";
                                break;
                            default:
                                status = "未知";
                                break;
                        }
                        //取货方式
                        String shipType = null;
                        // shipType starts as null rather than "". If shiptype is neither "1" nor
                        // "2", string concatenation in the print paths writes "null", and the
                        // details array also holds null.
                        if (detailsPageResult.getInfo().getShiptype().equals("1")) {//商家发货
                            shipType = "商家发货";
                        } else if (detailsPageResult.getInfo().getShiptype().equals("2")) {//上门自提
                            shipType = "上门自提";
                        }
                        //付款状态
                        String paid = "";
                        if (detailsPageResult.getInfo().getPaid().equals("1")) {//已支付
                            paid = "已支付";
                        } else if (detailsPageResult.getInfo().getPaid().equals("0")) {//未支付
                            paid = "未支付";
                        }
                        String sended = "";//发货状态
                        // send is used only as the ship-time fallback text below.
                        String send = "未发货";
                        if (detailsPageResult.getInfo().getSent().equals("1")) {//已发货
                            sended = "已发货";
                        } else if (detailsPageResult.getInfo().getSent().equals("0")) {//未发货
                            sended = "未发货";
                        }
                        String currentStatus = "";//当前状态
                        if (detailsPageResult.getInfo().getHandled().equals("0")) {//未处理
                            currentStatus = "未处理";
                        } else if (detailsPageResult.getInfo().getHandled().equals("1")) {//已处理
                            currentStatus = "已处理";
                        }
                        String sendtime = "";//发货时间
                        // A send time of "0" puts the "未发货" text into print_data[12]. Any other
                        // value is formatted through TimeStamp.getStrTime.
                        if (!detailsPageResult.getInfo().getSendtime().equals("0")) {
                            sendtime = TimeStamp.getStrTime(detailsPageResult.getInfo().getSendtime());
                        } else {
                            sendtime = send;
                        }
                        //打印数据
                        print_data = new String[]{detailsPageResult.getInfo().getOrderid(), detailsPageResult.getInfo().getTruename(), detailsPageResult.getInfo().getTel(),
                                detailsPageResult.getInfo().getTotal(), detailsPageResult.getInfo().getPrice(), paid, sended, status, shipType, currentStatus,
                                detailsPageResult.getInfo().getSellermsg(), startTime, sendtime};
                        //详情标签携带数据
                        details_of_the_data = new String[]{detailsPageResult.getInfo().getTruename(), detailsPageResult.getInfo().getTel(), status,
                                shipType, detailsPageResult.getInfo().getAddress(), detailsPageResult.getInfo().getSellermsg()};
                        //订单详情
                        adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                        // The store details list gets six entries: name, phone, payment mode,
                        // pickup mode, address and seller message.
                        list_view_order_details.setAdapter(adapter_order_details);

                        // The store goods come straight from getListinfo, appended to
                        // records_store and then shown through adapter_store.
                        if (detailsPageResult.getInfo().getListinfo() != null) {
                            records_store.addAll(detailsPageResult.getInfo().getListinfo());
                            adapter_store.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, errorMsg, 1000);

            }
        });
    }

    //智慧点餐详情页面接口
    private void getDetailsPageWisdomData() {
        String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "liverepast");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<WisdomDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, WisdomDetailsPageResult repastDetailsPageResult) {
                // Follows the same steps as the meal-ordering callback, with the same six-entry
                // print_data and nine-entry details layout. The dishes go into records_wisdom and
                // adapter_wisdom instead.
                if (repastDetailsPageResult != null) {
                    if (repastDetailsPageResult.getStatus() == 1) {
                        order_no.setText(repastDetailsPageResult.getInfo().getOrderid());
                        String date = "";//付款状态
                        String Date = "";//下单日期

                        if (repastDetailsPageResult.getInfo().getPaid().equals("1")) {
                            order_status.setText("已支付");
                            date = "已付款";
                        } else if (repastDetailsPageResult.getInfo().getPaid().equals("0")) {
                            order_status.setText("未支付");
                            date = "未付款";
                        }
                        if (repastDetailsPageResult.getInfo().getTime().equals("0")) {
                            place_the_order_of_time.setText("");
                        } else {
                            Date = TimeStamp.getStrTime(repastDetailsPageResult.getInfo().getTime());
                            place_the_order_of_time.setText(Date);
                        }
                        tv_totalprice.setText(repastDetailsPageResult.getInfo().getPrice());
                        if (repastDetailsPageResult.getInfo() != null) {
                            //点餐方式
                            String status = "";
                            // Uses the same takeaway codes as the meal kind. Values other than
                            // "0", "1" and "2" give an empty mode on the receipt.
                            switch (repastDetailsPageResult.getInfo().getTakeaway()) {
                                case "0":
                                    status = "在线预订";
                                    break;
                                case "1":
                                    status = "外卖";
                                    break;
                                case "2":
                                    status = "现场点餐";
                                    break;
                            }
                            //详情标签所携带数据
                            String use = "";//是否完成就餐
                            if (repastDetailsPageResult.getInfo().getIsuse().equals("0")) {
                                use = "未就餐";
                            } else if (repastDetailsPageResult.getInfo().getIsuse().equals("1")) {
                                use = "已就餐";
                            }
                            String sendtype = "";//取货方式
                            if (repastDetailsPageResult.getInfo().getShiptype().equals("1")) {
                                sendtype = "商家发货";
                            } else if (repastDetailsPageResult.getInfo().getShiptype().equals("2")) {
                                sendtype = "上门自提";
                            }
                            //打印数据
                            print_data = new String[]{CacheInstance.getInstance().getCashier_num(), repastDetailsPageResult.getInfo().getOrderid(), status,
                                    repastDetailsPageResult.getInfo().getNums(), date, repastDetailsPageResult.getInfo().getPrice()};
                            //详情标签所携带数据
                            details_of_the_data = new String[]{repastDetailsPageResult.getInfo().getName(), repastDetailsPageResult.getInfo().getTel(),
                                    repastDetailsPageResult.getInfo().getAddress(), repastDetailsPageResult.getInfo().getNums(), status, use, sendtype,
                                    repastDetailsPageResult.getInfo().getTablenames(), Date};
                            //订单详情
                            adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                            list_view_order_details.setAdapter(adapter_order_details);

                            // Appends to records_wisdom, which onDestroy alone clears, then
                            // refreshes the adapter that getDate created for case "3".
                            if (repastDetailsPageResult.getInfo().getDishlist() != null) {
                                records_wisdom.addAll(repastDetailsPageResult.getInfo().getDishlist().getList());
                                adapter_wisdom.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                // Same one-second toast as the other kinds. The screen keeps whatever it showed
                // before.
                CustomToast.showToast(OnlineOrderDetailsActivity.this, errorMsg, 1000);

            }
        });
    }

    /**
     * Drops the helper reference and empties all four record lists before the framework destroy
     * runs.
     */
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records_repast.clear();
        records_hotels.clear();
        records_store.clear();
        records_wisdom.clear();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the test below, && binds tighter than ||. The hasSYT and hasLakala flags therefore
        // restrict only the four listed SUNMI brand models, while APOS and SUNMI-V2 brand models
        // qualify regardless of those flags.
        boolean hasSYT = Syt.hasSYT;//判断是否安装了商银通
        boolean hasLakala = Lakala.hasLakala;//判断是否安装了拉卡啦
        // Runs on every resume, so bindDeviceService and a new PrinterImpl happen each time the
        // activity comes back. printer2 is assigned only here: for the listed Sunmi models without
        // SYT or Lakala, and for the models whose print button goes to goToPrintA8Data (APOS, SUNMI-V2).
        if (!hasSYT  && !hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))
                || CacheInstance.getBrandModel().indexOf("APOS") >= 0 || CacheInstance.getBrandModel().equals("SUNMI-V2")) {//既没有安装商银通也没有安装拉卡啦时，调用内置的服务
            //绑定服务
            bindDeviceService();
            // Both overridden hooks are empty, so display messages and device-service crash
            // notices from PrinterImpl are dropped. A new instance replaces printer2 on every
            // qualifying resume.
            printer2 = new PrinterImpl(this) {

                @Override
                protected void displayInfo(String s) {

                }

                @Override
                protected void onDeviceServiceCrash() {

                }
            };
            // init is called after bindDeviceService on each resume, before any tap can reach
            // goToPrintA8Data.
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds only for the four SUNMI brand models with neither flag set, which matches the
        // first half of the onResume test. APOS and SUNMI-V2 bindings made in onResume are not
        // unbound here.
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            // The unbind happens only when the stored "self_help_pay_voice" value is empty. Any
            // non-empty value keeps the device service bound while the activity is paused.
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                //未开启自助支付语音时解绑服务
                unbindDeviceService();
            }
        }
    }

}
