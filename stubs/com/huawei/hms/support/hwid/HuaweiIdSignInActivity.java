// Stand-in for the Huawei ID sign-in screen of Huawei Account Kit: the user types an email and a
// name; RESULT_OK hands back the account for HuaweiIdAuthManager.parseAuthResultFromIntent, Back
// gives RESULT_CANCELED. Views: email android.R.id.text1, name text2, sign-in button button1.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

public class HuaweiIdSignInActivity extends Activity {
    public static final String EXTRA_WANTS_EMAIL = "com.huawei.hms.hwid.WANTS_EMAIL";
    public static final String EXTRA_WANTS_ID_TOKEN = "com.huawei.hms.hwid.WANTS_ID_TOKEN";
    public static final String EXTRA_UID = "com.huawei.hms.hwid.UID";
    public static final String EXTRA_DISPLAY_NAME = "com.huawei.hms.hwid.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.huawei.hms.hwid.EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.huawei.hms.hwid.ID_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Sign in with HUAWEI ID");
        EditText email = new EditText(this);
        email.setId(android.R.id.text1);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = new EditText(this);
        name.setId(android.R.id.text2);
        name.setHint("Name");
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(email, name));
        layout.addView(title);
        layout.addView(email);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn(EditText emailView, EditText nameView) {
        String email = emailView.getText().toString().trim();
        String name = nameView.getText().toString().trim();
        if (!email.contains("@")) {
            emailView.setError("Enter your email");
            return;
        }
        if (name.isEmpty()) {
            nameView.setError("Enter your name");
            return;
        }
        // The uid comes from the email alone, so the same address in any letter case always gives
        // the same uid, where the real kit assigns the uid on its side.
        String uid = uidFor(email);
        Intent data = new Intent().putExtra(EXTRA_UID, uid).putExtra(EXTRA_DISPLAY_NAME, name);
        if (getIntent().getBooleanExtra(EXTRA_WANTS_EMAIL, false)) data.putExtra(EXTRA_EMAIL, email);
        if (getIntent().getBooleanExtra(EXTRA_WANTS_ID_TOKEN, false)) {
            // Unlike the real kit's ID token, a signed JWT, this one is a fixed prefix followed by
            // the uid, email and name, Base64url-encoded, with no signature.
            data.putExtra(EXTRA_ID_TOKEN, "stub-id-token." + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((uid + "\n" + email + "\n" + name).getBytes(StandardCharsets.UTF_8)));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** "h" and the first 16 hex digits of the SHA-256 of the lower-cased email. */
    private static String uidFor(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder("h");
            for (int i = 0; i < 8; i++) uid.append(String.format("%02x", hash[i]));
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
