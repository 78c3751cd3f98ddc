/*
 * Creates a new banner AdView on each call, with its size and ad unit from resources. It makes the
 * banner the only child of the given layout and starts an ad request.
 */
package com.eltetor.piano.lessons.teacher.Mozart.admob;

import android.widget.RelativeLayout;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into a screen's ad layout and asks for an ad.
 */
public class AdMobLoader {
    private static AdMobLoader instance;

    /**
     * Creates the single shared instance on first use. It is synchronized so two threads cannot
     * both create one.
     */
    public static synchronized AdMobLoader getInstance() {
        if (instance == null) {
            instance = new AdMobLoader();
        }
        return instance;
    }

    /** Replaces the banner the layout held before, so a resumed screen shows one banner. */
    public void loadAdBanner(RelativeLayout layout) {
        // The banner is built with the layout's own Context, so it belongs to that screen.
        AdView adView = new AdView(layout.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(layout.getContext().getString(R.string.banner_ad_unit_id));
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
