/*
 * Launches the app's launcher activity in a Robolectric sandbox after granting every permission
 * the manifest requests, renders its decor view to a PNG and dumps the visible view tree to
 * standard output. start works in a fixed order: permissions are granted first, so they are
 * already in place when the activity is created. It then resolves and launches the activity,
 * measures and lays out the decor explicitly, draws it and finally calls print. print walks the
 * tree recursively and prunes hidden or off-screen branches. The 480 and 800 bounds are written in
 * both start and print, so changing the screen size means changing both.
 */
package com.zaldanex.imagin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric the way a launcher does: resolves the manifest's LAUNCHER
 * activity, launches it, writes target/screenshot.png (480x800) and prints the views on screen.
 * Not a test (asserts nothing); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user answers the permission dialog with "Allow"
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // grantPermissions grants these at application level, so permission checks made during
        // setup pass without any dialog.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Flags 0 applies no filtering; if the package declares no LAUNCHER activity, launcher is
        // null and the next line throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The resolved class name and the launcher's task flags go into the same intent, so the
        // activity receives what a launcher would send.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible, so the
        // view tree exists before it is measured.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor at exactly 480 by 800 from the origin, so the drawing
        // and print's on-screen test use that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File("target/screenshot.png");
        // The path is relative, so target is created under the test run's working directory if
        // absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        print(decor, "");
    }

    private static void print(View v, String indent) {
        // Returning here also skips the whole subtree, so children of a hidden or zero-size view
        // are never printed.
        if (v.getVisibility() != View.VISIBLE || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // A view counts as off screen when its window rectangle misses 0..480 by 0..800; for
        // example a 300-wide view at x=-300 ends at 0 and is skipped.
        if (xy[0] >= 480 || xy[1] >= 800 || xy[0] + v.getWidth() <= 0 || xy[1] + v.getHeight() <= 0) {
            return; // off screen (e.g. the closed drawer)
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id with no resource entry, so the raw id is
                // printed in hex instead.
                id = " id=" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " id=0x" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        CharSequence desc = v.getContentDescription();
        String description = desc != null ? " description=\"" + desc + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + description);
        if (v instanceof ViewGroup) {
            // Each level adds two spaces of indent, so the output shows the tree's depth.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
