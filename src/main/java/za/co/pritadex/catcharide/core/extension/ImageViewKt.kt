package za.co.pritadex.catcharide.core.extension

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import za.co.pritadex.catcharide.R

/**
 * @desc: Pixel conversion
 */
fun ImageView.dpToPx(dp: Float) = (dp * this.context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Uses glide to load / cache user image.
 * @param: imageView
 * @param: url - Pass in null to display placeholder.
 * @param: placeholder - true or false to indicate whether a placeholder should be use if no url is provided.
 * @param: scaleType - 1 or 2 to apply a scale option, any other value applies none.
 * @param: circleCrop - true or false (should image circle crop)
 * @param: cornerRadius
 */
fun ImageView.loadUserImage(url : String?, placeholder: Boolean, scaleType: Int, circleCrop: Boolean, cornerRadius: Int) {
    // Without placeholder only the url is loaded; scaleType, circleCrop and cornerRadius are
    // ignored.
    if(placeholder) {
        var userPlaceHolderOptions = RequestOptions().placeholder(R.drawable.ic_user_place_holder)
        when (scaleType) {
            1 -> {
                userPlaceHolderOptions.centerCrop()
            }
            2 -> {
                userPlaceHolderOptions.fitCenter()
            }
        }
        if(circleCrop) userPlaceHolderOptions = userPlaceHolderOptions.circleCrop()
        // Glide keeps the last transform set, so this replaces a circle crop. cornerRadius is in
        // dp: 8dp at density 2.0 gives 8*2+0.5 = 16.5, which becomes 16px. Pass -1 to skip.
        if(cornerRadius != -1) userPlaceHolderOptions = userPlaceHolderOptions.transform(CenterCrop(),RoundedCorners(this.dpToPx(cornerRadius.toFloat())))
        Glide.with(this.context).load(url)
                .apply(userPlaceHolderOptions)
                .into(this)
                .clearOnDetach()
    }else{
        Glide.with(this.context).load(url)
                .into(this)
                .clearOnDetach()
    }
}
