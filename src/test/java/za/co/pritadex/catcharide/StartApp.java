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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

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
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = null;
            for (int step = 0; intent != null && step < 5; step++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                Activity activity = controller.get();
                System.out.println("START: showing " + type.getName());
                ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
                Intent next = forResult != null ? forResult.intent : shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    shown = activity;
                    break;
                }
                if (forResult != null && System.getProperty("email") != null) {
                    Activity signIn = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    System.out.println("START: signing in on " + signIn.getClass().getName());
                    ((EditText) signIn.findViewById(android.R.id.text1)).setText(System.getProperty("email"));
                    ((EditText) signIn.findViewById(android.R.id.text2)).setText(System.getProperty("name", "Rider"));
                    signIn.findViewById(android.R.id.button1).performClick();
                    shadowOf(activity).receiveResult(next, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                    if (next == null) {
                        shown = activity;
                        break;
                    }
                }
                shown = activity;
                intent = next;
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
}
