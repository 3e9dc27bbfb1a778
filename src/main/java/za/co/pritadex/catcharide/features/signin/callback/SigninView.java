package za.co.pritadex.catcharide.features.signin.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * View contract for sign-in: progress, the email field's error, and whether sign-in is enabled.
 */
public interface SigninView extends BaseView{
    void showProgress (boolean visible);
    void showEmailError (String email);
    void setSigninEnabled (boolean isEnabled);
}
