/*
 * Resolves the launcher activity through the package manager rather than naming it. It starts that
 * activity with the resolved class and waits for the preview image, which arrives from a
 * background thread. It then walks the window's view tree to print it, and renders the decor view
 * into a bitmap. The NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.quadavan.icecreamlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start in its host: resolves the launcher activity as a launcher does, starts it, and
 * prints its screen and writes a picture of it to target/app-start.png. Run it with
 * {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first match; if no launcher activity is declared, get(0) throws and the test
        // fails here.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        // setClassName makes the intent explicit, while keeping the launcher action and category
        // the activity would get from a real launcher.
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(
                RuntimeEnvironment.getApplication(), name)).setup().get();
        // The preview is decoded on a background thread and posted back to the main thread.
        ImageView preview = activity.findViewById(R.id.seattle);
        // Tries at most 100 times at 20 ms, about two seconds, and stops as soon as a drawable is
        // set.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Started " + name);
        View root = activity.getWindow().getDecorView();
        print(root);

        // The decor view's size comes from the layout done by setup(); the PNG quality value of
        // 100 has no effect, since PNG is lossless.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + file.getAbsolutePath());
    }

    /**
     * Walks depth first. Button is tested before TextView because a Button is itself a TextView
     * and would otherwise print as plain text. A Gallery prints its adapter count and its children
     * are skipped, since they are only its laid-out items.
     */
    private static void print(View view) {
        if (view instanceof Gallery) {
            System.out.println("Gallery items: " + ((Gallery) view).getAdapter().getCount());
        } else if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
