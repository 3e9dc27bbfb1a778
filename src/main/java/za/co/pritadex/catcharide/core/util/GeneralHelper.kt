/*
 * Holds stateless helpers in a companion object: phone number reshaping, map zoom levels, the
 * distance between coordinates and its display text, relative date labels, Gson conversion, and
 * checks on foreground state and location providers. formatRelativeDate picks its label through
 * isToday, isYesterday and isWithinLastWeek. isToday goes through isSameDate and isSameDay, so a
 * null date throws IllegalArgumentException before any formatting happens. distanceBetween and
 * formatDistance both round through roundTo, and every JSON call builds a fresh Gson from
 * buildGson, so they all share the same adapters and settings.
 */
package za.co.pritadex.catcharide.core.util

import android.app.ActivityManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.pow

class GeneralHelper {

    companion object {

        /**
         * serializeNulls writes null fields out as JSON nulls instead of dropping them, and
         * setLenient lets Gson accept loosely formed JSON.
         */
        private fun buildGson(): Gson = GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
            .registerTypeAdapter(Date::class.java, MyDateTypeAdapter())
            .serializeNulls()
            .setLenient()
            .create()

        fun toLocalNumber(phoneNumber: String): String {
            var localNumber = phoneNumber
            // Drops the first three characters of the trimmed number and puts a 0 in front, so
            // "+44123456" becomes "0123456"; numbers without "+" come back unchanged.
            if (phoneNumber.contains("+")) {
                localNumber = "0${phoneNumber.trim().substring(3)}"
            }
            return localNumber
        }

        /**
         * In each zoom helper, a true hmsEnabled gives a zoom one level lower than false does.
         */
        fun streetZoomFor(hmsEnabled: Boolean): Float {
            return if (hmsEnabled) 14f else 15f
        }

        fun cityZoomFor(hmsEnabled: Boolean): Float {
            return if (hmsEnabled) 11f else 12f
        }

        fun countryZoomFor(hmsEnabled: Boolean): Float {
            return if (hmsEnabled) 5f else 6f
        }

        fun distanceBetween(endPosition: LatLng, startPosition: LatLng): Double {
            val endLocation = Location("endLocation").apply {
                latitude = endPosition.latitude
                longitude = endPosition.longitude
            }
            val startLocation = Location("startLocation").apply {
                latitude = startPosition.latitude
                longitude = startPosition.longitude
            }
            // Location.distanceTo gives metres as a Float, which is widened and rounded to two
            // decimals.
            return roundTo(endLocation.distanceTo(startLocation).toDouble(), 2)
        }

        /**
         * distance must not be null, because the !! throws NullPointerException. 1530.0 gives
         * "1.53 KM" and 850.25 gives "850.25 M".
         */
        fun formatDistance(distance: Double?): String {
            return when {
                distance!! >= 1000 -> "${roundTo(distance / 1000, 2)} KM"
                else -> "$distance M"
            }
        }

        fun formatRelativeDate(date: Date?): String {
            // Both formats use the default locale, so weekday and month names follow the device
            // language.
            val sdfDay = SimpleDateFormat("EEE")
            val sdfDayMonthYear = SimpleDateFormat("E, dd MMM yyyy")

            // The order matters: today and yesterday are checked before the seven-day window,
            // which also contains them. Within that window only the short weekday name is shown.
            return when {
                isToday(date) -> "Today"
                isYesterday(date) -> "Yesterday"
                isWithinLastWeek(date) -> {
                    try {
                        sdfDay.format(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        "Some Day"
                    }
                }
                else -> {
                    try {
                        sdfDayMonthYear.format(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        "Some Day"
                    }
                }
            }
        }

        fun mapToJson(map: Map<String, String>): String {
            val gson = buildGson()
            // A Map serialises to a JSON object, so asJsonObject gives its text form, for example
            // {"a":"1"}.
            return gson.toJsonTree(map).asJsonObject.toString()
        }

        fun toJson(o: Any?): String = buildGson().toJson(o)

        fun getErrorMessage(error: Throwable): String = error.toString()

        /**
         * Returns Any, so callers cast the result to classType themselves.
         */
        fun fromJson(json: String, classType: Class<*>): Any =
            buildGson().fromJson(json, classType)

        fun fromJsonWithType(json: String, type: Type): Any = buildGson().fromJson<Any>(json, type)

        fun isAppInForeground(context: Context): Boolean {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses can be null, which is treated as not in the foreground.
            val runningAppProcesses = activityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (appProcess in runningAppProcesses) {
                    // Only the process named after this package counts, and only at
                    // IMPORTANCE_FOREGROUND.
                    if (appProcess.processName == context.packageName
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        fun isLocationEnabled(context: Context): Boolean {
            var isEnabled = false
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            var gpsEnabled = false
            try {
                // A null LocationManager falls back to isEnabled, which is still false here. An
                // exception from a provider query is logged, and that provider then counts as off.
                gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ?: isEnabled
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            var networkEnabled = false
            try {
                networkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ?: isEnabled

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Location counts as enabled if either the GPS or the network provider is on.
            if (gpsEnabled || networkEnabled) {
                isEnabled = true
            }
            return isEnabled
        }

        fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
            if (cal1 == null || cal2 == null) {
                throw IllegalArgumentException("The dates must not be null")
            }
            // Comparing era, year and day of year matches calendar days in the Calendar's time
            // zone, whatever the time of day.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }

        fun isSameDate(date1: Date?, date2: Date?): Boolean {
            if (date1 == null || date2 == null) {
                throw IllegalArgumentException("The dates must not be null")
            }
            // Both calendars use the default time zone, so two instants count as the same day if
            // they are on the same local date.
            val cal1: Calendar = Calendar.getInstance().also { it.time = date1 }
            val cal2: Calendar = Calendar.getInstance().also { it.time = date2 }
            return isSameDay(cal1, cal2)
        }

        fun isToday(date: Date?): Boolean = isSameDate(date, Calendar.getInstance().time)

        /**
         * Checks if this date is within the last week starting from today.
         *
         * @param date the date to be checked
         *
         * @return whether the date is within the last week from today
         */
        fun isWithinLastWeek(date: Date?): Boolean {
            if (date == null) {
                throw IllegalArgumentException("The date must not be null")
            }
            val calendar = Calendar.getInstance().apply {
                time = Date()
                add(Calendar.DATE, -7)
            }
            // This is strict, so any date after the instant exactly seven days ago counts,
            // including dates later than now.
            return calendar.time < date
        }

        fun isYesterday(date: Date?): Boolean {
            // Calendar.add rolls the year back as well, so on 1 January this yields 31 December of
            // the previous year.
            val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
            val cal2 = Calendar.getInstance().apply { time = date }
            return calendar.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }

        fun roundTo(value: Double, precision: Int): Double {
            // With precision 2 the scale is 100, so roundTo(1234.567, 2) rounds 123456.7 to 123457
            // and returns 1234.57.
            val scale = 10.0.pow(precision.toDouble()).toInt()
            return Math.round(value * scale).toDouble() / scale
        }

        fun sortFieldName(position: Int): String {
            return when (position) {
                // Any position other than 0 or 1 falls back to the values for position 0, here and
                // in sortOrderFor.
                0 -> "dateTime"
                1 -> "created"
                else -> "dateTime"
            }
        }

        fun sortOrderFor(position: Int): Int {
            return when (position) {
                0 -> 1
                1 -> 2
                else -> 1
            }
        }
    }
}
