/*
 * Intercepts a touch only when ScrollView's own logic would take it and the gesture detector
 * judges the drag mostly vertical, so horizontal swipes stay with the child views.
 */
package za.co.pritadex.catcharide.core.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    private val gestureDetector: GestureDetector = GestureDetector(context, YScrollDetector())

    init {
        setFadingEdgeLength(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev)
    }

    inner class YScrollDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // For distanceX 3 and distanceY 10 this returns true and the scroll view takes over;
            // for 10 and 3 it returns false and the child keeps the touch.
            return Math.abs(distanceY) > Math.abs(distanceX)
        }
    }
}
