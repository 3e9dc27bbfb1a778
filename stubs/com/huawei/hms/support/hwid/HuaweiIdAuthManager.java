// Stand-in for Huawei Account Kit com.huawei.hms.support.hwid.HuaweiIdAuthManager.
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    /** Account Kit's status code for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 2012;

    /** The account of the last successful sign-in, as Account Kit keeps it for getAuthResult. */
    private static volatile AuthHuaweiId signedIn;

    private HuaweiIdAuthManager() {}

    /** The signed-in account, or null before any sign-in. */
    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context, params);
    }

    /** Reads back the account HuaweiIdSignInActivity returned; no account means a cancelled sign-in. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(HuaweiIdSignInActivity.EXTRA_UID) == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        // The account is kept only in this static field, so it is lost when the process ends.
        return new Task<>(signedIn = new AuthHuaweiId(
                data.getStringExtra(HuaweiIdSignInActivity.EXTRA_UID),
                data.getStringExtra(HuaweiIdSignInActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(HuaweiIdSignInActivity.EXTRA_EMAIL),
                data.getStringExtra(HuaweiIdSignInActivity.EXTRA_ID_TOKEN)), null);
    }
}
