/*
 * Walks the app from its launcher screen, building each activity from the intent that the previous
 * one started and saving a picture of it. The variable intent carries the chain: it is replaced
 * inside the wait loop's condition. The walk stops once a screen starts nothing within the wait.
 */
package com.lanvedor.lovequotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its Android host here: the Application is created first, then
 * the manifest's launcher activity and each screen that it opens, until one opens no other. Each
 * screen is written to target/screens as a PNG. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names its component explicitly, which the class lookup below depends
        // on.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible, so
            // the decor view has a size by the time it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Showing " + type.getSimpleName());
            // The splash opens the next screen from a timer thread after its delay; images load
            // as the main looper's clock moves.
            long end = System.currentTimeMillis() + 3000;
            while ((intent = shadowOf(app).getNextStartedActivity()) == null
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(bitmap));
            // The order number leads the name, so a screen of type X shown first is written as
            // 1-X.png and the visit order stays in the file names.
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png);
        }
    }
}
