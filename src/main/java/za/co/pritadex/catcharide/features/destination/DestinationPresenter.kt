/*
 * Drives the destination step: it checks the typed search text and the destination coordinates
 * read through the view before opening the date and time step, and shows a warning otherwise. Back
 * navigation removes the stored destination coordinate keys and pops back to the departure
 * fragment's back-stack entry. The lifecycle hooks log and then delegate to BasePresenter, as in
 * the departure presenter.
 */
package za.co.pritadex.catcharide.features.destination

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.features.dateTime.DateTimeFragment
import za.co.pritadex.catcharide.features.departure.DepartureFragment
import za.co.pritadex.catcharide.features.destination.callback.DestinationView

class DestinationPresenter @Inject constructor(
    private val view: DestinationView
) : BasePresenter(view) {

    companion object {
        private val TAG = DestinationPresenter::class.java.simpleName
    }

    private var attached: Boolean = false

    /**
     * Returns null when either destination extra is null or equals -1.0, and otherwise combines
     * both values into the LatLng. Each key may be read up to three times.
     */
    private fun getDestinationCoordinates(): LatLng? {
        val destinationCoordinates: LatLng?
        if (view.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != null
            && view.getDoubleValue("EXTRA_DESTINATION_LATITUDE") != -1.0
            && view.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != null
            && view.getDoubleValue("EXTRA_DESTINATION_LONGITUDE") != -1.0
        ) {
            destinationCoordinates = LatLng(
                view.getDoubleValue("EXTRA_DESTINATION_LATITUDE")!!,
                view.getDoubleValue("EXTRA_DESTINATION_LONGITUDE")!!
            )
        } else {
            destinationCoordinates = null
        }

        return destinationCoordinates
    }

    /**
     * Passes both destination coordinate keys to removeValue and stores 0 under the departure
     * fragment's tag.
     */
    override fun onBackPressed() {
        Log.i(TAG, "onBackPressed")
        view.removeValue("EXTRA_DESTINATION_LATITUDE")
        view.removeValue("EXTRA_DESTINATION_LONGITUDE")
        view.popBackStack(DepartureFragment.getTag(), 0)
    }

    override fun disposeUseCases() {
        Log.i(TAG, "onDestroy")
        super.disposeUseCases()
    }

    override fun resumeUseCases() {
        // The flag is set on the first resume, and no shown code resets it.
        if (!attached) {
            attached = true
        }
        super.resumeUseCases()
    }

    fun onClickUseDestination() {
        val searchText = view.getSearchText()
        // Text plus coordinates opens the date and time step, text alone warns that coordinates
        // are missing, and empty text warns about the empty destination. For example, an empty
        // field shows the empty-destination warning even if coordinates are stored, because the
        // length check comes first.
        if (searchText.length > 0 && getDestinationCoordinates() != null) {
            val dateTimeFragment = DateTimeFragment.newInstance(view.getActivityPresenter())
            // The date and time fragment receives the activity presenter and is tagged with
            // DateTimeFragment.getLogTag().
            view.openFragment(R.id.fragment_container, dateTimeFragment, DateTimeFragment.getLogTag())
        } else if (searchText.length > 0 && getDestinationCoordinates() == null) {
            view.showConfirmDialog(
                R.string.text_warning,
                R.string.text_coordinates_empty,
                fun() {
                    // On Positive button, no implementation needed
                },
                R.string.text_ok
            )
        } else {
            Log.i(TAG, "Empty Destination")
            view.showConfirmDialog(
                R.string.text_warning,
                R.string.text_destination_text_empty,
                fun() {
                    // On Positive button, no implementation needed
                },
                R.string.text_ok
            )
        }
    }

}
