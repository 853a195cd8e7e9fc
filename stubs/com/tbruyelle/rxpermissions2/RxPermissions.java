// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2.RxPermissions), which no reachable
// registry serves. Own code written from this app's callers: it answers from the platform's
// permission check and, for what is not granted yet, the platform's permission request.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsRequests";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * On subscription emits one value: true when every permission is granted, asking the user for
     * those not granted yet; false when any is refused.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new java.util.concurrent.Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                Context context = activity != null ? activity : fragment.requireContext();
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return requestFragment().request(missing.toArray(new String[0]));
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RequestFragment requests = (RequestFragment) manager.findFragmentByTag(TAG);
        if (requests == null) {
            requests = new RequestFragment();
            manager.beginTransaction().add(requests, TAG).commitNowAllowingStateLoss();
        }
        return requests;
    }

    /** Headless fragment that asks the platform and receives its answer. */
    public static class RequestFragment extends Fragment {
        private final Map<Integer, ReplaySubject<Boolean>> pending = new HashMap<>();
        private int nextRequestCode = 1;

        public RequestFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            ReplaySubject<Boolean> answer = ReplaySubject.create();
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 200 + 1;
            pending.put(requestCode, answer);
            requestPermissions(permissions, requestCode);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ReplaySubject<Boolean> answer = pending.remove(requestCode);
            if (answer == null) {
                return;
            }
            // An interrupted request comes back with no results: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
