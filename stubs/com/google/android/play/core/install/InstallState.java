// Stand-in for com.google.android.play.core.install.InstallState (Play Core in-app updates): an update's install state.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
