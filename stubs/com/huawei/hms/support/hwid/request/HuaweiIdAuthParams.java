// Stand-in for Huawei Account Kit com.huawei.hms.support.hwid.request.HuaweiIdAuthParams: which
// parts of the account the sign-in hands back.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false);

    public final boolean idToken;
    public final boolean email;

    HuaweiIdAuthParams(boolean idToken, boolean email) {
        this.idToken = idToken;
        this.email = email;
    }
}
