// Stand-in for CityPicker (com.zaaach.citypicker.CityPicker): a dialog to pick a city: the
// located city (asked for through OnPickListener.onLocate and answered by locateComplete), the
// hot cities the app gives, and a search field whose text can be picked as a city of its own.
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds, through chained setters, a full-screen dialog on the activity for picking a city, and
 * keeps the open dialog for each activity in a weak map so that locateComplete can reach it. When
 * no located city was set, show asks the listener to locate. Unlike the library, which also lists
 * its own table of every city, this stub has only a few rows: the located city, the hot cities
 * that match the search, and the typed name as a new City.
 */
public class CityPicker {
    /** The state the app passes to locateComplete when the location was found. */
    private static final int LOCATE_SUCCESS = 132;
    private static final Map<Activity, Picker> SHOWN = new WeakHashMap<>();

    private final WeakReference<Activity> activity;
    private boolean enableAnimation;
    private List<HotCity> hotCities = new ArrayList<>();
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    private CityPicker(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static CityPicker from(Activity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities == null ? new ArrayList<>() : hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public void show() {
        Activity host = activity.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        Picker picker = new Picker(host);
        SHOWN.put(host, picker);
        picker.show();
        if (locatedCity == null && onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    /** Shows the result of a location asked for by onLocate in the picker open on this activity. */
    public void locateComplete(LocatedCity city, int state) {
        Picker picker = SHOWN.get(activity.get());
        if (picker != null && picker.isShowing()) {
            picker.locateComplete(state == LOCATE_SUCCESS ? city : null);
        }
    }

    private class Picker extends Dialog {
        private final List<City> rows = new ArrayList<>();
        private final ArrayAdapter<String> adapter;
        private final EditText search;
        private LocatedCity located = locatedCity;
        private boolean locating = locatedCity == null;

        Picker(Activity host) {
            super(host);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (12 * host.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(host);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout bar = new LinearLayout(host);
            TextView title = new TextView(host);
            title.setText("选择城市");
            title.setTextColor(Color.BLACK);
            title.setTextSize(18);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = new TextView(host);
            cancel.setText("取消");
            cancel.setTextColor(Color.parseColor("#1E88E5"));
            cancel.setTextSize(16);
            cancel.setOnClickListener(v -> cancel());
            bar.addView(cancel);
            root.addView(bar);
            search = new EditText(host);
            search.setHint("输入城市名");
            search.setSingleLine(true);
            root.addView(search);
            ListView list = new ListView(host);
            adapter = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new ArrayList<>());
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(enableAnimation ? android.R.style.Animation_InputMethod : 0);
            }
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refresh();
                }
            });
            setOnCancelListener(d -> {
                if (onPickListener != null) onPickListener.onCancel();
            });
            setOnDismissListener(d -> {
                if (SHOWN.get(host) == this) SHOWN.remove(host);
            });
            refresh();
        }

        void locateComplete(LocatedCity city) {
            located = city;
            locating = false;
            refresh();
        }

        /** Row 0 is the located city; then the hot cities that match the search; then the typed name. */
        private void refresh() {
            String query = search.getText().toString().trim();
            rows.clear();
            List<String> labels = new ArrayList<>();
            rows.add(located);
            labels.add("定位城市：" + (located != null ? located.getName() : locating ? "正在定位…" : "定位失败，点击重试"));
            boolean exact = false;
            for (HotCity city : hotCities) {
                if (query.isEmpty() || city.getName().contains(query) || city.getProvince().contains(query)) {
                    rows.add(city);
                    labels.add("热门城市：" + city.getName());
                    exact |= city.getName().equals(query);
                }
            }
            if (!query.isEmpty() && !exact) {
                rows.add(new City(query, "", "", ""));
                labels.add("选择：" + query);
            }
            adapter.clear();
            adapter.addAll(labels);
        }

        private void onRowClick(int position) {
            City city = rows.get(position);
            if (city == null) {
                if (!locating && onPickListener != null) {
                    locating = true;
                    refresh();
                    onPickListener.onLocate();
                }
                return;
            }
            dismiss();
            if (onPickListener != null) onPickListener.onPick(position, city);
        }
    }
}
