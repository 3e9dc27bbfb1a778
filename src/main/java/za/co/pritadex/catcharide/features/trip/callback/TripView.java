/*
 * Declares no methods of its own beyond those inherited from BaseView.
 */
package za.co.pritadex.catcharide.features.trip.callback;

import za.co.pritadex.catcharide.core.base.callback.BaseView;

public interface TripView  extends BaseView{
}
