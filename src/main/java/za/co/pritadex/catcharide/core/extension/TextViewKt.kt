package za.co.pritadex.catcharide.core.extension

import android.graphics.Typeface
import android.widget.TextView
import com.robinhood.ticker.TickerView

/**
 * @desc: Sets the text view font.
 * @param: fontPath
 */
fun TextView.setFont(fontPath: String) {
    // createFromAsset throws when fontPath names no asset; each call builds a new Typeface.
    typeface = Typeface.createFromAsset(context.assets, fontPath)
}

/**
 * @desc: Sets ticker view font.
 * @param: tickerView
 * @param: fontPath
 */
fun TickerView.setTickerFont(fontPath: String) {
    typeface = Typeface.createFromAsset(context.assets, fontPath)
}
