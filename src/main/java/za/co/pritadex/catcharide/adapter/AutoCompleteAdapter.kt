/*
 * Supplies place suggestions to an autocomplete text field. The filter's performFiltering runs on
 * the Filter worker thread: it lowercases the typed text and asks the injected contract for
 * predictions, passing the current sessionToken and a regions type filter. publishResults then
 * replaces placeResponses on the UI thread and notifies the view. getCount, getItem and getView
 * all read placeResponses, so the rows shown are always the last published result. While
 * sessionToken is null no lookup happens, and any publish empties the list.
 */
package za.co.pritadex.catcharide.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import javax.inject.Inject
import za.co.pritadex.catcharide.adapter.contract.AutoCompleteAdapterContact
import za.co.pritadex.catcharide.core.model.google.PlaceResponse

/**
 * A simple autocomplete adapter.
 */
class AutoCompleteAdapter @Inject constructor(context:Context, private val contact: AutoCompleteAdapterContact): ArrayAdapter<PlaceResponse>(context, android.R.layout.simple_dropdown_item_1line, arrayListOf()){
    val tag: String = AutoCompleteAdapter::class.java.simpleName
    /**
     * publishResults replaces this list wholesale. The ArrayAdapter's own backing list stays empty
     * and is not used for display.
     */
    private var placeResponses: List<PlaceResponse>? = arrayListOf()
    var sessionToken: AutocompleteSessionToken? = null


    override fun getItem(position: Int): PlaceResponse? {
        // Returns null when the list is null. An out-of-range position throws from List.get.
        return placeResponses?.get(position)
    }

    override fun getCount(): Int {
        return placeResponses?.size ?: 0
    }


    /**
     * Each call returns a new filter instance.
     */
    override fun getFilter(): Filter {
        return CustomAutoCompleteFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            // Inflates only when there is no recycled row. A reused convertView keeps its layout
            // and just gets new text.
            view = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false)
        }

        val textView =
            view!!.findViewById<TextView>(android.R.id.text1)
        val placeText = placeResponses?.get(position)?.placeText ?: ""
        textView.text = placeText

        return view
    }

    inner class CustomAutoCompleteFilter: Filter() {
        private var busy = false
        private val initLock = Any()
        private val filterLock = Any()

        override fun performFiltering(constraint: CharSequence?): FilterResults? {

            Log.i(tag, "performFiltering: start")
            val results = FilterResults();
            busy = false

            if (constraint != null && constraint.isNotEmpty()) {
                // For example, typed "Cape Town" is sent to the lookup as "cape town".
                val resultsQuery = constraint.toString()
                    .toLowerCase()
                Log.i(tag, "Filtering: $constraint")
                try {
                    // With a null token this block is skipped, leaving values null and count 0.
                    // publishResults turns that into an empty list.
                    sessionToken?.let {
                        val autoCompletePredictions: List<PlaceResponse>? = contact.findPlacePredictions(
                            resultsQuery,
                            TypeFilter.REGIONS,
                            it
                        )
                        results.values = autoCompletePredictions
                        results.count = autoCompletePredictions?.size ?: 0
                        Log.d(tag, "Autocomplete predictions size after wait" + results.count)
                    }
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    Log.e(tag, "Could not get results")
                }

            } else {
                synchronized(filterLock) {
                    Log.i(tag, "performFiltering: init")
                    // Null or empty input clears the suggestions instead of querying.
                    results.values = arrayListOf<PlaceResponse>()
                    results.count = 0

                }
            }


            return results
        }

        override fun publishResults(constraint: CharSequence?, processResults: FilterResults?) {
            // A null values from any path becomes an empty list, so getCount reports 0.
            placeResponses = if (processResults!!.values != null) {
                processResults.values as ArrayList<PlaceResponse>
            } else {
                Log.i(tag, "placeResponseList is Null")
                arrayListOf()
            }
            // A positive count redraws with the new rows. Zero instead marks the data set as
            // invalid.
            if (processResults.count > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }


}
