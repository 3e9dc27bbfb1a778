package za.co.pritadex.catcharide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start command (README): runs the app in Robolectric as Android would start it from the
 * launcher, against the backend stand-in, prints each screen that shows and saves a screenshot of
 * the last one as target/start-screen.png. With -Demail=... -Dname=... it signs that user in on the
 * sign-in stand-in and goes on to the screen the app shows next. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer(Uri.parse(app.getString(R.string.text_catcharide_base_url)).getPort());
        server.start();
        try {
            Activity shown = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String email = System.getProperty("email");
            for (int step = 0; step < 6; step++) {
                // The app's network calls run off the main thread: give them time to answer.
                for (int wait = 0; wait < 50 && shadowOf(shown).peekNextStartedActivity() == null; wait++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Activity activity = show(next);
                if (email != null && activity.findViewById(android.R.id.text1) instanceof EditText) {
                    ((EditText) activity.findViewById(android.R.id.text1)).setText(email);
                    ((EditText) activity.findViewById(android.R.id.text2)).setText(System.getProperty("name", "Rider"));
                    activity.findViewById(android.R.id.button1).performClick();
                    System.out.println("START: signed in as " + email);
                    shadowOf(shown).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    shadowOf(Looper.getMainLooper()).idle();
                    email = null;
                } else {
                    shown = activity;
                }
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START: screen " + shown.getClass().getName() + ", screenshot " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START: showing " + type.getName());
        return activity;
    }
}
