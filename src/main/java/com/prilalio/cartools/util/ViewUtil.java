/*
 * Static helpers that find views by id in an activity or parent view and change their visibility,
 * editability, text, backgrounds or height, plus keyboard hiding and a click debounce. hide, show,
 * setAllEditable and setText(Activity...) skip ids that are not found, while getText, append and
 * changeBg use the lookup result directly. The list and grid helpers set the layout height to the
 * summed measured item heights. isFastDoubleClick keeps one static timestamp shared by all
 * callers.
 */
package com.prilalio.cartools.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtil {
    public static void hide(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void hide(View parent, int... ids) {
        for (int id : ids) {
            View view = parent.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only toggles focusable and enabled, leaving touch-mode focusability unchanged.
     */
    public static void setAllEditable(View parent, boolean editable, int... ids) {
        for (int id : ids) {
            EditText editText = (EditText) parent.findViewById(id);
            if (editText != null) {
                editText.setFocusable(editable);
                editText.setEnabled(editable);
            }
        }
    }

    public static void setAllEditable(Activity activity, boolean editable, int... ids) {
        for (int id : ids) {
            EditText editText = (EditText) activity.findViewById(id);
            if (editText != null) {
                // setFocusable(false) also clears touch-mode focusability, so re-enabling must
                // restore it explicitly; it is never touched when disabling.
                if (editable) {
                    editText.setFocusableInTouchMode(editable);
                }
                editText.setFocusable(editable);
                editText.setEnabled(editable);
            }
        }
    }

    public static void show(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null activity or an id that is not found is ignored. clearText relies on this by writing
     * an empty string to each id.
     */
    public static void setText(Activity activity, int id, String val) {
        if (activity == null) {
            return;
        }
        TextView v = (TextView) activity.findViewById(id);
        if (v != null) {
            setText(v, val);
        }
    }

    public static void setText(TextView v, String val) {
        v.setText(val);
    }

    public static void clearText(Activity activity, int... ids) {
        for (int id : ids) {
            setText(activity, id, "");
        }
    }

    public static String getText(TextView v) {
        return v.getText().toString();
    }

    public static String getText(Activity activity, int id) {
        return getText((TextView) activity.findViewById(id));
    }

    /**
     * Sets the view's background resource, not an image source.
     */
    public static void setImage(Activity activity, int view, int res) {
        setImage(activity, activity.findViewById(view), res);
    }

    public static void setImage(Activity activity, View view, int res) {
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    public static void append(Activity activity, int id, String append) {
        TextView v = (TextView) activity.findViewById(id);
        v.append(append);
    }

    /**
     * Uses the decor view's window token, so it works with no focused view, unlike
     * hideInputMethod, which needs getCurrentFocus to be non-null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Gives view v the col background and every id in ids the nullBg background. A v of 0 or less
     * skips the highlight, so the call can reset all ids.
     */
    public static void changeBg(Activity activity, int v, int col, int nullBg, int... ids) {

        if (v > 0) {
            View view = activity.findViewById(v);
            view.setBackgroundResource(col);
        }
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                View view = activity.findViewById(id);
                view.setBackgroundResource(nullBg);
            }
        }
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A 0 spec is UNSPECIFIED on both axes, so each item reports its preferred size
            // regardless of the list width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three items of 50px with a 2px divider give 150 + 2 × 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Clamped so the loop step is at least 1.
        int columns = Math.max(1, listView.getNumColumns());
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i += columns) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Measures the first item of each row and adds the vertical spacing once per gap between
        // rows.
        int rows = (listAdapter.getCount() + columns - 1) / columns;
        // Example: 7 items in 3 columns measure items 0, 3 and 6, giving rows = (7 + 2) / 3 = 3,
        // and the spacing is added twice.
        params.height = totalHeight + (listView.getVerticalSpacing() * Math.max(0, rows - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Time of the last click that was let through. It starts at 0, so the first call returns
     * false.
     */
    static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 1000ms of the last accepted one counts as a double click and leaves
        // lastClickTime unchanged. After an accepted click at 0, a tap at 600 is blocked and one
        // at 1200 is accepted. A negative gap, as after a clock change, is accepted.
        if ( 0 <= timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
