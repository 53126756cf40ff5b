package com.yandex.mobile.ads.rewarded;

// Stand-in for the Yandex Mobile Ads SDK's RewardedAd (not served by any registry): only its internal a().
public class RewardedAd {
    public static void a(RewardedAd ad) {
    }
}
