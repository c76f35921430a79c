package com.velterex.fractionfraction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velterex.greenfoot.Kertas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here: the launcher activity from the manifest's
 * launcher intent, followed to MainActivity, with a screenshot of each screen in target/screens.
 * Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    /** The screen with its dialogs. */
    private static Bitmap screenshot() {
        // This capture includes dialogs drawn over the window, such as the consent form.
        return InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
    }

    /** The activity's window alone. */
    private static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so its size is not zero.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        return shot;
    }

    private static void save(String name, Bitmap shot) throws IOException {
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; an existing folder is left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher is read from the manifest rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save("1-splash", screenshot());

        // On a first start the consent form asks; the user takes personalized ads.
        Dialog form = ShadowDialog.getLatestDialog();
        // The form appears only when no consent is stored yet.
        if (form instanceof AlertDialog && form.isShowing()) {
            ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The splash starts the next screen after a delay, and half a second covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save("2-splash-done", screenshot(splash));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the started intent, so the next activity is built from it.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        drain();
        assertTrue(main instanceof MainActivity);
        // The game draws on Kertas's surface, which Robolectric doesn't have: a frame is drawn in its place.
        Kertas kertas = main.findViewById(R.id.kertas);
        Bitmap shot = screenshot(main);
        int[] at = new int[2];
        kertas.getLocationInWindow(at);
        Canvas canvas = new Canvas(shot);
        // Moving to Kertas's place in the window and clipping to its size puts its frame where the
        // view stands.
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, kertas.getWidth(), kertas.getHeight());
        kertas.onDrawing(canvas);
        save("3-main", shot);
    }
}
