/*
 * Lists the date sort options from a string array as rows with check marks and sends the tapped
 * row index to a SortByContract. newInstance must set the contract and the starting index before
 * the fragment is shown. When the view is created, the list is filled, the tap listener is
 * attached and the stored row is checked.
 */
package za.co.pritadex.catcharide.features.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import kotlinx.android.synthetic.main.fragment_sort_by.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.features.bottomsheet.contract.SortByContract

class SortByFragment : Fragment(){

    /**
     * Index into R.array.date_sort_types. It starts at 0 unless newInstance sets it, and every tap
     * overwrites it.
     */
    var selectedPosition: Int = 0
    /**
     * newInstance assigns this; a page the system recreates gets it from the FilterDialogFragment
     * that holds it.
     */
    lateinit var sortByContract: SortByContract

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sort_by, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        setupListView()
    }

    private fun setupListView(){
        // Without a context no adapter is set, though the listener and the check below still run.
        context?.let {
            it.resources?.let { resources ->
                val stringArr = resources.getStringArray(R.array.date_sort_types)
                val arrayAdapter = ArrayAdapter<String>(it,
                        android.R.layout.simple_list_item_checked, stringArr.toMutableList())
                lv_date_sort.adapter = arrayAdapter
            }
        }
        lv_date_sort.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                // Storing the index before calling the contract keeps the check mark in step with
                // what was last reported, e.g. tapping the first row stores 0 and calls
                // onSortBySelected(0).
                selectedPosition = i
                sortByContract.onSortBySelected(selectedPosition)
            }
        }
        // Reapplied on each onViewCreated so the last chosen sort row stays marked after the view
        // is recreated.
        lv_date_sort.setItemChecked(selectedPosition, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = SortByFragment::class.java.simpleName
        fun newInstance(contract: SortByContract, position: Int): SortByFragment {
            val fragment = SortByFragment()
            fragment.selectedPosition = position
            fragment.sortByContract = contract
            return fragment
        }
    }
}
