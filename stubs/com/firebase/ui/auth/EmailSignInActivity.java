// Stand-in for FirebaseUI Auth's sign-in screens: a user types an email and a name and is signed in as that user.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/** Returns RESULT_OK with an IdpResponse once signed in; Back returns RESULT_CANCELED with none. */
public class EmailSignInActivity extends Activity {
    static final String EXTRA_LOGO = "extra_logo";
    static final String EXTRA_THEME = "extra_theme";

    private EditText email;
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 6));
        }
        email = field(layout, android.R.id.text1, "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        name = field(layout, android.R.id.text2, "Name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(signIn);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, int id, String hint, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(field);
        return field;
    }

    private void signIn() {
        String mail = email.getText().toString().trim();
        String displayName = name.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError("Enter an email address");
        } else if (displayName.isEmpty()) {
            name.setError("Enter your name");
        } else {
            // Signs in without any password or server check, unlike FirebaseUI's email flow, which
            // asks for a password and checks it with Firebase Authentication.
            FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(mail, displayName));
            setResult(RESULT_OK, new IdpResponse(mail, null).toIntent());
            finish();
        }
    }
}
