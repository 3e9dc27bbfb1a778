// Stand-in for Huawei Map Kit com.huawei.hms.maps.model.BitmapDescriptor: remembers what
// the icon was made from (a bitmap, a drawable resource or a default-marker hue).
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /**
     * These fields are public here, while the SDK class is opaque.
     */
    public final Bitmap bitmap;
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
