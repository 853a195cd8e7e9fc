/*
 * Turns the contact list into flat rows, adding a String section row each time the sort key
 * changes. This works only if the list is already ordered by key; otherwise a letter appears as
 * several sections and a jump reaches only the first. The constructor makes itself the list's
 * adapter and builds an index bar in the nearest FrameLayout ancestor. A touch on the bar maps its
 * y position to a letter and passes it to the filter, which is this adapter unless another is
 * given; filterList then shows the preview and scrolls to that section.
 */
package com.prilalio.cartools.activity.contract;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilalio.cartools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表的适配器: 联系人按排序首字母分段(每段前一行字母标题), 右侧字母索引条,
 * 触摸索引条时中间显示所选字母并跳到该段。点击联系人行(llAdd)回调 {@link ContractClickListener}。
 */
public class MasterContractApdater extends BaseAdapter implements JIndexBarFilter {

    /**
     * 27 entries; the bar gets one equal-weight TextView for each, and letterIndexAt divides the
     * bar height by this count.
     */
    public static final String[] INDEX_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    public interface ContractClickListener {
        void viewClick(View view, JContacts jContacts, int position);
    }

    private final Context mContext;
    private final JListView mListView;
    private final int mItemLayout;
    private final int mSectionRowLayout;
    private final ProgressBar mLoadingView;
    private final JIndexBarFilter mIndexBarFilter;
    private TextView mPreview;
    /** 行: String 为段标题, JContacts 为联系人 */
    private final List<Object> mRows = new ArrayList<>();
    private ContractClickListener mContractClickListener;

    public MasterContractApdater(Context context, List<JContacts> jContactsList, JListView listView,
                                 JIndexBarFilter indexBarFilter, int indexBarLayout, int previewLayout,
                                 int itemLayout, int sectionRowLayout, ProgressBar loadingView) {
        mContext = context;
        mListView = listView;
        mItemLayout = itemLayout;
        mSectionRowLayout = sectionRowLayout;
        mLoadingView = loadingView;
        // With no filter given, touches on the bar call this adapter's own filterList.
        mIndexBarFilter = indexBarFilter != null ? indexBarFilter : this;
        attachIndexBar(indexBarLayout, previewLayout);
        listView.setAdapter(this);
        // This call hides the loading view; the next line shows it again when the list is empty,
        // so it stays visible until the next setjContactsList call.
        setjContactsList(jContactsList);
        if (mLoadingView != null && jContactsList.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /** 索引条和字母预览放进列表外层最近的 FrameLayout */
    private void attachIndexBar(int indexBarLayout, int previewLayout) {
        ViewParent parent = mListView.getParent();
        // With no FrameLayout above the list, the method returns before inflating anything, so
        // there is no bar and mPreview stays null; the code that uses mPreview checks for that.
        while (parent != null && !(parent instanceof FrameLayout)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        FrameLayout host = (FrameLayout) parent;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final LinearLayout bar = (LinearLayout) inflater.inflate(indexBarLayout, host, false);
        for (String letter : INDEX_LETTERS) {
            TextView tv = new TextView(mContext);
            tv.setText(letter);
            tv.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 gives every letter an equal share of the bar, matching the
            // linear division in letterIndexAt.
            bar.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling hides the preview; any other action, such as down or move,
                // selects the letter under the finger.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mPreview != null) {
                        mPreview.setVisibility(View.GONE);
                    }
                    return true;
                }
                int index = letterIndexAt(event.getY(), v.getHeight());
                mIndexBarFilter.filterList(event.getY(), index, INDEX_LETTERS[index]);
                return true;
            }
        });
        // Keeps the width and height from the layout XML and pins the bar to the right edge,
        // centered vertically.
        FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(bar.getLayoutParams());
        barLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        host.addView(bar, barLp);
        mPreview = (TextView) inflater.inflate(previewLayout, host, false);
        FrameLayout.LayoutParams previewLp = new FrameLayout.LayoutParams(mPreview.getLayoutParams());
        previewLp.gravity = Gravity.CENTER;
        mPreview.setVisibility(View.GONE);
        host.addView(mPreview, previewLp);
    }

    /** 索引条上 y 处的字母序号 */
    static int letterIndexAt(float y, int barHeight) {
        // Before layout the height is 0; without this guard the division would give infinity and
        // clamp to "#" instead of "A".
        if (barHeight <= 0) {
            return 0;
        }
        // For example, with a 540 px bar and y = 100, 100 × 27 / 540 = 5, which is "F"; a finger
        // dragged above or below the bar is clamped to 0 through 26.
        int index = (int) (y * INDEX_LETTERS.length / barHeight);
        return Math.max(0, Math.min(INDEX_LETTERS.length - 1, index));
    }

    public void setjContactsList(List<JContacts> jContactsList) {
        mRows.clear();
        String section = null;
        for (JContacts contacts : jContactsList) {
            String key = contacts.getjSortKey();
            // For keys A, A, B the rows become "A", c1, c2, "B", c3.
            if (!key.equals(section)) {
                section = key;
                mRows.add(section);
            }
            mRows.add(contacts);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public void setContractClickListener(ContractClickListener listener) {
        mContractClickListener = listener;
    }

    /** 段标题所在的行, 没有该段时为 -1 */
    int sectionPosition(String letter) {
        // Contacts are JContacts objects and never equal a letter String, so only section rows can
        // match; the first one found wins.
        return mRows.indexOf(letter);
    }

    @Override
    public void filterList(float scrollY, int selectedIndex, String letter) {
        if (mPreview != null) {
            mPreview.setText(letter);
            mPreview.setVisibility(View.VISIBLE);
        }
        int position = sectionPosition(letter);
        if (position >= 0) {
            // ListView positions include the search-box header but mRows does not; for example "B"
            // at row 3 with one header gives setSelection(4).
            mListView.setSelection(position + mListView.getHeaderViewsCount());
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, because rows have no stable identity.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycling apart, so a section row is only reused as a section row and the
        // findViewById lookups match the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof String ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section rows cannot be clicked; contact clicks arrive only through the llAdd listener.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object row = mRows.get(position);
        if (row instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(mSectionRowLayout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_jcontact_section)).setText((String) row);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
        }
        final JContacts contacts = (JContacts) row;
        ((TextView) convertView.findViewById(R.id.tv_contract_name)).setText(contacts.getjName());
        ((TextView) convertView.findViewById(R.id.tv_contract_phone)).setText(contacts.getjPhoneNumber());
        // The listener is replaced on every bind, so a recycled view reports the contact bound
        // now; position is its index in mRows, counting section rows.
        convertView.findViewById(R.id.llAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContractClickListener != null) {
                    mContractClickListener.viewClick(v, contacts, position);
                }
            }
        });
        return convertView;
    }
}
