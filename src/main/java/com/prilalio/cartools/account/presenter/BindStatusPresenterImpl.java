/*
 * Connects a BindStatusView to BindStatusModelImpl. checkBindStatus starts the model's request,
 * and the inner listener relays each of the four outcomes to the view method of the same name.
 * cancel only detaches the view; it does not stop the request, and any later result is dropped.
 */
package com.prilalio.cartools.account.presenter;

import com.prilalio.cartools.account.model.BindStatusModel;
import com.prilalio.cartools.account.model.BindStatusModelImpl;
import com.prilalio.cartools.account.view.BindStatusView;

/**
 * 用户绑定状态Presenter实现
 */
public class BindStatusPresenterImpl implements BindStatusPresenter {

    private BindStatusView mBindStatusView;

    private BindStatusModel mBindStatusModel;

    public BindStatusPresenterImpl(BindStatusView view) {
        mBindStatusView = view;
        // Each presenter creates and owns its own model instance.
        mBindStatusModel = new BindStatusModelImpl();
    }

    @Override
    public void checkBindStatus(String phone) {
        mBindStatusModel.checkBindStatus(phone, new BindStatusCheckListenerImpl());
    }

    @Override
    public void cancel() {
        // Nothing is aborted here; later callbacks see null and do nothing.
        mBindStatusView = null;
    }

    /**
     * 绑定状态检测接口回调实现
     */
    private class BindStatusCheckListenerImpl implements BindStatusModel.BindStatusCheckListener {

        @Override
        public void onBinded() {
            if (mBindStatusView != null) {
                mBindStatusView.onBinded();
            }
        }

        @Override
        public void onUnRegisterPhone() {
            if (mBindStatusView != null) {
                mBindStatusView.onUnRegisterPhone();
            }
        }

        @Override
        public void onUnBindWeixin() {
            if (mBindStatusView != null) {
                mBindStatusView.onUnBindWeixin();
            }
        }

        @Override
        public void onBindStatusCheckFailed(String errorStr) {
            if (mBindStatusView != null) {
                mBindStatusView.onBindStatusCheckFailed(errorStr);
            }
        }
    }
}
