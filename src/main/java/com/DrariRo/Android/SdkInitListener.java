/*
 * Receives the callback that MobileAds.initialize in MainActivity triggers, and writes a debug log
 * line once the ads SDK is ready.
 */
package com.DrariRo.Android;

import android.util.Log;

import com.yandex.mobile.ads.common.InitializationListener;

public final class SdkInitListener implements InitializationListener {

    @Override
    public void onInitializationCompleted() {
        // SDK был успешно инициализирован
        Log.d("YandexMobileAds", "SDK initialized");
    }
}
