/*
 * Presenter for a trip's date-and-time step. On first resume it registers the contact use case,
 * sets the people-count hint from the ride type and asks for a stored contact, filling the contact
 * fields from it or, when none comes back, from the signed-in user. On continue it validates the
 * view's fields, checks the date and time against one pattern, writes each value to the view under
 * EXTRA_ keys and asks the use case to store the contact. The save callback then opens the
 * summary, and back returns to the destination step.
 */
package za.co.pritadex.catcharide.features.dateTime

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BasePresenter
import za.co.pritadex.catcharide.core.model.local.TripContact
import za.co.pritadex.catcharide.core.usecase.TripContactUseCase
import za.co.pritadex.catcharide.core.usecase.callback.TripContactCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.features.dateTime.callback.DateTimeView
import za.co.pritadex.catcharide.features.destination.DestinationFragment
import za.co.pritadex.catcharide.features.summary.SummaryFragment

class DateTimePresenter @Inject constructor(
    private val view: DateTimeView,
    private val tripContactUseCaseProvider: Provider<TripContactUseCase>):
    TripContactCallback, BasePresenter(view)
{
    companion object{
        private val TAG = DateTimePresenter::class.java.simpleName
    }

    override fun onBackPressed(){
        view.popBackStack(DestinationFragment.getTag(),0)
    }

    private var tripContactUseCase: TripContactUseCase? = null
    /**
     * Asks the provider while the cached field is null and keeps what it supplies, so the
     * registered use case is the one doing the work.
     */
    private val tripContactUseCaseGet: TripContactUseCase?
        get() = tripContactUseCase?:tripContactUseCaseProvider.get().also { tripContactUseCase = it }

    private var rideType: Int? = null
    /**
     * Reads the ride type from the view under EXTRA_RIDE_TYPE while the field is null; nothing
     * here assigns the field.
     */
    private val rideTypeGet: Int?
        get() = rideType?:view.getIntValue("EXTRA_RIDE_TYPE")

    /**
     * Checks the fields in a fixed order and returns the string resource of the first failure, or
     * null when all pass, so only one message shows at a time. A nine-character number such as
     * 012345678 passes the empty check, fails the length check and yields
     * sentence_enter_valid_contact_number.
     */
    private fun validateInput(): Int? {
        if (view.dayText.isEmpty()){
            return R.string.sentence_invalid_date
        }else if (view.hourText.isEmpty()){
            return R.string.sentence_invalid_time
        }else if (view.contactPerson.isEmpty()){
            return R.string.sentence_enter_contact_person
        }
        else if (view.contactNumber.isEmpty() || view.contactNumber.length < 10){
            return R.string.sentence_enter_valid_contact_number
        }
        else
            return null
    }

    /**
     * Ensures the block below runs once per presenter instance. Later calls go straight to
     * super.resumeUseCases().
     */
    private var started = false
    override fun resumeUseCases() {
        if (!started) {
            started = true
            addUseCase(tripContactUseCaseGet)
            // Ride type 1 gets the people hint and 2 the seats hint; any other value, null
            // included, leaves the hint as it is.
            when (rideTypeGet) {
                1 -> {
                    view.setPeopleCountHint(R.string.text_people_hint)
                }
                2 -> view.setPeopleCountHint(R.string.text_seats_hint)
            }
            view.setPeopleCount("1")

            tripContactUseCaseGet?.getTripContact()
        }

        super.resumeUseCases()
    }

    /**
     * The summary opens whether or not the save worked; an error message is only logged.
     */
    override fun onTripContactSaved(isSaved: Boolean?, errorMessage: String?) {
        view.openFragment(
            R.id.fragment_container, SummaryFragment.newInstance(view.activityPresenter),
            SummaryFragment.TAG)
        errorMessage?.let { Log.i(TAG, "Problem Locally saving the contact details: $it") }
    }

    /**
     * A null contact falls back to getAuthUser, and this presenter shows the user's details
     * through onAuthUserLoaded.
     */
    override fun onTripContactLoaded(contact: TripContact?, errorMessage: String?) {
        contact?.let {
            view.showContactPerson(contact.contactPerson)
            view.showContactNumber(contact.contactNumber)
        }?: run {
            Log.i(TAG, "onGetTripContact Error: $errorMessage")
            tripContactUseCaseGet?.getAuthUser()
        }
    }

    /**
     * Day and hour are joined with one space before parsing, so they must fit yyyy/MM/dd and
     * HH:mm.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")

    fun onClickContinue() {
       validateInput()?.let {
           view.showConfirmDialog(R.string.text_warning,it, {}, R.string.text_ok)
       }?:run {
          try {
              val tripFullDateStr = "${view.dayText} ${view.hourText}"
              // The parsed value is discarded. The call only rejects text that fails the pattern,
              // throwing before anything is saved.
              dateTimeFormat.parse(tripFullDateStr)
             view.saveText(view.dayText, "EXTRA_TRIP_DATE")
             view.saveText(view.hourText, "EXTRA_TRIP_TIME")
             view.saveText(view.peopleCount, "EXTRA_TRIP_PEOPLE_COUNT")
             // Both radii are written as the fixed text 10.0 rather than read from the view.
             view.saveText("10.0","EXTRA_DEPARTURE_RADIUS")
             view.saveText("10.0","EXTRA_DESTINATION_RADIUS")

              val contactPerson = view.contactPerson
              val contactNumber = view.contactNumber

              view.saveText(contactPerson, "EXTRA_CONTACT_PERSON")
              view.saveText(contactNumber, "EXTRA_CONTACT_NUMBER")
              view.saveText(view.sendTripNotifications, "EXTRA_SEND_TRIP_NOTIFICATIONS")
              tripContactUseCaseGet?.addTripContact(TripContact(contactPerson,contactNumber))

           }catch (pex : ParseException){
               pex.printStackTrace()
               view.showInfoDialog(R.string.text_error,R.string.sentence_enter_valid_dates)
           }
       }
    }

    /**
     * Each non-null argument updates the view independently. The number is converted to local form
     * here but passed raw in onTripContactLoaded.
     */
    override fun onAuthUserLoaded(contactPerson: String?, contactNumber: String?, error: String?) {
        contactPerson?.let { view.showContactPerson(contactPerson) }
        contactNumber?.let { view.showContactNumber(GeneralHelper.toLocalNumber(contactNumber)) }
        error?.let { Log.i(TAG, "onGetFirebaseUser Error: $it") }
    }

}
