/*
 * Starts the app's launcher activity under Robolectric as a home screen would, then prints the
 * activity's class name, its title and its calendar grid to standard output. It finds the activity
 * by resolving a MAIN/LAUNCHER intent for the app's own package, grants both storage permissions,
 * and only then builds the activity. It then walks LinGrid's rows of Oneday cells and prints one
 * text line per row.
 */
package com.midetec.caldiary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints the main screen. Run: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws IndexOutOfBoundsException if no launcher activity resolves, and takes the
        // first match if several do.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // The grant comes before setup(), so the permissions already hold while the activity is
        // created and resumed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                main.setClassName(app, launcher.activityInfo.name)).setup().get();

        System.out.println(launcher.activityInfo.name + "  " + ((TextView) a.findViewById(R.id.TextTitle)).getText());
        ViewGroup grid = a.findViewById(R.id.LinGrid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                Oneday d = (Oneday) row.getChildAt(c);
                // Each cell is padded to 16 characters and a day of 0 prints blank; for example,
                // day 5 with count text "2" gives "| 5 2" followed by spaces to that width.
                line.append(String.format("| %-16s", d.getDay() == 0 ? "" : d.getDay() + " " + d.getTextActCnt()));
            }
            System.out.println(line + "|");
        }
    }
}
