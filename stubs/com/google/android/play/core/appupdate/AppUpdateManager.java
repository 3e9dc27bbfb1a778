// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play Core in-app updates): no store is reached, so no update is ever available.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    /** Starts no flow unless the update type is allowed, which it never is here. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        return info.isUpdateTypeAllowed(appUpdateType);
    }

    /** The install state never changes here, so the listener is never called. */
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    /**
     * Always fails here, as nothing is ever downloaded; the library installs a downloaded update
     * and restarts the app.
     */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No update has been downloaded"));
    }
}
