package za.co.pritadex.catcharide.features.signin.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * View contract for sign-in: progress, the email field's error, and whether the Huawei sign-in
 * button shows.
 */
public interface SigninView extends BaseView{
    void showProgress (boolean visible);
    void showEmailError (String email);
    void setHuaweiSigninVisible (boolean isVisible);
}
