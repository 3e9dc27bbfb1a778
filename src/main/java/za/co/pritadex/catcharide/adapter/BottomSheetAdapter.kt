package za.co.pritadex.catcharide.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import za.co.pritadex.catcharide.features.bottomsheet.FilterRideTypeFragment
import za.co.pritadex.catcharide.features.bottomsheet.SortByFragment
import za.co.pritadex.catcharide.features.bottomsheet.contract.RideTypeContract
import za.co.pritadex.catcharide.features.bottomsheet.contract.SortByContract

/**
 * Pages of the filter bottom sheet: the sort choice first, then the ride type, as the tabs are added.
 */
class BottomSheetAdapter(fm: FragmentManager,
                         private val pageCount: Int,
                         private val rideType: Int,
                         private val sortBy: Int,
                         private val rideTypeContract: RideTypeContract,
                         private val sortByContract: SortByContract) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = pageCount

    override fun getItem(position: Int): Fragment {
        return if (position == 0) SortByFragment.newInstance(sortByContract, sortBy)
        else FilterRideTypeFragment.newInstance(rideTypeContract, rideType)
    }
}
