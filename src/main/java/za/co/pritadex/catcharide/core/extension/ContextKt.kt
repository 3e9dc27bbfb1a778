package za.co.pritadex.catcharide.core.extension

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import za.co.pritadex.catcharide.R

/**
 * @desc: Checks if the application is currently visible to
 * the user, judged by the first running task that has a base activity.
 * @return: true or false.
 */
@SuppressLint("NewApi")
fun Context.isAppInForeground(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE asks for every task the platform will report.
    val runningTasks = activityManager.getRunningTasks(Int.MAX_VALUE)
    for (task in runningTasks) {
        // Only the first task with a base activity decides the result; later tasks are never
        // checked.
        if (task.baseActivity == null) continue
        return this.packageName.equals(task.baseActivity!!.packageName, ignoreCase = true)
    }
    // An empty list, or one where no task has a base activity, counts as not in foreground.
    return false
}

/**
 * @desc: Checks if device network is enabled.
 * @return: true or false.
 */
fun Context.isNetworkConnected(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetworkInfo
    // activeNetworkInfo is null when no network is active, which counts as not connected.
    return activeNetwork != null && activeNetwork.isConnected
}

/**
 * @desc: Checks if the SIM card is ready.
 * @return: true or false.
 */
fun Context.isSimReady(): Boolean {
    // The nullable cast makes a missing telephony service give false instead of a cast failure.
    val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_READY
}

/**
 * @desc: Displays a basic alert dialog.
 * @param: context
 * @param: title - Display title for the alert dialog.
 * @param: message - Display message for the alert dialog.
 * @param: positiveAction - 'OK'.
 * @param: negativeAction - 'Cancel'.
 * @param: showNegativeButton - Show negative button.
 * @param: positiveButtonTitle - Positive button title.
 * @param: negativeButtonTitle - Cancel button title.
 */
fun Context.showCustomAlertDialog(title : String, message: String, positiveAction: () -> Any, negativeAction: () -> Any,
                                  showNegativeButton: Boolean, positiveButtonTitle: String, negativeButtonTitle: String?) {
    val alertDialog = AlertDialog.Builder(this).create()
    val inflater = LayoutInflater.from(this)
    val dialogLayout = inflater.inflate(R.layout.dialog_alert, null)
    alertDialog.setView(dialogLayout)
    // The dialog can be closed only through one of its buttons.
    alertDialog.setCancelable(false)
    val negativeTextView  by lazy { dialogLayout.findViewById<TextView>(R.id.btn_cancel) }
    val positiveTextView  by lazy { dialogLayout.findViewById<TextView>(R.id.btn_ok) }
    val titleTextView  by lazy { dialogLayout.findViewById<TextView>(R.id.tv_title) }
    val messageTextView  by lazy { dialogLayout.findViewById<TextView>(R.id.tv_message) }

    titleTextView.text = title
    messageTextView.text = message
    positiveTextView.text = positiveButtonTitle
    if(showNegativeButton) {
        // negativeButtonTitle must be non-null whenever showNegativeButton is true, or this
        // throws. Titles over 7 characters drop to 16sp, e.g. "Cancel ride" (11); "Decline" (7)
        // keeps the layout size.
        if(negativeButtonTitle!!.length > 7) negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        negativeTextView.text = negativeButtonTitle
        negativeTextView.visibility = View.VISIBLE
        negativeTextView.setOnClickListener {
            Log.i("Context","Cancel Click")
            // The callback runs before dismiss, while the dialog is still open.
            negativeAction.invoke()
            alertDialog.dismiss()
        }
    }else{
        negativeTextView.visibility = View.GONE
    }
    positiveTextView.setOnClickListener {
        Log.i("Context","OK Click")
        positiveAction.invoke()
        alertDialog.dismiss()
    }

    when {
        // The dialog was just created, so this branch is not taken; it is shown only while the app
        // is in the foreground, otherwise nothing appears.
        alertDialog.isShowing -> {
            alertDialog.dismiss()
        }
        this.isAppInForeground() -> {
            alertDialog.show()
        }
    }
}

/**
 * @desc  : Displays input dialog.
 * @param : context
 * @param : title
 * @param : positiveListener
 * @param : negativeListener
 * @param : positiveTitle
 * @param : negativeTitle
 * @param : messageRes
 * @param : fullName - Captured user name.
 * @param : contactNumber - Captured user cell number.
 */
fun Context.showInputDialog(title : String?, positiveListener: View.OnClickListener?, negativeListener: View.OnClickListener?,
                            positiveTitle: String?, negativeTitle: String?, @StringRes messageRes :Int, fullName: String?, contactNumber: String?) {
    val alertDialog = AlertDialog.Builder(this).create()
    val inflater = LayoutInflater.from(this)
    val dialogLayout = inflater.inflate(R.layout.dialog_input, null)
    alertDialog.setView(dialogLayout)

    val tvCancel = dialogLayout.findViewById<TextView>(R.id.btn_cancel)
    val tvPositive = dialogLayout.findViewById<TextView>(R.id.btn_ok)
    val tvTitle = dialogLayout.findViewById<TextView>(R.id.tv_title)
    val etFullName = dialogLayout.findViewById<EditText>(R.id.et_full_name)
    val etContactNumber = dialogLayout.findViewById<EditText>(R.id.et_contact_number)
    val tvMessage = dialogLayout.findViewById<TextView>(R.id.tv_input_message)
    val scrollView = dialogLayout.findViewById<ScrollView>(R.id.sv_message_container)

    tvTitle.text = title
    tvPositive.text = positiveTitle

    etFullName.setText(fullName)
    etContactNumber.setText(contactNumber)

    // A given cancel title is applied at 16sp; without one, the layout's own text and visibility stay.
    if(negativeTitle != null) {
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvCancel.text = negativeTitle
        tvCancel.visibility = View.VISIBLE
    }

    // Cancel always dismisses, even when negativeListener is null.
    tvCancel.setOnClickListener {
        // invoke listener
        if(negativeListener != null) negativeListener.onClick(it)
        // dismiss input dialog
        alertDialog.dismiss()
    }

    // The positive button never dismisses; the listener gets the dialog from the
    // input_dialog_instance tag and closes it itself.
    tvPositive.setOnClickListener {
        if(positiveListener != null) {
            // The entered values travel as view tags keyed by string resource ids; the listener
            // reads them back with getTag using the same ids.
            it.setTag(R.string.trip_requester_full_name, etFullName.text.toString())
            it.setTag(R.string.trip_requester_contact_number, etContactNumber.text.toString())
            it.setTag(R.string.input_dialog_instance, alertDialog)
            positiveListener.onClick(it)
        }
    }

    // Pass -1 for messageRes to keep the message area hidden.
    if(messageRes != -1) {
        scrollView.visibility = View.VISIBLE
        tvMessage.setText(messageRes)
    }

    if (alertDialog.isShowing) {
        alertDialog.dismiss()
    } else {
        alertDialog.show()
    }
}

/**
 * @desc: Creates a bitmap from a layout to be used as a map marker.
 * @param: context
 * @param: url - Pass in null to display placeholder.
 * @param: placeholder - true or false to indicate whether a placeholder should be use if no url is provided.
 * @param: scaleType - 1 or 2 to apply a scale option, any other value applies none.
 * @param: circleCrop - true or false (should image circle crop)
 * @param: cornerRadius - get corner radius in dp or pass in -1 to indicate bitmap does not have rounded corners.
 * @return: Bitmap to be used as map marker.
 */
fun Context.createMapMarkerBitmap(url: String?, placeholder: Boolean, scaleType: Int, circleCrop: Boolean, cornerRadius: Int): Bitmap {
    val inflater = LayoutInflater.from(this)
    // Inflated without a parent, so the measure below uses the layout's own sizes.
    val viewMarker = inflater.inflate(R.layout.view_map_marker, null, false)
    val rlViewMarkerContainer = viewMarker.findViewById<RelativeLayout>(R.id.rl_view_marker_container)
    val ivUser = viewMarker.findViewById<ImageView>(R.id.iv_user)
    Log.i("Context", "getBitmapFromUrl Url: $url")
    // Glide may finish loading after this returns, so the drawn bitmap can hold the placeholder
    // instead of the final image.
    ivUser.loadUserImage(url, placeholder, scaleType, circleCrop,cornerRadius)
    viewMarker.invalidate()
    viewMarker.requestLayout()
    // Measure, then layout at that size, then draw; a zero measured width or height makes
    // createBitmap throw.
    viewMarker.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val bitmap = Bitmap.createBitmap(viewMarker.measuredWidth, viewMarker.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    viewMarker.layout(0, 0, viewMarker.measuredWidth, viewMarker.measuredHeight)
    viewMarker.draw(canvas)
    return bitmap
}

/**
 * @desc: Get string resource.
 * @param: context
 * @param: stringRes
 * @return: String value.
 */
fun Context.getString2(@StringRes stringRes: Int) : String {
    return this.resources.getString(stringRes)
}

/**
 * @desc: Get color.
 * @param: context
 * @param: colorRes
 * @return: Color value.
 */
fun Context.getColor2(@ColorRes colorRes: Int)  : Int {
    return this.resources.getColor(colorRes)
}
