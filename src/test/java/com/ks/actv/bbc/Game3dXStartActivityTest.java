/*
 * Checks the launcher Activity from outside. With the shipped manifest it starts GameMainActivity
 * once, finishes, and shows a GIF. When ec_game_main is missing or names no existing class, it
 * shows the packaging-error toast, starts nothing and stays open.
 */
package com.ks.actv.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class Game3dXStartActivityTest {

    @Test
    public void startsTheGameActivityOfTheShippedConfigOnceAndFinishes() {
        Game3dXStartActivity launcher = Robolectric.buildActivity(Game3dXStartActivity.class).setup().get();

        // The manifest's ec_game_main is ".GameMainActivity": the dot stands for this app's package.
        assertEquals(GameMainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null proves that exactly one Activity was started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // This walks two levels below content to reach the inner group, so a change to the
        // layout's nesting breaks these casts before the GifDrawable check runs.
        ViewGroup inner = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(((ImageView) inner.getChildAt(0)).getDrawable() instanceof GifDrawable);
        // No toast means no packaging error was reported.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsThePackagingErrorWhenTheGameActivityIsMissingOrUnknown() {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the meta-data the shadow package manager holds, so the launcher built next
        // sees the change, which the toast assertion depends on.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // A null value makes getString return null just as a missing key would; the second value
        // names a class that does not exist.
        for (String main : new String[]{null, "com.ks.actv.bbc.NoSuchActivity"}) {
            metaData.putString("ec_game_main", main);
            // Reset so the assertion sees only this round's toast.
            ShadowToast.reset();

            Game3dXStartActivity launcher = Robolectric.buildActivity(Game3dXStartActivity.class).setup().get();

            assertEquals("打包异常，请联系开发.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(launcher).getNextStartedActivity());
            // Unlike the success test, the error path must leave the launcher unfinished.
            assertFalse(launcher.isFinishing());
        }
    }
}
