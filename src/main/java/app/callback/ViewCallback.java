package app.callback;

import com.galsavik.jse.data.model.BaseModel;

import app.view.BaseView;

/**
 * A presenter's view (CallController): screens, the foreground service and the call receivers.
 * Each callback is optional; a view overrides the ones it shows.
 */
public interface ViewCallback extends BaseView {
    default void onError(int code, String message) {
    }
    default void onModelLoaded(BaseModel model) {
    }
    default void onSelect(int position) {
    }
    default void onToggle(boolean isEnabled) {
    }
    default void onShow() {
    }
    default void onHide() {
    }

    default void onStart2() {
    }

    default void onLoadStart() {
    }
    default void onLoadEnd() {
    }

    default void onBack() {
    }
    default void onSuccess() {
    }
    default void onRefresh() {
    }

    default void onClose() {
    }
    default void onCancel() {
    }
    default void onConfirm() {
    }

    default void onReset() {
    }
    default void onEnabled(boolean enabled) {
    }
    default void onShowDialog() {
    }
    default void onHideDialog() {
    }


    default void onRetry() {
    }

    default void onFinish() {
    }
}
