/*
 * Marker interface: a BaseView subtype that declares no members of its own.
 */
package app.callback;

import app.view.BaseView;

public interface BaseCallbackView extends BaseView {
}
