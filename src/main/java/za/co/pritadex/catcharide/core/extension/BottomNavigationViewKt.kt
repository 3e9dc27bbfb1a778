/*
 * Inflates a badge layout, sets its count text and appends it as an extra child of the bottom
 * navigation item found by menu id, logging the child count before and after.
 */
package za.co.pritadex.catcharide.core.extension

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import za.co.pritadex.catcharide.R

/**
 * @desc: Adds a badge view to a bottom navigation item.
 */
fun BottomNavigationView.addBadgeView(context: Context, @IdRes itemMenuId: Int, badgeText: String) {
    val navigationItem = findViewById<BottomNavigationItemView>(itemMenuId)
    // Throws here if no view has itemMenuId.
    Log.i("BottomNavigationView","Before itemView childCount:" + navigationItem!!.childCount)
    val inflater = LayoutInflater.from(context)
    val badgeView = inflater.inflate(R.layout.badge_notification, this, false)
    val textViewCount = badgeView.findViewById<TextView>(R.id.tv_count)
    textViewCount.text = badgeText
    // Each call adds another badge, and nothing here removes badges added by earlier calls.
    navigationItem.addView(badgeView)
    Log.i("BottomNavigationView","After itemView childCount:" + navigationItem.childCount)
}
