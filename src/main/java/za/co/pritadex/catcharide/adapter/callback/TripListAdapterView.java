package za.co.pritadex.catcharide.adapter.callback;

import android.widget.PopupMenu;

public interface TripListAdapterView {
    void onTripClick(int position);
    void showOptionsMenu(PopupMenu menu, int position);
}
