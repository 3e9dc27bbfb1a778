package za.co.pritadex.catcharide.core.usecase.callback;

/**
 * Results of sign-in steps. Every method except onAnonymousUser pairs a value with a message.
 */
public interface SigninCallback {
    void onUpdateTypeReceived(Integer updateType, String message);

    void onVerificationResult(boolean isSuccess, String message);

    void onSigninResult(boolean isSuccess, String message);

    void onSignOutResult(boolean isSuccess, String message);

    void onUserDetailsReceived(String identifier, String displayName, String photoUrl);

    void onAnonymousUser();
}
