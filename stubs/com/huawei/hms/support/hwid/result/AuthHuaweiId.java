// Stand-in for Huawei Account Kit com.huawei.hms.support.hwid.result.AuthHuaweiId: the signed-in
// account (email and ID token only when the sign-in asked for them).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String uid;
    private final String displayName;
    private final String email;
    private final String idToken;

    public AuthHuaweiId(String uid, String displayName, String email, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
