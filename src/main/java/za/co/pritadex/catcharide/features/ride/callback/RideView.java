package za.co.pritadex.catcharide.features.ride.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

/**
 * Provides interface for user interface interactions.
 */
public interface RideView extends BaseView {
}
