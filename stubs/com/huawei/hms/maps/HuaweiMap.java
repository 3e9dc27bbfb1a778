// Stand-in for Huawei Map Kit com.huawei.hms.maps.HuaweiMap: draws nothing, keeps in
// memory the markers, circles, polylines and camera moves made on it (tests read them).
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.Circle;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class HuaweiMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<CameraUpdate> cameraMoves = new ArrayList<>();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoves.add(update);
    }

    /**
     * Recorded just like moveCamera, with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        cameraMoves.add(update);
    }

    /**
     * These getters are not in the SDK. They return the live lists that the remove() calls change.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<CameraUpdate> getCameraMoves() {
        return cameraMoves;
    }
}
