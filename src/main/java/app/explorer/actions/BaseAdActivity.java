package app.explorer.actions;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.fileops.core.BaseActivity;

import b.e.b.a.e.a.ti2;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity that handles ads.
 */
public abstract class BaseAdActivity extends BaseActivity{

    /**
     * Stays null until loadBanner runs; the lifecycle callbacks below skip it while it is null.
     */
    public b.e.b.a.a.f bannerAd;
    public void loadBanner(LinearLayout parentLayout) {
        bannerAd = new b.e.b.a.a.f(this);
        bannerAd.setAdSize(b.e.b.a.a.e_2.g);

        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Full width and natural height, placed at the bottom of the given LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        parentLayout.addView(bannerAd, params);

        b.e.b.a.a.d_2 request = new b.e.b.a.a.d_2.a_2().a();
        bannerAd.a(request);

    }

    public void configureTestDevices(){
        ti2.b().a(this,null,null);

        // These IDs are copied into a second list, which is the one passed to the configuration.
        List<String> testDeviceIds= new ArrayList<String>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("A6E38CB3A0573F8B0F0EB35FB4D3D7BA");testDeviceIds.add("1CDB864E83EF54E65205F868F83CD0F1");
        testDeviceIds.add("A143F933C1D68CB9248D4C75892696C1");
        List<String> testDevices = new ArrayList<String>();
        testDevices.clear();
        testDevices.addAll(testDeviceIds);
        b.e.b.a.a.l configuration = new b.e.b.a.a.l(-1, -1, null, testDevices, null);
        ti2.b().a(configuration);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The banner is handled before super.onDestroy and super.onPause, but after super.onResume.
     */
    @Override
    public void onDestroy() {
        if(bannerAd!= null) bannerAd.a();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(bannerAd!= null) bannerAd.b();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(bannerAd != null) bannerAd.c();
    }


    public b.e.b.a.a.i interstitialAd;

    public void initInterstitial() {
        interstitialAd = new b.e.b.a.a.i(this);
        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestInterstitial();
    }

    /**
     * Requires initInterstitial to have run first; interstitialAd is dereferenced here without a
     * null check.
     */
    public void requestInterstitial() {
        if (!interstitialAd.a_5.c()) {
            b.e.b.a.a.d_2 adRequest = new b.e.b.a.a.d_2.a_2().a();
            interstitialAd.a_5.a(adRequest.a);
            System.out.println("======= ads load");
        }
    }

    /**
     * Returns true only when an ad was shown. In that case requestNext and onComplete are handled
     * later, from the listener once the ad closes. Otherwise both are handled at once, before
     * returning false.
     */
    public boolean showInterstitial(boolean requestNext, Runnable onComplete) {
        if (interstitialAd != null) {
            boolean ready = interstitialAd.a_5.b();
            if (ready) {
                interstitialAd.a_5.d();
                System.out.println("======= ads show");

                interstitialAd.a(new b.e.b.a.a.b_2() {
                    @Override
                    public void a() {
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

        if(requestNext)
            requestInterstitial();
        if(onComplete != null){
            onComplete.run();
        }
        return false;

    }


}
