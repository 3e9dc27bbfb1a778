/*
 * Shows a bottom sheet with two tabs, sort by and filter trips, backed by a ViewPager of child
 * pages. The pages report choices through rideTypeContract and sortByContract, which only update
 * the rideType and sortBy fields. The Done button then passes both values to
 * FilterDialogActionContract and dismisses the sheet. Both fields survive recreation through the
 * instance state bundle. newInstance has to set the contract before attachment, or onAttach takes
 * the host activity as the contract.
 */
package za.co.pritadex.catcharide.features.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.BottomSheetAdapter
import za.co.pritadex.catcharide.features.bottomsheet.contract.FilterDialogActionContract
import za.co.pritadex.catcharide.features.bottomsheet.contract.RideTypeContract
import za.co.pritadex.catcharide.features.bottomsheet.contract.SortByContract

class FilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * newInstance sets this. A fragment the system recreates reports to its host activity, which
     * opened it as the contract.
     */
    private lateinit var filterDialogActionContract: FilterDialogActionContract
    private var rideType = 0
    private var sortBy = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host activity does not implement FilterDialogActionContract, the cast throws
        // ClassCastException.
        if (!::filterDialogActionContract.isInitialized) {
            filterDialogActionContract = context as FilterDialogActionContract
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the values set by newInstance are kept. getInt returns 0 for a missing
        // key.
        savedInstanceState?.let {
            rideType = it.getInt("EXTRA_RIDE_TYPE")
            sortBy = it.getInt("EXTRA_SORT_BY")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("EXTRA_RIDE_TYPE", rideType)
        outState.putInt("EXTRA_SORT_BY", sortBy)
    }

    /**
     * Pages the system recreates get no newInstance call, so they are handed this sheet's
     * contracts as they attach.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        // The as? casts give null for any other child type, so only the two page types receive a
        // contract.
        super.onAttachFragment(childFragment)
        (childFragment as? SortByFragment)?.sortByContract = sortByContract
        (childFragment as? FilterRideTypeFragment)?.rideTypeContract = rideTypeContract
    }

    /**
     * setLayerInsetTop needs API level 23. Layer 1, the white rectangle, starts one full display
     * height down, so it paints only window area beyond that height.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun applyWindowBackground(@NonNull dialog: Dialog) {
        val window = dialog.window ?: return

        val metrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metrics)

        val backgroundStatusBar = GradientDrawable()

        val backgroundShadow = GradientDrawable()
        backgroundShadow.shape = GradientDrawable.RECTANGLE
        backgroundShadow.setColor(Color.WHITE)

        val layerDrawable = LayerDrawable(arrayOf<Drawable>(backgroundStatusBar, backgroundShadow))
        layerDrawable.setLayerInsetTop(1, metrics.heightPixels)
        window.setBackgroundDrawable(layerDrawable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Walks three levels up from the sheet's content view, so the dialog's view nesting must
        // be at least that deep.
        view?.let {
            val parent = it.parent.parent.parent as View
            parent.fitsSystemWindows = true
        }
    }

    @OnClick(R.id.action_done_btn)
    fun onClickDoneBottomSheet() {
        filterDialogActionContract.onFilterSelected(rideType, sortBy)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Only API 27 and above get the custom window background, which also meets
        // applyWindowBackground's API 23 requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applyWindowBackground(dialog)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.content_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupTabs finds views through requireView, so it has to run after the view exists.
        ButterKnife.bind(this, view)
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Call this once per view, because each call adds two more tabs.
     */
    fun setupTabs() {
        val tabLayout: TabLayout = requireView().findViewById(R.id.tl_sort_by)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_sort_by))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_filter_trips))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        // The adapter gets the current rideType and sortBy and both contracts, so the pages it
        // creates start from these values and can report back.
        val adapter = BottomSheetAdapter(
                childFragmentManager,
                2,
            rideType,
            sortBy,
            rideTypeContract,
            sortByContract
        )
        val viewPager: ViewPager = requireView().findViewById(R.id.vp_sort_by)
        viewPager.adapter = adapter
        // Pager swipes update the selected tab, and tabListener moves the pager when a tab is
        // tapped, which keeps the two in sync.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        tabLayout.addOnTabSelectedListener(tabListener)
    }

    /**
     * This is created with the fragment but calls requireView, so it only works while the view
     * exists.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val viewPager: ViewPager = requireView().findViewById(R.id.vp_sort_by)
            viewPager.currentItem = tab.position
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}

        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }

    /**
     * Changes stay local until Done is pressed, so dismissing the sheet any other way sends
     * nothing to the host.
     */
    private val rideTypeContract = object : RideTypeContract {
        override fun onRideTypeSelected(rideType: Int) {
            this@FilterDialogFragment.rideType = rideType
        }
    }

    private val sortByContract = object : SortByContract {
        override fun onSortBySelected(sortBy: Int) {
            this@FilterDialogFragment.sortBy = sortBy
        }
    }

    companion object {
        private val TAG = FilterDialogFragment::class.java.simpleName
        fun getLogTag(): String {
            return TAG
        }

        /**
         * Values are set on fields, not in arguments; onSaveInstanceState keeps them if the system
         * recreates the fragment.
         */
        fun newInstance(contract: FilterDialogActionContract, rideType: Int, sortBy: Int): FilterDialogFragment {
            val fragment = FilterDialogFragment()
            // Setting the contract here makes onAttach skip its cast of the host activity.
            fragment.filterDialogActionContract = contract
            fragment.rideType = rideType
            fragment.sortBy = sortBy
            return fragment
        }
    }

}
