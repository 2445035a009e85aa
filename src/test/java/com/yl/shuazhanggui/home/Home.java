package com.yl.shuazhanggui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the home tests share: gestures on the app's views and a look at the backend stand-in's records. */
final class Home {

    private Home() {
    }

    /** Signs in and lets go of what the main screen started besides (the gesture password setup). */
    static MainActivity signIn(String account, String password) {
        MainActivity main = App.signIn(account, password);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                | shadowOf(main).getNextStartedActivityForResult() != null) {
            continue;
        }
        return main;
    }

    static MainActivity signIn() {
        return signIn(App.ACCOUNT, App.PASSWORD);
    }

    /** The next activity the app started, which must be this screen. */
    static Intent started(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** A collection of the backend stand-in's store ("orders" for its orders), live. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(String kind) {
        return (List<Map<String, Object>>) ("orders".equals(kind) ? Hosts.backendStore("orders") : Hosts.backendStore("list", kind));
    }

    /** Adds a record to a collection of the backend stand-in's store, as data the shop already has; returns it. */
    static Map<String, Object> add(String kind, Map<String, Object> record) {
        Hosts.backendStore("add", kind, record);
        return record;
    }

    /** The first record of a collection whose field has this value, or null. */
    static Map<String, Object> find(String kind, String field, Object value) {
        for (Map<String, Object> record : records(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) return record;
        }
        return null;
    }

    /** Drags a PullToRefreshLayout down (refresh) or up (load more) and lets it go. */
    static void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float[] ys = down ? new float[]{10, 100, 400} : new float[]{400, 310, 10};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the screen, or one of the home tab's grid tiles; null when neither has it. */
    static View view(Activity screen, int id) {
        View view = screen.findViewById(id);
        GridView grid = screen.findViewById(R.id.gv);
        for (int i = 0; view == null && grid != null && i < grid.getAdapter().getCount(); i++) {
            view = ((View) grid.getAdapter().getItem(i)).findViewById(id);
        }
        return view;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list or grid, as its item click. */
    static void tapRow(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the row showing this text in a list of item views. */
    static int row(AdapterView<?> list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView shown = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (text.equals(shown.getText().toString())) return i;
        }
        throw new AssertionError("no row shows " + text);
    }
}
