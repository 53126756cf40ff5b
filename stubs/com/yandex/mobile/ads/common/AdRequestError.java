// Stands in for the Yandex Mobile Ads SDK, which no registry here serves.
package com.yandex.mobile.ads.common;

/** Why a banner did not load; here always that no ad network is reachable. */
public final class AdRequestError {
}
