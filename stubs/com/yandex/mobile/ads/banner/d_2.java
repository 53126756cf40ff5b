package com.yandex.mobile.ads.banner;

// Stand-in for an internal of the Yandex Mobile Ads SDK's banner (not served by any registry).
public class d_2 {
    public static void a(d_2 banner) {
    }
}
