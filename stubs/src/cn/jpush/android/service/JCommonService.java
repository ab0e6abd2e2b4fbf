// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService (the SDK is not served): the service the SDK requires the app to declare.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    /** No push connection to bind to without the SDK. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
