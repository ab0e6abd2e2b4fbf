/*
 * Resolves an IBinder to an IAIDLInvoke: null gives null, a same-process object found under the
 * interface token is returned as is, and anything else is wrapped in an IAIDLInvokeProxy.
 */
package app.push.aidl;

import android.os.Binder;

/**
 * 推送消息调用服务的远程接口类
 */

public abstract class IAIDLInvokeStub extends Binder implements IAIDLInvoke {

    public static IAIDLInvoke asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface("cn.asus.push.IAIDLInvoke");
        if (((iin != null) && (iin instanceof IAIDLInvoke))) {
            return ((IAIDLInvoke) iin);
        }
        return new IAIDLInvokeProxy(obj);
    }


    /**
     * Reads the same static slot that IAIDLInvokeProxy.sendRequest falls back to.
     */
    public static IAIDLInvoke getDefaultImpl() {
        return IAIDLInvokeProxy.sDefaultImpl;
    }


}
