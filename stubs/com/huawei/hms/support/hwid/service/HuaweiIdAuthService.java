// Stand-in for Huawei Account Kit com.huawei.hms.support.hwid.service.HuaweiIdAuthService: its
// sign-in intent opens the stand-in HuaweiIdSignInActivity.
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final Context context;
    private final HuaweiIdAuthParams params;

    /**
     * Account Kit gives this service from HuaweiIdAuthManager.getService, not a public
     * constructor.
     */
    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(context, HuaweiIdSignInActivity.class)
                .putExtra(HuaweiIdSignInActivity.EXTRA_WANTS_EMAIL, params.email)
                .putExtra(HuaweiIdSignInActivity.EXTRA_WANTS_ID_TOKEN, params.idToken);
    }
}
