// Stand-in for com.google.android.gms.internal.zzagz, an internal Google Play services helper:
// runOnUiThread posts to the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzagz {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
