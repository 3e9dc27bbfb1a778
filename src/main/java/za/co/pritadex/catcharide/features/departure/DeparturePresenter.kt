/*
 * Drives the departure step: it checks the typed search text and the departure coordinates read
 * through the view, then either opens the destination step or shows a warning dialog. A back press
 * asks for confirmation before leaving when text has been typed. The lifecycle hooks log and then
 * delegate to BasePresenter, and the first resume sets the attached flag.
 */
package za.co.pritadex.catcharide.features.departure

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.features.departure.callback.DepartureView
import za.co.pritadex.catcharide.features.destination.DestinationFragment

class DeparturePresenter @Inject constructor(
    private val view: DepartureView
) : BasePresenter(view) {

    companion object {
        private val TAG = DeparturePresenter::class.java.simpleName
    }

    private var attached: Boolean = false

    /**
     * Builds a LatLng only when both the latitude and longitude extras are non-null and not -1.0.
     * Any null or -1.0 value gives null, so latitude -33.9 with longitude -1.0 returns null. Each
     * key is read through the view up to three times per call.
     */
    private fun getDepartureCoordinates(): LatLng? {
        val departureCoordinates: LatLng?
        if (view.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != null
            && view.getDoubleValue("EXTRA_DEPARTURE_LATITUDE") != -1.0
            && view.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != null
            && view.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE") != -1.0
        ) {
            departureCoordinates = LatLng(
                view.getDoubleValue("EXTRA_DEPARTURE_LATITUDE")!!,
                view.getDoubleValue("EXTRA_DEPARTURE_LONGITUDE")!!
            )
        } else {
            departureCoordinates = null
        }

        return departureCoordinates
    }

    override fun onBackPressed() {
        // Typed text triggers a confirmation first. "Stay" does nothing and "Leave" closes the
        // screen.
        if (view.getSearchText().isNotEmpty()) {
            view.showOptionsDialog(
                R.string.text_warning,
                R.string.text_confirmation_destination_exit,
                fun() {
                    // On Positive button, no implementation needed
                },
                fun() {
                    view.closeScreen()
                },
                R.string.text_stay,
                R.string.text_leave
            )
        } else {
            // With nothing typed there is nothing to lose, so the screen closes without a dialog.
            Log.i(TAG, "Empty departure")
            view.closeScreen()
        }
    }

    override fun disposeUseCases() {
        Log.i(TAG, "onDestroy")
        super.disposeUseCases()
    }

    override fun resumeUseCases() {
        // The flag is set once and is never cleared here, while super.resumeUseCases still runs on
        // every resume.
        if (!attached) {
            attached = true
        }
        super.resumeUseCases()
    }

    fun onClickUseDeparture() {
        val searchText = view.getSearchText()
        // The branches are checked in order. Text plus coordinates opens the destination step,
        // text without coordinates warns that coordinates are missing, and empty text warns about
        // the empty departure. For example, text "Main Rd" with a stored latitude of -1.0 takes
        // the second branch, and coordinates may be read twice per click.
        if (searchText.length > 0 && getDepartureCoordinates() != null) {
            // The destination fragment gets the activity presenter, which its own
            // getActivityPresenter calls depend on.
            val destinationFragment = DestinationFragment.newInstance(view.getActivityPresenter())
            view.openFragment(
                R.id.fragment_container,
                destinationFragment,
                DestinationFragment.getTag()
            )
        } else if (searchText.length > 0 && getDepartureCoordinates() == null) {
            view.showConfirmDialog(
                R.string.text_warning,
                R.string.text_coordinates_empty,
                fun() {
                    // On Positive button, no implementation needed
                },
                R.string.text_ok
            )
        } else {
            Log.i(TAG, "Empty Departure")
            view.showConfirmDialog(
                R.string.text_warning,
                R.string.text_departure_text_empty,
                fun() {
                    // On Positive button, no implementation needed
                },
                R.string.text_ok
            )
        }
    }

}
