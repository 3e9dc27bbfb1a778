/*
 * Finds the toolbar's first child TextView whose text equals the current title and gives it a
 * typeface loaded from the assets at fontPath.
 */
package za.co.pritadex.catcharide.core.extension

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * @desc: Sets different font for toolbar title.
 * @param: toolbar
 * @param: fontPath
 */
fun Toolbar.setTitleFont(fontPath: String) {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        // Below Lollipop the loop changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view is TextView) {
            // If no child shows the title yet, no font is applied and no error is raised.
            if (view.text == title) {
                val myCustomFont = Typeface.createFromAsset(view.context.assets, fontPath)
                view.typeface = myCustomFont
                break
            }
        }
    }
}
