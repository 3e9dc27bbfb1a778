// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI Auth): the outcome a sign-in screen returns in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";

    private final String email;
    private final FirebaseUiException error;

    IdpResponse(String email, FirebaseUiException error) {
        this.email = email;
        this.error = error;
    }

    /** Null when the screen returned no response (the user backed out). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
