/*
 * Declares the view operations a notification presenter uses. It can show loading, empty and list
 * states and attach the list adapter. It can mark a single item as loading, set the
 * receive-notifications switch, and register retry and pull-to-refresh listeners.
 */
package za.co.pritadex.catcharide.features.notification.callback;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import za.co.pritadex.catcharide.adapter.NotificationAdapter;
import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides an interface for user interface interaction.
 */
public interface NotificationView extends BaseView {
  void setLoading(boolean flag);

  void setEmptyState(boolean empty);

  void setNotificationAdapter(NotificationAdapter adapter);

  void setReceiveNotificationsChecked(boolean checked);

  void setListVisible(boolean visible);

  /**
   * The position selects one row of the attached adapter, whose own loading indicator is turned on
   * or off.
   */
  void setItemLoading(int position, boolean loading);

  /**
   * The listener is attached to a retry control.
   */
  void setRetryListener(View.OnClickListener listener);

  void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);
}
