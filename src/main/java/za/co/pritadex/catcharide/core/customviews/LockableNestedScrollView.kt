/*
 * An ExpansionLayout whose touch handling can be switched off. scrollingEnabled starts false,
 * unlockScroll sets it true and lockScroll sets it false, and both touch overrides read it on
 * every event.
 */
package za.co.pritadex.catcharide.core.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.florent37.expansionpanel.ExpansionLayout

class LockableNestedScrollView(context: Context, attrs: AttributeSet) : ExpansionLayout(context, attrs) {

    var scrollingEnabled = false

    /**
     * Locks and unlocks scrolling; the flag is passed by the callers and changes nothing here.
     */
    fun lockScroll(animated: Boolean) {
        scrollingEnabled = false
    }

    fun unlockScroll(animated: Boolean) {
        scrollingEnabled = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!scrollingEnabled) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            // While locked, a down event returns false, so the view declines the gesture and
            // Android sends it none of that gesture's later events; other actions still reach the
            // parent class.
            if (scrollingEnabled) super.onTouchEvent(ev) else scrollingEnabled
        } else super.onTouchEvent(ev)
    }
}
