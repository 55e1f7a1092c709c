/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, the RxJava 1 edition), which no
 * registry serves here. Own code with the members the app calls: request(...) emits true when
 * every permission is granted (ContextCompat.checkSelfPermission). When one is missing on
 * Android 6+ and the context is an Activity, it asks the system through a fragment without a view
 * and emits the user's answer; otherwise it emits false.
 */
package com.tbruyelle.rxpermissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsStandIn";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (isGranted(context, permissions)) {
                    emit(subscriber, true);
                } else if (Build.VERSION.SDK_INT >= 23 && context instanceof Activity) {
                    ask((Activity) context, permissions, subscriber);
                } else {
                    emit(subscriber, false);
                }
            }
        });
    }

    static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    private static void ask(Activity activity, String[] permissions, Subscriber<? super Boolean> subscriber) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.subscriber = subscriber;
        try {
            activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } catch (RuntimeException e) {
            emit(subscriber, false);
        }
    }

    /** Asks for the permissions once it is attached and hands the answer to the subscriber. */
    @TargetApi(23)
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        String[] permissions;
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request that made it: nobody waits.
                finish();
                return;
            }
            try {
                requestPermissions(permissions, REQUEST_CODE);
            } catch (RuntimeException e) {
                emit(subscriber, false);
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emit(subscriber, granted);
            finish();
        }

        private void finish() {
            subscriber = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
