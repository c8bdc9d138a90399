// The start: Robolectric stands in for the device. It launches the activity that the manifest's MAIN/LAUNCHER
// intent names, lets the splash pass and prints the categories that the list shows (see README.md).
package com.draranix.spt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        passSplash(activity);
        System.out.println(String.join("\n", rows(activity)));
    }

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name, so the test never names it; a class that is not an
        // Activity fails with ClassCastException.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void passSplash(Activity activity) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds of real time, with queued main-looper
        // tasks run after each sleep; if the splash still shows after that, it returns quietly and
        // the caller's assertions fail instead.
        for (int i = 0; i < 100 && activity.findViewById(R.id.splash).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so rows that the ListView
            // never laid out are read as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }
}
