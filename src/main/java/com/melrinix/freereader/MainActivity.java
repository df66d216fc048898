/*
 * Splash screen that stays up while a native splash ad is requested and ad configs are fetched
 * from the server, then moves on. Two clocks can end it: a Timer task run every second, with
 * updateCountdown measuring a five-second window from startTime, and the SplashAD tick callbacks.
 * goNext is the single exit, and the finished flag lets only its first call navigate and finish.
 */
package com.melrinix.freereader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.util.DeviceUtils;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.core.StatAgent;
import com.tormevex.tbook.online.SlotConfig;

import java.util.Timer;

public class MainActivity extends ETActivity implements SplashADListener {
    NativeResponse nativeResponse;
    Handler handler = new Handler();

    private SplashAD splashAd;

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        // The click time lets onADTick leave 300 ms after a click; onResume also leaves when the
        // user comes back after the click.
        adClicked = true;
        clickTime = System.currentTimeMillis();
        if (nativeResponse != null) {

            nativeResponse.recordClick(jumpButton);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            goNext();
            adClicked = false;
        }
        paused = false;
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished
                + "ms");

        // Rounds to whole seconds, e.g. 2600 ms becomes 2.6 and shows 3.
        jumpButton.setText(String.format(skipText
                + "%d", Math.round(millisUntilFinished / 1000f)));
        long clickDelta = System.currentTimeMillis() - clickTime;

        // Leaves once the rounded time reaches 0, which happens below 500 ms, or 300 ms after an
        // ad click; while paused it waits, and onResume then handles the click case.
        if (Math.round(millisUntilFinished / 1000f) <= 0
                || (adClicked && clickDelta >= 300l)) {
            if (!paused) {
                goNext();
            }
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");

        // After a click the exit is left to onResume or the tick check.
        if (!adClicked) {
            goNext();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));

        handler.postDelayed(new MainCancelTask(this), 1000);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");

        jumpButton.setVisibility(View.VISIBLE);
    }

    private boolean paused = false;
    private boolean finished = false;

    long startTime = 0;

    TextView jumpButton;

    Timer countdownTimer;
    ImageView adImage;
    private TataNative tataNative;

    String skipText = "跳过广告";

    private int startType = 0;

    boolean skipEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatAgent.init();
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        startType = getIntent().getIntExtra("startType", 0);

        adImage = (ImageView) this.findViewById(R.id.mainimage);
        jumpButton = (TextView) this.findViewById(R.id.jumpBtn);
        tataNative = new TataNative(this, SlotConfig.SPLASH_SLOT_KEY, new SplashNativeListener(this));

        adImage.setOnClickListener(new SplashImageClickListener(this));

        jumpButton.setOnClickListener(new SplashJumpClickListener(this));

        skipEnabled = false;
        adClicked = false;
        startTime = System.currentTimeMillis();

        loadAdConfigs();

        requestNativeAd();

        countdownTimer = new Timer();
        // Runs at once (delay 0) and then every 1000 ms on the Timer's own thread.
        countdownTimer.schedule(new SplashCountdownTask(this), 0, 1000);


        // start type 1 without any configured splash ads skips the splash
        boolean isFromShowSplash = (AdMgr.getAdMgr().getSplash().size() < 1) && startType == 1;

        // Without network, or with start type 1 and no configured splash ads, the timer is
        // cancelled and the screen leaves at once; the ad and config requests above have already
        // gone out.
        if (!DeviceUtils.isNetworkAvailable(this) || isFromShowSplash) {
            countdownTimer.cancel();
            goNext();
        }
    }

    private boolean adClicked = false;
    private long clickTime = 0;

    /**
     * Integer division gives whole seconds left of five: 3400 ms elapsed gives 5 - 3 = 2. At 5000
     * ms or more, remain reaches 0, the timer is cancelled and the screen leaves. Does nothing
     * while skipEnabled is true.
     */
    final void updateCountdown() {
        if (!skipEnabled) {
            long costTime = System.currentTimeMillis() - startTime;
            int remain = (int) (5 - costTime / 1000);
            jumpButton.setText(skipText+ " " + (remain) + " ");
            if (remain <= 0) {
                countdownTimer.cancel();
                goNext();
            }

        }
    }

    final void loadSplashAd(final Activity activity, final ViewGroup viewGroup, final View bottomView,
                      final String appId, final String posId, final SplashADListener listener, final int fetchDelay) {

        splashAd = new SplashAD(activity, viewGroup, bottomView, appId, posId, listener, fetchDelay);
    }

    private void requestNativeAd() {

        tataNative.makeRequest();

    }

    private void loadAdConfigs() {
        AdMgr.getAdMgr().loadAdConfigsFromServer(new MainHttpListener(this));
    }

    @Override
    protected void onDestroy() {

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Timer thread keeps firing until cancelled, so it is stopped here.
        countdownTimer.cancel();
        super.onDestroy();
    }

    public void goNext() {
        if (!finished) {
            finished = true;
            // Start type 0 opens the main page; any other type only finishes this activity.
            if (startType == 0) {
                PageNavigator.toMainPage(this);
            }
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so the splash cannot be left by these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
