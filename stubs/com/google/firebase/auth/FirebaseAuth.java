// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK): the signed-in user, kept in SharedPreferences so the session survives restarts.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String email = prefs.getString("email", null);
        // A user exists only while an email is stored; each call builds a new FirebaseUser.
        return email == null ? null : new FirebaseUser(email, prefs.getString("displayName", null));
    }

    /** Makes {@code user} the signed-in user (the sign-in stand-in activity calls this). */
    public Task<Void> updateCurrentUser(FirebaseUser user) {
        // Stores only email and display name; a null email leaves no signed-in user.
        prefs().edit().putString("email", user.getEmail()).putString("displayName", user.getDisplayName()).apply();
        return Tasks.forResult(null);
    }

    public void signOut() {
        prefs().edit().clear().apply();
    }
}
