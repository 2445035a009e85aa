/*
 * Obtains the terminal id from an external payment app by launching its main activity for a
 * result; sign() launches the same activity with different fields. get() must run first, since it
 * stores the Context that both launchers cast to an Activity and use for the package name. The
 * hosting Activity has to pass its results to onresult(), which matches request code 10001 and
 * copies the reply's termid into the static id; until then id stays empty.
 */
package com.yl.shuazhanggui.n900;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yl.shuazhanggui.activity.CacheInstance;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTermid {
    public static boolean running;
    static Handler h = new Handler(Looper.getMainLooper());
    static Context context;
    public static String id = "";

    /**
     * Keeps the context for sign() and getTermid(); on Newland models asks the caishen app for the
     * terminal id, which onresult stores in id.
     */
    public static void get(final Context context) {
        GetTermid.context = context;
        // Only these two model strings trigger the lookup; on any other model id keeps its current
        // value.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            try {
                // A context that is not an Activity, or an absent target app, throws here and is
                // only printed.
                getTermid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sign() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("msg_tp", "0200");
        bundle.putString("pay_tp", "0");
        bundle.putString("proc_cd", "100000");
        bundle.putString("appid", context.getPackageName());
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 10010);
    }

    public static void getTermid() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
        Bundle bundle = new Bundle();

        bundle.putString("msg_tp", "0300");
        bundle.putString("pay_tp", "2");
        bundle.putString("appid", context.getPackageName());

        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 10001);
    }

    /**
     * Takes the reply to getTermid() (request 10001): its txndetail JSON holds the terminal id.
     * Other results are left to the caller.
     */
    public static boolean onresult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10001) {
            return false;
        }
        try {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("txndetail") != null) {
                // id changes only on RESULT_OK with a txndetail extra; bad JSON or a missing
                // termid key throws JSONException and leaves the old value.
                id = new JSONObject(data.getStringExtra("txndetail")).getString("termid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
