/*
 * Callback interface for registration outcomes and related events; JuiceInterface.JuiceRegisterApp
 * stores the implementation in a static field and getAppRegListener returns it. Every callback
 * takes iAppId first. App registration, SIP registration and deregistration, whitelisting with
 * OTP, analytics and diagnostics each have their own callbacks.
 */
package com.vallelia.android.juiceinterface;

public interface JuiceAppRegListener {

    /**
     * Int codes 0 to 3; the callbacks take reasons as plain int, so nothing here limits which
     * values arrive.
     */
    public static final int INIT_MODULE_FAILURE = 0;
    public static final int INTERNAL_FAILURE = 1;
    public static final int NO_PROFILE_ID = 2;
    public static final int NORMAL = 3;

    abstract void onAnalyticsParamsList(int iAppId, String exchangeId);

    abstract void onAnalyticsSrvCredentials(int iAppId, String analyticsCreds);

    abstract void onAppDeRegFailure(int iAppId, int iReason);

    abstract void onAppDeRegSuccess(int iAppId);

    abstract void onAppRegFailure(int iAppId, int iReason);

    abstract void onAppRegSuccess(int iAppId);

    abstract void onDeWhitelist(int iAppId, int status, String contactUri);

    abstract void onDiagnosticDataResponse(int iAppId, String response);

    abstract void onDialogEvent(int iAppId, boolean isCsEnabled);

    abstract void onEulaMsgIndication(int iAppId, String eulaUrl);

    abstract void onJHVRegisterStatus(int iAppId, boolean bJHVRegisterStatus);

    abstract void onOTPRequired(int iAppId, int status, String contactUri);

    abstract void onSipDeRegisterFailure(int iAppId);

    abstract void onSipDeRegisterSuccess(int iAppId);

    abstract void onSipRegisterFailure(int iAppId, int iReason);

    abstract void onSipRegisterSuccess(int iAppId, SipRegSuccess sipRegSuccess);

    abstract void onWhitelist(int iAppId, int iAppStatus, int whitelistStatus);

    abstract void onWhitelistRequired(int iAppId);
}
