/*
 * Holds a DataRepository for the apply-history screen; the Factory is the way to build it from
 * other packages, since the constructor is package-private.
 */
package com.prilalio.cartools.ui.member.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prilalio.cartools.model.DataRepository;

import java.util.function.DoubleUnaryOperator;

public class MyApplyHistroyViewModel extends ViewModel {
    private DataRepository mDataRepository;

    MyApplyHistroyViewModel(DataRepository dataRepository) {
        mDataRepository = dataRepository;
    }

    public DoubleUnaryOperator getMyApplyHistroy(int page,int pageSize) {

        return null;
    }

    public static class Factory implements ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns this view model built with the shared
         * DataRepository.getInstance(), so it suits only this class.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MyApplyHistroyViewModel(DataRepository.getInstance());
        }
    }
}
