/*
 * Shows the game view full screen and ties it to the account and reward-video ad SDKs. Start-up
 * stores the activity in static fields, builds GameView (which loads level packs and the save
 * file), then asks for an account login. Only a successful login builds ad parameters and starts
 * loading a reward video. Ad callbacks set isShowingAd, which pauses GameView drawing, and a
 * verified reward adds hints through GameUILogic. Failed loads are retried through a static
 * Handler, and the back key goes to GameUILogic before the SDK's exit dialog.
 */
package com.telrorix.pic.mitu.logicpic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrorix.pic.mitu.Constansts;
import com.telrorix.pic.mitu.R;
import com.telrorix.pic.mitu.data.Data;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MainActivity extends Activity {

    public static GameView gameView;
    /**
     * Static handles that Data uses for file access and the static ad and dialog helpers use for
     * UI; onCreate sets them before GameView is built.
     */
    static public Context context;
    public static MainActivity app;

    private static UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    /**
     * GameView.onDraw reads this and skips drawing while it is true.
     */
    public static boolean isShowingAd = false;
    private static AdParams adParams;

    /**
     * True only between an onAdReady and the next loadVideoAd call; showVideoAd checks it before
     * showing.
     */
    private static boolean isVideoAdLoad = false;
    /**
     * Counts retries since the last ready ad; onAdReady resets it to 0.
     */
    private static int videoLoadTry = 0;

    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failed load posts message 1 after 3 seconds; retries stop after three, since the
            // fourth failure message lifts the count to 4 and loads nothing.
            if (msg.what == 1) {
                videoLoadTry++;
                if(videoLoadTry<=3) {
                    loadVideoAd();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before GameView is built, since its constructor copies Tool.screenWidth and
        // Tool.screenHeight.
        Tool.setWH(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());

        // Set before GameView because its constructor loads the save file through
        // MainActivity.context.
        this.app = this;
        this.context = this;

        gameView = new GameView(this);
        setContentView(gameView);
        // The callback is registered before login so that the login result reaches
        // mAccountCallback.
        VivoUnionSDK.registerAccountCallback(this, mAccountCallback);
        loginVivoAccount();
    }

    private void initAdParams() {
        AdParams.Builder builder = new AdParams.Builder(Constansts.VIDEO_POSITION_ID);
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);

        adParams = builder.build();
        // Starts the first ad load as soon as the parameters exist.
        loadVideoAd();
    }

    private static void loadVideoAd() {
        // Each call replaces the ad object and both listeners, so only the newest ad can be shown,
        // and the flag stays false until that ad reports ready.
        isVideoAdLoad = false;
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(app, adParams, new UnifiedVivoRewardVideoAdListener() {
            // Only an ad that has shown may end isShowingAd when it fails, not the next ad that
            // preloads while it plays.
            boolean shown;

            @Override
            public void onAdReady() {
                Log.e("hel", "onAdReady: ");
                isVideoAdLoad = true;
                videoLoadTry = 0;
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("hel", "onAdFailed: "+vivoAdError);
                isVideoAdLoad = false;
                // Schedules a retry through handler in 3 seconds; it counts toward the three-retry
                // limit.
                handler.sendEmptyMessageDelayed(1,3000);
                if (shown)
                    isShowingAd =false;
            }

            @Override
            public void onAdShow() {
                shown = true;
                isShowingAd = true;
            }

            @Override
            public void onAdClose() {
                isShowingAd =false;
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onRewardVerify() {
                // Clears the flag once the reward is granted, whether or not onAdClose follows.
                isShowingAd =false;
                Log.e("hel", "onRewardVerify: ");
                Toast.makeText(app, "恭喜！获得" + Data.lightGetNum[0] + "个提示", Toast.LENGTH_SHORT).show();
                // Grants Data.lightGetNum[0] hints, the same amount the toast names.
                GameUILogic.getInstance().AddLight(Data.lightGetNum[0]);
            }
        });

        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Log.e("hel", "onVideoStart: ");
                // Begins loading the next ad, which replaces vivoRewardVideoAd and sets
                // isVideoAdLoad false until the new ad is ready.
                loadVideoAd();
            }

            @Override
            public void onVideoPause() {
                Log.e("hel", "onVideoPause: ");
            }

            @Override
            public void onVideoPlay() {
                Log.e("hel", "onVideoPlay: ");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.e("hel", "onVideoError: ");
            }

            @Override
            public void onVideoCompletion() {
                Log.e("hel", "onVideoCompletion: ");
            }

            @Override
            public void onVideoCached() {
                Log.e("hel", "onVideoCached: ");
            }
        });
        vivoRewardVideoAd.loadAd();
    }

    public static void showVideoAd() {
        // Shows the ad after 200 ms through a Handler bound to the calling thread, which must
        // therefore have a Looper; with no ready ad it starts a new load and tells the user to try
        // again.
        if(isVideoAdLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vivoRewardVideoAd.showAd(app);
                }
            },200);
        }else{
            loadVideoAd();
            Toast.makeText(app, "播放失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String openid, String authtoken, String userName) {
            // Stores the login token in Constansts.VIVO_MUID and only then builds ad parameters,
            // so ads load only after a login.
            Constansts.VIVO_MUID = authtoken;
            Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            Log.e("hel", "onVivoAccountLogin: ");
            initAdParams();

        }

        @Override
        public void onVivoAccountLogout(int reason) {
            Log.e("hel", "onVivoAccountLogout: ");
            // Logout and a cancelled login both open the blocking retry dialog.
            showNotLogin();
        }

        @Override
        public void onVivoAccountLoginCancel() {
            Log.e("hel", "onVivoAccountLoginCancel: ");
            showNotLogin();
        }
    };

    public void loginVivoAccount() {
        Log.e("hel", "loginVivoAccount: ");
        // Clears any token left from an earlier session before asking for a new login.
        if (!TextUtils.isEmpty(Constansts.VIVO_MUID)) {
            Constansts.VIVO_MUID = "";
        }
        VivoUnionSDK.login(this);
    }

    public void showNotLogin() {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_common, null);
        final Dialog dialogSystem = new Dialog(this, R.style.DiyDialog);
        dialogSystem.setContentView(view);
        // Neither back nor an outside touch closes this dialog, so the user must retry the login
        // or quit.
        dialogSystem.setCancelable(false);
        dialogSystem.setCanceledOnTouchOutside(false);
        TextView updateContent = view.findViewById(R.id.diy_dialog_msg);
        TextView cancelButton = view.findViewById(R.id.diy_dialog_cancle);
        TextView okButton = view.findViewById(R.id.diy_dialog_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting finishes the activity.
                finish();
                dialogSystem.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSystem.dismiss();
                loginVivoAccount();
            }
        });
        dialogSystem.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Passes touches that reach the activity on to GameView, then lets the default handling
        // decide the return value.
        gameView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of a held back key are ignored; GameUILogic gets the first chance, and the exit
        // dialog opens only when it does not use the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            boolean isKeyUse = GameUILogic.getInstance().keyBackLogic();
            if (isKeyUse) {
                return true;
            }
            showDialog();
        }

        return false;
    }


    public static void showDialog() {
        VivoUnionSDK.exit(app, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Confirming exit finishes the activity and clears the stored login token.
                app.finish();
                Constansts.VIVO_MUID = "";
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    /**
     * 弹出对话框，确认后播放激励视频
     */
    public static void showTuijianAD() {
        // Asks before playing a reward video: confirm closes the dialog and calls showVideoAd,
        // while cancel or an outside touch only closes it.
        LayoutInflater inflater = LayoutInflater.from(app);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        final Dialog dialogSystem = new Dialog(app, R.style.DiyDialog);
        dialogSystem.setContentView(view);
        dialogSystem.setCancelable(true);
        dialogSystem.setCanceledOnTouchOutside(true);
        TextView updateContent = view.findViewById(R.id.diy_dialog_msg);
        TextView cancelButton = view.findViewById(R.id.diy_dialog_cancle);
        TextView okButton = view.findViewById(R.id.diy_dialog_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSystem.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSystem.dismiss();
                showVideoAd();
            }
        });
        dialogSystem.show();
    }

    public static void Toast(String str) {
        if ("".equals(str))
            return;
        android.widget.Toast.makeText(app, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 打开URl
     *
     * @param url
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a matching result code, starts a fresh MainActivity and finishes this one.
        if (resultCode == 10045) {//重启
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    //本地配置
    public static String getMetaData(String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key gives null here; any exception, such as absent meta-data, is printed
            // and gives "c".
            value = appInfo.metaData.getString(key);

        } catch (Exception e) {
            e.printStackTrace();
            value = "c";
        }
        Tool.Log("getMetaData " + key + " ==" + value);
        return value;
    }

    /**
     * 判断wifi联接状态的
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the Wi-Fi network, so other connection types count as not connected.
        NetworkInfo wifiInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo.isConnected()) {
            Tool.Log("isWifiConnected==true");

            return true;
        }
        return false;
    }
}
