/*
 * Binder interface for sending a PushRequest, together with a callback, to the remote side.
 */
package app.push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLInvoke extends IInterface {
    public void sendRequest(PushRequest request, IAIDLCallback callback) throws RemoteException;
}
