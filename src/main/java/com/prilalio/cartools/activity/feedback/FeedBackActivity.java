/*
 * Collects feedback text and a contact entry, refuses blank text, and posts both through
 * DataRepository on RxUtils' schedulers, bound to this activity's lifecycle. A progress dialog
 * covers the request: on success the user is thanked and the page finishes, on failure the page
 * stays open with the server's message or a retry prompt.
 */
package com.prilalio.cartools.activity.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.BaseActivity;
import com.prilalio.cartools.bean.ReqFeeback;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.RxUtils;
import com.prilalio.cartools.widget.CustomActionBar;

/**
 * 意见反馈: the user writes a feedback and a way to reach them; submitting posts it to the Open
 * api and closes the page once it is accepted.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText mEtContent;
    private EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mCustomActionBar = (CustomActionBar) findViewById(R.id.customactionbar);
        mCustomActionBar.setOnMenuClickListener(this);
        mCustomActionBar.setTitle("意见反馈");
        mCustomActionBar.setHomeButtonEnabled(true);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        mEtContact = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity still gets every click; only the submit button
        // is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_feedback_submit) {
            // Trimmed before the check, so input of only spaces counts as empty and is refused
            // with a toast before any request starts.
            String content = mEtContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                toast("请输入反馈内容");
                return;
            }
            // With no user info the feedback goes out with user id 0 instead of failing, so it can
            // be sent without sign-in.
            int userId = GlobalUserInfo.getUserInfo() == null ? 0 : GlobalUserInfo.getUserInfo().getUserid();
            submit(new ReqFeeback(userId, content, mEtContact.getText().toString().trim()));
        }
    }

    private void submit(ReqFeeback reqFeeback) {
        showProgress("提交中");
        DataRepository.getInstance().feeback(reqFeeback)
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Both outcomes dismiss the progress shown in submit; this one also closes
                        // the page, so the entered text is not kept.
                        dismissProgress();
                        toast("感谢您的反馈");
                        finish();
                    }

                    @Override
                    protected void onErrorMsg(int code, String msg) {
                        // An empty server message falls back to the generic retry text; the page
                        // and its input stay, so the user can submit again.
                        dismissProgress();
                        toast(TextUtils.isEmpty(msg) ? "提交失败，请重试！" : msg);
                    }
                });
    }
}
