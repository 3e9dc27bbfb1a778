/*
 * Declares what a presenter can ask of its screen: app update requests, fragment navigation and
 * back-stack popping, toolbar titles, dialogs and snackbars, connectivity and feature-flag checks,
 * key-value storage of text and numbers, and starting or closing activities. The interface holds
 * no state, so each implementation decides how these calls are carried out.
 */
package za.co.pritadex.catcharide.core.base.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.BoolRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import java.io.InvalidClassException;

import kotlin.jvm.functions.Function0;

import za.co.pritadex.catcharide.core.base.BaseFragment;

public interface BaseView {

    void requestImmediateUpdate();

    void requestFlexibleUpdate();

    /**
     * Returns Object rather than a specific type, so callers must cast the result or ignore it.
     */
    Object openFragment(@IdRes int fragmentContainerId, BaseFragment fragment,
                        String tag);

    void setToolbarTitle(@StringRes final int titleId);

    void showAlertDialog(@StringRes int title, @StringRes int hint,
                         View.OnClickListener okClick, View.OnClickListener cancelClick,
                         @StringRes int okId, @StringRes int cancelId,
                         String fullName, String contactNumber);

    boolean isConnected();
    void showInfoDialog(int title, int message);
    void showErrorDialog(int title, int message, String detail);
    /**
     * The callbacks are Kotlin Function0 values, so a Java caller's lambda must return a value
     * rather than void.
     */
    void showConfirmDialog(@StringRes int title, @StringRes int message, Function0<? extends Object> onConfirm, @StringRes int confirmId);
    void showOptionsDialog(@StringRes int title, @StringRes int message,
                           Function0<? extends Object> okClick,  Function0<? extends Object> cancelClick, @StringRes int okId, @StringRes int cancelId);

    void saveText(String value, String key);
    void closeScreen();
    void showSnackbar(int message);
    void removeValue(String key);

    void popBackStack(String tag, int flags);
    /**
     * These return boxed Integer and Double, which allow null, and unboxing a null result throws
     * NullPointerException.
     */
    Integer getIntValue(String key);
    Double getDoubleValue(String key);
    /**
     * Declares the checked InvalidClassException, so every caller must catch it or rethrow it.
     */
    void saveDouble(Double value, String key) throws InvalidClassException;

    boolean isFeatureEnabled(@BoolRes int featureId);
    String getText(String key);

    void startActivityForResult2(Intent intent, boolean finish, int requestCode);
    void startActivity2(Class<?> activityClass, Bundle extras, boolean finish, int requestCode);
}
