/*
 * List view whose first row is always a single-line JClearEditText, created in the constructor and
 * reachable through the public field.
 */
package com.prilalio.cartools.activity.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 通讯录列表: 顶部带一个搜索框 {@link #jClearEditText}(列表头)。
 */
public class JListView extends ListView {

    public JClearEditText jClearEditText;

    public JListView(Context context) {
        this(context, null);
    }

    public JListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public JListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        jClearEditText = new JClearEditText(context);
        jClearEditText.setSingleLine();
        // The false flag makes the header unselectable; because it is a header,
        // MasterContractApdater adds getHeaderViewsCount when it jumps to a section.
        addHeaderView(jClearEditText, null, false);
    }
}
