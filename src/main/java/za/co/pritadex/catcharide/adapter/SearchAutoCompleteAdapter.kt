/*
 * Backs an auto-complete field with a list of TripSearchDto results that the caller pushes in
 * through setResults. getCount, getItem and getView all read that list rather than ArrayAdapter's
 * own storage. The filter ignores the typed text and republishes the current list, notifying a
 * change when it has entries and invalidating otherwise. Tapping a row reports its result to
 * adapterView.onTripSearched.
 */
package za.co.pritadex.catcharide.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.callback.SearchAdapterView
import za.co.pritadex.catcharide.core.model.dto.TripSearchDto

class SearchAutoCompleteAdapter(context: Context, resource: Int,
                                private val adapterView: SearchAdapterView)
    : ArrayAdapter<Any>(context, resource), Filterable {

    val TAG = this.javaClass.simpleName

    private val results: MutableList<TripSearchDto> = mutableListOf()

    override fun getCount(): Int {
        return results.size
    }

    /**
     * Clears, then copies the whole collection. It does not notify, so the list only redraws once
     * the filter publishes results.
     */
    fun setResults(collection: Collection<TripSearchDto>?) {
        results.clear()
        results.addAll(collection!!)
    }

    override fun getItem(position: Int): TripSearchDto? {
        return results[position]
    }

    override fun getFilter(): Filter {
        return CustomAutoCompleteFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled row is reused as is; only its two texts and its click listener are rebound.
        val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.row_trip_search_item, parent, false)

        val titleView = view.findViewById<TextView>(R.id.tv_place_title)
        titleView.text = getItem(position)?.title

        val typeView = view.findViewById<TextView>(R.id.tv_trip_loc_type)
        typeView.text = getItem(position)?.locationType

        // The listener is set again on every bind, so a reused row reports the item at its current
        // position.
        view.findViewById<LinearLayout>(R.id.row_search_item_layout).setOnClickListener {
            adapterView.onTripSearched(getItem(position))
        }

        return view
    }

    inner class CustomAutoCompleteFilter: Filter() {

        /**
         * The typed sequence is not used; the result is always the full current list and its size.
         */
        override fun performFiltering(sequence: CharSequence?): Filter.FilterResults {
            Log.i(TAG, "performFiltering: start")

            val filterResults = Filter.FilterResults()
            filterResults.values = results
            filterResults.count = results.size

            return filterResults
        }

        override fun publishResults(sequence: CharSequence?, results: Filter.FilterResults?) {
            with (results) {
                // A null result or a count of 0 invalidates the dropdown; any positive count
                // refreshes it.
                if ((this?.count ?: 0) > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }

    }
}
