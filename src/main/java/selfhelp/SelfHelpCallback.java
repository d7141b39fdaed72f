/*
 * Handles the Retrofit results of three requests, with kind picking the branch in both methods: 0
 * for ONT device info, 1 for server reachability, and any other value for a download whose body
 * and Content-Disposition header go to b_2.N0. For kinds 0 and 1 the owner is a StatusCheckTask
 * whose target is the SelfHelpFragment. Results are written into that fragment's selfHelpInfo and
 * then read back into sendStatus calls. A failure, an empty body or a detached fragment writes
 * fallback values instead, so kinds 0 and 1 send the same status codes on every path.
 */
package selfhelp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.j_2;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.blocking.StatusCheckTask;

import com.google.gson.Gson;
import com.galsavik.jse.data.model.ONTInfo;
import com.galsavik.jse.data.model.SelfHelpInfo;
import com.galsavik.jse.data.model.SrvReachabilityInfo;
import com.galsavik.jioads.jioreel.tracker.model.b_2;

import network.ApiResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SelfHelpCallback implements Callback {
    /**
     * Must match the owner's type: 0 and 1 cast owner to StatusCheckTask and other values cast it
     * to j_2, so a wrong pairing throws ClassCastException at callback time.
     */
    public final int kind;
    public final Object owner;

    public SelfHelpCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        int i = this.kind;
        Object owner = this.owner;
        switch (i) {
            // ONT request failed: the version becomes "-" and the status "UnRegistered", and false
            // is stored under "JfvRegStatusSelfHelp", matching the empty-response path in
            // onResponse.
            case 0: {
                AppLogger logger = AppLogger.getInstance();
                th.toString();
                logger.getClass();
                kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().delegate, "JfvRegStatusSelfHelp", false);
                SelfHelpFragment selfHelpFragment = (SelfHelpFragment) ((StatusCheckTask) owner).target;
                selfHelpFragment.selfHelpInfo.setOntVersion("-");
                selfHelpFragment.selfHelpInfo.setJfvregistrationStatus("UnRegistered");
                ((StatusCheckTask) owner).sendStatus(6, selfHelpFragment.selfHelpInfo.getOntVersion());
                ((StatusCheckTask) owner).sendStatus(21, selfHelpFragment.selfHelpInfo.getJfvregistrationStatus());
                break;
            }
            case 1: {
                AppLogger logger = AppLogger.getInstance();
                th.toString();
                logger.getClass();
                // Null reachability is the same call used for an empty body, so codes 15 and 16
                // send whatever applyReachability leaves in selfHelpInfo.
                StatusCheckTask.applyReachability((StatusCheckTask) owner, null);
                ((StatusCheckTask) owner).sendStatus(15, ((SelfHelpFragment) ((StatusCheckTask) owner).target).selfHelpInfo.getCcsReachability());
                ((StatusCheckTask) owner).sendStatus(16, ((SelfHelpFragment) ((StatusCheckTask) owner).target).selfHelpInfo.getPcsfIp());
                break;
            }
            default: {
                AppLogger logger = AppLogger.getInstance();
                th.toString();
                logger.getClass();
                // A failed download passes a null body and a single-space header, the same
                // arguments as an unsuccessful response.
                b_2.N0((Context) ((j_2) owner).c, null, " ");
                break;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int i = this.kind;
        Object obj = this.owner;
        String str = "Registered";
        switch (i) {
            case 0:
                // Uses the body only when it is present and the fragment is still attached;
                // otherwise the fallback after this block runs and writes "-" and "UnRegistered".
                if (response.body() != null && ((SelfHelpFragment) ((StatusCheckTask) obj).target).isAdded()) {
                    AppLogger logger = AppLogger.getInstance();
                    Objects.toString(response.body());
                    ((ONTInfo) response.body()).getJfvRegStatus();
                    logger.getClass();
                    ONTInfo ontInfo = (ONTInfo) response.body();
                    if (ontInfo != null) {
                        // Model and software version are joined by a colon, e.g. "M1" and "2.0"
                        // give "M1:2.0"; a null part becomes the text "null" in the string.
                        String swVersion = ontInfo.getModelNum() + ":" + ontInfo.getSwVersion();
                        // Only a non-null software version replaces the one in MultiRoleHolder; a
                        // missing value keeps the previous one.
                        if (ontInfo.getSwVersion() != null) {
                            MultiRoleHolder.getInstance().setJfvVersion(ontInfo.getSwVersion());
                        }
                        StatusCheckTask statusCheckTask = (StatusCheckTask) obj;
                        SelfHelpFragment selfHelpFragment = (SelfHelpFragment) statusCheckTask.target;
                        selfHelpFragment.selfHelpInfo.setOntVersion(swVersion);
                        SelfHelpInfo selfHelpInfo = selfHelpFragment.selfHelpInfo;
                        selfHelpInfo.setOntSerialNumber(ontInfo.getSerNmb());
                        selfHelpFragment.selfHelpInfo.setPlatform(ontInfo.getPlat());
                        selfHelpFragment.selfHelpInfo.setJfvIPv6Address(ontInfo.getIPv6Available());
                        selfHelpFragment.selfHelpInfo.setIsConfigValid(ontInfo.getIsConfigValid());
                        // The boolean maps to the same "Registered"/"UnRegistered" strings that
                        // the failure paths write.
                        selfHelpFragment.selfHelpInfo.setJfvregistrationStatus(ontInfo.getJfvRegStatus() ? str : "UnRegistered");
                    }
                    MultiRoleHolder instance = MultiRoleHolder.getInstance();
                    // The stored flag is read from the body again, so it matches the registration
                    // status set above.
                    boolean jfvRegStatus = ((ONTInfo) response.body()).getJfvRegStatus();
                    SharedPreferences sharedPreferences = (SharedPreferences) instance.delegate;
                    kotlin.collections.a_2.s(sharedPreferences, "JfvRegStatusSelfHelp", jfvRegStatus);
                    ((StatusCheckTask) obj).sendStatus(6, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getOntVersion());
                    ((StatusCheckTask) obj).sendStatus(21, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getJfvregistrationStatus());
                    return;
                }
                ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.setOntVersion("-");
                ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.setJfvregistrationStatus("UnRegistered");
                AppLogger.getInstance().getClass();
                MultiRoleHolder multiRoleHolder = MultiRoleHolder.getInstance();
                kotlin.collections.a_2.s((SharedPreferences) multiRoleHolder.delegate, "JfvRegStatusSelfHelp", false);
                ((StatusCheckTask) obj).sendStatus(6, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getOntVersion());
                ((StatusCheckTask) obj).sendStatus(21, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getJfvregistrationStatus());
                return;
            case 1:
                // Same guard as kind 0: a null body or a detached fragment takes the null path.
                if (response.body() != null && ((SelfHelpFragment) ((StatusCheckTask) obj).target).isAdded()) {
                    AppLogger logger = AppLogger.getInstance();
                    Gson gson = new Gson();
                    gson.toJson(response.body());
                    logger.getClass();
                    // Codes 15 and 16 are read from selfHelpInfo after this call, so it must run
                    // first.
                    StatusCheckTask.applyReachability((StatusCheckTask) obj, (SrvReachabilityInfo) response.body());
                } else {
                    AppLogger.getInstance().getClass();
                    StatusCheckTask.applyReachability((StatusCheckTask) obj, null);
                }
                ((StatusCheckTask) obj).sendStatus(15, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getCcsReachability());
                ((StatusCheckTask) obj).sendStatus(16, ((SelfHelpFragment) ((StatusCheckTask) obj).target).selfHelpInfo.getPcsfIp());
                return;
            default:
                // Only a 2xx response hands its body and Content-Disposition header to b_2.N0; the
                // header is null when the server omits it.
                if (response.isSuccessful()) {
                    String contentDisposition = response.headers().get("Content-Disposition");
                    AppLogger logger = AppLogger.getInstance();
                    Objects.toString(response.body());
                    logger.getClass();
                    b_2.N0((Context) ((j_2) obj).c, (ApiResponse) response.body(), contentDisposition);
                    return;
                }
                // Non-2xx responses end like a network failure, with a null body and a
                // single-space header.
                AppLogger.getInstance().getClass();
                b_2.N0((Context) ((j_2) obj).c, null, " ");
                return;
        }
    }
}
