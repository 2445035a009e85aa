/*
 * Drives printing on a bound service and turns its start, end and error notifications into calls
 * on a BasePrintCallback. print and printFormatted store the callback, check their input, and call
 * the service directly on the caller's thread, passing listener. listener posts each notification
 * to handler as message 1, 2 or 3, and handler passes what, arg2 and the text to dispatchResult,
 * which picks the callback method. Because the instance is shared, each print request replaces the
 * callback. saveBitmap stands apart: it writes a bitmap as a PNG file under imageDir.
 */
package com.dallanex.payplugin.handle;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dallanex.payplugin.PrintCallBack;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.code.PrintCode;
import com.dallanex.payplugin.util.FastJsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrintHandler {
    private static volatile PrintHandler instance;
    /**
     * Resolved once, when the instance is built, to a MYIMG folder under external storage;
     * saveBitmap joins file names onto it.
     */
    String imageDir = Environment.getExternalStorageDirectory().getPath()+File.separator+"MYIMG";
    /**
     * Replaced by each print or printFormatted call, so notifications from an earlier job reach
     * the newest callback.
     */
    private BasePrintCallback callback;

    //1表示开始打印，2表示打印完成，3表示打印失败
    private PrintCallBack listener = new PrintCallBack.PrintCallBackStub() {
        @Override
        public void onStart() {
            // Start and end carry an empty string as obj so that handleMessage can call toString
            // on it.
            handler.obtainMessage(1, 0, 0, "")
                    .sendToTarget();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Posted as message 3 with the code in arg2, which dispatchResult hands to
            // callback.onError.
            handler.obtainMessage(3, 0, errorCode, errorMsg)
                    .sendToTarget();
        }

        @Override
        public void onEnd() {
            handler.obtainMessage(2, 0, 0, "")
                    .sendToTarget();
        }
    };


    /**
     * Bound to the Looper of the thread that first calls getInstance; every BasePrintCallback
     * method runs there except the errors that print and printFormatted report directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For message 3 the text is errorMsg from onError; for messages 1 and 2 it is the
            // empty string.
            String response = msg.obj.toString();
            dispatchResult(msg.what, msg.arg2, response);
        }

    };

    public static PrintHandler getInstance() {
        if (instance == null) {
            synchronized (PrintHandler.class) {
                if (instance == null) {
                    instance = new PrintHandler();
                }
            }
        }
        return instance;

    }
    /**
     * arg2 carries the error code from onError. Codes other than 1, 2 and 3 are ignored.
     */
    private void dispatchResult(int msgCode, int arg2 , String errorMsg) {
        switch(msgCode) {
            case 1:
                notifyStart();
                break;
            case 2:
                notifyFinish();
                break;
            case 3:
                notifyError(arg2,errorMsg);
                break;
        }
    }

    void notifyStart() {
        if(null != callback) {
            callback.onStart();
        }
    }

    void notifyError(int failCode,String failInfo) {
        if(null != callback) {
            callback.onError(failCode,failInfo);
        }
    }

    void notifyFinish() {
        if(null != callback) {
            callback.onFinish();
        }
    }

    //将图片保存本地
     public void saveBitmap(Bitmap saveBitmap ,String saveName){

        // The parent folder is created first so the stream can open; mkdirs leaves an existing
        // folder alone.
        File myCaptureFile = new File(imageDir,saveName);
        myCaptureFile.getParentFile().mkdirs();
        //已经存在则删除再次添加
        if(myCaptureFile.exists()){
            myCaptureFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // PNG is a lossless format, so Bitmap.compress ignores the quality value 90.
            saveBitmap.compress(Bitmap.CompressFormat.PNG,90,fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //按打印内容发起打印
    public void print(UMFAidlInterface aidl,String content,PrintInfo printInfo ,BasePrintCallback basePrintCallback){
        // Stored before the checks because the early errors below are reported through this field.
        callback = basePrintCallback;
        // An empty or null content is reported at once on the calling thread, not through handler.
        if(TextUtils.isEmpty(content)){
            callback.onError(PrintCode.ERROR_EMPTY,PrintCode.printCodeInfo.get(PrintCode.ERROR_EMPTY));
            return;
        }
        // A null printInfo reaches the service as an empty string rather than as JSON.
        String printInfoString = "";
        if(null != printInfo){
            printInfoString = FastJsonUtils.toJson(printInfo);
        }
        // With a null aidl no callback runs at all; a failed binder call is reported as a failed
        // print on the calling thread.
        if(null != aidl){
            try {
                // Runs on the caller's thread; the service's notifications still arrive through
                // listener and are delivered on the handler's thread.
                aidl.printReceipt(content,printInfoString,listener);
            } catch (RemoteException e) {
                e.printStackTrace();
                callback.onError(PrintCode.ERROR_PRINT,PrintCode.printCodeInfo.get(PrintCode.ERROR_PRINT));
            }

        }
    }
    /**
     * Same flow as print, but it sends one text with its font, alignment and size instead of a
     * receipt and a serialized PrintInfo. Only font is checked for emptiness.
     */
    public void printFormatted(UMFAidlInterface aidl, String font, String text, String align, int textSize, BasePrintCallback basePrintCallback){
        callback = basePrintCallback;
        if(TextUtils.isEmpty(font)){
            callback.onError(PrintCode.ERROR_EMPTY,PrintCode.printCodeInfo.get(PrintCode.ERROR_EMPTY));
            return;
        }
        if(null != aidl){
            try {
                aidl.printText(font,text,align,textSize,listener);
            } catch (RemoteException e) {
                e.printStackTrace();
                callback.onError(PrintCode.ERROR_PRINT,PrintCode.printCodeInfo.get(PrintCode.ERROR_PRINT));
            }

        }
    }
}
