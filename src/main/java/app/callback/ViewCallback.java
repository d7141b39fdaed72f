package app.callback;

import com.galsavik.jse.data.model.BaseModel;

import app.view.BaseView;

public interface ViewCallback extends BaseView {
    void onError(int code, String message);
    void onModelLoaded(BaseModel model);
    void onSelect(int position);
    void onToggle(boolean isEnabled);
    void onShow();
    void onHide();

    void onStart2();

    void onLoadStart();
    void onLoadEnd();

    void onBack();
    void onSuccess();
    void onRefresh();

    void onClose();
    void onCancel();
    void onConfirm();

    void onReset();
    void onEnabled(boolean enabled);
    void onShowDialog();
    void onHideDialog();


    void onRetry();

    void onFinish();
}
