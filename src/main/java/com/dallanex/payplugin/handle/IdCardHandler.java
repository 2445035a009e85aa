/*
 * Drives an identity-card read on a remote service. startCard stores the service and callback,
 * then starts a search with the binder listener; sendCommand forwards APDU JSON, and cancelCard
 * stops the read. The listener posts each success or error string to handler. handler logs the
 * string, parses it into IdCardResponse and passes it to the callback's onSuccess or onError on
 * its looper. Binder failures and unparseable replies become error responses built from
 * IdCardCode. Because the constructor is public, each extra instance has its own handler and
 * callback, separate from the getInstance object.
 */
package com.dallanex.payplugin.handle;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.dallanex.payplugin.IDCardCallback;
import com.dallanex.payplugin.UMFAidlInterface;
import com.dallanex.payplugin.bean.IdCardResponse;
import com.dallanex.payplugin.callback.UMIdCardCallback;
import com.dallanex.payplugin.code.IdCardCode;
import com.dallanex.payplugin.util.FastJsonUtils;

public class IdCardHandler {
    private UMFAidlInterface service;
    private UMIdCardCallback callback;
    public String idCardTag = "IDCARD";
    private static volatile IdCardHandler instance = null;
    /**
     * Message what values that separate listener successes (1) from errors (2).
     */
    private final int successCode = 1;
    private final int errorCode = 2;

    public IdCardHandler() {
    }

    public static IdCardHandler getInstance() {
        if (instance == null) {
            synchronized (IdCardHandler.class) {
                if (instance == null) {
                    instance = new IdCardHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Created with each instance, so it is bound to the Looper of the constructing thread, and all
     * callback calls happen on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calls Handler's default handleMessage, which does nothing.
            super.handleMessage(msg);
            String backContent = msg.obj.toString();
            // Every raw reply is logged at error level under idCardTag before it is parsed.
            Log.e(idCardTag, "backContent:" + backContent);
            IdCardResponse response = null;
            try {
                response = FastJsonUtils.getSingleBean(backContent,
                        IdCardResponse.class);
                dispatch(msg.what, response);
            } catch (JSONException e) {
                // A parse failure becomes an error response with JSON_ERROR_ONBACK, delivered only
                // if a callback is set.
                e.printStackTrace();
                notifyError(IdCardCode.JSON_ERROR_ONBACK);
            }
        }
    };

    /**
     * Expects startCard to have set callback before any reply arrives. Codes other than 1 and 2
     * are ignored.
     */
    private void dispatch(int what, IdCardResponse data) {
        switch (what) {
            case successCode:
                callback.onSuccess(data);
                break;
            case errorCode:
                callback.onError(data);
                break;

            default:
                break;
        }
    }

    public void cancelCard(UMFAidlInterface service) {
        // With a null service, nothing is sent and nothing is reported.
        if (service != null) {
            try {
                service.stopIdCard();
            } catch (RemoteException e) {
                e.printStackTrace();
                notifyError(IdCardCode.BINDER_ERROR);
            }
        }
    }

    /**
     * Does nothing while callback is null, so a failure before startCard goes unreported. The
     * message text comes from idCardInfo for the same code.
     */
    void notifyError(int code) {
        if (callback != null) {
            IdCardResponse response = new IdCardResponse();
            response.code = code;
            response.msg = IdCardCode.idCardInfo.get(code);
            callback.onError(response);
        }
    }

    public void sendCommand(UMFAidlInterface service, String json) {
        // Uses the service passed in, not the one stored by startCard. A null service makes this a
        // silent no-op.
        if (service != null) {
            try {
                service.sendIdCardApdu(json);
            } catch (RemoteException e) {
                e.printStackTrace();
                notifyError(IdCardCode.BINDER_ERROR);
            }
        }
    }

    public IDCardCallback listener = new IDCardCallback.IDCardCallbackStub() {
        @Override
        public void onSuccess(String msg) throws RemoteException {
            // arg1 and arg2 are zero and are not read by handleMessage; only what and obj matter.
            handler.obtainMessage(successCode, 0, 0, msg).sendToTarget();
        }

        @Override
        public void onError(String error) throws RemoteException {
            handler.obtainMessage(errorCode, 0, 0, error).sendToTarget();
        }
    };

    public void startCard(UMFAidlInterface aidlService, String json, UMIdCardCallback callback) {
        // Stored before searchIdCard, so its replies and any binder error reach this callback.
        this.service = aidlService;
        this.callback = callback;
        try {
            service.searchIdCard(json, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            notifyError(IdCardCode.BINDER_ERROR);
        }
    }

}
