package app.juice.callback;

import app.analytics.AppLogger;

import com.vallelia.android.juiceinterface.JuiceSystemEventListener;

/**
 * Class to report the status of suspend/resume system sequence.
 */
public final class SystemEventForwarder implements JuiceSystemEventListener {
    /**
     * Every handled event is posted to the manager's handler, not run on the callback thread.
     */
    public final SysResultHandler mManager;

    public SystemEventForwarder(final SysResultHandler manager) {
        mManager = manager;
    }

    /**
     * It is an API to notify success of suspending system session.
     *
     * @param status Status of suspending system session.
     */
    @Override
    public void onSuspendSuccess(int status) {
        AppLogger.getInstance().d("onSuspendSuccess");
        // The status code is not forwarded, here or in the other callbacks. Only the
        // ManagerStateRunnable operation tells the events apart.
        mManager.handler.post(new ManagerStateRunnable(this,0));
    }

    /**
     * It is an API to notify failure of suspending system session.
     *
     * @param status suspend failure code.
     */
    @Override
    public void onSuspendFailure(int status) {
        AppLogger.getInstance().d("onSuspendFailure");
        // A suspend failure is dispatched as operation 3, the same operation as a disconnect.
        mManager.handler.post(new ManagerStateRunnable(this,3));
    }

    /**
     * It is an API to notify success of resuming system session.
     *
     * @param status Resume success code system session.
     */
    @Override
    public void onSysResumeSuccess(int status) {
        AppLogger.getInstance().d("onSysResumeSuccess");
        mManager.handler.post(new ManagerStateRunnable(this,5));
    }

    /**
     * It is an API to notify failure of resuming system session.
     *
     * @param status resume failure code.
     */
    @Override
    public void onSysResumeFailure(int status) {
        AppLogger.getInstance().d("onSysResumeFailure");
        mManager.handler.post(new ManagerStateRunnable(this,4));
    }

    /**
     * It is an API to notify success of stopping system session.
     *
     * @param status Result status of stop.
     */
    @Override
    public void onStopSuccess(int status) {
        // The stop callbacks below only log, so observers are not notified of them.
        AppLogger.getInstance().d("onStopSuccess");

    }

    /**
     * It is an API to notify failure of stopping system session.
     *
     * @param status Result status of stop.
     */
    @Override
    public void onStopFailure(int status) {
        AppLogger.getInstance().d("onStopFailure");
    }

    /**
     * It is an API to notify that stop is called.
     */
    @Override
    public void onStopCalled() {
        AppLogger.getInstance().d("onStopCalled");
    }

    /**
     * It is an API to notify success of starting of a system session.
     *
     * @param status Status of starting of system session.
     */
    @Override
    public void onStartSuccess(int status) {
        AppLogger.getInstance().d("onStartSuccess");
        // Start success is the only operation whose runnable also calls registerApp.
        mManager.handler.post(new ManagerStateRunnable(this,1));
    }

    /**
     * It is an API to notify failure of starting of system session.
     *
     * @param status failure code to start system session.
     */
    @Override
    public void onStartFailure(int status) {
        AppLogger.getInstance().d("onStartFailure");
        mManager.handler.post(new ManagerStateRunnable(this,2));
    }
}
