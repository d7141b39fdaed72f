package app.juice.callback;

import com.galsavik.jse.data.model.AccountInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to GET /request_account, which SysResultHandler.fetchConfig sends once the gateway is
 * found. With the account the app registers with the engine; with no account (a null body, as
 * Retrofit gives for a non-2xx reply) or no answer, the observers learn that registration could
 * not start (SysResultHandler.notifyRegistrationState).
 */
public final class RegistrationCallback implements Callback<AccountInfo> {
    public final SysResultHandler manager;

    public RegistrationCallback(SysResultHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<AccountInfo> call, Response<AccountInfo> response) {
        if (response.body() != null) {
            // The line's number goes to the engine as the registration's MSISDN.
            manager.deviceId = response.body().getMsisdn();
            SysResultHandler.registerApp(manager);
        } else {
            SysResultHandler.notifyRegistrationState(manager);
        }
    }

    @Override
    public void onFailure(Call<AccountInfo> call, Throwable t) {
        SysResultHandler.notifyRegistrationState(manager);
    }
}
