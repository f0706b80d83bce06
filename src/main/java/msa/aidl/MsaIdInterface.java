/*
 * Binder glue for an interface that adds nothing beyond asBinder. asInterface returns null for a
 * null binder. It returns the local object when that object implements MsaIdInterface. Otherwise
 * it returns a proxy that only holds the remote binder.
 */
package msa.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * MSA 标识读取接口
 */
public interface MsaIdInterface extends IInterface {
    /**
     * MSA Binder 存根
     */
    public static abstract class MsaIdStub extends Binder implements MsaIdInterface {
        /**
         * 将远程 Binder 包装为接口对象
         */
        public static MsaIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface gives back a local object only when the binder lives in this
            // process; a cross-process binder yields null, which leads to a new proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof MsaIdInterface)) ? new MsaIdProxy(iBinder) : (MsaIdInterface) queryLocalInterface;
        }

        /**
         * MSA 远程调用代理
         */
        public static class MsaIdProxy implements MsaIdInterface {
            public IBinder mRemote;

            public MsaIdProxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
