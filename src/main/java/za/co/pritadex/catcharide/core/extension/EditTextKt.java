/*
 * Offers a static helper that hides the text cursor of the given EditText.
 */
package za.co.pritadex.catcharide.core.extension;

import android.widget.EditText;

public final class EditTextKt {
	public static final void hideCursor(EditText editText) {
		editText.setCursorVisible(false);
	}
}
