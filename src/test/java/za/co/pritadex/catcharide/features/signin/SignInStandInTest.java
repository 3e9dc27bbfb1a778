package za.co.pritadex.catcharide.features.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.EmailSignInActivity;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import za.co.pritadex.catcharide.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInStandInTest {

    @Test
    public void signInIntentReturnsSignedInUser() {
        // Built as SigninPresenter.launchSignIn builds it.
        Intent intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(Collections.singletonList(new AuthUI.IdpConfig.EmailBuilder().build()))
                .setIsSmartLockEnabled(false)
                .setTheme(R.style.LoginTheme)
                .build();
        Activity activity = Robolectric.buildActivity(EmailSignInActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("Thandi@Example.com");
        ((EditText) activity.findViewById(android.R.id.text2)).setText("Thandi Mokoena");
        activity.findViewById(android.R.id.button1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(IdpResponse.fromResultIntent(shadowOf(activity).getResultIntent()).getError());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Thandi@Example.com", user.getEmail());
        assertEquals("Thandi Mokoena", user.getDisplayName());
        String token = user.getIdToken(false).getResult().getToken();
        assertEquals(user.getUid() + "\nThandi@Example.com\nThandi Mokoena", new String(
                Base64.getUrlDecoder().decode(token.substring("stub-id-token.".length())), StandardCharsets.UTF_8));
    }
}
