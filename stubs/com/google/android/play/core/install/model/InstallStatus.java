// Stand-in for com.google.android.play.core.install.model.InstallStatus (Play Core in-app updates): an update's install status.
package com.google.android.play.core.install.model;

public @interface InstallStatus {
    int UNKNOWN = 0;
    int DOWNLOADED = 11;
}
