/*
 * Process-wide holder for session values (login account, token, merchant and cashier details,
 * payment-channel flags) kept in memory, plus helpers that persist strings in the private
 * SharedPreferences file "YLPay_SharedPreference" and read device identity. getInstance creates
 * one object on first call, and every later caller shares it. The in-memory fields last only as
 * long as the process, while stored data survives restarts. getUuid links the two layers: it
 * checks memory, then storage, and only then generates a new value. The model helpers feed isPOS
 * and the device checks made by the amount screen.
 */
package com.yl.shuazhanggui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.mytools.SysUtils;

import java.util.Map;
import java.util.UUID;

/**
 * 缓存实例用于存储全局数据
 */

public class CacheInstance
{
    /**
     * Null until the first getInstance call; after that every caller gets this same object.
     */
    private static CacheInstance INSTANCE;
    public static final String SCANNER_READ = "SCANNER_READ";
    /**
     * SUNMI-prefixed names are in the brand-model form built by getBrandModel; the other names are
     * raw Build.MODEL values. That is why callers compare each group against a different helper.
     */
    public static final String SUNMI_V1 = "SUNMI-V1";
    public static final String SUNMI_V2 = "SUNMI-V2";
    public static final String APOS = "APOS";
    public static final String APOS_A8 = "APOS A8";
    public static final String APOS_A7 = "APOS A7";
    public static final String P2000L = "P2000L";
    public static final String N910 = "N910";
    public static final String N900 = "N900";
    public static final String SUNMI_t1host = "SUNMI-t1host";
    public static final String EAGLE_POS = "eagle-pos";
    public static final String KS_LB3 = "LB3";
    public static final String SUNMI_P1 = "SUNMI-P1";
    public static final String SUNMI_P1N = "SUNMI-P1N";
    public static final String i9100 = "i9100";

    public static final boolean CODE_RESULT_HANDLE_SYNC = true;

    /**
     * Static, so it is shared regardless of instance. Every isPubUpPrivacyAgreement call
     * overwrites it from storage.
     */
    private static boolean isPubUpPrivacyAgreement = false;

    private String username;//用户名

    private String token;

    private int user_level;

    private String password;//密碼

    /**
     * Each flag is 0 until its setter runs, so a channel reads as unset before the login data is
     * applied.
     */
    private int alipay,weixin,baidu,yizhifu,qq; // 是否支持支付宝 微信 百度 翼支付 qq

    private String brandid;//品牌id

    private boolean lock_color;//端上是否锁屏配色   是否为true

    private String serial_no;//	string		输入登录账号的返回信息
    private String cashier_num;//	string		输入登录账号的返回信息
    private String merchant_name;//	string		输入登录账号的返回信息

    private String merchant_num;//	string		输入登录账号的返回信息

    private String merchant_img;//	string		输入登录账号的返回信息

    private String client_type;//	string		serverside:服务器端配置app,app:客户端配置app

    private String id;//	int 		输入登录账号的返回信息
    private String company_name;//	string		输入登录账号的返回信息
    private String open_jukecrm; //是否开启CRM	open_jukecrm	number	0：无，1：是
    private String parentid;//	int 		输入登录账号的返回信息
    private String is_admin;//	int 		输入登录账号的返回信息

    private String dynamic_type;//	string		client/static

    /**
     * Null means not yet loaded in this process; getUuid fills it on first use.
     */
    private String uuid = null;//设备uuid

    /**
     * Filled lazily by getTerminal_unique_no when it is null or empty.
     */
    private String terminal_unique_no;//	string		终端唯一标识（必填）

    private int backstage_killing; //	是否开启后台报警


    /**
     * Lazy creation. The first call builds the object, and later calls return it unchanged, so
     * state set anywhere is visible everywhere.
     */
    public static CacheInstance getInstance() {
        if ( INSTANCE == null )
            INSTANCE = new CacheInstance();
        return INSTANCE;
    }
    /**
     * 存储数据
     *
     * @param context
     * @param key
     * @param value
     */
    public void setStoredData(Context context, String key, String value) {
        // The value is Base64-encoded through SysUtils.b64en before storage, so getStoredData must
        // decode it with b64de. commit writes synchronously, so a read right afterwards sees the
        // value.
        SharedPreferences sp = context.getSharedPreferences("YLPay_SharedPreference", context.MODE_PRIVATE); //SharedPreferences 存储路径
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, SysUtils.b64en(value));
        editor.commit();
    }

    /**
     * 存储数据
     *
     * @param context
     * @param map     数据集合
     */
    public void setStoredData(Context context, Map<String, String> map) {
        SharedPreferences sp = context.getSharedPreferences("YLPay_SharedPreference", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null map writes nothing, but an empty edit is still committed. Otherwise all entries
        // are saved in a single commit.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();
                editor.putString(key, SysUtils.b64en(value));
            }
        }
        editor.commit();
    }

    /**
     * 获取存储数据
     *
     * @param context
     * @param key
     */
    public String getStoredData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("YLPay_SharedPreference", context.MODE_PRIVATE);
        // A missing key is read as "" before decoding. getUuid treats a null or empty result as
        // "not stored".
        String value = SysUtils.b64de(sp.getString(key, ""));
        return value;
    }

    /**
     * 获取设备ID
     */
    public static String getImieNumber() {
        // Uses the application context from SdbApplication, so callers need not pass a Context.
        TelephonyManager telephonyManager = (TelephonyManager) SdbApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imieNumber = telephonyManager.getDeviceId();
        return  imieNumber;
    }


    /**
     * 获取Android ID
     *
     * @param context
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取串号
     */
    public static String getSerialNumber() {

        return  Build.SERIAL; // 硬件序列号
    }

    public static String getBrandModel(){
        // Only the brand is upper-cased: BRAND "sunmi" and MODEL "t1host" give "SUNMI-t1host",
        // the form every caller compares with.
        String brandmodel = Build.BRAND.toUpperCase() + "-" + Build.MODEL;
        return brandmodel;
    }

    public static String getmodel(){

        // Returned exactly as reported and not case-folded; isPOS matches its non-SUNMI names on this raw value.
        return Build.MODEL;
    }
    /**
     * 获取设备uuid
     *
     * @param context
     */
    public String getUuid(Context context) {
        // Lookup has three levels: memory, storage, then generation. On a first install the stored
        // value is empty, so a random UUID is created. Its 36 characters lose their 4 hyphens,
        // leaving 32 hex characters, which are saved under "UUID". Later launches load that saved
        // value instead.
        if (uuid == null) {
            uuid = getStoredData(context, "UUID");
            if (uuid == null || uuid.length() == 0) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                setStoredData(context, "UUID", uuid);
                Log.i("===", uuid);
            }
        }
        return uuid;
    }

    /**
     * Changes only the in-memory copy; the stored "UUID" entry keeps its old value.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPubUpPrivacyAgreement(Context context) {
        // Re-reads storage on each call and is true only for the exact stored string "true".
        isPubUpPrivacyAgreement =getStoredData(context,"isPubUpPrivacyAgreement").equals("true");
        return isPubUpPrivacyAgreement;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets only the static field. The next isPubUpPrivacyAgreement call replaces it with the
     * stored value.
     */
    public void setPubUpPrivacyAgreement(boolean pubUpPrivacyAgreement) {
        isPubUpPrivacyAgreement = pubUpPrivacyAgreement;
    }
    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getTerminal_unique_no(Context context) {
        // Computed once from SdbApplication.getMAC, then cached until setTerminal_unique_no
        // replaces it.
        if ( terminal_unique_no == null || terminal_unique_no.length() == 0 ) {
            terminal_unique_no = SdbApplication.getInstance().getMAC(context);
        }
        return terminal_unique_no;
    }

    public void setTerminal_unique_no(String terminal_unique_no) {
        this.terminal_unique_no = terminal_unique_no;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setId(String id){
        this.id =id;
    }
    public String getId(){
        return this.id;
    }

    public void setSerial_no(String serial_no){
        this.serial_no = serial_no;
    }
    public String getSerial_no(){
        return this.serial_no;
    }

    public void setCashier_num(String cashier_num){
        this.cashier_num = cashier_num;
    }
    public String getCashier_num(){
        return this.cashier_num;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
    public String getCompany_name(){

        return company_name;
    }
    public void setOpen_jukecrm(String open_jukecrm){ this.open_jukecrm = open_jukecrm; }
    public String getOpen_jukecrm(){ return open_jukecrm; }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
    public String getParentid(){

        return parentid;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }
    public String getIs_admin(){

        return is_admin;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
    public String getMerchant_name(){

        return merchant_name;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }
    public String getMerchant_num(){

        return merchant_num;
    }

    public void setMerchant_img(String merchant_img) {
        this.merchant_img = merchant_img;
    }
    public String getMerchant_img(){

        return merchant_img;
    }
    public String getToken(){
        return this.token;
    }
    public void setToken(String token)
    {
        this.token = token;
    }

    public int getUserLevel(){
        return this.user_level;
    }

    public void setUserLevel(int user_level) {this.user_level = user_level;}

    public void setAlipay(int alipay){
        this.alipay = alipay;
    }

    public int getAlipay(){
        return this.alipay;
    }

    public void setWeixin(int weixin){
        this.weixin = weixin;
    }

    public int getWeixin(){
        return this.weixin;
    }

    public void setBaidu(int baidu){
        this.baidu = baidu;
    }

    public int getBaidu(){
        return this.baidu;
    }

    public void setYizhifu(int yizhifu){
        this.yizhifu = yizhifu;
    }

    public int getYizhifu(){
        return this.yizhifu;
    }

    public void setQq(int qq){
        this.qq = qq;
    }

    public int getQq(){
        return this.qq;
    }

    public void setBrandid(String brandid){
        this.brandid = brandid;
    }
    public String getBrandid(){
        return this.brandid;
    }

    public void setLock_color(boolean lock_color){
        this.lock_color = lock_color;
    }
    public boolean getLock_color(){
        return this.lock_color;
    }

    public void setBackstage_killing(int backstage_killing){
        this.backstage_killing = backstage_killing;
    }
    public int getBackstage_killing(){
        return this.backstage_killing;
    }

    /**
     * Matches are exact and case-sensitive, except APOS, which accepts any model containing "APOS"
     * (so the APOS_A7 and APOS_A8 checks are already covered). The SUNMI names are brand-model
     * strings and are matched on getBrandModel(). SUNMI_V1 and i9100 are not in the list, so those
     * models return false.
     */
    public boolean isPOS() {
        String myModel = getmodel();
        String brandModel = getBrandModel();
        if ( myModel.equals(KS_LB3) || myModel.equals(EAGLE_POS) || brandModel.equals(SUNMI_t1host) || brandModel.equals(SUNMI_P1) || brandModel.equals(SUNMI_P1N)
                || myModel.equals(APOS_A7) || myModel.equals(APOS_A8) || myModel.indexOf(APOS) >= 0 || brandModel.equals(SUNMI_V2) || myModel.equals(P2000L) || myModel.equals(N910) || myModel.equals(N900))
            return true;
        return false;
    }

}
