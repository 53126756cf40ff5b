/*
 * Listens to banner ad events for the ad view set up in MainActivity. Every event except an
 * impression is ignored, and an impression is written to the debug log.
 */
package com.DrariRo.Android;

import android.util.Log;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public final class BannerEventLogger implements BannerAdEventListener {

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdFailedToLoad(AdRequestError error) {}

    @Override
    public void onAdClicked() {}

    @Override
    public void onLeftApplication() {}

    @Override
    public void onReturnedToApplication() {}

    @Override
    public void onImpression(ImpressionData impressionData) {
        // A null impression logs the text null rather than throwing.
        Log.d("YandexMobileAds", "OnImpression: " + ((impressionData != null) ? impressionData.getRawData() : null));
    }
}
