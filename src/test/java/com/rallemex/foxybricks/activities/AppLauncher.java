package com.rallemex.foxybricks.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rallemex.foxybricks.Constants;
import com.rallemex.foxybricks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the app's host here. Starts the launcher activity from the manifest as Android would,
 * waits for the catalog and prints the title of each set on the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        RecyclerView grid = Robolectric.buildActivity(launcher, launch).setup().get().findViewById(R.id.x_recycler);
        if (!MainActivityTest.await(() -> grid.getAdapter().getItemCount() > 0)) {
            System.out.println("No sets arrived from " + Constants.BASE_URL);
        }
        for (String title : MainActivityTest.titles(grid)) {
            System.out.println(title);
        }
    }
}
