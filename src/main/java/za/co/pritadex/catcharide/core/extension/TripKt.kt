package za.co.pritadex.catcharide.core.extension

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto

/**
 * @desc: Used to check if trip is expired. (Trip dated more than 24 hours)
 * @return: true or false
 */

fun LiteTripDto.isTripExpired() : Boolean {
    // The cutoff is now minus 24 hours; the zone does not change the instant compared. dateTime
    // must be non-null.
    val twentyFourCutOff = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"))
    twentyFourCutOff.time = Date()
    twentyFourCutOff.add(Calendar.HOUR, -24)
    return dateTime!!.before(twentyFourCutOff.time)
}
