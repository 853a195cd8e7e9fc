/*
 * Shows the device's phone contacts as an indexed list that can be filtered by text and lets the
 * user pick one, returning its number to the calling screen. doBusiness and pull-to-refresh both
 * call getContactMessage, which reads phone rows from the contacts provider off the main thread.
 * It keeps named rows with mobile-format numbers, then on the main thread stores them in
 * jContactsList and pushes them to MasterContractApdater. The search box filters jContactsList
 * into serarchList, and a scroll listener allows refresh only at the top of the list. setListener
 * uses the adapter and refresh layout created in initView, so it relies on initView having run
 * first.
 */
package com.prilalio.cartools.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilalio.cartools.MGBaseLibrary.BaseActivity;
import com.prilalio.cartools.R;
import com.prilalio.cartools.util.GlobalLog;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.libbase.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as both the pull-to-refresh listener and the adapter's row click listener; setListener
 * registers it for each.
 */
public class ContractActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MasterContractApdater.ContractClickListener {


    private SwipeRefreshLayout refreshLayout;

    private JListView listView;
    private MasterContractApdater masterApdater;

    /**
     * Full result of the last load; onNext replaces the reference, and the list is not changed in
     * place.
     */
    private List<JContacts> jContactsList = new ArrayList<>();
    private ProgressBar mLoadingView;
    private int clickPosition;
    /**
     * Rebuilt from jContactsList on every change to the search text and handed to the adapter.
     */
    private List<JContacts> serarchList = new ArrayList<>();


    /**
     * Takes the first character of the sort key, upper-cased, and keeps it only if it is a Latin
     * letter: "zhang" gives "Z", "1abc" gives "#". The caller must pass a non-empty string,
     * because substring(0, 1) fails on an empty one.
     */
    private static String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";

    }


    @Override

    public int bindLayout() {
        return R.layout.activity_master;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar("通讯录");
        mLoadingView = findViewById(R.id.loading_view);
        listView = findViewById(R.id.lvList);
        listView.jClearEditText.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refreshLayout);
        GlobalLog.E("initView-refreshLayout");
        // The adapter starts with the initial empty list; loaded or filtered lists reach it later
        // through setjContactsList.
        masterApdater = new MasterContractApdater(this, jContactsList, listView
                , null, R.layout.jcontact_index_bar_view
                , R.layout.jcontact_preview_view
                , R.layout.item_contract_view
                , R.layout.jcontact_section_row_view, mLoadingView);
        GlobalLog.E("initView-masterApdater");
        JClearEditText editText = findViewById(R.id.editext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A contact matches if its name contains the typed text, otherwise if its
                // space-free number does; matching is a case-sensitive substring test. Typing
                // "138" keeps contacts whose name or number contains "138", and empty text matches
                // everyone.
                serarchList = new ArrayList<>();
                for (JContacts jContacts : jContactsList) {
                    if (jContacts.getjName().contains(s)) {
                        serarchList.add(jContacts);
                    } else {
                        if (jContacts.getjPhoneNumber().contains(s)) {
                            serarchList.add(jContacts);
                        }
                    }
                }
                masterApdater.setjContactsList(serarchList);
                // The empty view is only hidden here; when nothing matches it keeps whatever
                // visibility it had.
                if (serarchList.size() != 0) {
                    toggleShowEmpty(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    public void setListener() {
        refreshLayout.setOnRefreshListener(this);

        masterApdater.setContractClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh starts disabled and is enabled only when row 0 is visible with its top
                // at 0, so an empty list with no children never allows it.
                boolean enable = false;
                // 只有列表滚动到顶部时才允许下拉刷新
                if (listView != null && listView.getChildCount() > 0) {
                    boolean isFirstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean isFirstItemTopVisible = listView.getChildAt(0).getTop() == 0;
                    enable = isFirstItemVisible && isFirstItemTopVisible;
                }

                refreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void barLeftClick(View view) {
        finish();
    }

    @Override
    public void barRightClick(View view) {

    }

    @Override
    public void viewClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        getContactMessage();
    }

    @Override
    public void onRefresh() {
        GlobalLog.E("onRefresh");
        getContactMessage();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getContactMessage() {
        GlobalLog.E("getContactMessage");
        // The query runs on a new thread. The result is handed over through onNext, stored in the
        // jContactsList field on the main thread, and read in onComplete.
        Observable.create(new ObservableOnSubscribe<List<JContacts>>() {
            @Override
            public void subscribe(ObservableEmitter<List<JContacts>> emitter) throws Exception {
                GlobalLog.E("getContactMessage-*subscribe");
                // Rows are read into a local list, so neither the field nor the list the adapter
                // already holds is modified while rows are read.
                List<JContacts> contacts = new ArrayList<>();
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                // The name and sort key are read by position, 0 and 1, so they must stay first and
                // second in this projection; ordering by sort_key keeps rows grouped by the letter
                // computed below.
                Cursor cursor = mContext.getContentResolver().query(uri,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                                , ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                , ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, "sort_key");


                try {
                if (cursor.moveToFirst()) {
                    do {
                        JContacts jmodel = new JContacts();
                        //获取电话
                        String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        //获取姓名
                        String name = cursor.getString(0);
                        //获取sort_key的首字母
                        String sortKeyString = cursor.getString(1);
                        // A missing or empty sort key goes to the "#" group without calling
                        // getSortKey.
                        String sortKey = sortKeyString == null || sortKeyString.isEmpty() ? "#" : getSortKey(sortKeyString);
                        //获取联系人id
                        int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                        jmodel.setjName(name);
                        jmodel.setjPhoneNumber(phoneNumber.replaceAll(" ", ""));
                        jmodel.setjSortKey(sortKey);
                        // A row is kept only when it has a name and its number, stored without
                        // spaces, passes isMobile.
                        if (name != null) {
                            if (isMobile(phoneNumber.replaceAll(" ", ""))) {
                                contacts.add(jmodel);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
                // The complete list is emitted once, after the cursor is closed.
                emitter.onNext(contacts);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new Observer<List<JContacts>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<JContacts> jContactsList) {
                        // Swaps in the new list so that onComplete and later searches see it.
                        ContractActivity.this.jContactsList = jContactsList;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query, for example one denied by the contacts permission, stops
                        // the spinner and shows the permission hint; the previously loaded list
                        // stays as it was.
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show("请检查是否开启通讯录权限后");
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                        // An empty result leaves the adapter and the empty view unchanged and
                        // shows the same permission hint as onError.
                        if (jContactsList.size() != 0) {
                            masterApdater.setjContactsList(jContactsList);
                            toggleShowEmpty(View.GONE);
                        } else {
                            ToastUtils.show("请检查是否开启通讯录权限后");
                        }
                        GlobalLog.E("refreshLayout");
                    }
                });
    }


    public boolean isMobile(String number) {
        // Accepts exactly 11 digits: one of the listed three-digit prefixes followed by 8 more
        // digits. "13812345678" matches. "+8613812345678" does not, because the plus sign and
        // country code come before the prefix.
        String regex = "^(13[0-9]|15[012356789]|17[03678]|18[0-9]|14[57])[0-9]{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    @Override
    public void toggleShowEmpty(int visibility) {
        GlobalLog.E("toggleShowEmpty");
        // Shows or hides the empty-state view; the search watcher and onComplete only ever pass
        // View.GONE.
        findViewById(R.id.empty).setVisibility(visibility);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //选择联系人返回的数据
                if (data != null) {
                    Uri uri = data.getData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void viewClick(View view, JContacts jContacts, int position) {
        // Only the llAdd view in a row acts; any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.llAdd:
                Intent intent = new Intent();
                // Returns the number already stripped of spaces when the list was loaded.
                intent.putExtra("phone", jContacts.getjPhoneNumber());
                // Result code 1 carries the picked number in the "phone" extra, and the screen
                // closes right after.
                setResult(1, intent);
                finish();
                break;
        }
    }
}
