/*
 * Shows trips in a RecyclerView, where each non-null entry becomes a trip row and each null entry
 * becomes a loading row. onCreateViewHolder builds rows and captures the Context that binding
 * later needs, and onBindViewHolder fills a trip row from the trip at the holder's position. Trip
 * row holders call back into the adapter through TripListAdapterView, and the adapter passes
 * clicks and popup menu choices to the injected contract with the trip and its position. Callers
 * share the list through setTrips and getTrips, and only addTrip, removeLoading and
 * markTripCancelled send change notifications.
 */
package za.co.pritadex.catcharide.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import javax.inject.Inject
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.adapter.callback.TripListAdapterView
import za.co.pritadex.catcharide.adapter.contract.TripListAdapterContract
import za.co.pritadex.catcharide.adapter.viewholder.LoadingViewHolder
import za.co.pritadex.catcharide.adapter.viewholder.TripListViewHolder
import za.co.pritadex.catcharide.core.extension.getString2
import za.co.pritadex.catcharide.core.extension.isTripExpired
import za.co.pritadex.catcharide.core.model.dto.LiteTripDto
import za.co.pritadex.catcharide.core.util.GeneralHelper

/**
 * enableActions decides whether every trip row shows its options menu button; contract receives
 * trip clicks, ride requests and options requests.
 */
class TripListAdapter @Inject constructor(
    private val contract: TripListAdapterContract,
    private val enableActions: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    TripListAdapterView
{
    companion object
    {
        private val logTag = TripListAdapter::class.java.simpleName
    }

    // For a trip at 14:05 on 3 March these give "03", "Mar" and "02:05 PM", with month and marker
    // text taken from the default locale.
    private val dayFormat = SimpleDateFormat("dd")
    private val monthFormat = SimpleDateFormat("MMM")
    private val timeFormat = SimpleDateFormat("hh:mm a")

    @MenuRes
    private var menuRes: Int? = null

    // Set in onCreateViewHolder and read while binding for the "you" label, which works because
    // RecyclerView creates a holder before binding it.
    private lateinit var context: Context

    private var currentUserId: String? = null
    private var trips: MutableList<LiteTripDto?>? = ArrayList()

    override fun getItemCount(): Int
    {
        return trips?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int
    {
        // A null entry stands for the loading row
        return if (trips?.get(position) == null) 1 else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)
    {
        if (viewHolder is TripListViewHolder)
        {
            // Both non-null assertions rely on trip rows only being created for non-null entries;
            // the holder's adapterPosition is read instead of the position argument.
            val dto = trips!![viewHolder.adapterPosition]!!
            val placeNameString = dto.departure!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            /* Location Name */
            viewHolder.setDeparture(dto.departure)
            viewHolder.setDestination(dto.destination)

            viewHolder.setRideType(dto.rideType)

            // Date / Time
            viewHolder.setDay(dayFormat.format(dto.dateTime))
            viewHolder.setMonth(monthFormat.format(dto.dateTime))
            viewHolder.setTime(timeFormat.format(dto.dateTime))

            viewHolder.setPeopleCount("" + dto.peopleCount)

            // Poster Name
            if (currentUserId?.equals(dto.userId) == true) {
                viewHolder.setPosterName(context.getString2(R.string.text_you))
            } else {
                viewHolder.setPosterName(dto.userName)
            }
            viewHolder.setRideRequestedVisible(dto.requested ?: false)
            // Only status 2 shows the cancelled marker. Other values, null included, hide it.
            viewHolder.setRideCancelledVisible(dto.rideStatus == 2)
            viewHolder.setOptionsMenuVisible(enableActions)

            val postedDate = GeneralHelper.formatRelativeDate(dto.created)
            var postedTime: String
            try
            {
                postedTime = timeFormat.format(dto.created)
            } catch (e: ParseException)
            {
                postedTime = "--:--"
                e.printStackTrace()
            }

            viewHolder.setDatePosted("$postedDate $postedTime")
        }

        if (viewHolder is LoadingViewHolder)
        {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        context = parent.context

        // Type 0 comes from a non-null entry and gets a trip row that calls back into this
        // adapter; any other type gets a loading row.
        return if (viewType == 0)
        {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_trip, parent, false)
            TripListViewHolder(view, this)
        } else
        {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_loading, parent, false)
            LoadingViewHolder(view)
        }

    }

    /**
     * Interface Functions
     */

    override fun onTripClick(position: Int)
    {
        val dto = trips?.get(position)
        if (dto != null)
        {
            contract.onTripClick(dto, position)
        } else
        {
            Log.e(logTag, "Lite Trip List is Null")
        }
    }

    // Appends the entry, where null adds a loading row, then notifies the new last index: growing
    // 4 rows to 5 notifies an insertion at 4.
    fun addTrip(tripDto: LiteTripDto?)
    {
        trips?.add(tripDto)
        trips?.let { notifyItemInserted(it.size.minus(1)) }
    }

    // Swaps the list reference without notifying, so shown rows stay stale until something
    // notifies.
    fun setTrips(trips: MutableList<LiteTripDto?>?)
    {
        this.trips = trips
    }

    // Returns the adapter's own list, so changes made by the caller alter the rows directly and
    // need their own notification.
    fun getTrips(): MutableList<LiteTripDto?>?
    {
        return trips
    }

    // Removes the last entry, expected to be the loading row. After removal the size equals the
    // removed index, so 6 entries become 5 and notifyItemRemoved(5) runs. An empty list throws on
    // removeAt(-1).
    fun removeLoading()
    {
        trips?.removeAt(trips?.size!!.minus(1))
        trips?.size?.let { notifyItemRemoved(it) }
    }

    fun setCurrentUserId(id: String?)
    {
        this.currentUserId = id
    }

    fun setMenuRes(@MenuRes menuRes: Int?) {
        this.menuRes = menuRes
    }

    // With no menu resource set, the general trip menu is used. The listener keeps the position
    // from when the menu opened and reads the list again on click.
    override fun showOptionsMenu(menu: PopupMenu, position: Int)
    {
        val dto = trips?.get(position)
        val tripType = dto?.rideType

        if (menuRes != null) {
            menu.inflate(menuRes!!)
            if (menuRes == R.menu.menu_suggested_trip) {
                if (tripType == 2) {
                    menu.menu.findItem(R.id.action_ride_request).setTitle(R.string.text_request_ride)
                } else {
                    menu.menu.findItem(R.id.action_ride_request).setTitle(R.string.text_request_ride)
                }
            }
        } else {
            menu.inflate(R.menu.menu_trip)
        }
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_ride_request -> {
                        getTrips()?.let { contract.onRequestRide(it[position]?.id, position) }
                        return true
                    }

                    R.id.action_options -> {
                        val dto = getTrips()?.get(position)
                        if (dto != null) contract.onTripOptionsRequested(dto, position, !dto.isTripExpired())
                        return true
                    }
                }
                return false
            }
        })
        menu.show()
    }

    // onBindViewHolder shows status 2 as cancelled, and every row is rebound even if the entry at
    // the position is null.
    fun markTripCancelled(position: Int)
    {
        trips?.let {
            it[position]?.rideStatus = 2
            notifyDataSetChanged()
        }
    }

}
