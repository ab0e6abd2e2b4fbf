/*
 * Wraps a remote IBinder as an IAIDLCallback and hands that same binder back from asBinder;
 * sDefaultImpl is a shared static slot.
 */
package app.push.aidl;

import android.os.IBinder;

public final class IAIDLCallbackProxy implements IAIDLCallback {
    public IBinder remote;


    public IAIDLCallbackProxy(IBinder remote) {
        this.remote = remote;
    }


    @Override
    public final IBinder asBinder() {
        return this.remote;
    }


    public static IAIDLCallback sDefaultImpl;
}
