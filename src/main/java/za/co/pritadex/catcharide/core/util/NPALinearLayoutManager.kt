/*
 * Linear layout manager whose supportsPredictiveItemAnimations always returns false, turning
 * predictive item animations off.
 */
package za.co.pritadex.catcharide.core.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NPALinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
