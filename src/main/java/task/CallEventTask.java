package task;

import app.call2.CallAction;

import java.util.HashMap;

/**
 * Base of the call-state objects (app.state.*State, held as CallEventHandler.callState) and of
 * CallController. handler is the object the state works for (the CallEventHandler for the
 * states); kind tells the subclasses apart (6 for the states, 7 for CallController). Callers hand
 * an action to a state as handle, handleAction, handleEvent, send or dispatch: all of them run
 * handleEvent, which each state overrides with what it does in that state.
 */
public abstract class CallEventTask {
    public final Object handler;
    public final int kind;

    public CallEventTask(Object handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    public CallEventTask(int kind) {
        this(null, kind);
    }

    /** What this state does with the action; a state that takes none ignores it. */
    public void handleEvent(CallAction e, HashMap attrs) {
    }

    public String getStateName() {
        return getClass().getSimpleName();
    }

    public final void handle(CallAction e, HashMap attrs) {
        handleEvent(e, attrs);
    }

    public final void handleAction(CallAction e, HashMap attrs) {
        handleEvent(e, attrs);
    }

    public final void send(CallAction e, HashMap attrs) {
        handleEvent(e, attrs);
    }

    public final void dispatch(CallAction e, HashMap attrs) {
        handleEvent(e, attrs);
    }
}
