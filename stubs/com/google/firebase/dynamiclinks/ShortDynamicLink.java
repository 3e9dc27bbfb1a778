// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (Firebase Dynamic Links SDK): a built link and its preview link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * This is a class with no warnings list, while the real ShortDynamicLink is an interface that has
 * one.
 */
public final class ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    ShortDynamicLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return previewLink;
    }

    public @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}
