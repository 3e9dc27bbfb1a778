/*
 * Collects a trip's date, time, people count, contact details and notification choice, and hands
 * the Continue tap to a DateTimePresenter. The fragment is also the ViewModel factory for that
 * presenter: on the first onViewCreated, ViewModelProviders calls create, which takes a new
 * presenter from the injected Provider. The date and time fields open picker dialogs on click or
 * focus, and each picker's result is kept as text in selectedDate or selectedTime. That text is
 * read back to preset the picker the next time it opens. The presenter reads the form through the
 * getters that return field text.
 */
package za.co.pritadex.catcharide.features.dateTime

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import butterknife.OnClick
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.fragment_date_time.*
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.base.BaseFragment
import za.co.pritadex.catcharide.core.base.callback.ActivityFragmentPresenter
import za.co.pritadex.catcharide.core.extension.EditTextKt
import za.co.pritadex.catcharide.core.extension.hideKeyboard
import za.co.pritadex.catcharide.features.dateTime.callback.DateTimeView

class DateTimeFragment : BaseFragment(), DateTimeView, ViewModelProvider.Factory{

    @Inject
    lateinit var dateTimePresenterProvider: Provider<DateTimePresenter>

    /**
     * Null until the first onViewCreated, so an earlier Continue tap does nothing.
     */
    private var dateTimePresenter: DateTimePresenter? = null
    /**
     * Held as "year/month/day" with a 1-based month and no zero padding; the date picker is preset
     * from it.
     */
    private var selectedDate: String? = null
    /**
     * Held as "hour:minute" in 24-hour form with the minute padded to two digits, e.g. "9:05".
     */
    private var selectedTime: String? = null

    override fun setPeopleCountHint(id: Int) {
        actv_people_count.setHint(id)
    }

    override fun showContactPerson(text: String?) {
        actv_contact_person.setText(text ?: "")
    }

    override fun showContactNumber(text: String?) {
        actv_contact_cell_number.setText(text ?: "")
    }

    override fun getContactPerson(): String {
        return actv_contact_person.text.toString()
    }

    /**
     * Returns the switch state as the text "true" or "false", not as a Boolean.
     */
    override fun getSendTripNotifications(): String {
        return s_send_notifications.isChecked.toString()
    }

    @OnClick(R.id.btnContinue)
    fun onClickContinue() {
        dateTimePresenter?.onClickContinue()
    }

    @OnClick(R.id.actv_date, R.id.iBtnDate)
    fun onClickDate() {
        Log.i(getLogTag(), "onClickDate")
        val now = Calendar.getInstance()
        // Splitting "y/m/d" gives three parts, read in order as year, month and day; with no
        // stored date, each value falls back to today.
        val selectedYmd = selectedDate?.split("/")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val dateDialog =  DatePickerDialog.newInstance(
                dateSetListener, selectedYmd?.get(0)?.toInt() ?: now.get(Calendar.YEAR),
                selectedYmd?.get(1)?.toInt()?.minus(1) ?: now.get(Calendar.MONTH),
                selectedYmd?.get(2)?.toInt() ?: now.get(Calendar.DAY_OF_MONTH))
        Log.i(getLogTag(), " - Select Date")
        // This and the show call below throw NullPointerException if the fragment has no context
        // or activity, for example when it is detached.
        dateDialog.setAccentColor(context?.resources?.getColor(R.color.colorAccent)
                ?: throw NullPointerException())
        dateDialog.dismissOnPause(true)
        // Only today or later dates can be picked.
        dateDialog.setMinDate(now)
        dateDialog.show(
                activity?.supportFragmentManager ?: throw NullPointerException(),
                context?.resources?.getString(R.string.text_date_picker)
                ?: throw NullPointerException())
    }

    @OnClick(R.id.actv_time, R.id.btnTime)
    fun onClickTime() {
        Log.i(getLogTag(), "onClickTime")
        val now = Calendar.getInstance()
        // "9:05" splits into 9 and 5; with no stored time, the current hour and minute are used.
        val selectedHm = selectedTime?.split(":")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val timeDialog = TimePickerDialog.newInstance(
                timeSetListener, selectedHm?.get(0)?.toInt() ?: now.get(Calendar.HOUR_OF_DAY),
                selectedHm?.get(1)?.toInt() ?: now.get(Calendar.MINUTE), true)
        Log.i(getLogTag(), " - SelectTime")
        timeDialog.setAccentColor(context?.resources?.getColor(R.color.colorAccent) ?: throw NullPointerException())
        timeDialog.vibrate(true)
        timeDialog.dismissOnPause(true)
        // Seconds are turned off, so the s value passed to timeSetListener is logged but not
        // stored.
        timeDialog.enableSeconds(false)
        timeDialog.show(
                activity?.supportFragmentManager ?: throw NullPointerException(),
                context?.resources?.getString(R.string.text_time_picker) ?: throw NullPointerException())
    }

    private val dateSetListener = DatePickerDialog.OnDateSetListener{ _, y, m, d ->
        Log.i(getLogTag(), "Selected Date, y: $y m: ${m+1} d: $d")
        selectedDate = "$y/${m + 1}/$d"
        actv_date?.setText(selectedDate)
    }

    private val timeSetListener = TimePickerDialog.OnTimeSetListener{ _, h, m, s ->
        Log.i(getLogTag(), "Selected Time, h: $h m: $m s: $s")
        var minute = m.toString()
        // Only the minute is padded: h = 9, m = 5 gives "9:05", while h = 14, m = 30 gives
        // "14:30".
        if (minute.length == 1) minute = "0$minute"
        selectedTime = "$h:$minute"
        actv_time?.setText(selectedTime)
    }

    /**
     * Opening the pickers when a field gains focus, as well as on click, means moving into a field
     * also shows the dialog instead of a keyboard.
     */
    private val focusChangeListener = View.OnFocusChangeListener{ v, hasFocus ->
        if (hasFocus) {
            when (v.id) {
                R.id.actv_date -> {
                    onClickDate()
                    actv_date?.hideKeyboard()
                }
                R.id.actv_time -> {
                    onClickTime()
                    actv_time?.hideKeyboard()
                }
            }
        }
    }

    private fun initEditTexts(){
        actv_date.onFocusChangeListener = focusChangeListener
        actv_time.onFocusChangeListener = focusChangeListener
        EditTextKt.hideCursor(actv_date)
        EditTextKt.hideCursor(actv_time)
    }

    override fun setPeopleCount(text: String) {
        actv_people_count.setText(text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps the presenter from being fetched and set again when only the view
        // is recreated. The fragment is passed as its own factory, so dateTimePresenterProvider
        // must be injected before this point.
        if (dateTimePresenter == null) {
            dateTimePresenter = ViewModelProviders.of(this, this).get(DateTimePresenter::class.java)
            setPresenter(dateTimePresenter)
        }
        initEditTexts()
    }

    override fun getPeopleCount(): String {
        return actv_people_count.text.toString()
    }

    override fun getHourText(): String {
        return actv_time.text.toString()
    }

    override fun getDayText(): String {
        return actv_date.text.toString()
    }

    /**
     * Always builds a DateTimePresenter and casts it to the requested class, so asking for any
     * other ViewModel type makes the cast throw.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.cast(dateTimePresenterProvider.get()) ?: throw Exception("Seems like the VM is null bro")
    }

    override fun getContactNumber(): String {
        return actv_contact_cell_number.text.toString()
    }

    override fun getActivityPresenter(): ActivityFragmentPresenter? {
        // Throws instead of returning null when newInstance was not used to set the callback.
        return activityFragmentPresenter ?: throw NullPointerException()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_date_time

    override fun isInjectable(): Boolean  = true

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    companion object {
        private val TAG = DateTimeFragment::class.java.simpleName
        fun getLogTag(): String {
            return TAG
        }
        /**
         * Sets the activity callback on the new instance; getActivityPresenter throws unless this
         * was done.
         */
        fun newInstance(callback: ActivityFragmentPresenter): DateTimeFragment {
            val dateTimeFragment = DateTimeFragment()
            dateTimeFragment.activityFragmentPresenter = callback
            return dateTimeFragment
        }
    }
}
