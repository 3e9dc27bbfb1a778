// Stand-in for com.google.firebase.FirebaseApp (Firebase core SDK): gives the other Firebase stand-ins the application's context.
package com.google.firebase;

import android.content.Context;

/** The default app: the running process's application (no init provider is declared for it). */
public final class FirebaseApp {
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp getInstance() {
        try {
            // A new instance per call, unlike the SDK's single default app.
            return new FirebaseApp((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application in this process", e);
        }
    }

    public Context getApplicationContext() {
        return context;
    }
}
