package com.yl.shuazhanggui.bills;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the bill tests do with lists, pull gestures, popups and the calendar, as a finger would. */
final class Screens {

    private Screens() {
    }

    /** Opens the bill tab with no filter set and waits for its first page; returns the tab's view. */
    static View billTab(MainActivity main) {
        Bill_F.resetfil(); // the filters are static, kept from the last test as from the last visit of the tab
        App.click(main, R.id.iv_LinearLayout_1);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Bill_F) tab = f.getView();
        }
        ListView list = tab.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        return tab;
    }

    /** Picks 演示二店 in the bill tab's store filter; its orders are the seeded ones (the sign-ins here are at the first store). */
    static void chooseSecondStore(View tab) {
        ListView list = tab.findViewById(R.id.content_view);
        tab.findViewById(R.id.rl_choose_store).performClick();
        ListView stores = popupList(R.id.pop_list);
        App.waitFor(() -> texts(stores, R.id.item_pop).contains("演示二店"));
        tapItem(stores, texts(stores, R.id.item_pop).indexOf("演示二店"));
        List<String> second = java.util.Arrays.asList("200000000201", "200000000202", "100000000006");
        App.waitFor(() -> texts(list, R.id.order_id).contains("200000000201") && second.containsAll(texts(list, R.id.order_id)));
    }

    /** The text a view of the screen shows. */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row views of a list's adapter, as the list would show them. */
    static List<View> rows(AdapterView<? extends ListAdapter> list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /** The texts of one view id over all rows. */
    static List<String> texts(AdapterView<? extends ListAdapter> list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** The row whose view id shows this text. */
    static View row(AdapterView<? extends ListAdapter> list, int id, String text) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps a list item as a user does. */
    static void tapItem(AdapterView<? extends ListAdapter> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the popup window last shown. */
    static ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Scrolls a pull-to-refresh layout's content to its end (up) or start and drags past the bar: refresh or load more. */
    static void pull(View layout, ListView content, boolean up) {
        content.setSelection(up ? content.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        content.scrollListBy(up ? 100000 : -100000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        float dy = (up ? -1 : 1) * 200 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day of the month a calendar shows. */
    static void tapDay(CalendarView calendar, int day) {
        layOut(calendar.getRootView());
        Calendar month = Calendar.getInstance();
        month.setTime(calendar.getCurDate());
        int cell = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out a window's views at the screen's size (Robolectric lays out no popup window). */
    static void layOut(View root) {
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The text of a view of the dialog last shown, "" when it has no such view. */
    static String dialogText(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    /** Taps a view of the dialog last shown. */
    static void tapInDialog(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of the order the backend stand-in keeps with this field's value, or null. */
    static String orderWith(String name, String value) {
        for (Object order : (List<?>) Hosts.backendStore("orders")) {
            if (value.equals(((java.util.Map<?, ?>) order).get(name))) return String.valueOf(((java.util.Map<?, ?>) order).get("trace_num"));
        }
        return null;
    }

    /** Sets a field of an order the backend stand-in keeps, as the payment platform records what a terminal did. */
    @SuppressWarnings("unchecked")
    static void setField(String traceNum, String name, Object value) {
        ((java.util.Map<String, Object>) Hosts.backendStore("order", traceNum)).put(name, value);
    }

    /** A field of an order as the backend stand-in keeps it (backend.Store, where the server runs, outside the sandbox). */
    static String field(String traceNum, String name) {
        Object order = Hosts.backendStore("order", traceNum);
        return order == null ? null : String.valueOf(((java.util.Map<?, ?>) order).get(name));
    }

    /** An amount as the app shows it. */
    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
