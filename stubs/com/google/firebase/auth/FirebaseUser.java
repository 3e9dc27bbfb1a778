// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth SDK): an email user whose uid comes from the email and whose ID token the backend stand-in decodes.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    public FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
        this.uid = uidOf(email);
    }

    /** "u" and the first 16 hex digits of the SHA-256 of the lower-cased email. */
    private static String uidOf(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder("u");
            for (int i = 0; i < 8; i++) {
                uid.append(String.format("%02x", hash[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The token is "stub-id-token." and the unpadded URL-safe Base64 of "uid\nemail\ndisplayName". */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored and the token never expires, while the real SDK asks the server
        // for a new token when forceRefresh is true.
        String claims = uid + "\n" + email + "\n" + displayName;
        return Tasks.forResult(new GetTokenResult("stub-id-token."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8))));
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Email users here have no phone number. */
    public String getPhoneNumber() {
        return null;
    }

    /**
     * Always false in this stub, while Firebase returns true for a user who signed in anonymously.
     */
    public boolean isAnonymous() {
        return false;
    }

    /** Email users here have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }
}
