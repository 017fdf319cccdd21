/*
 * Shows a full-screen splash background, then reads a main activity class name from GameConfig,
 * starts that activity and finishes itself. onCreate draws the background, resolves the class name
 * into mainClassName and tries to launch when LaunchChecker allows it. onResume refreshes the
 * config and tries again on every return to the foreground, so a launch refused at creation can
 * still happen later. A missing config key or a class that cannot be started only shows a toast,
 * and the splash stays open.
 */
package com.ks.actv.bbc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity.qn.ActivityHook;

import pl.droidsonroids.gif.GifDrawable;

import sdc.sdy.sxc.AppBootstrap;
import sdc.sdy.sxc.LaunchChecker;
import sdc.sdy.sxc.ResourceUtil;

public class Game3dXStartActivity extends Activity {

    /**
     * Used by every log line here except the failure log in jumpToMainActivity, which uses "actv".
     */
    private String TAG = "TTTTTTT";

    /**
     * Class.forName throws when the GIF library is absent, which leaves gifDr null so the static
     * fallback below runs; when the class is found the animated asset is shown instead.
     */
    private void setupBackground() {
        Class<?> gifDr = null;
        try {
            gifDr = Class.forName("pl.droidsonroids.gif.GifDrawable");
            if (gifDr != null) {
                GifDrawable gif = new GifDrawable(getAssets(), "bb_dialog_sp_bg.gif");
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageDrawable(gif);

                // The image view fills an inner layout, which in turn fills the root, so FIT_XY
                // stretches the GIF over the whole screen.
                RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                RelativeLayout rootLayout = new RelativeLayout(this);

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                RelativeLayout innerLayout = new RelativeLayout(this);

                innerLayout.addView(iv, imageParams);
                rootLayout.addView(innerLayout, innerParams);

                setContentView(rootLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to a static image when the GIF library is missing
        if (gifDr == null) {
            ImageView iv = new ImageView(this);
            // The fallback looks up a drawable by name through ResourceUtil, using the GIF asset's
            // base name.
            iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "bb_dialog_sp_bg"));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(iv);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "newConfig:" + newConfig.orientation);

    }

    /**
     * Set once in onCreate and read again in onResume; the value "def" means the config key was
     * missing.
     */
    private String mainClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These two calls run before super.onCreate and before the config is read; keep them in
        // this order.
        AppBootstrap.init(this);
        Log.e(TAG, "onCreate..");
        ActivityHook.attach(this);
        super.onCreate(savedInstanceState);
        // Refreshed before reading "ec_game_main" so the lookup below sees current values.
        GameConfig.refresh(this);

        setupBackground();

        this.mainClassName = GameConfig.getString(this, "ec_game_main", "def");
        // A relative name is prefixed with the package: with package "a.b", ".Main" becomes
        // "a.b.Main"; a fully qualified name is used unchanged.
        if (mainClassName.startsWith("."))
            mainClassName = getPackageName() + mainClassName;

        // The default value means no main class is configured, so nothing is launched and the user
        // sees the error toast.
        if ("def".equals(mainClassName)) {
            showPackageError();
        } else if (LaunchChecker.canLaunch(this))
            jumpToMainActivity(this, mainClassName);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause..");

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume..");
        // The config is refreshed again, so a class name change is not seen here; only the launch
        // permission check is repeated.
        GameConfig.refresh(this);
        if (!"def".equals(mainClassName) && LaunchChecker.canLaunch(this))
            jumpToMainActivity(this, mainClassName);
    }


    /**
     * Loads and initializes the class with this activity's class loader. Any failure, such as an
     * unknown class or an activity that cannot be started, is caught and shown as the same error
     * toast, and the splash is not finished.
     */
    private void jumpToMainActivity(Context context, String className) {
        try {
            Log.e(TAG, "jumpMainAc..");
            startActivity(new Intent(context, Class.forName(className, true, getClassLoader())));
            // Finishing after the start means Back from the game does not return to this splash.
            finish();
        } catch (Exception e) {
            Log.e("actv", mainClassName);
            showPackageError();
        }
    }

    private void showPackageError() {
        Toast.makeText(this, "打包异常，请联系开发.", Toast.LENGTH_LONG).show();
    }

}
