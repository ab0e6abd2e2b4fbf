/*
 * Client side of IAIDLInvoke: sendRequest packs a PushRequest and a callback binder into a Parcel
 * and sends it through the held IBinder. When the transaction reports failure, the call goes to
 * the static default implementation instead, if one is set.
 */
package app.push.aidl;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * 推送消息调用服务的远程接口类
 */

public final class IAIDLInvokeProxy implements IAIDLInvoke {

    public IBinder remote;

    public static IAIDLInvoke sDefaultImpl;

    public IAIDLInvokeProxy(IBinder obj) {
        this.remote = obj;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * 向远程服务请求
     *
     * @param request  请求实体参数
     * @param callback 回调接口
     * @throws RemoteException {@link android.os.RemoteException}
     */
    @Override
    public final void sendRequest(PushRequest request, IAIDLCallback callback) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // The 1 or 0 flag tells the reading side whether a request body follows, so a null
            // request is sent as only the 0.
            if ((request != null)) {
                _data.writeInt(1);
                request.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            // One-way, with a null reply parcel, so this returns without waiting for the remote
            // side to handle the request.
            boolean _status = remote.transact(2, _data, null, android.os.Binder.FLAG_ONEWAY);
            if (!_status) {
                if ((IAIDLInvokeStub.getDefaultImpl() != null)) {
                    IAIDLInvokeStub.getDefaultImpl().sendRequest(request, callback);
                    return;
                }
            }
        } finally {
            _data.recycle();
        }
    }

}
