/*
 * Defines the int result codes a print job can report, plus printCodeInfo, which maps codes to
 * Chinese messages for display. A normal result is 60102000. Every problem, from empty content to
 * a missing printer, falls in the 60104xxx block. The static block fills printCodeInfo once, when
 * the class is initialized.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 打印提示信息码
 */
public class PrintCode {
    /**
     * 正常
     */
    public static final int ERROR_NONE = 60102000;
    
    /**
     * 打印内容为空
     */
    public static final int ERROR_EMPTY = 60104001;
    
    /**
     * 低压保护
     */
    public static final int ERROR_LOWVOL = 60104002;

    /**
     * 打印头过热
     */
    public static final int ERROR_OVERHEAT = 60104003;

    /**
     * 缺纸，不能打印
     */
    public static final int ERROR_PAPERENDED = 60104004;
    
    /**
     * 打印机忙
     */
    public static final int ERROR_BUSY = 60104006;
    
    /**
     * 打印数据组装错误
     */
    public static final int ERROR_OTHER = 60104007;
    
    /**
     * 打印机异常
     */
    public static final int ERROR = 60104008;
    
    /**
     * json解析异常
     */
    public static final int ERROR_JSON_CODE = 60104009;
    
    /**
     * 没有打印机
     */
    public static final int ERROR_NOHAVE = 60104010;

    /**
     * 打印失败
     */
    public static final int ERROR_PRINT=60104011;
    
    /**
     * 绑定失败
     */
    public static final int ERROR_BIND=60104012;
    
    /**
     * 打印提示语集合
     */
    public static HashMap<Integer, String> printCodeInfo=new HashMap<Integer, String>();
    
    static{
    	// Only the eleven problem codes are put here. ERROR_NONE has no entry, so
    	// printCodeInfo.get(60102000) returns null.
    	printCodeInfo.put(ERROR_EMPTY,"打印内容为空");
    	printCodeInfo.put(ERROR_LOWVOL,"低压保护");
    	printCodeInfo.put(ERROR_OVERHEAT,"打印头过热");
    	printCodeInfo.put(ERROR_PAPERENDED,"缺纸，不能打印");
    	printCodeInfo.put(ERROR_BUSY,"打印机忙");
    	printCodeInfo.put(ERROR_OTHER,"打印数据组装错误");
    	printCodeInfo.put(ERROR,"打印机异常");
    	// This text asks the caller to check the receipt JSON, which sets it apart from the device
    	// states such as low voltage or no paper.
    	printCodeInfo.put(ERROR_JSON_CODE,"打印内容解析异常，请检查小票json正确性。");
    	printCodeInfo.put(ERROR_NOHAVE,"没有合适的打印机");
    	printCodeInfo.put(ERROR_PRINT,"打印失败");
    	printCodeInfo.put(ERROR_BIND,"绑定失败");
    }
}
