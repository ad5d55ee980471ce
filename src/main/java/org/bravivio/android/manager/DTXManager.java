/*
 * Binds to an Android service found by action and package name, then blocks a worker thread on a
 * monitor until the connection callback hands over the binder or 500 ms pass. The monitor ifaaSync
 * and the static availability flag are shared between bindSysService and the ServiceConnection.
 * Each public method returns a fixed value (false, -1 or null) or does nothing.
 */
package org.bravivio.android.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

public class DTXManager {


    /**
     * Written by onServiceConnected and returned by bindSysService.
     */
    private IfaaManagerService mIfaaManager = null;

    /**
     * Monitor for the wait/notify handshake between the binding thread and the connection
     * callback.
     */
    private Object ifaaSync = new Object();

    private final static String IFAA_SERVICE_NAME = "org.ifaa.aidl.manager";

    private final static String IFAA_SERVICE_ACTION = IFAA_SERVICE_NAME + ".IfaaManagerService";

    /**
     * Static, so once any instance connects, every instance skips rebinding.
     */
    private static boolean mIfaaServiceAvailable = false;

    public DTXManager(){}

    public boolean initService(final Context context){
        return false;
    }

    public int getCurrentEnv(final Context context) {
        return -1;
    }

    public String getDTXVersion() {
        return null;
    }

    public byte[] getDTXDIData(final int type, final byte[] appData) {
        return null;
    }

    public void mdapOnDTXError(final int errorCode) {
    }


    private boolean loadClass(){
        return false;
    }

    private boolean isServiceAvailable(Context context){
        return false;
    }

    private byte[] getDTXDIDataByService(Context context, int type, byte[] appData, int appDataLen, int appDataMaxLen){
        return null;
    }

    private Object bindSysService(Context context){
        // Connection callbacks arrive on the main thread, so waiting there could never be woken by
        // them; on the main thread the method returns null instead.
        if(Looper.myLooper()== Looper.getMainLooper()) {
            return null;
        }
        // The flag is checked again inside the lock so that only one thread issues bindService
        // while the others wait for the monitor.
        if (!mIfaaServiceAvailable) {
            synchronized (ifaaSync) {
                if (!mIfaaServiceAvailable) {
                    try {
                        final Intent ifaaServiceIntent = new Intent();
                        ifaaServiceIntent.setAction(IFAA_SERVICE_ACTION);
                        ifaaServiceIntent.setPackage(IFAA_SERVICE_NAME);
                        context.bindService(ifaaServiceIntent, connection, Context.BIND_AUTO_CREATE);

                        long startTime = System.currentTimeMillis();
                        // Wait up to 500 ms for onServiceConnected() to signal the binding
                        ifaaSync.wait(500);
                        long endTime = System.currentTimeMillis();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // This may still be null if the connection did not arrive within the wait or the bind
        // failed.
        return mIfaaManager;
    }

    public ServiceConnection connection = new ServiceConnection() {
        //The function onServiceConnected() gets called when bind() succeeds,
        //and also notifies
        //that the caller has been granted access to the service's IBinder interface.
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinderService) {
            try {
                //Retrieve the IfaaService binder object from the returned bind() call
                mIfaaManager = IfaaManagerService.Stub.asInterface(iBinderService);
                // notify must be called while holding ifaaSync; setting the flag in the same block
                // keeps it consistent for the double check in bindSysService.
                synchronized (ifaaSync) {
                    //Flag that we are ready to use the service
                    mIfaaServiceAvailable = true;

                    //Notify (signal) that the IFAA service is now bound.
                    ifaaSync.notify();
                }
                } catch(Exception e){
            }
        }

        // On disconnect, both mIfaaManager and the availability flag are left unchanged.
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    public void unbindService(Context context){
    }
}
