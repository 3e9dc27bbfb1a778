// Stand-in for the Google Places SDK com.google.android.libraries.places.api.model.TypeFilter.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    REGIONS
}
