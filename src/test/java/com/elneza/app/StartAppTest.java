package com.elneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import com.elneza.app.activity.LaunchActivity;
import com.elneza.app.activity.MainActivity;
import com.elneza.app.activity.WelcomeActivity;
import com.elneza.app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Starts the app as Android would: the manifest's launcher activity in the app that BaseApplication sets up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends TestSupport {

    /** Builds the activity an intent names and follows the screens it opens until one stays. */
    static Activity follow(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TestSupport.settle();   // its requests answered: a screen that has not finished by then stays
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && activity.isFinishing() ? follow(next) : activity;
    }

    @Test
    public void startsFromLauncherWithWelcomePagesThenMain() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof BaseApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(LaunchActivity.class.getName(), found.get(0).activityInfo.name);
        launcher.setClassName(context, found.get(0).activityInfo.name);

        Activity welcome = follow(launcher);
        assertTrue(welcome instanceof WelcomeActivity);
        TestSupport.screenshot(welcome, System.getProperty("shot", "start"));

        ViewPager pager = welcome.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        TestSupport.idleUntil(() -> welcome.findViewById(R.id.textview) != null);
        welcome.findViewById(R.id.textview).performClick();
        assertTrue(welcome.isFinishing());
        Intent back = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(follow(back) instanceof MainActivity);
    }
}
