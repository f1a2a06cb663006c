package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the RxPermissions library (not served by any registry): asks Android for runtime
 * permissions through a headless fragment and answers once, granted only when all are granted.
 * Only the call that util.PermissionUtil makes.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity activity;

    public interface Result {
        void onResult(boolean granted);
    }

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void request(Result result, String... permissions) {
        if (allGranted(permissions)) {
            result.onResult(true);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        AskFragment fragment = (AskFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AskFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.ask(result, permissions);
    }

    private boolean allGranted(String... permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the answer of the system's permission dialog. */
    public static class AskFragment extends Fragment {
        private static final int CODE = 42;
        private Result pending;

        void ask(Result result, String[] permissions) {
            pending = result;
            requestPermissions(permissions, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            Result r = pending;
            pending = null;
            r.onResult(granted);
        }
    }
}
