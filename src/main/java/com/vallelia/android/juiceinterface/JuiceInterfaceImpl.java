/*
 * Translates between Java calls and a native engine, using FlatBuffers messages in both
 * directions. Request methods pack their arguments into a payload table, wrap it with
 * Request.createRequest and pass the builder to sendRequest. sendRequest adds an outer table,
 * finishes the buffer and hands the bytes to the native sendData. Incoming bytes reach
 * receiveData, which passes notification buffers to handleNotify; that method switches on the
 * union type, copies the payload into plain Java objects and calls the listener that
 * JuiceInterface returns. Media frames go out through native send methods and come in through
 * receive methods that forward to JuiceMediaListener.
 */
package com.vallelia.android.juiceinterface;

import android.net.ConnectivityManager;
import android.util.Pair;

import com.google.flatbuffers.FlatBufferBuilder;
import com.vallelia.android.jicinterface.AcceptModifyCallbackMsgNoti;
import com.vallelia.android.jicinterface.AcceptSmsCallbackMsgNoti;
import com.vallelia.android.jicinterface.AddParticipantCallbackMsgNoti;
import com.vallelia.android.jicinterface.AnswerCallbackMsgNoti;
import com.vallelia.android.jicinterface.ConferenceCallbackMsgNoti;
import com.vallelia.android.jicinterface.HoldCallbackMsgNoti;
import com.vallelia.android.jicinterface.JicAppDeRegiFailureNoti;
import com.vallelia.android.jicinterface.JicAppDeRegiSuccessNoti;
import com.vallelia.android.jicinterface.JicAppRegiFailureNoti;
import com.vallelia.android.jicinterface.JicAppRegiSuccessNoti;
import com.vallelia.android.jicinterface.JicOnDeWhitelistNoti;
import com.vallelia.android.jicinterface.JicOnWhitelistNoti;
import com.vallelia.android.jicinterface.JicOtpRequiredNoti;
import com.vallelia.android.jicinterface.JicResumeFailureNoti;
import com.vallelia.android.jicinterface.JicResumeSuccessNoti;
import com.vallelia.android.jicinterface.JicSipDeRegiFailureNoti;
import com.vallelia.android.jicinterface.JicSipDeRegiSuccessNoti;
import com.vallelia.android.jicinterface.JicSipRegiFailureNoti;
import com.vallelia.android.jicinterface.JicSipRegiSuccessNoti;
import com.vallelia.android.jicinterface.JicStartFailureNoti;
import com.vallelia.android.jicinterface.JicStartSuccessNoti;
import com.vallelia.android.jicinterface.JicStopFailureNoti;
import com.vallelia.android.jicinterface.JicStopSuccessNoti;
import com.vallelia.android.jicinterface.JicSuspendFailureNoti;
import com.vallelia.android.jicinterface.JicSuspendSuccessNoti;
import com.vallelia.android.jicinterface.JicWhitelistRequiredNoti;
import com.vallelia.android.jicinterface.JuiceBuffer;
import com.vallelia.android.jicinterface.MakeCallbackMsgNoti;
import com.vallelia.android.jicinterface.ModifyCallbackMsgNoti;
import com.vallelia.android.jicinterface.Notification;
import com.vallelia.android.jicinterface.On1To1ComposingEventNoti;
import com.vallelia.android.jicinterface.On1To1FTDeliveryStatusNoti;
import com.vallelia.android.jicinterface.On1To1MessageDeliveryStatusNoti;
import com.vallelia.android.jicinterface.On1To1NewFileReceivedNoti;
import com.vallelia.android.jicinterface.On1To1NewMessageReceivedNoti;
import com.vallelia.android.jicinterface.OnAnalyticsParamsListNoti;
import com.vallelia.android.jicinterface.OnAnalyticsSrvCredentialsNoti;
import com.vallelia.android.jicinterface.OnCallIsBeingForwardedNoti;
import com.vallelia.android.jicinterface.OnConferenceEstablishedNoti;
import com.vallelia.android.jicinterface.OnConnectedNoti;
import com.vallelia.android.jicinterface.OnDeliveryReportNoti;
import com.vallelia.android.jicinterface.OnDiagnosticDataRespNoti;
import com.vallelia.android.jicinterface.OnDialogEventNoti;
import com.vallelia.android.jicinterface.OnEarlyMediaNoti;
import com.vallelia.android.jicinterface.OnEulaMsgIndicationNoti;
import com.vallelia.android.jicinterface.OnForwardedNoti;
import com.vallelia.android.jicinterface.OnGroupComposingEventNoti;
import com.vallelia.android.jicinterface.OnGroupFTDeliveryStatusNoti;
import com.vallelia.android.jicinterface.OnGroupMessageDeliveryStatusNoti;
import com.vallelia.android.jicinterface.OnGroupNewFileReceivedNoti;
import com.vallelia.android.jicinterface.OnGroupNewMessageReceivedNoti;
import com.vallelia.android.jicinterface.OnGroupParticipantUpdateNoti;
import com.vallelia.android.jicinterface.OnGroupSessionConnectedNoti;
import com.vallelia.android.jicinterface.OnGroupSessionCreateFailedNoti;
import com.vallelia.android.jicinterface.OnGroupSessionDisConnectedNoti;
import com.vallelia.android.jicinterface.OnGroupSessionIncomingNoti;
import com.vallelia.android.jicinterface.OnIncomingCallNoti;
import com.vallelia.android.jicinterface.OnIncomingSmsNoti;
import com.vallelia.android.jicinterface.OnJHVRegisterStatusNoti;
import com.vallelia.android.jicinterface.OnJoinedConferenceNoti;
import com.vallelia.android.jicinterface.OnModifyCallNoti;
import com.vallelia.android.jicinterface.OnParticipantListUpdateNoti;
import com.vallelia.android.jicinterface.OnRejectedCallNoti;
import com.vallelia.android.jicinterface.OnRemoteCapabilitiesReceivedNoti;
import com.vallelia.android.jicinterface.OnRemoteHoldNoti;
import com.vallelia.android.jicinterface.OnRemoteResumeNoti;
import com.vallelia.android.jicinterface.OnRequestFailureNoti;
import com.vallelia.android.jicinterface.OnRequestSuccessNoti;
import com.vallelia.android.jicinterface.OnRingingNoti;
import com.vallelia.android.jicinterface.OnTerminationNoti;
import com.vallelia.android.jicinterface.OnVoiceMailIndicationNoti;
import com.vallelia.android.jicinterface.RcsRequestMessageNoti;
import com.vallelia.android.jicinterface.RejectCallbackMsgNoti;
import com.vallelia.android.jicinterface.RejectSmsCallbackMsgNoti;
import com.vallelia.android.jicinterface.RemoveParticipantCallbackMsgNoti;
import com.vallelia.android.jicinterface.Request;
import com.vallelia.android.jicinterface.ResumeCallbackMsgNoti;
import com.vallelia.android.jicinterface.SendSmsCallbackMsgNoti;
import com.vallelia.android.jicinterface.TerminateCallbackMsgNoti;
import com.vallelia.android.jicinterface.jicImsUri;
import com.vallelia.android.jicinterface.jicSipHeader;
import com.vallelia.android.jicinterface.sMediaInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Has no mutable fields, so each sending request method builds its own FlatBufferBuilder and keeps
 * nothing between calls. Any state that lasts across calls lives in the native engine and in the
 * listener registry reached through JuiceInterface. Callers obtain the one instance through
 * getInstance, because the constructor is private.
 */
public class JuiceInterfaceImpl {
    private static final String TAG = "JuiceInterfaceImpl";
    /**
     * Created eagerly while the class initialises, so the constructor, and with it the native
     * initJuice, runs on the first thread that touches this class. The JVM's class-initialisation
     * lock ensures that a concurrent first use still sees a single construction.
     */
    private static final JuiceInterfaceImpl ourInstance = new JuiceInterfaceImpl();

    /**
     * Native hook that receives the platform ConnectivityManager. JuiceSysStartRequest calls it
     * with a manager it has already checked for null, and it does so before it builds its start
     * message, so the engine holds the manager before the start request is sent.
     */
    public native void initialize(ConnectivityManager connectivityManager);
    /**
     * Native setup, called only from the private constructor. Because the method is native, the
     * library that implements it must already be loaded when this class initialises. Otherwise the
     * JVM raises UnsatisfiedLinkError while it builds ourInstance.
     */
    public native void initJuice();

    /**
     * Private, so that ourInstance is the only instance this class creates, and the native
     * initialisation runs as part of creating it.
     */
    private JuiceInterfaceImpl() {
        initJuice();
    }

    /**
     * Returns the instance built during class initialisation. No locking is needed, because the
     * static final field is fully set before any caller can reach this method.
     */
    public static JuiceInterfaceImpl getInstance() {
        return ourInstance;
    }

    /**
     * Builds a registration message from three nested tables (device config, capability mask and
     * push settings) plus the app strings, sends it with request pair (0, 1) and returns the
     * result of the native sendData. Every string except the three push values goes straight to
     * createString, so those thirteen arguments must be non-null, and so must appCapabilitiesMask.
     * A null push value becomes offset 0. That equals the field default, so FlatBuffers leaves the
     * field out rather than writing an empty string.
     */
    public int JuiceAppRegiRequest(String appId, String appName, String appVersion, String appLabel, int regType, String appCategory, String deviceModel, String deviceOs, String deviceOsVersion,
                                   String deviceVendor, String deviceIMEI, String deviceIMSI, String deviceMSISDN, String deviceName, int[] appCapabilitiesMask, String pushToken, String pushPrvdr, String pushExtraData) {
        // The 0 is only a starting capacity. The builder grows its backing buffer as strings,
        // vectors and tables are added, so the argument sizes are not limited by it.
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        // All strings are created before the first startObject, because FlatBuffers forbids
        // building a string, vector or table while another table is open. The builder throws if
        // that order is broken.
        int appIdOffset = fbb.createString(appId);
        int appNameOffset = fbb.createString(appName);
        int appVerOffset = fbb.createString(appVersion);
        int appLblOffset = fbb.createString(appLabel);
        int devModOffset = fbb.createString(deviceModel);
        int devOsOffset = fbb.createString(deviceOs);
        int devOsVerOffset = fbb.createString(deviceOsVersion);
        int devVenOffset = fbb.createString(deviceVendor);
        int appCatOffset = fbb.createString(appCategory);
        int devNamOffset = fbb.createString(deviceName);
        int ImeiOffset = fbb.createString(deviceIMEI);
        int ImsiOffset = fbb.createString(deviceIMSI);
        int MsisdnOffset = fbb.createString(deviceMSISDN);
        // Tests for null, not for emptiness. An empty push token is still written as a zero-length
        // string, while null leaves the field out, so a reader can tell the two cases apart.
        int pushTokenOffSet = pushToken != null ? fbb.createString(pushToken) : 0;
        int pushProvOffSet = pushPrvdr != null ? fbb.createString(pushPrvdr) : 0;
        int pushExtraOffSet = pushExtraData != null ? fbb.createString(pushExtraData) : 0;

        // Device config table with eight slots. Slot numbers are schema field ids, not positions
        // in the call order, so adding them from 7 down to 0 does not change the layout a reader
        // sees. deviceName lands in slot 7 and deviceModel in slot 0, with the IMEI, IMSI and
        // MSISDN strings in slots 4 to 6.
        fbb.startObject(8);
        fbb.addOffset(7, devNamOffset, 0);
        fbb.addOffset(6, MsisdnOffset, 0);
        fbb.addOffset(5, ImsiOffset, 0);
        fbb.addOffset(4, ImeiOffset, 0);
        fbb.addOffset(3, devVenOffset, 0);
        fbb.addOffset(2, devOsVerOffset, 0);
        fbb.addOffset(1, devOsOffset, 0);
        fbb.addOffset(0, devModOffset, 0);
        // The offset is captured here because endObject closes this table, which lets the
        // capability vector be started next. The root table later links configOffset at slot 6.
        int configOffset = fbb.endObject();

        // startVector(4, n, 4) reserves n four-byte ints aligned to four bytes. The loop runs from
        // the last index down because the builder writes back to front. For a mask {5, 9, 2} it
        // adds 2, 9, 5, and a reader then sees 5, 9, 2. An empty array yields a zero-length
        // vector, not an absent one.
        fbb.startVector(4, appCapabilitiesMask.length, 4);
        for (int i = appCapabilitiesMask.length - 1; i >= 0; i--) {
            fbb.addInt(appCapabilitiesMask[i]);
        }
        int capabilityVectorOffset = fbb.endVector();
        // The vector is wrapped in its own one-slot table, so the root can reference the
        // capabilities as a table at slot 7. JuiceUpdateAppCapability builds the same wrapper.
        fbb.startObject(1);
        fbb.addOffset(0, capabilityVectorOffset, 0);
        int capabilityParamOffset = fbb.endObject();

        // Push settings table with the token in slot 0, the provider in slot 1 and the extra data
        // in slot 2. The table is written even when all three offsets are 0. It then has no
        // fields, and the root still points to it at slot 8.
        fbb.startObject(3);
        fbb.addOffset(2, pushExtraOffSet, 0);
        fbb.addOffset(1, pushProvOffSet, 0);
        fbb.addOffset(0, pushTokenOffSet, 0);
        int pushParamOffset = fbb.endObject();

        // Collapses regType to two values: 1 stays 1 and anything else becomes 2, so a regType of
        // 0 or 3 both send 2. The result is written as a single byte at root slot 4.
        int regNType = (regType == 1) ? 1 : 2;

        // The root table has nine slots, and slot 4 holds a byte rather than an offset. The byte
        // is added last, but its slot id, not the call order, decides where readers find it.
        fbb.startObject(9);
        fbb.addOffset(8, pushParamOffset, 0);
        fbb.addOffset(7, capabilityParamOffset, 0);
        fbb.addOffset(6, configOffset, 0);
        fbb.addOffset(5, appCatOffset, 0);
        fbb.addOffset(3, appLblOffset, 0);
        fbb.addOffset(2, appVerOffset, 0);
        fbb.addOffset(1, appNameOffset, 0);
        fbb.addOffset(0, appIdOffset, 0);
        fbb.addByte(4, (byte) regNType, 0);

        // fbb.endObject() is an argument, so it runs and closes the root table before
        // Request.createRequest opens its own table. Opening the wrapper first would break the
        // rule against nested tables. Across this class, the byte paired with each payload is the
        // short plus one; here they are 0 and 1.
        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 0, (byte) 1, fbb.endObject()));
        return iRetVal;
    }

    public void JuiceSipDeRegiRequest(int iRegId) {

    }

    /**
     * Sends a one-field table holding iRegId in slot 0, with request pair (1, 2). A registration
     * id of 0 equals the field default, so it is left out of the buffer, and readers fall back to
     * that same default.
     */
    public int JuiceAppDeregiRequest(int iRegId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(1);
        fbb.addInt(0, iRegId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 1, (byte) 2, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Same one-int layout as the app deregistration request, but tagged (2, 3). The receiving side
     * can therefore tell the two apart only by the request pair, not by the shape of the payload.
     */
    public int JuiceSipRegiRequest(int iRegId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(1);
        fbb.addInt(0, iRegId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 2, (byte) 3, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Starts packet capture to strPath under request pair (28, 29). A null path leaves slot 0 out
     * instead of reaching createString.
     */
    public int JuiceStartPcapRequest(String strPath) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iPathOffset = strPath != null ? fbb.createString(strPath) : 0;

        fbb.startObject(1);
        fbb.addOffset(0, iPathOffset, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 28, (byte) 29, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Same layout as JuiceStartPcapRequest, differing only in the pair (29, 30). The path is still
     * sent, so the stop message carries the same slot 0 string.
     */
    public int JuiceStopPcapRequest(String strPath) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iPathOffset = strPath != null ? fbb.createString(strPath) : 0;

        fbb.startObject(1);
        fbb.addOffset(0, iPathOffset, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 29, (byte) 30, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Starts the native system. A missing device model, device id, config path or
     * ConnectivityManager makes it return 1 without calling any native code. Otherwise it passes
     * the manager to the native initialize, sends an eleven-slot start table tagged (3, 4) and
     * returns the sendData result.
     */
    public int JuiceSysStartRequest(int iSysMode, int eLoglevel, int eDeviceType, String strDevModel, String strDeviceId, long lSessionTimeout, String strConfigPath, String strProxyAddress, String strProxyPort, String strProxyuserName, boolean isProxyEnabled, ConnectivityManager connectivityManager) {

        // The check comes before initialize, so a rejected call leaves the native side untouched.
        // The proxy strings are not checked here; they are dereferenced later, and only when
        // isProxyEnabled is true.
        if (strDevModel == null || strDeviceId == null || strConfigPath == null || connectivityManager == null) {
            Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplJuiceSysStartRequest Invalid Argument passed");
            return 1;
        }
        // Runs before the message is built and sent, so the native side already holds the
        // ConnectivityManager when the start request arrives.
        initialize(connectivityManager);

        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iDeviceIdOffset = fbb.createString(strDeviceId);
        int iDeviceModelOffset = fbb.createString(strDevModel);
        int iAppCfgPathOffset = fbb.createString(strConfigPath);
        // The proxy offsets start at 0, so when the proxy branch is skipped, slots 7 to 9 are left
        // out of the table.
        int iProxyAddressOffset = 0;
        int iProxyPortOffset = 0;
        int iProxyUsernameOffset = 0;

        // && short-circuits, so with isProxyEnabled false neither proxy string is touched and
        // nulls are accepted. With it true, strProxyAddress and strProxyuserName must be non-null.
        // strProxyPort must also be non-null once both are non-empty, since it goes to
        // createString unchecked. An empty address or username skips all three strings, while slot
        // 10 still records true.
        if (isProxyEnabled && !strProxyAddress.isEmpty() && !strProxyuserName.isEmpty()) {
            iProxyAddressOffset = fbb.createString(strProxyAddress);
            iProxyPortOffset = fbb.createString(strProxyPort);
            iProxyUsernameOffset = fbb.createString(strProxyuserName);
        }
        // Eleven slots. Slots 0 (system mode), 1 (log level) and 5 (device type) are single bytes.
        // Slots 2 (device id), 3 (model), 6 (config path) and 7 to 9 (proxy strings) are offsets.
        // Slot 4 is the timeout as an int, and slot 10 is the proxy flag.
        fbb.startObject(11);
        fbb.addOffset(9, iProxyUsernameOffset, 0);
        fbb.addOffset(8, iProxyPortOffset, 0);
        fbb.addOffset(7, iProxyAddressOffset, 0);
        fbb.addOffset(6, iAppCfgPathOffset, 0);
        // The session timeout arrives as a long but goes into a 32-bit slot. The cast keeps the
        // low 32 bits, so values up to 2147483647 pass through unchanged.
        fbb.addInt(4, (int) lSessionTimeout, 0);
        fbb.addOffset(3, iDeviceModelOffset, 0);
        fbb.addOffset(2, iDeviceIdOffset, 0);
        // false equals the default and is left out, which still reads back as false. Only true
        // takes space in the buffer.
        fbb.addBoolean(10, isProxyEnabled, false);
        // Each byte cast keeps the low eight bits of the int. An eDeviceType of 3 is sent as 3,
        // and 259 would also arrive as 3, because 259 is 256 plus 3.
        fbb.addByte(5, (byte) eDeviceType, 0);
        fbb.addByte(1, (byte) eLoglevel, 0);
        fbb.addByte(0, (byte) iSysMode, 0);

        // The payload has eleven fields here, but sendRequest wraps it exactly as it wraps every
        // other payload; only the pair (3, 4) marks this message as a start request.
        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 3, (byte) 4, fbb.endObject()));
        return iRetVal;

    }

    /**
     * Stop, suspend and resume requests each carry a single byte, the system mode, in slot 0. They
     * differ only in request pair; stop uses (4, 5).
     */
    public int JuiceSysStopRequest(int iSysMode) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(1);
        fbb.addByte(0, (byte) iSysMode, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 4, (byte) 5, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Suspend uses pair (5, 6) and the same one-byte layout as stop.
     */
    public int JuiceSysSuspendRequest(int iSysMode) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(1);
        fbb.addByte(0, (byte) iSysMode, 0);
        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 5, (byte) 6, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Resume uses pair (6, 7). A mode of 0 equals the default, so it is left out and reads as 0 at
     * the other end.
     */
    public int JuiceSysResumeRequest(int iSysMode) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(1);
        fbb.addByte(0, (byte) iSysMode, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 6, (byte) 7, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Sends a client id and an address under pair (23, 24). strAddress must be non-null, because
     * isEmpty is called on it. An empty address leaves slot 1 out, so only the client id travels.
     */
    public int JuiceConfigWhitelistRequest(int iClientId, String strAddress) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iAddOffset = !strAddress.isEmpty() ? fbb.createString(strAddress) : 0;
        fbb.startObject(2);
        fbb.addOffset(1, iAddOffset, 0);
        fbb.addInt(0, iClientId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 23, (byte) 24, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Unlike the whitelist and de-whitelist senders, this passes the OTP string to createString
     * without any check. It must therefore be non-null, and an empty OTP is written as a
     * zero-length string rather than left out. Pair (25, 26).
     */
    public int JuiceOtpToWhitelistRequest(int iClientId, String strOTP) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iOTPOffset = fbb.createString(strOTP);

        fbb.startObject(2);
        fbb.addOffset(1, iOTPOffset, 0);
        fbb.addInt(0, iClientId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 25, (byte) 26, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Mirrors JuiceConfigWhitelistRequest field for field and differs only in the pair (24, 25).
     * The same rule applies to strAddress: it must be non-null, and an empty value is left out.
     */
    public int JuiceConfigDeWhitelistRequest(int iClientId, String strAddress) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iSAddress = !strAddress.isEmpty() ? fbb.createString(strAddress) : 0;

        fbb.startObject(2);
        fbb.addOffset(1, iSAddress, 0);
        fbb.addInt(0, iClientId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 24, (byte) 25, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Carries diagnostic text for a client under pair (27, 28). strCntnt must be non-null; an
     * empty string sends only the client id.
     */
    public int JuiceDiagnosticData(int iClientId, String strCntnt) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iContents = !strCntnt.isEmpty() ? fbb.createString(strCntnt) : 0;

        fbb.startObject(2);
        fbb.addOffset(1, iContents, 0);
        fbb.addInt(0, iClientId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 27, (byte) 28, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Sends an app capability mask for a client under pair (26, 27). It reuses the
     * vector-inside-table shape from JuiceAppRegiRequest, so both messages describe capabilities
     * the same way.
     */
    public int JuiceUpdateAppCapability(int iClientId, AppCapabilities appCapabilities) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        // appCapabilities and the array it returns must both be non-null, because the array length
        // is read without a check.
        int[] appCapabilitiesMask = appCapabilities.getCapabilities();

        // Elements go in from the last index to the first. With {1, 4} the builder receives 4 and
        // then 1, and readers get 1, 4 back.
        fbb.startVector(4, appCapabilitiesMask.length, 4);
        for (int i = appCapabilitiesMask.length - 1; i >= 0; i--) {
            fbb.addInt(appCapabilitiesMask[i]);
        }
        int iCapabilitiesOffset = fbb.endVector();

        fbb.startObject(1);
        fbb.addOffset(0, iCapabilitiesOffset, 0);
        int iCapabilities = fbb.endObject();

        // Outer table with the client id in slot 0 and the capability wrapper in slot 1. It is
        // opened only after the wrapper is closed, to respect the one-open-table rule.
        fbb.startObject(2);
        fbb.addOffset(1, iCapabilities, 0);
        fbb.addInt(0, iClientId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 26, (byte) 27, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Native transport for finished request buffers. sendRequest is its only caller in this class,
     * and it passes the array together with that array's own length.
     */
    public native int sendData(byte[] by, int length);


    /**
     * Builds a call request from a caller URI, an optional callee list, optional SIP headers and
     * call settings, sent under pair (10, 11). callerUri and IsVideo must be non-null: the first
     * is dereferenced directly and the second is unboxed. A null callee or header list leaves that
     * slot out, while an empty list sends a zero-length vector.
     */
    public int JuiceMakeCallRequest(int iAppId, JioImsUri callerUri, Vector<JioImsUri> vCalleUri, Boolean IsVideo, int iMediaModeBitMask, int eCallMode, Vector<JuiceSipHeader> vSipHeader, long lConfParticipantId, int iTimerValue, String strSubject) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iCallerUrioffset = callerUri.uri != null ? fbb.createString(callerUri.uri) : 0;
        int iCallerUridOffset = callerUri.dispName != null ? fbb.createString(callerUri.dispName) : 0;
        // The caller URI table is built before anything else is opened. Each of its two string
        // offsets falls back to 0 when the field is null, which leaves that string out of the URI
        // table.
        int iCallerUri = jicImsUri.createJicImsUri(fbb, (short) callerUri.uriType, iCallerUrioffset, iCallerUridOffset);

        int iCnfCalleOffset = 0;
        // Needs two passes. The first builds every callee table and stores its offset, because
        // tables cannot be built while a vector is open. The second pass adds those offsets to the
        // vector.
        if (vCalleUri != null) {
            int iCalleCount = vCalleUri.size();
            int[] iCalleVectorOffsets = new int[iCalleCount];
            for (int i = 0; i < vCalleUri.size(); i++) {
                int iCalleUrioffset = 0;
                int iCalleUridOffset = 0;
                // Reads the public field for the null test and the getter for the value. A null
                // piece leaves its offset at 0, so that URI table simply lacks the string.
                if (vCalleUri.get(i).uri != null)
                    iCalleUrioffset = fbb.createString(vCalleUri.get(i).getUri());
                if (vCalleUri.get(i).dispName != null)
                    iCalleUridOffset = fbb.createString(vCalleUri.get(i).getDispName());
                iCalleVectorOffsets[i] = jicImsUri.createJicImsUri(fbb, (short) vCalleUri.get(i).getUriType(), iCalleUrioffset, iCalleUridOffset);
            }
            // Offsets go in back to front. For three callees A, B and C the builder adds C, B, A,
            // and the vector then reads A, B, C, matching the order of vCalleUri.
            fbb.startVector(4, iCalleCount, 4);
            for (int i = iCalleCount - 1; i >= 0; i--) {
                fbb.addOffset(iCalleVectorOffsets[i]);
            }
            iCnfCalleOffset = fbb.endVector();
        }

        int iSipHeaderOffset = 0;
        // SIP headers follow the same two-pass pattern as the callees: one name/value table per
        // header, then a vector of their offsets.
        if (vSipHeader != null) {
            int iHeaderCount = vSipHeader.size();
            int[] iSipHeaderVectorOffsets = new int[iHeaderCount];
            for (int i = 0; i < vSipHeader.size(); i++) {
                int iRep_HdrOfst = 0;

                int iRep_HdrValOfst = 0;
                // A header with a null name or value still gets a table; only the missing string
                // is left out.
                if (vSipHeader.get(i).SipHeaderName != null)
                    iRep_HdrOfst = fbb.createString(vSipHeader.get(i).getSipHeaderName());
                if (vSipHeader.get(i).SipHeaderValue != null)
                    iRep_HdrValOfst = fbb.createString(vSipHeader.get(i).getSipHeaderValue());
                iSipHeaderVectorOffsets[i] = jicSipHeader.createJicSipHeader(fbb, iRep_HdrOfst, iRep_HdrValOfst);
            }
            fbb.startVector(4, iHeaderCount, 4);
            for (int i = iHeaderCount - 1; i >= 0; i--) {
                fbb.addOffset(iSipHeaderVectorOffsets[i]);
            }
            iSipHeaderOffset = fbb.endVector();
        }

        int iSubjectOffset = 0;
        // The subject string is created after both vectors are closed, because no string may be
        // built while a vector is open.
        if (strSubject != null)
            iSubjectOffset = fbb.createString(strSubject);

        // Unboxing happens here, so a null IsVideo throws NullPointerException after strings and
        // vectors have already gone into the builder. The builder is local, so nothing is sent and
        // nothing outlives the call.
        boolean bIsVideo = IsVideo;
        // Ten slots: 0 app id, 1 caller table, 2 callee vector, 3 video flag, 4 media mask and 5
        // call mode as shorts, 6 header vector, 7 conference participant, 8 timer and 9 subject.
        // Any value equal to its default (0 or false) is left out.
        fbb.startObject(10);
        fbb.addOffset(9, iSubjectOffset, 0);
        fbb.addInt(8, iTimerValue, 0);
        // The conference participant id is cast from long to int, keeping its low 32 bits.
        fbb.addInt(7, (int) lConfParticipantId, 0);
        fbb.addOffset(6, iSipHeaderOffset, 0);
        fbb.addOffset(2, iCnfCalleOffset, 0);
        fbb.addOffset(1, iCallerUri, 0);
        fbb.addInt(0, iAppId, 0);
        // Each short cast keeps the low 16 bits of its int, so a media mask of 0x10005 is sent as
        // 5.
        fbb.addShort(5, (short) eCallMode, 0);
        fbb.addShort(4, (short) iMediaModeBitMask, 0);
        fbb.addBoolean(3, bIsVideo, false);

        // The returned value is the sendData result only, so a nonzero value reports on the
        // hand-off to native code, not on the state of the call.
        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 10, (byte) 11, fbb.endObject()));

        return iRetVal;
    }

    /**
     * Sends a session id, a call id, optional reason text and optional SIP headers under pair (14,
     * 15). A null reason or a null header list leaves slot 2 or slot 3 out. The call id is
     * narrowed from long to int, as in the other call senders.
     */
    public int JuiceTerminateCallRequest(int iSessionId, long iCallId, String strReason, Vector<JuiceSipHeader> vSipHeader) {

        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iReasonTextOffset = strReason != null ? fbb.createString(strReason) : 0;

        // The header packing here repeats the loop in JuiceMakeCallRequest. Any change to the
        // header table shape must be made in every copy, including those in the answer and reject
        // senders.
        int iSipHeaderOffset = 0;
        if (vSipHeader != null) {
            int iHeaderCount = vSipHeader.size();
            int[] iSipHeaderVectorOffsets = new int[iHeaderCount];
            for (int i = 0; i < vSipHeader.size(); i++) {
                int iRep_HdrOfst = 0;

                int iRep_HdrValOfst = 0;
                if (vSipHeader.get(i).SipHeaderName != null)
                    iRep_HdrOfst = fbb.createString(vSipHeader.get(i).getSipHeaderName());
                if (vSipHeader.get(i).SipHeaderValue != null)
                    iRep_HdrValOfst = fbb.createString(vSipHeader.get(i).getSipHeaderValue());
                iSipHeaderVectorOffsets[i] = jicSipHeader.createJicSipHeader(fbb, iRep_HdrOfst, iRep_HdrValOfst);
            }
            fbb.startVector(4, iHeaderCount, 4);
            for (int i = iHeaderCount - 1; i >= 0; i--) {
                fbb.addOffset(iSipHeaderVectorOffsets[i]);
            }
            iSipHeaderOffset = fbb.endVector();
        }

        // Four slots: session id 0, call id 1, reason 2 and headers 3. The header vector is closed
        // above, so this table can open without nesting.
        fbb.startObject(4);
        fbb.addOffset(3, iSipHeaderOffset, 0);
        fbb.addOffset(2, iReasonTextOffset, 0);
        fbb.addInt(1, (int) iCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 14, (byte) 15, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Answer request with pair (11, 12). Slots are session id 0, call id 1, call mode as a short
     * 2, header vector 3, call type 4 and an optional SDP string 5. A null header list or null SDP
     * leaves its slot out.
     */
    public int JuiceAnswerCallRequest(int iSessionId, long iCallId, int eCallMode, Vector<JuiceSipHeader> vSipHeader, int iCallType, String strSdpFromAppHndlr) {

        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iSipHeaderOffset = 0;
        if (vSipHeader != null) {
            int iHeaderCount = vSipHeader.size();
            int[] iSipHeaderVectorOffsets = new int[iHeaderCount];
            for (int i = 0; i < vSipHeader.size(); i++) {
                int iRep_HdrOfst = 0;

                int iRep_HdrValOfst = 0;
                if (vSipHeader.get(i).SipHeaderName != null)
                    iRep_HdrOfst = fbb.createString(vSipHeader.get(i).getSipHeaderName());
                if (vSipHeader.get(i).SipHeaderValue != null)
                    iRep_HdrValOfst = fbb.createString(vSipHeader.get(i).getSipHeaderValue());
                iSipHeaderVectorOffsets[i] = jicSipHeader.createJicSipHeader(fbb, iRep_HdrOfst, iRep_HdrValOfst);
            }
            fbb.startVector(4, iHeaderCount, 4);
            for (int i = iHeaderCount - 1; i >= 0; i--) {
                fbb.addOffset(iSipHeaderVectorOffsets[i]);
            }
            iSipHeaderOffset = fbb.endVector();
        }
        // The SDP string is created after the header vector ends, since a string cannot be created
        // while the vector is still open.
        int iSdpOffset = 0;
        if (strSdpFromAppHndlr != null)
            iSdpOffset = fbb.createString(strSdpFromAppHndlr);
        fbb.startObject(6);
        fbb.addOffset(5, iSdpOffset, 0);
        fbb.addInt(4, iCallType, 0);
        fbb.addOffset(3, iSipHeaderOffset, 0);
        fbb.addInt(1, (int) iCallId, 0);
        fbb.addInt(0, iSessionId, 0);
        // The call mode is added last but lives in slot 2. Its cast to short keeps the low 16
        // bits.
        fbb.addShort(2, (short) eCallMode, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 11, (byte) 12, fbb.endObject()));

        return iRetVal;
    }

    /**
     * Reject request with pair (12, 13). It sends the session and call ids, a numeric reject code
     * in slot 2, an optional reason string in slot 3 and optional headers in slot 4.
     */
    public int JuiceRejectCallRequest(int iSessionId, long iCallId, int eRejectCode, String strReason, Vector<JuiceSipHeader> vSipHeader) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        // The reason string is created first, before any header table, so no string is ever built
        // inside an open table or vector.
        int iReasonOffset = strReason != null ? fbb.createString(strReason) : 0;

        int iSipHeaderOffset = 0;
        if (vSipHeader != null) {
            int iHeaderCount = vSipHeader.size();
            int[] iSipHeaderVectorOffsets = new int[iHeaderCount];
            for (int i = 0; i < vSipHeader.size(); i++) {
                int iRep_HdrOfst = 0;

                int iRep_HdrValOfst = 0;
                if (vSipHeader.get(i).SipHeaderName != null)
                    iRep_HdrOfst = fbb.createString(vSipHeader.get(i).getSipHeaderName());
                if (vSipHeader.get(i).SipHeaderValue != null)
                    iRep_HdrValOfst = fbb.createString(vSipHeader.get(i).getSipHeaderValue());
                iSipHeaderVectorOffsets[i] = jicSipHeader.createJicSipHeader(fbb, iRep_HdrOfst, iRep_HdrValOfst);
            }
            fbb.startVector(4, iHeaderCount, 4);
            for (int i = iHeaderCount - 1; i >= 0; i--) {
                fbb.addOffset(iSipHeaderVectorOffsets[i]);
            }
            iSipHeaderOffset = fbb.endVector();
        }

        fbb.startObject(5);
        fbb.addOffset(4, iSipHeaderOffset, 0);
        fbb.addOffset(3, iReasonOffset, 0);
        // The reject code is written as a plain int, so a code of 0 equals the default and is left
        // out of the buffer.
        fbb.addInt(2, eRejectCode, 0);
        fbb.addInt(1, (int) iCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 12, (byte) 13, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Carries only the session and call ids, under pair (13, 14). A call id that is 0 after
     * narrowing is left out and reads back as the default 0.
     */
    public int JuiceContinueCallRequest(int iSessionId, long iCallId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(2);
        fbb.addInt(1, (int) iCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 13, (byte) 14, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Sends message text with a session id and a destination value narrowed from long to int.
     * strMsgBody must be non-null, because createString is called on it unchecked. Pair (7, 8).
     */
    public int JuiceSendSmsRequest(int iSessionId, long iDestAddr, String strMsgBody) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iMsgOffset = fbb.createString(strMsgBody);

        fbb.startObject(3);
        fbb.addOffset(2, iMsgOffset, 0);
        fbb.addInt(1, (int) iDestAddr, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 7, (byte) 8, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Same three-field layout as JuiceSendSmsRequest, under pair (8, 9). The body must again be
     * non-null.
     */
    public int JuiceAcceptSmsRequest(int iSessionId, long iDestAddr, String strMsgBody) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iMsgOffset = fbb.createString(strMsgBody);

        fbb.startObject(3);
        fbb.addOffset(2, iMsgOffset, 0);
        fbb.addInt(1, (int) iDestAddr, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 8, (byte) 9, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Rejecting an SMS carries only the session id and the narrowed destination, under pair (9,
     * 10), with no text.
     */
    public int JuiceRejectSmsRequest(int iSessionId, long iDestAddr) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(2);
        fbb.addInt(1, (int) iDestAddr, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 9, (byte) 10, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Sends a DTMF key inside a nested two-field table holding the key string in slot 0 and the
     * duration in slot 1. That nested table is closed before the outer one opens. The outer table
     * holds the session id, the call id and the nested table in slot 2, under pair (15, 16). A
     * null key leaves slot 0 of the inner table out.
     */
    public int JuiceSendDtmfReq(int iSessionId, long iUniqueCallId, String czDtmfkey, int iDtmfKeyDuration) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iKeyOffset = czDtmfkey != null ? fbb.createString(czDtmfkey) : 0;
        // Widening to long and casting back to int loses nothing, so the duration reaches the
        // buffer unchanged; 250 stays 250.
        long lDuration = iDtmfKeyDuration;
        fbb.startObject(2);
        fbb.addInt(1, (int) lDuration, 0);
        fbb.addOffset(0, iKeyOffset, 0);
        // The inner table's offset is kept so the outer table can link it. Opening the outer table
        // before this endObject would be a nesting error.
        int dtmf_key = fbb.endObject();

        fbb.startObject(3);
        fbb.addOffset(2, dtmf_key, 0);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 15, (byte) 16, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Resume and hold share a two-int layout: session id in slot 0 and call id in slot 1. Resume
     * is tagged (17, 18) and hold (16, 17), so only the pair distinguishes them.
     */
    public int JuiceResumeCallReq(int iSessionId, long iUniqueCallId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(2);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 17, (byte) 18, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Hold request with pair (16, 17); it uses the same layout as JuiceResumeCallReq.
     */
    public int JuiceHoldCallReq(int iSessionId, long iUniqueCallId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(2);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSessionId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 16, (byte) 17, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Three ints: the session in slot 0, the narrowed call id in slot 1 and the narrowed
     * participant id in slot 2, under pair (19, 20). JuiceMakeConfCallReq writes the identical
     * layout under (20, 21).
     */
    public int JuiceAddParticipantReq(int iSession, long iUniqueCallId, long lPartId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(3);
        fbb.addInt(2, (int) lPartId, 0);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSession, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 19, (byte) 20, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Identifies the participant by URI rather than by id. When ParticipantId is null, slot 2 is
     * left out and only the session and call ids are sent. Pair (18, 19).
     */
    public int JuiceRemoveParticipantReq(int iSession, long iUniqueCallId, JioImsUri ParticipantId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int Calleeoffset = 0;
        if (ParticipantId != null) {
            int iCieInfoUri = ParticipantId.uri != null ? fbb.createString(ParticipantId.uri) : 0;
            int iCallInfoDispname = ParticipantId.dispName != null ? fbb.createString(ParticipantId.dispName) : 0;
            Calleeoffset = jicImsUri.createJicImsUri(fbb, (short) ParticipantId.uriType, iCieInfoUri, iCallInfoDispname);
        }

        fbb.startObject(3);
        fbb.addOffset(2, Calleeoffset, 0);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSession, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 18, (byte) 19, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Same three-int shape as JuiceAddParticipantReq; the receiving side tells them apart only by
     * the pair (20, 21).
     */
    public int JuiceMakeConfCallReq(int iSession, long iUniqueCallId, long lPartId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(3);
        fbb.addInt(2, (int) lPartId, 0);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSession, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 20, (byte) 21, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Session id in slot 0, call id in slot 1 and the media mask as a short in slot 2, under pair
     * (22, 23). JuiceModifyCallReq uses the same layout with (21, 22), so accepting a modification
     * and requesting one differ only by their tag.
     */
    public int JuiceAcceptModifyCallReq(int iSession, long iUniqueCallId, int iMediaModeBitMask) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(3);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSession, 0);
        fbb.addShort(2, (short) iMediaModeBitMask, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 22, (byte) 23, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Modify request with pair (21, 22). The mask's cast to short keeps the low 16 bits, so
     * 0x20001 is sent as 1.
     */
    public int JuiceModifyCallReq(int iSession, long iUniqueCallId, int iMediaModeBitMask) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        fbb.startObject(3);
        fbb.addInt(1, (int) iUniqueCallId, 0);
        fbb.addInt(0, iSession, 0);
        fbb.addShort(2, (short) iMediaModeBitMask, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 21, (byte) 22, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Creates a group chat from plain callee strings, an optional subject and an optional
     * contribution id, under pair (36, 37). Slots are app id 0, subject 1, callee vector 2 and
     * contribution 3. A null list leaves slot 2 out.
     */
    public int JuiceGroupCreateChat(int iAppId, Vector<String> vCalleUri, String strsubject, String strGroupContribution) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        int iCnfCalleOffset = 0;
        if (vCalleUri != null) {
            int iCalleCount = vCalleUri.size();
            int[] iCalleVectorOffsets = new int[iCalleCount];
            // All the strings are created before startVector, because no string may be built while
            // the vector is open. Their offsets wait in iCalleVectorOffsets until the second loop
            // adds them.
            for (int i = 0; i < vCalleUri.size(); i++) {
                if (vCalleUri.get(i) != null)
                    iCalleVectorOffsets[i] = fbb.createString(vCalleUri.get(i));
            }
            fbb.startVector(4, iCalleCount, 4);
            for (int i = iCalleCount - 1; i >= 0; i--) {
                fbb.addOffset(iCalleVectorOffsets[i]);
            }
            iCnfCalleOffset = fbb.endVector();
        }
        // The subject and contribution strings are built after the vector is closed. FlatBuffers
        // allows any creation order as long as nothing is nested.
        int iGroupContOffset = strGroupContribution != null ? fbb.createString(strGroupContribution) : 0;
        int isubject = strsubject != null ? fbb.createString(strsubject) : 0;

        fbb.startObject(4);
        fbb.addOffset(3, iGroupContOffset, 0);
        fbb.addOffset(2, iCnfCalleOffset, 0);
        fbb.addOffset(1, isubject, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 36, (byte) 37, fbb.endObject()));

        return iRetVal;
    }

    /**
     * Adds callees to an existing group under pair (37, 38): app id in slot 0, group id in slot 1
     * and the callee vector in slot 2. It uses the same two-pass vector code as
     * JuiceGroupCreateChat.
     */
    public int JuiceGroupAddParticipants(int iAppId, String strGroupId, Vector<String> vCalleUri) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iCnfCalleOffset = 0;
        if (vCalleUri != null) {
            int iCalleCount = vCalleUri.size();
            int[] iCalleVectorOffsets = new int[iCalleCount];
            for (int i = 0; i < vCalleUri.size(); i++) {
                if (vCalleUri.get(i) != null)
                    iCalleVectorOffsets[i] = fbb.createString(vCalleUri.get(i));
            }
            fbb.startVector(4, iCalleCount, 4);
            for (int i = iCalleCount - 1; i >= 0; i--) {
                fbb.addOffset(iCalleVectorOffsets[i]);
            }
            iCnfCalleOffset = fbb.endVector();
        }

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;

        fbb.startObject(3);
        fbb.addOffset(2, iCnfCalleOffset, 0);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 37, (byte) 38, fbb.endObject()));
        return iRetVal;
    }

    /**
     * The exit request, pair (38, 39), carries just the app id and the group id. A null group id
     * leaves slot 1 out.
     */
    public int JuiceGroupExitChat(int iAppId, String strGroupId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;

        fbb.startObject(2);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 38, (byte) 39, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Group message with the group id in slot 1, the content type in slot 2 and the message body
     * in slot 3, each left out when null. Pair (39, 40).
     */
    public int JuiceGroupSendMessage(int iAppId, String strGroupId, String strContentType, String strMessage) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;
        int iContentTypeOffset = strContentType != null ? fbb.createString(strContentType) : 0;
        int iMessageOffset = strMessage != null ? fbb.createString(strMessage) : 0;

        fbb.startObject(4);
        fbb.addOffset(3, iMessageOffset, 0);
        fbb.addOffset(2, iContentTypeOffset, 0);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 39, (byte) 40, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Group file transfer shares the message layout, with the file name in slot 2 and the file URL
     * in slot 3. Pair (40, 41).
     */
    public int JuiceGroupTransferFile(int iAppId, String strGroupId, String iFileName, String iFileUrl) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;
        int iFileNameOffset = iFileName != null ? fbb.createString(iFileName) : 0;
        int iFileUrlOffset = iFileUrl != null ? fbb.createString(iFileUrl) : 0;

        fbb.startObject(4);
        fbb.addOffset(3, iFileUrlOffset, 0);
        fbb.addOffset(2, iFileNameOffset, 0);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 40, (byte) 41, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Sets the group composing flag under pair (43, 44). The group id goes in slot 1 and the flag
     * in slot 2.
     */
    public int JuiceGroupSetComposingStatus(int iAppId, String strGroupId, Boolean bComposingStatus) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;
        // Unboxing means a null bComposingStatus throws here. false is the default and is left out
        // of the buffer.
        boolean bstatus = bComposingStatus;

        fbb.startObject(3);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);
        fbb.addBoolean(2, bstatus, false);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 43, (byte) 44, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Marks a group message as read: group id in slot 1 and message id in slot 2, under pair (41,
     * 42). JuiceGroupMarkFileAsRead uses the same slots with a file URL, under pair (42, 43).
     */
    public int JuiceGroupMarkMessageAsRead(int iAppId, String strGroupId, String strMessageId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;
        int strMessageIdOffset = strMessageId != null ? fbb.createString(strMessageId) : 0;

        fbb.startObject(3);
        fbb.addOffset(2, strMessageIdOffset, 0);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 41, (byte) 42, fbb.endObject()));
        return iRetVal;
    }

    /**
     * The file URL goes in slot 2, where the message variant puts the message id.
     */
    public int JuiceGroupMarkFileAsRead(int iAppId, String strGroupId, String strFileUrl) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strGroupIdOffset = strGroupId != null ? fbb.createString(strGroupId) : 0;
        int strFileUrlOffset = strFileUrl != null ? fbb.createString(strFileUrl) : 0;

        fbb.startObject(3);
        fbb.addOffset(2, strFileUrlOffset, 0);
        fbb.addOffset(1, strGroupIdOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 42, (byte) 43, fbb.endObject()));
        return iRetVal;
    }

    /**
     * The one-to-one message mirrors the group message layout, with the receiver in slot 1 instead
     * of a group id. Pair (30, 31).
     */
    public int Juice1To1SendMessageReq(int iAppId, String strReciever, String iContentType, String strMessageText) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strRecieverOffset = strReciever != null ? fbb.createString(strReciever) : 0;
        int iContentTypeOffset = iContentType != null ? fbb.createString(iContentType) : 0;
        int strMessageTextOffset = strMessageText != null ? fbb.createString(strMessageText) : 0;

        fbb.startObject(4);
        fbb.addOffset(3, strMessageTextOffset, 0);
        fbb.addOffset(2, iContentTypeOffset, 0);
        fbb.addOffset(1, strRecieverOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 30, (byte) 31, fbb.endObject()));
        return iRetVal;
    }

    /**
     * One-to-one file transfer, pair (31, 32): receiver in slot 1, file name in slot 2 and file
     * URL in slot 3.
     */
    public int Juice1To1TransferFileReq(int iAppId, String iReciever, String iFileName, String iFileUrl) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iRecieverOffset = iReciever != null ? fbb.createString(iReciever) : 0;
        int iFileNameOffset = iFileName != null ? fbb.createString(iFileName) : 0;
        int iFileUrlOffset = iFileUrl != null ? fbb.createString(iFileUrl) : 0;

        fbb.startObject(4);
        fbb.addOffset(3, iFileUrlOffset, 0);
        fbb.addOffset(2, iFileNameOffset, 0);
        fbb.addOffset(1, iRecieverOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 31, (byte) 32, fbb.endObject()));
        return iRetVal;
    }

    /**
     * One-to-one composing status, pair (34, 35): receiver in slot 1 and the flag in slot 2. The
     * Boolean must be non-null, because it is unboxed.
     */
    public int Juice1To1SetComposingStatusReq(int iAppId, String strReciever, Boolean bComposingStatus) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strRecieverOffset = strReciever != null ? fbb.createString(strReciever) : 0;
        boolean bstatus = bComposingStatus;

        fbb.startObject(3);
        fbb.addOffset(1, strRecieverOffset, 0);
        fbb.addInt(0, iAppId, 0);
        fbb.addBoolean(2, bstatus, false);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 34, (byte) 35, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Pair (32, 33): receiver in slot 1 and message id in slot 2, both left out when null.
     */
    public int Juice1To1MarkMessageAsReadReq(int iAppId, String strReciever, String strMessageId) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int strRecieverOffset = strReciever != null ? fbb.createString(strReciever) : 0;
        int strMessageIdOffset = strMessageId != null ? fbb.createString(strMessageId) : 0;

        fbb.startObject(3);
        fbb.addOffset(2, strMessageIdOffset, 0);
        fbb.addOffset(1, strRecieverOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 32, (byte) 33, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Pair (33, 34): receiver in slot 1 and file URL in slot 2.
     */
    public int Juice1To1MarkFileAsReadReq(int iAppId, String iReciever, String strFileUrl) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iReceiverOffset = iReciever != null ? fbb.createString(iReciever) : 0;
        int strFileUrlOffset = strFileUrl != null ? fbb.createString(strFileUrl) : 0;

        fbb.startObject(3);
        fbb.addOffset(2, strFileUrlOffset, 0);
        fbb.addOffset(1, iReceiverOffset, 0);
        fbb.addInt(0, iAppId, 0);

        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 33, (byte) 34, fbb.endObject()));
        return iRetVal;
    }

    /**
     * Asks for a contact's capabilities, sending the app id and receiver under pair (35, 36). Only
     * the result of the send is returned here.
     */
    public int JuiceGetRemoteCapabilitiesReq(int iAppId, String strReceiver) {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);

        int iReceiverOffset = strReceiver != null ? fbb.createString(strReceiver) : 0;

        fbb.startObject(2);
        fbb.addOffset(1, iReceiverOffset, 0);
        fbb.addInt(0, iAppId, 0);
        int iRetVal = sendRequest(fbb, Request.createRequest(fbb, (short) 35, (byte) 36, fbb.endObject()));

        return iRetVal;
    }

    /**
     * Native audio path. It skips FlatBuffers entirely and is reached through sendAudioData.
     */
    public native int sendAudioMediaData(int iSessionId, byte[] buffer, int iLen);

    /**
     * Video frames travel with an ExtensionInfo object, which is passed straight to native code.
     */
    public native int sendVideoMediaData(int iSessionId, byte[] buffer, int iLen, ExtensionInfo objExtnInfo);

    /**
     * Native picture-loss request for one session, wrapped by sendPLIRequest.
     */
    public native int sendVideoPLIRequest(int iSessionId);

    /**
     * Decodes one notification and dispatches it. The outer switch reads the union type, fills the
     * matching accessor through getPayload, looks up a listener and calls it. When the lookup
     * returns null, the notification is dropped without error, and unknown types fall to the
     * default and are ignored. notification must be non-null, because getUnionType is called
     * before any check.
     */
    public void handleNotify(Notification notification) {
        // Logs every incoming type before dispatch, including types the switch ignores.
        Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplhandleNotify " + (int) notification.getUnionType());
        switch (notification.getUnionType()) {
            case 1: {
                // getPayload fills the freshly created accessor from the union. The cast matches
                // the accessor class passed in, and case 1 selects that class.
                JicAppRegiSuccessNoti noti = (JicAppRegiSuccessNoti) notification.getPayload(new JicAppRegiSuccessNoti());
                Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplhandleJicAppRegiSuccess" + noti.getAppId());
                // For app registration success, the lookup uses -1 and the app id string. Most of
                // the other registration cases pass a numeric code and an empty string.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(-1, noti.getAppId());

                if (appRegListnr != null) {
                    appRegListnr.onAppRegSuccess(noti.getResultCode());
                }
                break;
            }

            case 2: {
                JicAppRegiFailureNoti noti2 = (JicAppRegiFailureNoti) notification.getPayload(new JicAppRegiFailureNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(-1, noti2.getPayload().toString());
                if (appRegListnr != null) {
                    // App registration failure hands the listener both the result code and the
                    // error code.
                    appRegListnr.onAppRegFailure(noti2.getResultCode(), noti2.getErrorCode());
                }
                break;
            }
            case 3: {
                JicAppDeRegiSuccessNoti noti3 = (JicAppDeRegiSuccessNoti) notification.getPayload(new JicAppDeRegiSuccessNoti());
                // Deregistration outcomes key the lookup on the result code with an empty string,
                // and the listener receives that same result code.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti3.getResultCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onAppDeRegSuccess(noti3.getResultCode());
                }
                break;
            }
            case 4: {
                JicAppDeRegiFailureNoti noti4 = (JicAppDeRegiFailureNoti) notification.getPayload(new JicAppDeRegiFailureNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti4.getResultCode(), "");
                if (appRegListnr != null) {
                    // The failure variant also passes the error code, which the success variant
                    // does not have.
                    appRegListnr.onAppDeRegFailure(noti4.getResultCode(), noti4.getErrorCode());
                }
                break;
            }
            case 5: {
                // Cases 5 to 12 pair up as success and failure for start, stop, suspend and
                // resume, with odd numbers for success and even for failure. System events go to
                // the single listener from getSysEvtListnr, with no lookup key.
                JicStartSuccessNoti noti5 = (JicStartSuccessNoti) notification.getPayload(new JicStartSuccessNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // Success callbacks receive the result code; the failure callbacks below
                    // receive the error code.
                    sysLstnr.onStartSuccess(noti5.getResultCode());
                }
                break;
            }

            case 6: {
                JicStartFailureNoti noti6 = (JicStartFailureNoti) notification.getPayload(new JicStartFailureNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // A start failure reports only the error code.
                    sysLstnr.onStartFailure(noti6.getErrorCode());
                }
                break;
            }

            case 7: {
                JicStopSuccessNoti noti7 = (JicStopSuccessNoti) notification.getPayload(new JicStopSuccessNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // Stop success, delivered to the same system listener as start.
                    sysLstnr.onStopSuccess(noti7.getResultCode());
                }
                break;
            }

            case 8: {
                JicStopFailureNoti noti8 = (JicStopFailureNoti) notification.getPayload(new JicStopFailureNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // Stop failure reports the error code.
                    sysLstnr.onStopFailure(noti8.getErrorCode());
                }
                break;
            }

            case 9: {
                JicSuspendSuccessNoti noti15 = (JicSuspendSuccessNoti) notification.getPayload(new JicSuspendSuccessNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // Suspend success carries the result code.
                    sysLstnr.onSuspendSuccess(noti15.getResultCode());
                }
                break;
            }

            case 10: {
                JicSuspendFailureNoti noti9 = (JicSuspendFailureNoti) notification.getPayload(new JicSuspendFailureNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // Suspend failure carries the error code.
                    sysLstnr.onSuspendFailure(noti9.getErrorCode());
                }
                break;
            }

            case 11: {
                JicResumeSuccessNoti noti12 = (JicResumeSuccessNoti) notification.getPayload(new JicResumeSuccessNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // System resume success; the callback name differs from the call-level resume
                    // events in case 27.
                    sysLstnr.onSysResumeSuccess(noti12.getResultCode());
                }
                break;
            }

            case 12: {
                JicResumeFailureNoti noti10 = (JicResumeFailureNoti) notification.getPayload(new JicResumeFailureNoti());
                JuiceSystemEventListener sysLstnr = JuiceInterface.getSysEvtListnr();
                if (sysLstnr != null) {
                    // System resume failure carries the error code.
                    sysLstnr.onSysResumeFailure(noti10.getErrorCode());
                }
                break;
            }

            case 13: {
                // Copies the associated URIs and the Pcscf entries out of the buffer into two
                // lists of JioImsUri. It then bundles them with the expiry and service route into
                // a SipRegSuccess. The lists are built only when a listener exists, so nothing is
                // copied for keys that have no listener.
                JicSipRegiSuccessNoti noti16 = (JicSipRegiSuccessNoti) notification.getPayload(new JicSipRegiSuccessNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti16.getResultCode(), "");
                if (appRegListnr != null) {
                    ArrayList<JioImsUri> pAssociateURIList = new ArrayList<>();
                    // Each getSipRegisterSuccess() call reads the buffer again, and the loop bound
                    // is reread on every pass. A buffer with zero associated URIs therefore yields
                    // an empty list, not null.
                    for (int h = 0; h < noti16.getSipRegisterSuccess().getAssociatedUriCount(); h++) {

                        JioImsUri pPublicUEUri = new JioImsUri(noti16.getSipRegisterSuccess().getAssociatedUri(h).getUriType(),
                                noti16.getSipRegisterSuccess().getAssociatedUri(h).getUri(), noti16.getSipRegisterSuccess().getAssociatedUri(h).getDispName());
                        pAssociateURIList.add(pPublicUEUri);
                    }

                    ArrayList<JioImsUri> pPCSCFList = new ArrayList<>();
                    // Pcscf entries are copied the same way, into their own list, keeping buffer
                    // order.
                    for (int j = 0; j < noti16.getSipRegisterSuccess().getPcscfCount(); j++) {
                        JioImsUri pPCSCFUri = new JioImsUri(noti16.getSipRegisterSuccess().getPcscf(j).getUriType(),
                                noti16.getSipRegisterSuccess().getPcscf(j).getUri(), noti16.getSipRegisterSuccess().getPcscf(j).getDispName());
                        pPCSCFList.add(pPCSCFUri);

                    }
                    // The expiry and service route are read once, after the loops, and passed
                    // through unchanged.
                    long regExpiry = noti16.getSipRegisterSuccess().getRegExpiry();
                    String pServiceRoute = noti16.getSipRegisterSuccess().getServiceRoute();
                    SipRegSuccess regSuccess = new SipRegSuccess(pAssociateURIList, pPCSCFList, regExpiry, pServiceRoute);
                    appRegListnr.onSipRegisterSuccess(noti16.getResultCode(), regSuccess);

                }
                break;
            }

            case 14: {
                JicSipRegiFailureNoti noti11 = (JicSipRegiFailureNoti) notification.getPayload(new JicSipRegiFailureNoti());
                // SIP registration failure is keyed on the error code. The listener receives that
                // code plus the SIP status code from the nested failure table, and the status code
                // is then logged as an int.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti11.getErrorCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onSipRegisterFailure(noti11.getErrorCode(), noti11.getSipRegisterFailure().getStatusCode());
                    Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplparams are:" + (int) noti11.getSipRegisterFailure().getStatusCode());
                }
                break;
            }
            case 15: {
                JicSipDeRegiSuccessNoti noti13 = (JicSipDeRegiSuccessNoti) notification.getPayload(new JicSipDeRegiSuccessNoti());
                // SIP deregistration success is keyed and reported by result code, and logged
                // after the callback.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti13.getResultCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onSipDeRegisterSuccess(noti13.getResultCode());
                    Logs.getLogInstance().juiceTestDebugLog("JuiceInterfcaeImplsuccessparamsare:" + noti13.getResultCode());
                }
                break;
            }
            case 16: {
                JicSipDeRegiFailureNoti noti17 = (JicSipDeRegiFailureNoti) notification.getPayload(new JicSipDeRegiFailureNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti17.getErrorCode(), "");
                // This log runs before the listener check, so deregistration failures are logged
                // even when no listener is registered.
                Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplvalue is:" + noti17.getErrorCode());
                if (appRegListnr != null) {
                    appRegListnr.onSipDeRegisterFailure(noti17.getErrorCode());
                }
                break;
            }
            case 17: {
                // For this status notification, the registration id is both the lookup key and the
                // first callback argument.
                OnJHVRegisterStatusNoti jhvStatusNoti = (OnJHVRegisterStatusNoti) notification.getPayload(new OnJHVRegisterStatusNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(jhvStatusNoti.getRegistrationId(), "");
                if (appRegListnr != null) {
                    appRegListnr.onJHVRegisterStatus(jhvStatusNoti.getRegistrationId(), jhvStatusNoti.getStatus());
                }
                break;
            }
            case 18: {
                OnDialogEventNoti dialogEventNoti = (OnDialogEventNoti) notification.getPayload(new OnDialogEventNoti());
                // Dialog events use the registration id the same way, followed by the dialog event
                // value.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(dialogEventNoti.getRegistrationId(), "");
                if (appRegListnr != null) {
                    appRegListnr.onDialogEvent(dialogEventNoti.getRegistrationId(), dialogEventNoti.getDialogEvent());
                }
                break;
            }
            case 35: {
                JicWhitelistRequiredNoti noti14 = (JicWhitelistRequiredNoti) notification.getPayload(new JicWhitelistRequiredNoti());
                // Whitelist-required carries one result value, used both as the lookup key and as
                // the callback argument.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti14.getResult(), "");
                if (appRegListnr != null) {
                    appRegListnr.onWhitelistRequired(noti14.getResult());
                }
                break;
            }
            case 36: {
                JicOnWhitelistNoti noti18 = (JicOnWhitelistNoti) notification.getPayload(new JicOnWhitelistNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti18.getRequestId(), "");
                if (appRegListnr != null) {
                    // Collapses the whitelist status to a two-value code: status 2 is reported as
                    // 0 and every other status as 1. A status of 3, for example, reaches the
                    // listener as 1.
                    if (noti18.getWhitelistStatus().getStatus() == 2)
                        appRegListnr.onWhitelist(noti18.getRequestId(), 0, noti18.getResultCode());
                    else
                        appRegListnr.onWhitelist(noti18.getRequestId(), 1, noti18.getResultCode());
                }
                break;
            }
            case 37: {
                JicOtpRequiredNoti noti19 = (JicOtpRequiredNoti) notification.getPayload(new JicOtpRequiredNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti19.getResultCode(), "");
                // Logged before the listener check, so the status is recorded for every
                // OTP-required notification.
                Logs.getLogInstance().juiceTestDebugLog("InterfaceImplvalues are" + (int) noti19.getWhitelistStatus().getStatus());
                if (appRegListnr != null) {
                    // Only statuses 0 and 1 reach onOTPRequired, with the status passed through
                    // unchanged. Any other value, such as 2, is logged with its message and never
                    // forwarded.
                    if (noti19.getWhitelistStatus().getStatus() == 0) {
                        appRegListnr.onOTPRequired(noti19.getResultCode(), noti19.getWhitelistStatus().getStatus(),
                                noti19.getMessage());
                    } else if (noti19.getWhitelistStatus().getStatus() == 1) {
                        appRegListnr.onOTPRequired(noti19.getResultCode(), noti19.getWhitelistStatus().getStatus(),
                                noti19.getMessage());
                    } else {
                        Logs.getLogInstance().juiceTestDebugLog("InterfaceImPlvalue is" + noti19.getMessage());
                    }
                }
                break;
            }
            case 38: {
                JicOnDeWhitelistNoti noti20 = (JicOnDeWhitelistNoti) notification.getPayload(new JicOnDeWhitelistNoti());
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti20.getResultCode(), "");
                if (appRegListnr != null) {
                    // De-whitelist uses a different trigger value from the whitelist case. Status
                    // 4 becomes 0 and anything else becomes 1, passed along with the address from
                    // the notification.
                    if (noti20.getWhitelistStatus().getStatus() == 4)

                        appRegListnr.onDeWhitelist(noti20.getResultCode(), 0, noti20.getAddress());
                    else
                        appRegListnr.onDeWhitelist(noti20.getResultCode(), 1, noti20.getAddress());
                }
                break;
            }
            case 39: {
                OnAnalyticsSrvCredentialsNoti noti21 = (OnAnalyticsSrvCredentialsNoti) notification.getPayload(new OnAnalyticsSrvCredentialsNoti());
                // Cases 39 to 42 share one shape: the code is both the lookup key and the first
                // argument, and one payload value follows it.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti21.getCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onAnalyticsSrvCredentials(noti21.getCode(),
                            noti21.getCredentials());
                }
                break;
            }
            case 40: {
                OnAnalyticsParamsListNoti noti22 = (OnAnalyticsParamsListNoti) notification.getPayload(new OnAnalyticsParamsListNoti());
                // The analytics parameters list is handed over as read from the buffer, with no
                // copying into Java objects.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti22.getCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onAnalyticsParamsList(noti22.getCode(),
                            noti22.getParams());
                }
                break;
            }
            case 41: {
                OnDiagnosticDataRespNoti noti23 = (OnDiagnosticDataRespNoti) notification.getPayload(new OnDiagnosticDataRespNoti());
                // The diagnostic data response is passed through as read.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti23.getCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onDiagnosticDataResponse(noti23.getCode(),
                            noti23.getData());
                }
                break;
            }
            case 42: {
                OnEulaMsgIndicationNoti noti24 = (OnEulaMsgIndicationNoti) notification.getPayload(new OnEulaMsgIndicationNoti());
                // The EULA indication passes its code and message text.
                JuiceAppRegListener appRegListnr = JuiceInterface.getAppRegListener(noti24.getCode(), "");
                if (appRegListnr != null) {
                    appRegListnr.onEulaMsgIndication(noti24.getCode(), noti24.getMessage());
                }
                break;
            }
            case 24: {
                // Incoming call. The offered media are decoded into a JicMediaInfo and logged
                // through print. The listener then receives the session id, call id, caller
                // number, media type, media info and video flag. If the notification has no media
                // info, the listener receives null for it.
                OnIncomingCallNoti noti25 = (OnIncomingCallNoti) notification.getPayload(new OnIncomingCallNoti());
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti25.getCallStatus().getSessionId(), "");

                if (callSessionLstnr != null) {
                    // Created once per notification, the list collects one MediaInfo per
                    // sMediaInfo item, in buffer order.
                    Vector<MediaInfo> pMediaInfoList = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo = null;
                    // A null media vector skips decoding entirely, while an empty vector produces
                    // a JicMediaInfo with an empty list.
                    if (noti25.getMediaInfo() != null) {

                        for (int k = 0; k < noti25.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti25.getMediaInfo().getItem(k);
                            // Fresh precondition vectors for each item, so every ImageAttr owns
                            // its own lists. If the outer vectors were reused, all items would
                            // share one list holding the pairs of every item.
                            arrPreconditionSend = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv = new Vector<Pair<Short, Short>>();
                            // Send conditions are copied into boxed Short pairs. Each getParams()
                            // chain reads the buffer again, so nothing is cached between
                            // iterations.
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv.add(remoteConditions);
                            }

                            // The scalars are read one by one from the nested params, codec, audio
                            // and video tables. Their order does not matter, because reading does
                            // not change the buffer.
                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // The cast to int, followed by widening back to long, keeps only the
                            // low 32 bits of the channel mask.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            // The audio fields are bundled first, because CodecInfo needs both the
                            // audio and the video parameter objects.
                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            // Video fmtp values from the nested fmtp table, bundled before the
                            // image attributes.
                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            // ImageAttr takes the set value plus the send and receive lists built
                            // above for this item.
                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend, arrPreconditionRecv);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            // CodecInfo combines the codec id, payload type, channel mask, clock
                            // rate, bitrate and the two parameter objects. MediaParams then wraps
                            // it with addresses, ports, direction and the isJtcCall flag.
                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            // The timestamp is narrowed to int before it is stored in MediaInfo.
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo1 = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList.add(pMediaInfo1);

                        }

                        remoteMediaInfo = new JicMediaInfo(pMediaInfoList);
                        // print only logs; remoteMediaInfo passes on to the listener unchanged.
                        print(remoteMediaInfo);
                    }

                    String userName = noti25.getNumber();
                    // The caller number is read after decoding and passed to the listener together
                    // with the decoded media.
                    callSessionLstnr.onIncomingCall(noti25.getCallStatus().getSessionId(), noti25.getCallStatus().getCallId(), userName,
                            noti25.getMediaType(), remoteMediaInfo, noti25.isVideoCall());
                }
                break;
            }

            case 32: {

                OnRingingNoti noti26 = (OnRingingNoti) notification.getPayload(new OnRingingNoti());
                // Ringing, like the other simple call events, looks up the listener by session id
                // and passes the session and call ids.
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti26.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    callSessionLstnr.onRinging(noti26.getCallStatus().getSessionId(), noti26.getCallStatus().getCallId());
                }
                break;
            }

            case 19: {
                OnForwardedNoti noti27 = (OnForwardedNoti) notification.getPayload(new OnForwardedNoti());
                // Forwarded notification, with the same two-id shape as ringing.
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti27.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    callSessionLstnr.onForwarded(noti27.getCallStatus().getSessionId(), noti27.getCallStatus().getCallId());
                }
                break;
            }

            case 22: {
                OnTerminationNoti noti28 = (OnTerminationNoti) notification.getPayload(new OnTerminationNoti());
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti28.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    // Termination adds the reason code from the nested terminate-reason table.
                    callSessionLstnr.onTerminated(noti28.getCallStatus().getSessionId(), noti28.getCallStatus().getCallId(), noti28.getTerminateReason().getReasonCode());
                }
                break;
            }

            case 21: {
                // Connected carries the same media structure as an incoming call and adds the
                // isEstablished flag to the callback.
                OnConnectedNoti noti29 = (OnConnectedNoti) notification.getPayload(new OnConnectedNoti());

                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti29.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    Vector<MediaInfo> pMediaInfoList1 = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend2 = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv2 = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo2 = null;
                    // With no media vector, remoteMediaInfo2 stays null and onConnected receives
                    // null.
                    if (noti29.getMediaInfo() != null) {
                        for (int k = 0; k < noti29.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti29.getMediaInfo().getItem(k);
                            // New lists for each media item, for the same reason as in the
                            // incoming-call case: so that items do not share precondition pairs.
                            arrPreconditionSend2 = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv2 = new Vector<Pair<Short, Short>>();
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend2.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv2.add(remoteConditions);
                            }

                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // Only the low 32 bits of the channel mask survive the int cast.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            // The image attribute takes this item's own send and receive lists.
                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend2, arrPreconditionRecv2);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList1.add(pMediaInfo);

                        }

                        remoteMediaInfo2 = new JicMediaInfo(pMediaInfoList1);
                        // Logged before the callback, so the log shows what the listener is about
                        // to receive.
                        print(remoteMediaInfo2);
                    }

                    // Besides the ids and media type, onConnected gets noti29.isEstablished() and
                    // the decoded media.
                    callSessionLstnr.onConnected(noti29.getCallStatus().getSessionId(), noti29.getCallStatus().getCallId(), noti29.getMediaType(),
                            noti29.isEstablished(), remoteMediaInfo2);
                }
                break;
            }

            case 25: {
                OnRejectedCallNoti noti30 = (OnRejectedCallNoti) notification.getPayload(new OnRejectedCallNoti());
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti30.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    // A rejected call passes the reason text, reject code and sub-code from the
                    // notification.
                    callSessionLstnr.onRejectedCall(noti30.getCallStatus().getSessionId(), noti30.getCallStatus().getCallId(), noti30.getRejectReason(),
                            noti30.getRejectCode(), noti30.getSubCode());
                }
                break;
            }
            case 23: {
                // Early media is decoded with the same per-item code as incoming and connected
                // calls.
                OnEarlyMediaNoti noti31 = (OnEarlyMediaNoti) notification.getPayload(new OnEarlyMediaNoti());

                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti31.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    Vector<MediaInfo> pMediaInfoList1 = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend3 = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv3 = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo3 = null;
                    if (noti31.getMediaInfo() != null) {
                        for (int k = 0; k < noti31.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti31.getMediaInfo().getItem(k);
                            // Lists are recreated for each item here too, so each ImageAttr gets
                            // only its own conditions.
                            arrPreconditionSend3 = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv3 = new Vector<Pair<Short, Short>>();
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend3.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv3.add(remoteConditions);
                            }

                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // The cast to int, followed by widening to long, keeps the low 32 bits
                            // of the mask.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend3, arrPreconditionRecv3);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList1.add(pMediaInfo);

                        }

                        remoteMediaInfo3 = new JicMediaInfo(pMediaInfoList1);
                        // The early-media info is printed before it is delivered.
                        print(remoteMediaInfo3);
                    }

                    // Unlike onConnected, onEarlyMedia gets no established flag: only the ids, the
                    // media type and the media info.
                    callSessionLstnr.onEarlyMedia(noti31.getCallStatus().getSessionId(), noti31.getCallStatus().getCallId(), noti31.getMediaType(),
                            remoteMediaInfo3);
                }
                break;
            }

            case 20: {
                OnCallIsBeingForwardedNoti noti32 = (OnCallIsBeingForwardedNoti) notification.getPayload(new OnCallIsBeingForwardedNoti());
                // Being-forwarded uses the two-id shape of ringing and forwarded.
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti32.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    callSessionLstnr.onCallIsBeingForwarded(noti32.getCallStatus().getSessionId(), noti32.getCallStatus().getCallId());
                }
                break;
            }

            case 28: {
                // A remote modify request carries media info plus the result code, which is passed
                // to onModifyCallReq after the media.
                OnModifyCallNoti noti33 = (OnModifyCallNoti) notification.getPayload(new OnModifyCallNoti());

                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti33.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    Vector<MediaInfo> pMediaInfoList1 = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend4 = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv4 = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo4 = null;
                    if (noti33.getMediaInfo() != null) {
                        for (int k = 0; k < noti33.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti33.getMediaInfo().getItem(k);
                            // Per-item lists again, so each decoded item owns its own precondition
                            // pairs.
                            arrPreconditionSend4 = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv4 = new Vector<Pair<Short, Short>>();
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend4.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv4.add(remoteConditions);
                            }

                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // The channel mask is narrowed to int and widened back.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend4, arrPreconditionRecv4);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList1.add(pMediaInfo);

                        }

                        remoteMediaInfo4 = new JicMediaInfo(pMediaInfoList1);
                        // The modify media info is logged before the callback.
                        print(remoteMediaInfo4);
                    }

                    callSessionLstnr.onModifyCallReq(noti33.getCallStatus().getSessionId(), noti33.getCallStatus().getCallId(), noti33.getResultCode(),
                            remoteMediaInfo4);
                }


                break;
            }
            case 26: {
                // Remote hold carries media info. The listener receives the ids and the decoded
                // media, or null when the vector is absent.
                OnRemoteHoldNoti noti34 = (OnRemoteHoldNoti) notification.getPayload(new OnRemoteHoldNoti());

                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti34.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {
                    Vector<MediaInfo> pMediaInfoList1 = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend5 = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv5 = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo5 = null;
                    if (noti34.getMediaInfo() != null) {
                        for (int k = 0; k < noti34.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti34.getMediaInfo().getItem(k);
                            // New lists for each item keep the pairs of one item out of another
                            // item's ImageAttr.
                            arrPreconditionSend5 = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv5 = new Vector<Pair<Short, Short>>();
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend5.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv5.add(remoteConditions);
                            }

                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // Only the low 32 bits of the mask remain after the int cast.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend5, arrPreconditionRecv5);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList1.add(pMediaInfo);

                        }

                        remoteMediaInfo5 = new JicMediaInfo(pMediaInfoList1);
                        // The hold media is printed before delivery.
                        print(remoteMediaInfo5);
                    }

                    callSessionLstnr.onRemoteHold(noti34.getCallStatus().getSessionId(), noti34.getCallStatus().getCallId(),
                            remoteMediaInfo5);
                }

                break;
            }
            case 27: {

                // Remote resume decodes media the same way and delivers the ids with the media
                // info. This case does not call print.
                OnRemoteResumeNoti noti35 = (OnRemoteResumeNoti) notification.getPayload(new OnRemoteResumeNoti());

                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(noti35.getCallStatus().getSessionId(), "");
                if (callSessionLstnr != null) {

                    Vector<MediaInfo> pMediaInfoList1 = new Vector<>();
                    Vector<Pair<Short, Short>> arrPreconditionSend = new Vector<Pair<Short, Short>>();
                    Vector<Pair<Short, Short>> arrPreconditionRecv = new Vector<Pair<Short, Short>>();
                    JicMediaInfo remoteMediaInfo = null;
                    if (noti35.getMediaInfo() != null) {
                        for (int k = 0; k < noti35.getMediaInfo().getCount(); k++) {
                            sMediaInfo mediaInfoFlat = noti35.getMediaInfo().getItem(k);
                            // Lists are reset for each item, as in the other media cases.
                            arrPreconditionSend = new Vector<Pair<Short, Short>>();
                            arrPreconditionRecv = new Vector<Pair<Short, Short>>();
                            for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                arrPreconditionSend.add(localConditions);
                            }

                            for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                        ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                arrPreconditionRecv.add(remoteConditions);
                            }

                            short iMediaType = mediaInfoFlat.getMediaType();
                            String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                            int iIpMode = mediaInfoFlat.getParams().getIpMode();

                            String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                            int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                            int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                            boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                            int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                            short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                            int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                            // The int cast keeps the low 32 bits of the channel mask.
                            long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                            long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                            int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                            Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                            String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                            short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                            short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                            short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                            short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                            short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                            AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                    iChannels, iSampleRate,
                                    iPtime, iMaxptime, iMaxbitrate);

                            int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                            short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                            short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                            short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                            String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                            Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                            Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                            VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                            int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                            ImageAttr pCurImgAttr = new ImageAttr(iSet, arrPreconditionSend, arrPreconditionRecv);

                            short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                            Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                            VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                            CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                    iNumChannels, iClockRate,
                                    iBitRate, pAudioParams,
                                    pCurrVideoParams);

                            MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                    iIpMode, strRemoteIp,
                                    iMediaDirection,
                                    iLocalRtpPort,
                                    bIsJTCCall,
                                    iRemoteRtpPort, obj);

                            int iMediaId = mediaInfoFlat.getMediaId();
                            int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                            MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                            pMediaInfoList1.add(pMediaInfo);

                        }

                        remoteMediaInfo = new JicMediaInfo(pMediaInfoList1);
                    }

                    // remoteMediaInfo is null when the notification has no media vector.
                    callSessionLstnr.onRemoteResume(noti35.getCallStatus().getSessionId(), noti35.getCallStatus().getCallId(), remoteMediaInfo);
                }
                break;
            }

            case 33: {
                // Request success. The inner switch on request type picks the detail type. Each
                // branch builds a status message whose first constructor argument is a fixed kind
                // number and passes it to onRequestSuccess. Request types 12 to 15 cover the RCS
                // status and the three SMS operations, and unknown types are ignored.
                OnRequestSuccessNoti onRequestSuccessNoti = (OnRequestSuccessNoti) notification.getPayload(new OnRequestSuccessNoti());
                switch (onRequestSuccessNoti.getRequestType()) {
                    case 1: {
                        MakeCallbackMsgNoti CallbackMsg = (MakeCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new MakeCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(CallbackMsg.getMessage().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Copies the returned URI's type, address and display name into a
                            // JioImsUri for the status message.
                            JioImsUri uri = new JioImsUri(CallbackMsg.getParams().getImsUri().getUriType(),
                                    CallbackMsg.getParams().getImsUri().getUri(), CallbackMsg.getParams().getImsUri().getDispName());

                            // Kind numbers do not follow the request type. Make (type 1) is 0,
                            // terminate (type 4) is 1, answer (type 2) is 2 and reject (type 3) is
                            // 3. Types 5 to 11 become 4 to 10, and the SMS types 13 to 15 become
                            // 11 to 13.
                            MakeCallStatusMsg makeCallStatusMsg = new MakeCallStatusMsg(0,
                                    CallbackMsg.getMessage().getSessionId(),
                                    CallbackMsg.getMessage().getCallId(), CallbackMsg.getParams().getResultCode(),
                                    uri);
                            callSessionLstnr.onRequestSuccess(makeCallStatusMsg);
                        }
                        break;
                    }

                    case 2: {
                        AnswerCallbackMsgNoti AnswerCallbackNoti = (AnswerCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new AnswerCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(AnswerCallbackNoti.getCallStatusMessage().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // For answer, the result code comes from the callback itself, not from
                            // a nested params table.
                            AnswerCallStatusMsg answCallStatusMsg = new AnswerCallStatusMsg(2,
                                    AnswerCallbackNoti.getCallStatusMessage().getSessionId(),
                                    AnswerCallbackNoti.getCallStatusMessage().getCallId(),
                                    AnswerCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestSuccess(answCallStatusMsg);

                        }
                        break;
                    }

                    case 3: {
                        RejectCallbackMsgNoti RejectCallbackNoti = (RejectCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new RejectCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(RejectCallbackNoti.getCallStatus().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Reject status reads its ids from getCallStatus and its result code
                            // from the callback.
                            RejectCallStatusMsg rejectCallStatusMsg = new RejectCallStatusMsg(3,
                                    RejectCallbackNoti.getCallStatus().getSessionId(), RejectCallbackNoti.getCallStatus().getCallId(),
                                    RejectCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestSuccess(rejectCallStatusMsg);
                        }
                        break;
                    }

                    case 4: {
                        TerminateCallbackMsgNoti TerminateCallbackNoti = (TerminateCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new TerminateCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(TerminateCallbackNoti.getCallStatus().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Terminate is kind 1 although it is request type 4.
                            TerminateCallStatusMsg terminateCallStatusMsg = new TerminateCallStatusMsg(1,
                                    TerminateCallbackNoti.getCallStatus().getSessionId(), TerminateCallbackNoti.getCallStatus().getCallId(),
                                    TerminateCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestSuccess(terminateCallStatusMsg);
                        }
                        break;
                    }

                    case 5: {
                        HoldCallbackMsgNoti pHoldCallBackNoti = (HoldCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new HoldCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pHoldCallBackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // The hold outcome carries media info in its request params. It is
                            // decoded with the same per-item code as the call notifications, but
                            // it is not passed to print.
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo = null;

                            if (pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo() != null) {
                                for (int k = 0; k < pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo().getItem(k);
                                    // Lists are recreated for each item, so each ImageAttr is
                                    // independent.
                                    pPreconditionSend = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv = new Vector<Pair<Short, Short>>();

                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));
                                        pPreconditionSend.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));
                                        pPreconditionRecv.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // The channel mask keeps its low 32 bits through the int cast.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend, pPreconditionRecv);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo1 = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo1);
                                }

                                // pMediaInfo stays null when the hold params have no media vector.
                                pMediaInfo = new JicMediaInfo(pMediaInfoList);
                            }

                            // The result code comes from the hold params, not from the outer
                            // callback, and the media info may be null.
                            HoldCallStatusMsg holdCallStatusMsg = new HoldCallStatusMsg(4, pHoldCallBackNoti.getCallStatusMessage().getSessionId(),
                                    pHoldCallBackNoti.getCallStatusMessage().getCallId(), pHoldCallBackNoti.getHoldCallReqParams().getResultCode(), pMediaInfo);
                            callSessionLstnr.onRequestSuccess(holdCallStatusMsg);
                        }

                        break;
                    }

                    case 6: {

                        // The resume outcome is structured like hold, but its media and result
                        // code come from getParams().
                        ResumeCallbackMsgNoti pResumeCallBackNoti = (ResumeCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new ResumeCallbackMsgNoti());

                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pResumeCallBackNoti.getCallStatus().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo1 = null;

                            if (pResumeCallBackNoti.getParams().getMediaInfo() != null) {
                                for (int k = 0; k < pResumeCallBackNoti.getParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pResumeCallBackNoti.getParams().getMediaInfo().getItem(k);
                                    // New lists for each item, as in the hold branch.
                                    pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));
                                        pPreconditionSend1.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));
                                        pPreconditionRecv1.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // The int cast keeps the low 32 bits of the channel mask.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend1, pPreconditionRecv1);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo);
                                }

                                pMediaInfo1 = new JicMediaInfo(pMediaInfoList);
                            }
                            // Resume is kind 5, and its media info is null when params carry none.
                            ResumeCallStatusMsg resumeCallStatusMsg = new ResumeCallStatusMsg(5, pResumeCallBackNoti.getCallStatus().getSessionId(),
                                    pResumeCallBackNoti.getCallStatus().getCallId(), pResumeCallBackNoti.getParams().getResultCode(), pMediaInfo1);
                            callSessionLstnr.onRequestSuccess(resumeCallStatusMsg);
                        }
                        break;
                    }

                    case 7: {

                        // The modify outcome reads its ids from getMessage() and its media from
                        // getParams().
                        ModifyCallbackMsgNoti pModifyCallBackNoti = (ModifyCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new ModifyCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pModifyCallBackNoti.getMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo1 = null;

                            if (pModifyCallBackNoti.getParams().getMediaInfo() != null) {
                                for (int k = 0; k < pModifyCallBackNoti.getParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pModifyCallBackNoti.getParams().getMediaInfo().getItem(k);
                                    // Lists are reset for each media item.
                                    pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                        pPreconditionSend1.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                        pPreconditionRecv1.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // The channel mask is narrowed to 32 bits before widening.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend1, pPreconditionRecv1);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo);
                                }

                                pMediaInfo1 = new JicMediaInfo(pMediaInfoList);
                            }
                            // The modify status also carries the media mode mask from params,
                            // after the media info.
                            ModifyCallStatusMsg modifyCallStatusMsg = new ModifyCallStatusMsg(6, pModifyCallBackNoti.getMessage().getSessionId(),
                                    pModifyCallBackNoti.getMessage().getCallId(), pModifyCallBackNoti.getParams().getResultCode(), pMediaInfo1,
                                    pModifyCallBackNoti.getParams().getMediaModeBitMask());
                            callSessionLstnr.onRequestSuccess(modifyCallStatusMsg);
                        }

                        break;
                    }

                    case 8: {
                        AcceptModifyCallbackMsgNoti pAcceptModifyCallBackNoti = (AcceptModifyCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new AcceptModifyCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pAcceptModifyCallBackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Accept-modify reads its result code and mask from
                            // getModifyCallReqParams, with no media decoding.
                            AcceptModifyCallStatusMsg acceptModifyCallStatusMsg = new AcceptModifyCallStatusMsg(7,
                                    pAcceptModifyCallBackNoti.getCallStatusMessage().getSessionId(), pAcceptModifyCallBackNoti.getCallStatusMessage().getCallId(),
                                    pAcceptModifyCallBackNoti.getModifyCallReqParams().getResultCode(), pAcceptModifyCallBackNoti.getModifyCallReqParams().getMediaModeBitMask());

                            callSessionLstnr.onRequestSuccess(acceptModifyCallStatusMsg);
                        }
                        break;
                    }

                    case 9: {
                        ConferenceCallbackMsgNoti pConferenceCallbackNoti = (ConferenceCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new ConferenceCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pConferenceCallbackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Conference status, kind 8, uses the result code from the conference
                            // params.
                            ConferenceCallStatusMsg conferenceCallStatusMsg = new ConferenceCallStatusMsg(8,
                                    pConferenceCallbackNoti.getCallStatusMessage().getSessionId(), pConferenceCallbackNoti.getCallStatusMessage().getCallId(),
                                    pConferenceCallbackNoti.getConferenceCallReqParams().getResultCode());
                            callSessionLstnr.onRequestSuccess(conferenceCallStatusMsg);
                        }
                        break;
                    }

                    case 10: {
                        AddParticipantCallbackMsgNoti pAddParticipantCallbackNoti = (AddParticipantCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new AddParticipantCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pAddParticipantCallbackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Add-participant status, kind 9.
                            AddPartCallStatusMsg addPartCallStatusMsg = new AddPartCallStatusMsg(9,
                                    pAddParticipantCallbackNoti.getCallStatusMessage().getSessionId(), pAddParticipantCallbackNoti.getCallStatusMessage().getCallId(),
                                    pAddParticipantCallbackNoti.getAddParticipantReqParams().getResultCode());

                            callSessionLstnr.onRequestSuccess(addPartCallStatusMsg);
                        }
                        break;
                    }

                    case 11: {
                        RemoveParticipantCallbackMsgNoti pRemoveParticipantCallbackNoti = (RemoveParticipantCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new RemoveParticipantCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pRemoveParticipantCallbackNoti.getCallStatus().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Remove-participant status, kind 10, reads its result code from
                            // getParams().
                            RemovePartCallStatusMsg removePartCallStatusMsg = new RemovePartCallStatusMsg(10,
                                    pRemoveParticipantCallbackNoti.getCallStatus().getSessionId(), pRemoveParticipantCallbackNoti.getCallStatus().getCallId(),
                                    pRemoveParticipantCallbackNoti.getParams().getResultCode());

                            callSessionLstnr.onRequestSuccess(removePartCallStatusMsg);
                        }
                        break;
                    }

                    case 12: {
                        RcsRequestMessageNoti RcsMessageNoti = (RcsRequestMessageNoti) onRequestSuccessNoti.getSuccessDetail(new RcsRequestMessageNoti());
                        JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                        if (rcsEventListner != null) {
                            // RCS statuses go to the RCS listener, with the request type
                            // translated by mapJuiceRcsReqToAppReqType. A raw type of 20 reaches
                            // the app as 8.
                            RcsStatusMessage pStatus = new RcsStatusMessage(RcsMessageNoti.getStatusMessage().getStatusCode(),
                                    mapJuiceRcsReqToAppReqType(RcsMessageNoti.getStatusMessage().getRequestType()), RcsMessageNoti.getStatusMessage().getStatusText(),
                                    RcsMessageNoti.getStatusMessage().getStatusDetail());
                            rcsEventListner.OnRequestSuccess(pStatus);
                        } else {
                            // With no RCS listener the status is logged instead. Code, type and
                            // text are concatenated without separators.
                            Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplparams are " + RcsMessageNoti.getStatusMessage().getStatusCode()
                                    + (int) RcsMessageNoti.getStatusMessage().getRequestType() + RcsMessageNoti.getStatusMessage().getStatusText());
                        }

                        break;
                    }

                    case 13: {
                        SendSmsCallbackMsgNoti sendSmsCallbackMsgNoti = (SendSmsCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new SendSmsCallbackMsgNoti());
                        // SMS outcomes look up the call session listener by the callback's result
                        // code, and that code is also the second constructor argument. The SMS id
                        // and the params result code follow.
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(sendSmsCallbackMsgNoti.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            SendSmsStatusMsg sendSmsStatusMsg = new SendSmsStatusMsg(11, sendSmsCallbackMsgNoti.getResultCode(),
                                    sendSmsCallbackMsgNoti.getParams().getSmsId(), sendSmsCallbackMsgNoti.getParams().getResultCode());
                            callSessionLstnr.onRequestSuccess(sendSmsStatusMsg);
                        }
                        break;
                    }
                    case 14: {
                        AcceptSmsCallbackMsgNoti acceptSmsCallbackMsgNoti = (AcceptSmsCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new AcceptSmsCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(acceptSmsCallbackMsgNoti.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            // Accept-SMS reads its SMS id and result code from getSmsReqParams
                            // rather than getParams.
                            AcceptSmsStatusMsg acceptSmsStatusMsg = new AcceptSmsStatusMsg(12, acceptSmsCallbackMsgNoti.getResultCode(),
                                    acceptSmsCallbackMsgNoti.getSmsReqParams().getSmsId(), acceptSmsCallbackMsgNoti.getSmsReqParams().getResultCode());
                            callSessionLstnr.onRequestSuccess(acceptSmsStatusMsg);
                        }

                        break;
                    }
                    case 15: {
                        RejectSmsCallbackMsgNoti rejectSmsCallbackMsgNoti = (RejectSmsCallbackMsgNoti) onRequestSuccessNoti.getSuccessDetail(new RejectSmsCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(rejectSmsCallbackMsgNoti.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            // Reject-SMS is kind 13 and uses getParams, like send.
                            RejectSmsStatusMsg rejectSmsStatusMsg = new RejectSmsStatusMsg(13, rejectSmsCallbackMsgNoti.getResultCode(),
                                    rejectSmsCallbackMsgNoti.getParams().getSmsId(), rejectSmsCallbackMsgNoti.getParams().getResultCode());
                            callSessionLstnr.onRequestSuccess(rejectSmsStatusMsg);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case 34: {
                OnRequestFailureNoti onRequestFailureNoti = (OnRequestFailureNoti) notification.getPayload(new OnRequestFailureNoti());
                // Request failure mirrors the success switch branch for branch, with the same kind
                // numbers, but calls onRequestFailure.
                switch (onRequestFailureNoti.getRequestType()) {
                    case 1: {
                        MakeCallbackMsgNoti CallbackMsg = (MakeCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new MakeCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(CallbackMsg.getMessage().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // The URI from the failed make-call is copied exactly as on success.
                            JioImsUri uri = new JioImsUri(CallbackMsg.getParams().getImsUri().getUriType(),
                                    CallbackMsg.getParams().getImsUri().getUri(), CallbackMsg.getParams().getImsUri().getDispName());

                            MakeCallStatusMsg makeCallStatusMsg = new MakeCallStatusMsg(0,
                                    CallbackMsg.getMessage().getSessionId(),
                                    CallbackMsg.getMessage().getCallId(), CallbackMsg.getParams().getResultCode(),
                                    uri);
                            callSessionLstnr.onRequestFailure(makeCallStatusMsg);
                        }
                        break;
                    }

                    case 2: {
                        AnswerCallbackMsgNoti AnswerCallbackNoti = (AnswerCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new AnswerCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(AnswerCallbackNoti.getCallStatusMessage().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Answer failure, kind 2.
                            AnswerCallStatusMsg answCallStatusMsg = new AnswerCallStatusMsg(2,
                                    AnswerCallbackNoti.getCallStatusMessage().getSessionId(),
                                    AnswerCallbackNoti.getCallStatusMessage().getCallId(),
                                    AnswerCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestFailure(answCallStatusMsg);
                        }
                        break;
                    }

                    case 3: {
                        RejectCallbackMsgNoti RejectCallbackNoti = (RejectCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new RejectCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(RejectCallbackNoti.getCallStatus().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Reject failure, kind 3.
                            RejectCallStatusMsg rejectCallStatusMsg = new RejectCallStatusMsg(3,
                                    RejectCallbackNoti.getCallStatus().getSessionId(), RejectCallbackNoti.getCallStatus().getCallId(),
                                    RejectCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestFailure(rejectCallStatusMsg);
                        }
                        break;
                    }

                    case 4: {
                        TerminateCallbackMsgNoti TerminateCallbackNoti = (TerminateCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new TerminateCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(TerminateCallbackNoti.getCallStatus().getSessionId(), "");
                        if (callSessionLstnr != null) {
                            // Terminate failure keeps kind 1.
                            TerminateCallStatusMsg terminateCallStatusMsg = new TerminateCallStatusMsg(1,
                                    TerminateCallbackNoti.getCallStatus().getSessionId(), TerminateCallbackNoti.getCallStatus().getCallId(),
                                    TerminateCallbackNoti.getResultCode());
                            callSessionLstnr.onRequestFailure(terminateCallStatusMsg);
                        }
                        break;
                    }

                    case 5: {
                        HoldCallbackMsgNoti pHoldCallBackNoti = (HoldCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new HoldCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pHoldCallBackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // The hold failure decodes media info from the hold params, as the
                            // success branch does.
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo = null;

                            if (pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo() != null) {
                                for (int k = 0; k < pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pHoldCallBackNoti.getHoldCallReqParams().getMediaInfo().getItem(k);
                                    // Each item starts with empty precondition lists.
                                    pPreconditionSend = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv = new Vector<Pair<Short, Short>>();

                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));
                                        pPreconditionSend.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));
                                        pPreconditionRecv.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // The channel mask is narrowed to int and widened back.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend, pPreconditionRecv);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo1 = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo1);
                                }

                                pMediaInfo = new JicMediaInfo(pMediaInfoList);
                            }

                            // The hold failure status carries the params result code and media
                            // that may be null.
                            HoldCallStatusMsg holdCallStatusMsg = new HoldCallStatusMsg(4, pHoldCallBackNoti.getCallStatusMessage().getSessionId(),
                                    pHoldCallBackNoti.getCallStatusMessage().getCallId(), pHoldCallBackNoti.getHoldCallReqParams().getResultCode(), pMediaInfo);
                            callSessionLstnr.onRequestFailure(holdCallStatusMsg);
                        }

                        break;
                    }

                    case 6: {

                        // The resume failure decodes media from getParams().
                        ResumeCallbackMsgNoti pResumeCallBackNoti = (ResumeCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new ResumeCallbackMsgNoti());

                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pResumeCallBackNoti.getCallStatus().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo1 = null;

                            if (pResumeCallBackNoti.getParams().getMediaInfo() != null) {
                                for (int k = 0; k < pResumeCallBackNoti.getParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pResumeCallBackNoti.getParams().getMediaInfo().getItem(k);
                                    // New lists for each item.
                                    pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));
                                        pPreconditionSend1.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));
                                        pPreconditionRecv1.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // The int cast keeps the low 32 bits of the mask.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend1, pPreconditionRecv1);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo);
                                }

                                pMediaInfo1 = new JicMediaInfo(pMediaInfoList);
                            }
                            // Resume failure, kind 5.
                            ResumeCallStatusMsg resumeCallStatusMsg = new ResumeCallStatusMsg(5, pResumeCallBackNoti.getCallStatus().getSessionId(),
                                    pResumeCallBackNoti.getCallStatus().getCallId(), pResumeCallBackNoti.getParams().getResultCode(), pMediaInfo1);
                            callSessionLstnr.onRequestFailure(resumeCallStatusMsg);
                        }
                        break;
                    }

                    case 7: {

                        // The modify failure decodes media from getParams() and reads its ids from
                        // getMessage().
                        ModifyCallbackMsgNoti pModifyCallBackNoti = (ModifyCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new ModifyCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pModifyCallBackNoti.getMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            Vector<MediaInfo> pMediaInfoList = new Vector<MediaInfo>();
                            Vector<Pair<Short, Short>> pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                            Vector<Pair<Short, Short>> pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                            JicMediaInfo pMediaInfo1 = null;

                            if (pModifyCallBackNoti.getParams().getMediaInfo() != null) {
                                for (int k = 0; k < pModifyCallBackNoti.getParams().getMediaInfo().getCount(); k++) {
                                    sMediaInfo mediaInfoFlat = pModifyCallBackNoti.getParams().getMediaInfo().getItem(k);
                                    // Lists are reset for each item.
                                    pPreconditionSend1 = new Vector<Pair<Short, Short>>();
                                    pPreconditionRecv1 = new Vector<Pair<Short, Short>>();
                                    for (int i = 0; i < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendConditionCount(); i++) {
                                        Pair<Short, Short> localConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSendCondition(i).getSecond()));

                                        pPreconditionSend1.add(localConditions);
                                    }

                                    for (int j = 0; j < mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvConditionCount(); j++) {
                                        Pair<Short, Short> remoteConditions = new Pair<Short, Short>(new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getFirst()
                                                ), new Short(mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getRecvCondition(j).getSecond()));

                                        pPreconditionRecv1.add(remoteConditions);
                                    }

                                    short iMediaType = mediaInfoFlat.getMediaType();
                                    String strLocalIp = mediaInfoFlat.getParams().getLocalIp();
                                    int iIpMode = mediaInfoFlat.getParams().getIpMode();

                                    String strRemoteIp = mediaInfoFlat.getParams().getRemoteIp();
                                    int iMediaDirection = mediaInfoFlat.getParams().getMediaDirection();
                                    int iLocalRtpPort = mediaInfoFlat.getParams().getLocalRtpPort();
                                    boolean bIsJTCCall = mediaInfoFlat.getParams().isJtcCall();
                                    int iRemoteRtpPort = mediaInfoFlat.getParams().getRemoteRtpPort();
                                    short iCodecId = mediaInfoFlat.getParams().getCodecInfo().getCodecId();
                                    int iRtpPayloadType = (int) mediaInfoFlat.getParams().getCodecInfo().getRtpPayloadType();
                                    // Only the low 32 bits of the channel mask survive.
                                    long iNumChannels = (int) mediaInfoFlat.getParams().getCodecInfo().getChannelMask();
                                    long iClockRate = mediaInfoFlat.getParams().getCodecInfo().getClockRate();
                                    int iBitRate = (int) mediaInfoFlat.getParams().getCodecInfo().getBitrateKbps();
                                    Boolean iOctetalign = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getOctetAlign();
                                    String strModeSet = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getModeSet();
                                    short iChannels = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getChannels();
                                    short iSampleRate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getSampleRate();
                                    short iPtime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getPtime();
                                    short iMaxptime = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxPtime();
                                    short iMaxbitrate = mediaInfoFlat.getParams().getCodecInfo().getAudioParams().getMaxBitrate();

                                    AudioParams pAudioParams = new AudioParams(iOctetalign, strModeSet,
                                            iChannels, iSampleRate,
                                            iPtime, iMaxptime, iMaxbitrate);

                                    int iSsrc = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getSsrc();
                                    short iWidth = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getWidth();
                                    short iHeight = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getHeight();
                                    short iPayload = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPayload();
                                    String strParams = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getParams();
                                    Boolean bIsEnableOrig = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getEnableOrig();
                                    Boolean bIsPacketMode = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFmtpParams().getPacketMode();

                                    VideoFmtpParams pFmtpVal = new VideoFmtpParams(iSsrc, iWidth, iHeight, iPayload, strParams, bIsEnableOrig, bIsPacketMode);

                                    int iSet = (int) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getImageAttr().getSet();

                                    ImageAttr pCurImgAttr = new ImageAttr(iSet, pPreconditionSend1, pPreconditionRecv1);

                                    short iFrameRate = (short) mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getFrameRate();
                                    Boolean bIsEnableOrigial = mediaInfoFlat.getParams().getCodecInfo().getVideoParams().getEnableOrig();

                                    VideoParams pCurrVideoParams = new VideoParams(pFmtpVal, pCurImgAttr, iFrameRate, bIsEnableOrigial);

                                    CodecInfo obj = new CodecInfo(iCodecId, iRtpPayloadType,
                                            iNumChannels, iClockRate,
                                            iBitRate, pAudioParams,
                                            pCurrVideoParams);

                                    MediaParams pCurMediaParams = new MediaParams(strLocalIp,
                                            iIpMode, strRemoteIp,
                                            iMediaDirection,
                                            iLocalRtpPort,
                                            bIsJTCCall,
                                            iRemoteRtpPort, obj);

                                    int iMediaId = mediaInfoFlat.getMediaId();
                                    int iTimestamp = (int) mediaInfoFlat.getTimestamp();

                                    MediaInfo pMediaInfo = new MediaInfo(iMediaType, pCurMediaParams, iMediaId, iTimestamp);

                                    pMediaInfoList.add(pMediaInfo);
                                }

                                pMediaInfo1 = new JicMediaInfo(pMediaInfoList);
                            }
                            // The modify failure also carries the media mode mask.
                            ModifyCallStatusMsg modifyCallStatusMsg = new ModifyCallStatusMsg(6, pModifyCallBackNoti.getMessage().getSessionId(),
                                    pModifyCallBackNoti.getMessage().getCallId(), pModifyCallBackNoti.getParams().getResultCode(), pMediaInfo1,
                                    pModifyCallBackNoti.getParams().getMediaModeBitMask());
                            callSessionLstnr.onRequestFailure(modifyCallStatusMsg);
                        }

                        break;
                    }

                    case 8: {
                        AcceptModifyCallbackMsgNoti pAcceptModifyCallBackNoti = (AcceptModifyCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new AcceptModifyCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pAcceptModifyCallBackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Accept-modify failure, kind 7, with its result code and mask from
                            // the modify params.
                            AcceptModifyCallStatusMsg acceptModifyCallStatusMsg = new AcceptModifyCallStatusMsg(7,
                                    pAcceptModifyCallBackNoti.getCallStatusMessage().getSessionId(), pAcceptModifyCallBackNoti.getCallStatusMessage().getCallId(),
                                    pAcceptModifyCallBackNoti.getModifyCallReqParams().getResultCode(), pAcceptModifyCallBackNoti.getModifyCallReqParams().getMediaModeBitMask());

                            callSessionLstnr.onRequestFailure(acceptModifyCallStatusMsg);
                        }
                        break;
                    }

                    case 9: {
                        ConferenceCallbackMsgNoti pConferenceCallbackNoti = (ConferenceCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new ConferenceCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pConferenceCallbackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Conference failure, kind 8.
                            ConferenceCallStatusMsg conferenceCallStatusMsg = new ConferenceCallStatusMsg(8,
                                    pConferenceCallbackNoti.getCallStatusMessage().getSessionId(), pConferenceCallbackNoti.getCallStatusMessage().getCallId(),
                                    pConferenceCallbackNoti.getConferenceCallReqParams().getResultCode());
                            callSessionLstnr.onRequestFailure(conferenceCallStatusMsg);
                        }
                        break;
                    }

                    case 10: {
                        AddParticipantCallbackMsgNoti pAddParticipantCallbackNoti = (AddParticipantCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new AddParticipantCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pAddParticipantCallbackNoti.getCallStatusMessage().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Add-participant failure, kind 9.
                            AddPartCallStatusMsg addPartCallStatusMsg = new AddPartCallStatusMsg(9,
                                    pAddParticipantCallbackNoti.getCallStatusMessage().getSessionId(), pAddParticipantCallbackNoti.getCallStatusMessage().getCallId(),
                                    pAddParticipantCallbackNoti.getAddParticipantReqParams().getResultCode());

                            callSessionLstnr.onRequestFailure(addPartCallStatusMsg);
                        }
                        break;
                    }

                    case 11: {
                        RemoveParticipantCallbackMsgNoti pRemoveParticipantCallbackNoti = (RemoveParticipantCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new RemoveParticipantCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pRemoveParticipantCallbackNoti.getCallStatus().getSessionId(), "");

                        if (callSessionLstnr != null) {
                            // Remove-participant failure, kind 10.
                            RemovePartCallStatusMsg removePartCallStatusMsg = new RemovePartCallStatusMsg(10,
                                    pRemoveParticipantCallbackNoti.getCallStatus().getSessionId(), pRemoveParticipantCallbackNoti.getCallStatus().getCallId(),
                                    pRemoveParticipantCallbackNoti.getParams().getResultCode());

                            callSessionLstnr.onRequestFailure(removePartCallStatusMsg);
                        }
                        break;
                    }

                    case 12: {
                        RcsRequestMessageNoti RcsMessageNoti1 = (RcsRequestMessageNoti) onRequestFailureNoti.getFailureDetail(new RcsRequestMessageNoti());
                        JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                        if (rcsEventListner != null) {
                            RcsStatusMessage pStatus = new RcsStatusMessage(RcsMessageNoti1.getStatusMessage().getStatusCode(),
                                    mapJuiceRcsReqToAppReqType(RcsMessageNoti1.getStatusMessage().getRequestType()), RcsMessageNoti1.getStatusMessage().getStatusText(),
                                    RcsMessageNoti1.getStatusMessage().getStatusDetail());
                            // The failure branch for RCS status has no logging fallback, so a
                            // failure with no RCS listener leaves no trace here.
                            rcsEventListner.OnRequestFailure(pStatus);
                        }
                        break;
                    }

                    case 13: {
                        SendSmsCallbackMsgNoti sendSmsCallbackMsgNoti1 = (SendSmsCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new SendSmsCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(sendSmsCallbackMsgNoti1.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            // SMS failures use the same lookup and arguments as the success
                            // branch.
                            SendSmsStatusMsg sendSmsStatusMsg = new SendSmsStatusMsg(11, sendSmsCallbackMsgNoti1.getResultCode(),
                                    sendSmsCallbackMsgNoti1.getParams().getSmsId(), sendSmsCallbackMsgNoti1.getParams().getResultCode());
                            callSessionLstnr.onRequestFailure(sendSmsStatusMsg);
                        }
                        break;
                    }
                    case 14: {
                        AcceptSmsCallbackMsgNoti acceptSmsCallbackMsgNoti1 = (AcceptSmsCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new AcceptSmsCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(acceptSmsCallbackMsgNoti1.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            // Accept-SMS failure reads getSmsReqParams.
                            AcceptSmsStatusMsg acceptSmsStatusMsg = new AcceptSmsStatusMsg(12, acceptSmsCallbackMsgNoti1.getResultCode(),
                                    acceptSmsCallbackMsgNoti1.getSmsReqParams().getSmsId(), acceptSmsCallbackMsgNoti1.getSmsReqParams().getResultCode());
                            callSessionLstnr.onRequestFailure(acceptSmsStatusMsg);
                        }
                        break;
                    }
                    case 15: {
                        RejectSmsCallbackMsgNoti rejectSmsCallbackMsgNoti1 = (RejectSmsCallbackMsgNoti) onRequestFailureNoti.getFailureDetail(new RejectSmsCallbackMsgNoti());
                        JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(rejectSmsCallbackMsgNoti1.getResultCode(), "");

                        if (callSessionLstnr != null) {
                            // Reject-SMS failure, kind 13.
                            RejectSmsStatusMsg rejectSmsStatusMsg = new RejectSmsStatusMsg(13, rejectSmsCallbackMsgNoti1.getResultCode(),
                                    rejectSmsCallbackMsgNoti1.getParams().getSmsId(), rejectSmsCallbackMsgNoti1.getParams().getResultCode());
                            callSessionLstnr.onRequestFailure(rejectSmsStatusMsg);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case 29: {
                OnConferenceEstablishedNoti pOnConferenceEstablishedNoti = (OnConferenceEstablishedNoti) notification.getPayload(new OnConferenceEstablishedNoti());
                // Conference established, looked up by session id and reported with the session
                // and call ids.
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pOnConferenceEstablishedNoti.getCallStatus().getSessionId(), "");

                if (callSessionLstnr != null) {
                    callSessionLstnr.onConferenceEstablished(pOnConferenceEstablishedNoti.getCallStatus().getSessionId(),
                            pOnConferenceEstablishedNoti.getCallStatus().getCallId());
                }

                break;
            }

            case 30: {
                OnJoinedConferenceNoti pOnJoinedConferenceNoti = (OnJoinedConferenceNoti) notification.getPayload(new OnJoinedConferenceNoti());
                // Joined conference, with the same two-id shape.
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pOnJoinedConferenceNoti.getCallStatus().getSessionId(), "");

                if (callSessionLstnr != null) {
                    callSessionLstnr.onJoinedConference(pOnJoinedConferenceNoti.getCallStatus().getSessionId(), pOnJoinedConferenceNoti.getCallStatus().getCallId());
                }
                break;
            }

            case 31: {
                OnParticipantListUpdateNoti pOnParticipantListUpdateNoti = (OnParticipantListUpdateNoti) notification.getPayload(new OnParticipantListUpdateNoti());
                JuiceCallSessionListener callSessionLstnr = JuiceInterface.getCallSessionListener(pOnParticipantListUpdateNoti.getCallStatus().getSessionId(), "");

                if (callSessionLstnr != null) {
                    // Copies every participant URI into a JioImsUri list in buffer order. An empty
                    // participant list still produces a JicConfParticipantList with no entries.
                    Vector<JioImsUri> pParticipantUriList = new Vector<JioImsUri>();
                    for (int m = 0; m < pOnParticipantListUpdateNoti.getParticipantList().getCount(); m++) {

                        JioImsUri pParticipantUri = new JioImsUri(pOnParticipantListUpdateNoti.getParticipantList().getItem(m).getUriType(),
                                pOnParticipantListUpdateNoti.getParticipantList().getItem(m).getUri(), pOnParticipantListUpdateNoti.getParticipantList().getItem(m).getDispName());
                        pParticipantUriList.add(pParticipantUri);
                    }

                    JicConfParticipantList list = new JicConfParticipantList(pParticipantUriList);
                    callSessionLstnr.onParticipantListUpdate(pOnParticipantListUpdateNoti.getCallStatus().getSessionId(), pOnParticipantListUpdateNoti.getCallStatus().getCallId(), list);

                }
                break;
            }

            // RCS
            case 48: {
                // Remote capabilities. The IM and FT capability values are bundled into
                // RcsCapabilities and passed with the flags and the remote URI.
                OnRemoteCapabilitiesReceivedNoti OnRemoteCapabilitiesReceivedNoti = (OnRemoteCapabilitiesReceivedNoti) notification.getPayload(new OnRemoteCapabilitiesReceivedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    RcsCapabilities messageCapabilities = new RcsCapabilities(OnRemoteCapabilitiesReceivedNoti.getCapabilities().getImCapability(),
                            OnRemoteCapabilitiesReceivedNoti.getCapabilities().getFtCapability());
                    rcsEventListner.onRemoteCapabilitiesReceived(OnRemoteCapabilitiesReceivedNoti.getCapabilityFlags(),
                            OnRemoteCapabilitiesReceivedNoti.getRemoteUri(), messageCapabilities);
                }

                break;
            }

            case 44: {
                On1To1NewMessageReceivedNoti message = (On1To1NewMessageReceivedNoti) notification.getPayload(new On1To1NewMessageReceivedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // A new one-to-one message passes the session code, receiver, sender and text
                    // straight from the buffer.
                    rcsEventListner.On1To1NewMessageRecieved(message.getSessionCode(), message.getReceiver(), message.getSender(), message.getMessageText());
                }
                break;
            }

            case 45: {
                On1To1NewFileReceivedNoti filesInfo = (On1To1NewFileReceivedNoti) notification.getPayload(new On1To1NewFileReceivedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Builds FileInfo objects for both the primary and the secondary file, each
                    // with name, size, content type, URL and expiry.
                    FileInfo fileInfo1 = new FileInfo(filesInfo.getFileInfo().getPrimaryFile().getFileName(),
                            filesInfo.getFileInfo().getPrimaryFile().getFileSize(), filesInfo.getFileInfo().getPrimaryFile().getContentType(),
                            filesInfo.getFileInfo().getPrimaryFile().getFileUrl(), filesInfo.getFileInfo().getPrimaryFile().getExpiry());
                    FileInfo fileInfo2 = new FileInfo(filesInfo.getFileInfo().getSecondaryFile().getFileName(),
                            filesInfo.getFileInfo().getSecondaryFile().getFileSize(), filesInfo.getFileInfo().getSecondaryFile().getContentType(),
                            filesInfo.getFileInfo().getSecondaryFile().getFileUrl(), filesInfo.getFileInfo().getSecondaryFile().getExpiry());

                    // Both files go into one FtInfo, passed with the session code, receiver and
                    // sender.
                    FtInfo fileInfoddd = new FtInfo(fileInfo1, fileInfo2);
                    rcsEventListner.On1To1NewFileRecieved(filesInfo.getSessionCode(), filesInfo.getReceiver(), filesInfo.getSender(), fileInfoddd);

                }

                break;
            }
            case 46: {
                On1To1MessageDeliveryStatusNoti messasgeDeliveryStatus = (On1To1MessageDeliveryStatusNoti) notification.getPayload(new On1To1MessageDeliveryStatusNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();
                if (rcsEventListner != null) {
                    // The delivery status is wrapped in an ImDeliveryStatus before delivery,
                    // together with the message code, sender and receiver.
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(messasgeDeliveryStatus.getDeliveryStatus());
                    rcsEventListner.On1To1MessageDeliveryStatus(messasgeDeliveryStatus.getMessageCode(),
                            messasgeDeliveryStatus.getSender(), messasgeDeliveryStatus.getReceiver(), imDeliveryStatus);
                }
                break;
            }
            case 47: {
                On1To1FTDeliveryStatusNoti fileDeliveryStatus = (On1To1FTDeliveryStatusNoti) notification.getPayload(new On1To1FTDeliveryStatusNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();
                if (rcsEventListner != null) {
                    // File delivery status is wrapped the same way and keyed by transfer code.
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(fileDeliveryStatus.getDeliveryStatus());
                    rcsEventListner.On1To1FTDeliveryStatus(fileDeliveryStatus.getTransferCode(),
                            fileDeliveryStatus.getSender(), fileDeliveryStatus.getReceiver(), imDeliveryStatus);
                }

                break;
            }
            case 49: {
                On1To1ComposingEventNoti composingevent = (On1To1ComposingEventNoti) notification.getPayload(new On1To1ComposingEventNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();
                if (rcsEventListner != null) {
                    // One-to-one composing passes the event code, sender and composing flag.
                    rcsEventListner.On1To1ComposingEvent(composingevent.getEventCode(), composingevent.getSender(), composingevent.isComposing());
                }
                break;
            }
            case 50: {
                OnGroupNewMessageReceivedNoti GroupMessage = (OnGroupNewMessageReceivedNoti) notification.getPayload(new OnGroupNewMessageReceivedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // A group message adds the group id and the participant to the fields of the
                    // one-to-one message.
                    rcsEventListner.onGroupNewMessageRecieved(GroupMessage.getSessionCode(), GroupMessage.getGroupId(), GroupMessage.getSender(),
                            GroupMessage.getParticipant(), GroupMessage.getMessageText());
                }
                break;
            }

            case 51: {
                OnGroupNewFileReceivedNoti groupfilesInfo = (OnGroupNewFileReceivedNoti) notification.getPayload(new OnGroupNewFileReceivedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Group file info is built exactly like the one-to-one case, with primary and
                    // secondary entries.
                    FileInfo groupfileInfo1 = new FileInfo(groupfilesInfo.getFileInfo().getPrimaryFile().getFileName(),
                            groupfilesInfo.getFileInfo().getPrimaryFile().getFileSize(), groupfilesInfo.getFileInfo().getPrimaryFile().getContentType(),
                            groupfilesInfo.getFileInfo().getPrimaryFile().getFileUrl(), groupfilesInfo.getFileInfo().getPrimaryFile().getExpiry());
                    FileInfo groupfileInfo2 = new FileInfo(groupfilesInfo.getFileInfo().getSecondaryFile().getFileName(),
                            groupfilesInfo.getFileInfo().getSecondaryFile().getFileSize(), groupfilesInfo.getFileInfo().getSecondaryFile().getContentType(),
                            groupfilesInfo.getFileInfo().getSecondaryFile().getFileUrl(), groupfilesInfo.getFileInfo().getSecondaryFile().getExpiry());

                    FtInfo groupfileInfoddd = new FtInfo(groupfileInfo1, groupfileInfo2);
                    // The second argument here is the notification's file URL.
                    rcsEventListner.OnGroupNewFileRecieved(groupfilesInfo.getSessionCode(), groupfilesInfo.getFileUrl(), groupfilesInfo.getSender(), groupfileInfoddd);
                }

                break;
            }

            case 52: {
                OnGroupSessionConnectedNoti OnGroupSessionConnectedNoti = (OnGroupSessionConnectedNoti) notification.getPayload(new OnGroupSessionConnectedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Group session connected passes the session code, session id and group id.
                    rcsEventListner.OnGroupSessionConnected(OnGroupSessionConnectedNoti.getSessionCode(), OnGroupSessionConnectedNoti.getSessionId(),
                            OnGroupSessionConnectedNoti.getGroupId());
                }
                break;
            }

            case 53: {
                OnGroupSessionDisConnectedNoti OnGroupSessionDisConnected = (OnGroupSessionDisConnectedNoti) notification.getPayload(new OnGroupSessionDisConnectedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // The error code is wrapped in a GroupReason, and the text reason is passed
                    // separately.
                    GroupReason pReason1 = new GroupReason();
                    pReason1.setReason(OnGroupSessionDisConnected.getErrorCode());
                    rcsEventListner.OnGroupSessionDisConnected(OnGroupSessionDisConnected.getSessionCode(), OnGroupSessionDisConnected.getGroupId(), pReason1,
                            OnGroupSessionDisConnected.getReason());
                }
                break;
            }

            case 54: {
                OnGroupSessionCreateFailedNoti OnGroupSessionCreateFailed = (OnGroupSessionCreateFailedNoti) notification.getPayload(new OnGroupSessionCreateFailedNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Create failure wraps its error code the same way.
                    GroupReason pReason2 = new GroupReason();
                    pReason2.setReason(OnGroupSessionCreateFailed.getErrorCode());
                    rcsEventListner.OnGroupSessionCreateFailed(OnGroupSessionCreateFailed.getSessionCode(), OnGroupSessionCreateFailed.getGroupId(),
                            pReason2, OnGroupSessionCreateFailed.getReason());
                }
                break;
            }

            case 55: {
                OnGroupSessionIncomingNoti OnGroupSessionIncoming = (OnGroupSessionIncomingNoti) notification.getPayload(new OnGroupSessionIncomingNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // An incoming group session passes the session code, sender, group id and
                    // subject.
                    rcsEventListner.OnGroupSessionIncoming(OnGroupSessionIncoming.getSessionCode(), OnGroupSessionIncoming.getSender(),
                            OnGroupSessionIncoming.getGroupId(), OnGroupSessionIncoming.getSubject());
                }

                break;
            }

            case 56: {
                OnGroupMessageDeliveryStatusNoti OnGroupMessageDeliveryStatus = (OnGroupMessageDeliveryStatusNoti) notification.getPayload(new OnGroupMessageDeliveryStatusNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Group message delivery status is wrapped in ImDeliveryStatus and keyed by
                    // message id.
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(OnGroupMessageDeliveryStatus.getDeliveryStatus());
                    rcsEventListner.OnGroupMessageDeliveryStatus(OnGroupMessageDeliveryStatus.getSessionCode(), OnGroupMessageDeliveryStatus.getMessageId(),
                            OnGroupMessageDeliveryStatus.getSender(), imDeliveryStatus);
                }
                break;
            }

            case 57: {
                OnGroupFTDeliveryStatusNoti OnGroupFTDeliveryStatus = (OnGroupFTDeliveryStatusNoti) notification.getPayload(new OnGroupFTDeliveryStatusNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Group file delivery status, wrapped the same way.
                    ImDeliveryStatus imDeliveryStatus = new ImDeliveryStatus();
                    imDeliveryStatus.setImDeliveryStatus(OnGroupFTDeliveryStatus.getDeliveryStatus());
                    rcsEventListner.OnGroupFTDeliveryStatus(OnGroupFTDeliveryStatus.getSessionCode(), OnGroupFTDeliveryStatus.getReceiver(),
                            OnGroupFTDeliveryStatus.getSender(), imDeliveryStatus);
                }

                break;
            }

            case 58: {
                OnGroupComposingEventNoti OnGroupComposingEventNoti = (OnGroupComposingEventNoti) notification.getPayload(new OnGroupComposingEventNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Group composing adds the group name.
                    rcsEventListner.onGroupComposingEvent(OnGroupComposingEventNoti.getSessionCode(), OnGroupComposingEventNoti.getSender(),
                            OnGroupComposingEventNoti.isComposing(), OnGroupComposingEventNoti.getGroupName());
                }

                break;
            }

            case 59: {
                OnGroupParticipantUpdateNoti OnGroupParticipantUpdateNoti = (OnGroupParticipantUpdateNoti) notification.getPayload(new OnGroupParticipantUpdateNoti());
                JuiceRcsEventListener rcsEventListner = JuiceInterface.getRcsEvtListnr();

                if (rcsEventListner != null) {
                    // Copies each participant's status and URI into ParticipantInfo in buffer
                    // order. Zero participants give an empty ParticipantList.
                    Vector<ParticipantInfo> vParticipantInfolist = new Vector<ParticipantInfo>();

                    for (int m = 0; m < OnGroupParticipantUpdateNoti.getParticipantCount(); m++) {

                        ParticipantInfo pInfo1 = new ParticipantInfo(OnGroupParticipantUpdateNoti.getParticipant(m).getStatus()
                                , OnGroupParticipantUpdateNoti.getParticipant(m).getUri());

                        vParticipantInfolist.add(pInfo1);
                    }
                    ParticipantList vParticipantInfo = new ParticipantList(vParticipantInfolist);
                    rcsEventListner.OnGroupParticipantUpdate(OnGroupParticipantUpdateNoti.getSessionCode(), OnGroupParticipantUpdateNoti.getGroupId(), vParticipantInfo);

                }
                break;
            }

            case 43: {
                OnVoiceMailIndicationNoti onVoiceMailIndicationNoti = (OnVoiceMailIndicationNoti) notification.getPayload(new OnVoiceMailIndicationNoti());
                // The voicemail indication is looked up by message count. The listener gets the
                // count and a list of uri/type/status entries.
                JuiceCallSessionListener calllistener = JuiceInterface.getCallSessionListener(onVoiceMailIndicationNoti.getMessageCount(), "");
                if (calllistener != null) {
                    Vector<VoiceMailInfo> pInfoForVoiceInfo = new Vector<VoiceMailInfo>();
                    int iLookUpIdx = 0;
                    // __offset(6) reads the vtable entry of the second field, at byte offset 4 + 2
                    // × 1, and returns 0 when the field is absent. The code uses that to detect a
                    // missing voicemail vector before reading its length.
                    int Voffset = onVoiceMailIndicationNoti.__offset(6);
                    if (Voffset != 0 && onVoiceMailIndicationNoti.__vector_len(Voffset) != 0) {
                        // The loop bound is recomputed on every pass. For a vector of n entries,
                        // indices 0 to n − 1 are copied, so n = 2 adds two VoiceMailInfo objects.
                        while (iLookUpIdx < (onVoiceMailIndicationNoti.__offset(6) != 0 ?
                                onVoiceMailIndicationNoti.__vector_len(onVoiceMailIndicationNoti.__offset(6)) : 0)) {
                            String strUri = onVoiceMailIndicationNoti.getVoiceMailInfo(iLookUpIdx).getUri();
                            String strType = onVoiceMailIndicationNoti.getVoiceMailInfo(iLookUpIdx).getType();
                            String strStatus = onVoiceMailIndicationNoti.getVoiceMailInfo(iLookUpIdx).getStatus();

                            VoiceMailInfo pInfo = new VoiceMailInfo(strUri, strType, strStatus);
                            pInfoForVoiceInfo.add(pInfo);
                            iLookUpIdx++;
                        }
                    }

                    // With no vector, or an empty one, the list is empty but still delivered.
                    VoiceMailInfoList pVoiceInfoList = new VoiceMailInfoList(pInfoForVoiceInfo);
                    calllistener.onVoiceMailNotify(onVoiceMailIndicationNoti.getMessageCount(), pVoiceInfoList);
                }
                break;
            }
            case 60: {

                OnDeliveryReportNoti onDeliveryReportNoti = (OnDeliveryReportNoti) notification.getPayload(new OnDeliveryReportNoti());
                // The delivery report passes the session id, call id and report text.
                JuiceCallSessionListener listener = JuiceInterface.getCallSessionListener(onDeliveryReportNoti.getCallStatus().getSessionId(),
                        "");
                if (listener != null) {
                    listener.onDeliveryReport(onDeliveryReportNoti.getCallStatus().getSessionId(),
                            onDeliveryReportNoti.getCallStatus().getCallId(), onDeliveryReportNoti.getReportText());
                }
                break;
            }
            case 61: {
                OnIncomingSmsNoti onIncomingSmsNoti = (OnIncomingSmsNoti) notification.getPayload(new OnIncomingSmsNoti());
                // An incoming SMS passes the session id, call id and sender.
                JuiceCallSessionListener callSessionListner = JuiceInterface.getCallSessionListener(onIncomingSmsNoti.getCallStatus().getSessionId(), "");
                if (callSessionListner != null) {
                    callSessionListner.onIncomingSms(onIncomingSmsNoti.getCallStatus().getSessionId(), onIncomingSmsNoti.getCallStatus().getCallId(),
                            onIncomingSmsNoti.getSender());
                }
                break;
            }
            default:
                break;
        }
    }

    /*
    * This function will map RCS request type to App Request Type
    * */

    public int mapJuiceRcsReqToAppReqType(int iReqType) {
        // Translates RCS request codes 12 to 25 into app values by subtracting 12: 12 gives 0, 20
        // gives 8 and 25 gives 13. Code 17 has no case and falls to the default, which returns 5,
        // the same value the subtraction gives. Any value outside 12 to 25, such as 3, also
        // returns 5.
        switch (iReqType) {
            case 12:
                return 0;
            case 13:
                return 1;
            case 14:
                return 2;
            case 15:
                return 3;
            case 16:
                return 4;
            case 18:
                return 6;
            case 19:
                return 7;
            case 20:
                return 8;
            case 21:
                return 9;
            case 22:
                return 10;
            case 23:
                return 11;
            case 24:
                return 12;
            case 25:
                return 13;
            default:
                return 5;
        }
    }

    /**
     * Public wrapper over the native audio sender; it returns whatever the native call returns.
     */
    public int sendAudioData(int iSessionId, byte[] buffer, int iLen) {
        return sendAudioMediaData(iSessionId, buffer, iLen);
    }

    /**
     * Wrapper for video frames; the ExtensionInfo is passed through untouched.
     */
    public int sendVideoData(int iSessionId, byte[] buffer, int iLen, ExtensionInfo objExtnInfo) {
        return sendVideoMediaData(iSessionId, buffer, iLen, objExtnInfo);
    }

    /**
     * Wrapper for the native picture-loss request.
     */
    public int sendPLIRequest(int iSessionId) {
        return sendVideoPLIRequest(iSessionId);
    }

    /**
     * Forwards incoming audio to JuiceMediaListener with buffer.length as the length, so buffer
     * must be non-null and is passed whole. With no media listener, the data is dropped.
     */
    public void receiveAudioData(int iSessionId, byte[] buffer, boolean bIsActive, int eMappedDTMFKey) {
        JuiceMediaListener objMediaListnr = JuiceInterface.getMediaListener();
        if (objMediaListnr != null) {
            objMediaListnr.receiveAudioData(iSessionId, buffer, buffer.length, bIsActive, eMappedDTMFKey);
        }
    }

    /**
     * Passes both buffer.length and iLen. For a 4096-byte array carrying 1200 bytes, the listener
     * receives 4096 and 1200.
     */
    public void receiveVideoData(int iSessionId, byte[] buffer, int iLen, ExtensionInfo objExtnInfo) {
        JuiceMediaListener objMediaListnr = JuiceInterface.getMediaListener();
        if (objMediaListnr != null) {
            objMediaListnr.receiveVideoData(iSessionId, buffer, buffer.length, iLen, objExtnInfo);
        }
    }


    /**
     * Picture-loss notice for a session, dropped when no media listener is set.
     */
    public void notifyOnPLIReceived(int iSessionId) {
        JuiceMediaListener objMediaListnr = JuiceInterface.getMediaListener();
        if (objMediaListnr != null) {
            objMediaListnr.notifyOnPLIReceived(iSessionId);
        }
    }

    /**
     * Finishes a request. It wraps the Request offset in a three-slot outer table (slot 0 the
     * constant 12345 as a short, slot 1 the byte 1, slot 2 the Request), marks that table as the
     * root, copies the bytes and passes them to the native sendData. The builder must have no open
     * table at this point; callers ensure this by evaluating Request.createRequest first.
     */
    public int sendRequest(FlatBufferBuilder fbb_request, int retValue) {
        fbb_request.startObject(3);
        fbb_request.addOffset(2, retValue, 0);
        fbb_request.addShort(0, (short) 12345, 0);
        fbb_request.addByte(1, (byte) 1, 0);
        // finish writes the root offset and the alignment padding. sizedByteArray then copies only
        // the bytes from the buffer's current position to its end, so the array is as long as the
        // message, not as the builder's capacity.
        fbb_request.finish(fbb_request.endObject());
        byte[] arr = fbb_request.sizedByteArray();

        // This return value reaches the caller of every request method unchanged.
        int retv = sendData(arr, arr.length);

        return retv;
    }

    /**
     * Takes raw incoming bytes, wraps them without copying and reads them as a JuiceBuffer. Only
     * flag 3 leads to further processing; flags 1 and 2, and any other value, are ignored.
     */
    public void receiveData(byte[] by) {
        JuiceBuffer jBuffer = JuiceBuffer.wrap(ByteBuffer.wrap(by));
        switch (jBuffer.getFlags()) {
            case 1:
                break;
            case 2:
                break;
            case 3: {
                Notification pNotification = new Notification();
                // __offset(8) is the vtable entry of the third field, at 4 + 2 × 2, and gives 0
                // when that field is missing. Otherwise __union fills pNotification from that
                // field.
                int mSize = jBuffer.__offset(8);
                handleNotify(mSize != 0 ? (Notification) jBuffer.__union(pNotification, mSize) : null);

            }
            break;
        }

    }

    /**
     * Logs codec, media and stream details for each entry of a JicMediaInfo, three log lines per
     * entry; a null argument logs only the header line. Entries are cast to MediaInfo, so the list
     * must hold only MediaInfo objects.
     */
    public void print(JicMediaInfo JicMediaInfo) {
        Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplPrint()....");
        if (JicMediaInfo != null) {
            for (int k = 0; k < JicMediaInfo.getMediaInfo().size(); k++) {
                // The audio and video parameter objects are dereferenced without a check, so every
                // CodecInfo passed here must carry both of them.
                CodecInfo objCodecInfo = ((MediaInfo) JicMediaInfo.getMediaInfo().get(k)).getmMediaParams().getmCodecInfo();
                Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplcodecparams are\npayloadType=" + objCodecInfo.getPayloadType()
                        + "\nbitRate=" + objCodecInfo.getBitRate() +
                        "\nnumOfChannels=" + objCodecInfo.getmNumChannels() +
                        "\nCodecName=" + objCodecInfo.getCodecName() + "\nOctetalign=" + objCodecInfo.getAudioParams().getOctetalign() +
                        "\nModeset=" + objCodecInfo.getAudioParams().getModeset() + "\nFrameRate=" + (int) objCodecInfo.getVideoParams().getFrameRate()
                );

                MediaParams objMediaParams = ((MediaInfo) JicMediaInfo.getMediaInfo().get(k)).getmMediaParams();
                Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplmediaparams are\nLocalIp=" + objMediaParams.getLocalIpAddress() +
                        "\nIpmode=" + objMediaParams.getIpMode() + "\nisJtcCall=" + objMediaParams.isJtcCall() +
                        "\nRemoteIp=" + objMediaParams.getRemoteIpAddress() + "\nMediaDirection=" + objMediaParams.getMediaDirection() +
                        "\nLocalRtpPort=" + objMediaParams.getLocalRtpPort()
                );

                // The same entry is fetched a third time, for the media actions, type and handle.
                MediaInfo info = (MediaInfo) JicMediaInfo.getMediaInfo().get(k);
                Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceImplmediainfo params are\nmediaActions=" + info.getMediaActions() +
                        "\nmediaType=" + info.getmMediaType() + "\nStreamHndl(audio|video)=" + info.getMediaHandle());
            }
        }
    }
}
