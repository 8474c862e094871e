/*
 * Adds Google Mobile Ads handling to the activity base: a banner built on demand and attached to a
 * caller's layout, and an interstitial that is loaded, shown and reloaded. The banner follows the
 * activity's pause, resume and destroy callbacks, each null-guarded so activities that never load
 * a banner are unaffected. configureTestDevices initializes the SDK and sets the test-device
 * request configuration on its own, separate from the loaders. initInterstitial must run before
 * requestInterstitial, which dereferences the interstitial field without a null check.
 */
package app.explorer.actions;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.fileops.core.BaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity that handles ads.
 */
public abstract class BaseAdActivity extends BaseActivity{

    /**
     * Null until loadBanner runs; the lifecycle overrides below check for null before forwarding
     * to it.
     */
    public AdView bannerAd;
    /**
     * Each call builds a new banner and overwrites the field, so only the latest banner receives
     * pause, resume and destroy.
     */
    public void loadBanner(LinearLayout parentLayout) {
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);

        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Full parent width, height wrapping the ad; the bottom gravity places it at the bottom of
        // parentLayout's cross axis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        parentLayout.addView(bannerAd, params);

        // The load starts only after the view is attached to the layout.
        AdRequest request = new AdRequest.Builder().build();
        bannerAd.loadAd(request);

    }

    public void configureTestDevices(){
        // The SDK is initialized before the request configuration is applied.
        MobileAds.initialize(this);

        List<String> testDeviceIds= new ArrayList<String>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("A64ADDFD61CF1F28D65F9DDFD0828DD9");testDeviceIds.add("1C8363C50280FBBDC399DAB4273DB4AD");
        testDeviceIds.add("A154A534D0590186837DFF26B45BE77D");
        // The configuration applies to ad requests built after this call.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass teardown runs.
        if(bannerAd!= null) bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(bannerAd!= null) bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Resumed after super, the mirror of onPause, which pauses the banner before super.
        if(bannerAd != null) bannerAd.resume();
    }


    public InterstitialAd interstitialAd;

    public void initInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Creation immediately starts the first load.
        requestInterstitial();
    }

    public void requestInterstitial() {
        // Skips issuing a second load while one is already in flight.
        if (!interstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            System.out.println("======= ads load");
        }
    }

    /**
     * Returns true only when a loaded ad was shown; onComplete then runs when the user closes it.
     * Otherwise it returns false and runs onComplete at once, after optionally requesting the next
     * ad. A null onComplete is allowed in both paths.
     */
    public boolean showInterstitial(boolean requestNext, Runnable onComplete) {
        if (interstitialAd != null) {
            boolean ready = interstitialAd.isLoaded();
            if (ready) {
                interstitialAd.show();
                System.out.println("======= ads show");

                // Replaces any listener set by an earlier call, so only this call's requestNext
                // and onComplete act on close.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        System.out.println("========= ads closed");
                        if(requestNext)
                            requestInterstitial();
                        if(onComplete != null){
                            onComplete.run();
                        }
                    }
                });

                return true;
            }
        }

        // Reached when no interstitial exists or none is loaded yet.
        if(requestNext)
            requestInterstitial();
        if(onComplete != null){
            onComplete.run();
        }
        return false;

    }


}
