// Stands in for the Yandex Mobile Ads SDK, which no registry here serves.
package com.yandex.mobile.ads.banner;

/** The size a banner is given: a sticky banner as wide as the given width. */
public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize stickySize(int width) {
        return new AdSize(width);
    }
}
