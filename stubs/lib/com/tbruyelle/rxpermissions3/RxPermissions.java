// Stand-in for the RxPermissions library: on subscribe, asks Android (through the Activity's result registry) for the permissions not yet granted and emits the answers.
package com.tbruyelle.rxpermissions3;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static final AtomicInteger KEYS = new AtomicInteger();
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

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One Permission per name, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            FragmentActivity a = activity != null ? activity : fragment.requireActivity();
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED) ask.add(p);
            }
            if (ask.isEmpty()) {
                for (String p : permissions) emitter.onNext(new Permission(p, true, false));
                emitter.onComplete();
                return;
            }
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(a.getActivityResultRegistry().register("rxpermissions#" + KEYS.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        for (String p : permissions) {
                            boolean granted = !ask.contains(p) || Boolean.TRUE.equals(result.get(p));
                            emitter.onNext(new Permission(p, granted, !granted && a.shouldShowRequestPermissionRationale(p)));
                        }
                        emitter.onComplete();
                    }));
            launcher.get(0).launch(ask.toArray(new String[0]));
        });
    }
}
