/*
 * Launches the welcome activity under Robolectric against an ApiServer created with port 0, then
 * reports what the first screen shows. The host preference is written before the activity is
 * built, so it is already in place when the activity starts. After the main looper is idled,
 * collectTexts walks the decor view and any showing dialog to print every visible non-empty text.
 * The same views are then drawn into one bitmap, which is saved as a PNG before the server is
 * stopped.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.SharePreferencesUntils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import main.welcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * Starts the program under Robolectric: the API stand-in on a free loopback port, the app's host
 * setting pointed at it, then the launcher activity. Prints what the screen shows and saves it as
 * target/welcome.png. Run: mvn -B -q -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port, so the actual address is read back through host() rather
        // than built here.
        ApiServer server = new ApiServer(0);
        // Stored before buildActivity, so the launcher activity finds this host from its first
        // step.
        SharePreferencesUntils.putString("host", server.host());
        System.out.println("API stand-in: " + server.host());

        welcomeActivity activity = Robolectric.buildActivity(welcomeActivity.class).setup().get();
        // Runs the main-thread work queued during setup, so the screen and any dialog are settled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Only the latest dialog is taken; it may be null or already dismissed, hence the
        // isShowing checks below.
        Dialog dialog = ShadowDialog.getLatestDialog();

        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        // Dialog texts follow the screen's in the same list.
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getName() + " shows:");
        // Each line of a multi-line text is indented, so it stays under its entry.
        for (String text : texts) System.out.println("  " + text.replace("\n", "\n  "));

        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // A translucent black layer, alpha 90 of 255, dims the screen before the dialog is
            // painted over it.
            canvas.drawColor(Color.argb(90, 0, 0, 0));
            // Centres the dialog: a 1080x1920 screen and a 900x600 dialog give an offset of (90,
            // 660).
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws.
        File png = new File("target/welcome.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        server.stop();
    }

    /**
     * Depth-first walk that adds the trimmed text of each shown TextView, buttons included.
     * isShown is false when the view or any ancestor is not visible, so a hidden branch is skipped
     * whole. A text of only spaces passes the length check and is added as an empty string.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
