/*
 * Lets the user type a place name, runs an AMap POI search on every edit, lists the matching
 * places, and returns the chosen one to the caller. Each text change reaches onTextChanged, which
 * builds a city-limited query and starts an asynchronous PoiSearch. That search's listener
 * forwards only the newest search's reply to onPoiSearched. onPoiSearched rebuilds the data list
 * from the returned POIs and hands it to SearchAdapter, which then shares the same list object
 * with the activity. Tapping a row puts the row's title, text and coordinates into an Intent, sets
 * result code 101 and closes the activity.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prilalio.cartools.R;
import com.prilalio.cartools.bean.SearchFenceBean;

import java.util.ArrayList;
import java.util.List;

public class SearchFenceActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {
    private RecyclerView rv_search_list;
    /**
     * Holds the current search results. After the first reply, the adapter holds this same list
     * object, so clearing it here also empties the adapter's rows until notifyDataSetChanged runs.
     */
    private List<SearchFenceBean> data = new ArrayList<>();
    private SearchAdapter mAdapter;

    private View view;

    private EditText et_search_fence;

    private TextView tv_searchfence_quxiao;
    private ImageView iv_search_qingkong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_search_fence, null);
        setContentView(view);
        init();
    }

    private void init() {
        rv_search_list = findViewById(R.id.rv_search_list);
        et_search_fence = findViewById(R.id.et_search_fence);
        // Registers the activity itself as the watcher, so each keystroke reaches onTextChanged
        // and starts a new search.
        et_search_fence.addTextChangedListener(this);

        // The adapter starts with its own empty list, so no rows show until the first search reply
        // arrives.
        mAdapter = new SearchAdapter(this);

        tv_searchfence_quxiao = findViewById(R.id.tv_searchfence_quxiao);

        tv_searchfence_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_search_qingkong = findViewById(R.id.iv_search_qingkong);
        iv_search_qingkong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which hides this button again and still
                // starts a search with an empty keyword.
                et_search_fence.setText("");
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_search_list.setLayoutManager(manager);
        rv_search_list.setAdapter(mAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the field has text. The search below runs either
        // way.
        if (s.toString().equals("")) {
            iv_search_qingkong.setVisibility(View.GONE);
        } else {
            iv_search_qingkong.setVisibility(View.VISIBLE);
        }
        PoiSearch.Query mSearchQuery = new PoiSearch.Query(s.toString(), "", "");
        mSearchQuery.setCityLimit(true);// 限制在当前城市
        // mSearch is replaced on every change, and only the newest search reports back to this activity.
        final PoiSearch search = new PoiSearch(mContext, mSearchQuery);
        mSearch = search;
        mSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Comparing the captured instance with the field drops late replies. For example,
                // if the user types "a" and then "ab", and the reply for "a" arrives after the
                // "ab" search has started, that reply is ignored.
                if (search == mSearch) {
                    SearchFenceActivity.this.onPoiSearched(result, rCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        mSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //通过高德地图搜索的内容
    private PoiSearch mSearch;

    //搜索回调
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        data.clear();
        // Only rCode 1000 with a non-null result fills the list. Any other code, or a null result,
        // leaves the list empty, so a failed search blanks the rows instead of keeping the
        // previous ones.
        if (rCode == 1000 && result != null) {
            for (PoiItem tp : result.getPois()) {

                // Each POI becomes one bean: its coordinates come from its LatLonPoint, and its
                // snippet becomes the description text.
                LatLonPoint point = tp.getLatLonPoint();
                double longitude = point.getLongitude();
                double latitude = point.getLatitude();

                String title = tp.getTitle();
                String desc = tp.getSnippet();

                // The constructor takes longitude first, then latitude.
                SearchFenceBean searchFenceBean = new SearchFenceBean(longitude, latitude, title, desc);
                data.add(searchFenceBean);
            }
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        } else {
            data.clear();
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Declared as an inner (non-static) class, so a row click can call setResult and finish on the
     * enclosing activity.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        private Context mContext;
        private List<SearchFenceBean> searchFenceBeans = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, text;
            private LinearLayout ll_searchfence_item;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.item_title);
                text = view.findViewById(R.id.item_text);
                ll_searchfence_item = view.findViewById(R.id.ll_searchfence_item);
            }
        }

        public SearchAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list by reference, not as a copy. Callers must call notifyDataSetChanged
         * afterwards, as onPoiSearched does.
         */
        public void setData(List<SearchFenceBean> searchFenceBeans) {
            this.searchFenceBeans = searchFenceBeans;
        }

        @Override
        public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_fence_item, parent, false);
            return new SearchAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SearchAdapter.ViewHolder holder, final int position) {
            holder.title.setText(searchFenceBeans.get(position).getTitle());
            holder.text.setText(searchFenceBeans.get(position).getText());

            holder.ll_searchfence_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The caller receives these four extras together with result code 101 once
                    // this activity finishes. The position used is the one captured when the row
                    // was bound.
                    intent.putExtra("title", searchFenceBeans.get(position).getTitle());
                    intent.putExtra("text", searchFenceBeans.get(position).getText());
                    intent.putExtra("lat", searchFenceBeans.get(position).getLatitude());
                    intent.putExtra("long", searchFenceBeans.get(position).getLongitude());
                    setResult(101, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it changes as soon as the activity clears
            // or refills data.
            return searchFenceBeans.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }
}
