/*
 * Action-name strings that identify each request sent to the POS payment app. Each Req class in
 * the action package returns one of them from getType(). They are grouped into device setup, card
 * transactions, QR payments and auxiliary functions. The values are plain strings matched as text,
 * so each action needs its own distinct value for the two sides to tell them apart.
 */
package com.ixdevo.shouyintong.sdk;

/**
 * action相关定义
 */
public interface ActionType {
    /**
     * Base content URI of the payment app's provider; its authority is
     * Constants.SYT_POS_PACKAGE_NAME followed by ".provider".
     */
    static final String COMMON_PROVIDER = "content://com.ixdevo.android.pospay.provider/";

    //设备初始化（激活秘钥）
    static final String POS_ACTIVATE = "pos_activate";
    //设备签到
    static final String POS_SIGN = "pos_sign";
    //锁定唯付设备
    static final String LOCK_POS = "lock_pos";
    //查询账户余额
    static final String QUERY_BALANCE_INFO = "get_balance_info";
    //广播获取设备类型
    static final String QUERY_DEVICE_SN = "query_device_sn";

    /**
     * Holds the same text as Constants.EXTRA_ELECTRONIC_SIGNATURE_STATUS, so this action name and
     * that extra key are identical strings.
     */
    static final String ELECTRONIC_SIGNATURE_STATUS = "electronic_signature_status";
    //查询设备签名状态
    static final String ELECTRONIC_SIGNATURE = "electronic_signature";

    //-----------------刷卡-------------------------------------------------------------------------------------------------
    //消费
    static final String SWIPE_TRANS = "swipe_trans";
    //消费撤销
    static final String SWIPE_REVOKE = "swipe_revoke";
    //消费退款
    static final String SWIPE_REFUND = "swipe_refund";
    //预授权
    static final String PRE_AUTH = "pre_auth";
    //预授权撤销
    static final String PRE_AUTH_CANCEL = "pre_auth_cancel";
    //预授权完成通知
    static final String PRE_AUTH_DONE_NOTIFY = "pre_auth_done_notify";
    //预授权完成请求
    static final String PRE_AUTH_DONE = "pre_auth_done";
    //预授权完成撤销
    static final String PRE_AUTH_DONE_CANCEL = "pre_auth_done_cancel";
    //预授权完成请求-手输卡号
    static final String PRE_AUTH_DONE_BY_INPUT = "pre_auth_done_by_input";
    //手输卡号退货
    static final String INPUT_CARD_REFUND = "input_card_refund";
    //查询免密交易配置
    static final String GET_POS_FREE_PWD_TRADE_CONFIG = "get_pos_free_pwd_trade_config";
    //设置免密交易配置
    static final String SET_POS_FREE_PWD_TRADE_CONFIG = "set_pos_free_pwd_trade_config";


    //------------------二维码----------------------------------------------------------------------------------------------
    //B扫C被扫，微信与支付宝
    static final String QRPAY_B_SCAN_C = "b_scan_c";
    //C扫B微信
    static final String QRPAY_C_SCAN_B_WX = "v_scan_b_wx";
    //C扫B银联
    static final String QRPAY_C_SCAN_B_YL = "v_scan_b_yl";
    //C扫B 支付宝
    static final String QRPAY_C_SCAN_B_ZFB = "v_scan_b_zfb";
    //二维码退款
    static final String QRPAY_REFUND = "scan_pay_refund";


    //---------------------------辅助功能------------------------------------------------------------------------------------------
    //获取交易列表
    static final String TRANS_QUERY_LIST = "trans_query_list";
    //获取交易详情
    static final String TRANS_QUERY_DETAIL = "trans_query_detail";
    //打印小票
    static final String PRINT_TICKET = "print_ticket";
    //重打印
    static final String REPRINT_TICKET = "reprint_ticket";

    //标识设备是否被登录态为商户
    static final String IS_POS_DEVICE_LOGIN = "is_pos_device_login";

    //设置 根据KapId跳转
    static final String SET_TMK_REGION_INFO = "set_tmk_region_info";

    //设置打印凭条
    static final String SETTING_PRINT_STORE_NAME = "setting_print_store_name";
    /**
     * Returned by SetPrintStoreInfo, whose request carries both a store name and a cashier in a
     * single call.
     */
    static final String SETTING_PRINT_STORE_INFO = "setting_print_store_info";
    /**
     * Returned by SetPrintCashier; SETTING_PRINT_STORE_NAME above plays the matching role for
     * SetPrintStoreName.
     */
    static final String SETTING_PRINT_CASHIER = "setting_print_cashier";
}
