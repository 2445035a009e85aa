/*
 * Declares the int result codes for searching, authenticating, reading and writing an M1 card,
 * plus m1Info, which maps codes to Chinese messages. The fifth digit separates outcomes: 60092xxx
 * codes report success and 60094xxx codes report failure. For example, 60092001 is a read that
 * worked and 60094008 is one that failed. The static block fills m1Info once, at class
 * initialization.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 *M1搜卡、读卡、写卡提示信息码
 */

public class M1CardCode {
    public static final int SEARCH_SUCCESS = 60092000;  /// 开始搜卡成功       
    public static final int READ_SUCCES = 60092001;    /// 读卡成功          
    public static final int AUTH_SUCCES = 60092002;    /// 校验成功          
    public static final int WRITE_SUCCES = 60092003;   /// 写卡成功          
    public static final int JSON_ERROR = 60094001;      /// JSON解析异常      
    public static final int KEY_TYPE_ERROR = 60094002; /// 不支持的验证方式   
    public static final int BLKNO_ERROR = 60094003;    /// 授权块有误        
    public static final int KEY_AUTH_NULL = 60094004;  /// 授权秘钥为空      
    public static final int SERIAL_NUM_NULL = 60094005;/// 卡片序列号为空      
    public static final int WRITE_INFO_NULL = 60094006;/// 写去数据不能为空  
    public static final int SEARCHT_TIMEOUT = 60094007;/// 搜卡超时          
    public static final int READ_ERROR = 60094008;     /// 读卡失败          
    public static final int AUTH_ERROR = 60094009;     /// 校验失败          
    public static final int WRITE_ERROR = 60094010;    /// 写卡失败          
    public static final int SEARCH_ERROR = 60094011;    /// 搜卡失败        
    public static final int CARD_IS_NULL = 60094012;    /// 请先搜卡        
    public static final int CHECK_PLUGIN = 60094014;    /// 请检查是否安装了支付插件或是否为最新版
    public static final int BACK_JSON_ERROR = 60094015; ///返回信息JSON解析错误
    /**
     * Lookups go through m1Info.get(code), which returns null for any code without an entry.
     */
    public static HashMap<Integer, String> m1Info = new HashMap<Integer, String>();
    
    static {
    	// Only failure codes are put here. The four 60092xxx success codes have no message, and
    	// neither do READ_ERROR, AUTH_ERROR, WRITE_ERROR and SEARCH_ERROR, so looking any of them
    	// up yields null.
    	m1Info.put(JSON_ERROR,"JSON解析异常");
    	m1Info.put(KEY_TYPE_ERROR,"不支持的验证方式");
    	m1Info.put(BLKNO_ERROR,"授权块有误");
    	m1Info.put(KEY_AUTH_NULL,"授权秘钥为空");
    	m1Info.put(SERIAL_NUM_NULL,"卡片序列号为空");
    	m1Info.put(WRITE_INFO_NULL,"写去数据不能为空");
    	m1Info.put(SEARCHT_TIMEOUT,"搜卡超时");
    	m1Info.put(CARD_IS_NULL,"请先搜卡");
    	m1Info.put(CHECK_PLUGIN,"请检查是否安装了支付插件或是否为最新版");
    	m1Info.put(BACK_JSON_ERROR,"返回信息JSON解析错误");
    	
    }
}
