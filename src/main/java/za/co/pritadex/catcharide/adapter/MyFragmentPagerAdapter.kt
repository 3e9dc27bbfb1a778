/*
 * Serves fragments to a ViewPager by position, in the order their keys were first added. Adding a
 * fragment refreshes the pager so the new page count takes effect.
 */
package za.co.pritadex.catcharide.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){
    private val fragments: LinkedHashMap<String,Fragment> = linkedMapOf()
    fun addFragment(fragment: Fragment, key: String){
        // Putting an existing key replaces its fragment but keeps its original position, because
        // LinkedHashMap keeps first insertion order.
        fragments.put(key,fragment)
        notifyDataSetChanged()
    }
    fun containsFragment(key: String): Boolean{
        return fragments.containsKey(key)
    }
    override fun getCount(): Int {
        return fragments.size
    }
    override fun getItem(position: Int): Fragment {
        // elementAt walks the values in insertion order. An out-of-range position throws
        // IndexOutOfBoundsException.
        return fragments.values.elementAt(position) ?: throw Exception("Fragment not found")
    }
}
