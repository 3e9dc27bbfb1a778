package za.co.pritadex.catcharide.core.usecase.callback;

/**
 * Results of sign-in steps. Every method except onComplete pairs a value with a message.
 */
public interface SigninCallback {
    void onCodeReceived(Integer code, String message);

    void onVerificationResult(boolean isSuccess, String message);

    void onSigninResult(boolean isSuccess, String message);

    void onRegistrationResult(boolean isSuccess, String message);

    void onTokenReceived(String token, String refreshToken, String message);

    void onComplete();
}
