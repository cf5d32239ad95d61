package com.rendalio.pvcore.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import timber.log.Timber;

public final class ViewUtil {
    public static void setLayoutVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void lockScreenAwake(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            Timber.d("SET FLAG_KEEP_SCREEN_ON");
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void unlockScreenAwake(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            Timber.d("CLEAR FLAG_KEEP_SCREEN_ON");
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
