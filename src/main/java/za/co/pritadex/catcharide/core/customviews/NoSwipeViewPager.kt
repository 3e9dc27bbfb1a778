/*
 * A ViewPager that does not intercept touches from its pages: pagingEnabled is false and nothing
 * here changes it, so the && returns false before ViewPager is consulted.
 */
package za.co.pritadex.catcharide.core.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var pagingEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev)

    }
}
