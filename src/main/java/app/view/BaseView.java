package app.view;

import android.content.Context;

/**
 * A view of the app's presenters (screens, the foreground service, receivers): the presenter reaches
 * the app through its context.
 */
public interface BaseView {
    Context getContext();
}
