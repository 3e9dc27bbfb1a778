// Stand-in for com.google.android.play.core.install.InstallStateUpdatedListener (Play Core in-app updates): hears an update's install state.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
