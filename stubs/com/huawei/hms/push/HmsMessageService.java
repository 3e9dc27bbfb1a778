// Stand-in for Huawei Push Kit com.huawei.hms.push.HmsMessageService: a plain Service; a test
// delivers a push or a token by calling onMessageReceived / onNewToken.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}
}
