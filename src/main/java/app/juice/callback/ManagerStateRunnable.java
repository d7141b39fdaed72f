package app.juice.callback;

import com.galsavik.jse.data.model.Status;

/**
 * Class to process all SysResultHandler state calls.
 */
public final class ManagerStateRunnable implements Runnable {
    /**
     * The operation values come from SystemEventForwarder: 0 suspend success, 1 start success, 2
     * start failure, 3 suspend failure, 4 resume failure, 5 resume success.
     */
    public final int mOperation;
    public final SystemEventForwarder mListener;

    /**
     * Constructor to initialize the runnable with the listener and the operation.
     *
     * @param listener  System event listener holding the manager.
     * @param operation Operation selecting the state to notify.
     */
    public ManagerStateRunnable(final SystemEventForwarder listener, final int operation) {
        mOperation = operation;
        mListener = listener;
    }

    /**
     * Notifies the manager's observers of the state matching the operation.
     */
    @Override
    public void run() {
        // Each case calls its SysResultHandler hook first and only then notifies the manager's
        // observers.
        switch (mOperation) {
            case 0:
                SysResultHandler.onErrorChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(45).build());
                break;
            case 1:
                SysResultHandler.onSessionChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(12).build());
                // registerApp runs only after observers have been notified of the start.
                SysResultHandler.registerApp(mListener.mManager);
                break;
            case 2:
                SysResultHandler.onRetryChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(13).build());
                break;
            case 3:
                SysResultHandler.onDisconnectedChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(46).build());
                break;
            case 4:
                SysResultHandler.onConnectingChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(48).build());
                break;
            // This handles 5 and also any value that no case above matches.
            default:
                SysResultHandler.onConnectedChanged(mListener.mManager);
                mListener.mManager.notifyObservers(new Status.Builder().setState(47).build());
                break;
        }
    }
}
