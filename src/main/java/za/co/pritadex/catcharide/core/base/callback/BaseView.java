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

/**
 * Callbacks a presenter uses to drive its screen; BasePresenter takes one in its constructor.
 */
public interface BaseView {

    void requestImmediateUpdate();

    void requestFlexibleUpdate();

    /**
     * Returns Object, so callers must cast the result before using it.
     */
    Object openFragment(@IdRes int fragmentContainerId, BaseFragment fragment,
                        String tag);

    void setToolbarTitle(@StringRes final int msgId);

    void showAlertDialog(@StringRes int title, @StringRes int message,
                         View.OnClickListener yesClick, View.OnClickListener okClick,
                         @StringRes int okId, @StringRes int yesId,
                         String okLabel, String yesLabel);

    boolean isConnected();
    void showInfoDialog(int checkedItemId, int id);
    void showErrorDialog(int id, int src, String Title);
    void showConfirmDialog(@StringRes int title, @StringRes int label, Function0<? extends Object> noClick, @StringRes int noId);
    void showOptionsDialog(@StringRes int title, @StringRes int ID,
                           Function0<? extends Object> yesClick,  Function0<? extends Object> noClick, @StringRes int okId, @StringRes int yesId);

    void saveText(String value, String key);
    void closeScreen();
    void showSnackbar(int error);
    void removeValue(String message);

    void popBackStack(String key, int value);
    /**
     * Boxed return types allow null, so check the value before unboxing it.
     */
    Integer getIntValue(String key);
    Double getDoubleValue(String key);
    /**
     * Implementations may reject a value with the checked InvalidClassException, which callers
     * must catch or declare.
     */
    void saveDouble(Double value, String key) throws InvalidClassException;

    boolean isFeatureEnabled(@BoolRes int featureId);
    String getText(String text);

    void startActivityForResult2(Intent intent, boolean requestCode, int startForResult);
    void startActivity2(Class<?> activity, Bundle bundle, boolean isLastActivity, int requestCode);
}
