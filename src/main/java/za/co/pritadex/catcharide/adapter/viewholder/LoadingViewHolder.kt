/*
 * Holds the loading row's view and finds its progress bar once at construction; it takes no trip
 * data.
 */
package za.co.pritadex.catcharide.adapter.viewholder

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import za.co.pritadex.catcharide.R

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    private val progressBar: ProgressBar

    init
    {
        progressBar = itemView.findViewById(R.id.progressBar)
    }
}
