package za.co.pritadex.catcharide.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import za.co.pritadex.catcharide.R;

public final class TripListViewHolder_ViewBinding implements Unbinder {
  private TripListViewHolder target;

  private View tripItemView;

  private View optionsMenuView;

  @UiThread
  public TripListViewHolder_ViewBinding(final TripListViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivTripInfo = Utils.findRequiredViewAsType(source, R.id.ivTripInfo, "field 'ivTripInfo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDatePosted = Utils.findRequiredViewAsType(source, R.id.tvDatePosted, "field 'tvDatePosted'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tvDeparture, "field 'tvDeparture'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", TextView.class);
    target.tvRideType = Utils.findRequiredViewAsType(source, R.id.tvRideType, "field 'tvRideType'", TextView.class);
    target.tvRideRequested = Utils.findRequiredViewAsType(source, R.id.tvRideRequested, "field 'tvRideRequested'", TextView.class);
    target.tvRideCancelled = Utils.findRequiredViewAsType(source, R.id.tvRideCancelled, "field 'tvRideCancelled'", TextView.class);
    target.ivPeople = Utils.findRequiredViewAsType(source, R.id.ivPeople, "field 'ivPeople'", ImageView.class);
    target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tvPeopleCount, "field 'tvPeopleCount'", TextView.class);
    target.tvPosterName = Utils.findRequiredViewAsType(source, R.id.tvPosterName, "field 'tvPosterName'", TextView.class);
    target.llytTripPoster = Utils.findRequiredViewAsType(source, R.id.llytTripPoster, "field 'llytTripPoster'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOptionsMenu, "field 'btnOptionsMenu' and method 'optionsMenuClick'");
    target.btnOptionsMenu = Utils.castView(view, R.id.btnOptionsMenu, "field 'btnOptionsMenu'", Button.class);
    optionsMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionsMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTripItem, "method 'tripClick' and method 'tripLongClick'");
    tripItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tripClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.tripLongClick();
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    TripListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTripInfo = null;
    target.tvTime = null;
    target.tvDatePosted = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvDeparture = null;
    target.tvDestination = null;
    target.tvRideType = null;
    target.tvRideRequested = null;
    target.tvRideCancelled = null;
    target.ivPeople = null;
    target.tvPeopleCount = null;
    target.tvPosterName = null;
    target.llytTripPoster = null;
    target.btnOptionsMenu = null;

    optionsMenuView.setOnClickListener(null);
    optionsMenuView = null;
    tripItemView.setOnClickListener(null);
    tripItemView.setOnLongClickListener(null);
    tripItemView = null;
  }
}
