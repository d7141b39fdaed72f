/*
 * Carries the state of one call or SMS event as a mutable bean that can cross Android component
 * boundaries as a Parcelable. One of three constructors fills the fields for a given use: a full
 * call snapshot, a short call description, or an SMS result with status and reason code. Setters
 * then adjust the fields as the call changes. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order, and CREATOR links that constructor to Android's
 * unmarshalling. Only some fields travel through a Parcel; the others come back with their
 * declared defaults.
 */
package com.galsavik.jse.util.mediaIntegration.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.audio.codec.CallTrigger;

import com.galsavik.jse.data.model.Status;
import com.vallelia.android.juiceinterface.JicConfParticipantList;

/**
 * this class for transferring call object
 * @See {@link android.os.Parcelable} class
 */
public class CallData implements Parcelable {
    /**
     * The Android framework uses this to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor, so the field order there decides what comes out.
     */
    public static final Creator<CallData> CREATOR = new Creator<CallData>() {
        @Override
        public CallData createFromParcel(Parcel in) {
            return new CallData(in);
        }

        @Override
        public CallData[] newArray(int size) {
            // Allocates a typed array of the requested length for the framework; its elements stay
            // null until filled.
            return new CallData[size];
        }
    };
    /**
     * Every constructor sets this, and it is the first value in the parcel layout.
     */
    private long mSessionId;
    private String mCallName;
    private String mContactImage;
    /**
     * The empty-string default survives only through the SMS constructor, because both call
     * constructors overwrite it with their argument, which may be null.
     */
    private String mDestinationNumber = "";
    private int mAudioVideoType;
    private int mPhonenumberType;
    /**
     * Travels through a Parcel as its enum constant name, so the writing and reading sides need
     * the same CallTrigger constants.
     */
    private CallTrigger mState;
    private boolean mIsFromIncommingCall = false;
    /**
     * Height is written before width, and the reader uses the same order; changing only one side
     * would swap the two dimensions.
     */
    private int videoWidth, videoHeight;
    private boolean videoCapability;
    private boolean isOnRemoteHold;
    private boolean isSpeakerOn = false;
    private boolean isCallOnMute;
    private float rotationAngle = 0f;
    private int flip = 0;
    /**
     * Reads -1 until setCallLogId is called. It is not parceled, so a copy rebuilt from a Parcel
     * reads -1 again.
     */
    private long callLogId = -1;
    private boolean isUpgradeRequest = false;
    private boolean isOnVideoHide;
    private boolean mIsMissedCall = false;
    private boolean isConferenceCall;
    private boolean isConferenceConnected;
    private boolean isOnJoinedConference;
    /**
     * Not parceled, so a rebuilt copy holds null here.
     */
    private JicConfParticipantList mConfParticipantList;
    private boolean isOneTouchConference;
    private String mSmsDeliveryReportData = "";
    private String mSmsData;
    /**
     * Set only by the full and SMS constructors. Like errorCode, it is not parceled, so a rebuilt
     * copy has null here and 0 in errorCode.
     */
    private Status statusObject;
    private int errorCode;
    private long mSmsThread = 0;
    private String mSmsBody = "";
    private boolean isJtcCall;
    private boolean mIsFromMergeCall = false;


    /**
     * Builds a full call snapshot; isVideoCall goes into videoCapability. Phone number type, the
     * incoming flag, mute, hold and the SMS fields keep their defaults.
     */
    public CallData(Status sm, long iSessionId, int mAudioVideoType, CallTrigger cs, boolean isVideoCall,
                    String mDestinationNumber, String mCallName, String mContactImage, int videoWidth,
                    int videoHeight, boolean mIsConferenceCall, boolean mIsConferenceConnected, boolean mIsJoinedConference,
                    int errorCode, JicConfParticipantList mConfParticipantList, boolean mIsOnVideoHide, boolean mIsOneTouchConf, boolean isJtcCall) {
        this.statusObject = sm;
        this.mSessionId = iSessionId;
        this.mAudioVideoType = mAudioVideoType;
        this.mState = cs;
        this.videoCapability = isVideoCall;
        this.mDestinationNumber = mDestinationNumber;
        this.mCallName = mCallName;
        this.mContactImage = mContactImage;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isConferenceCall = mIsConferenceCall;
        this.isConferenceConnected = mIsConferenceConnected;
        this.isOnJoinedConference = mIsJoinedConference;
        this.errorCode = errorCode;
        this.mConfParticipantList = mConfParticipantList;
        this.isOnVideoHide = mIsOnVideoHide;
        this.isOneTouchConference = mIsOneTouchConf;
        this.isJtcCall = isJtcCall;
    }

    public CallTrigger getState() {
        return mState;
    }

    public void setState(CallTrigger state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        // Includes only a subset of the fields, and quotes mCallName but not mDestinationNumber.
        return "CallData{" +
                "mSessionId=" + mSessionId +
                ", mCallName='" + mCallName + '\'' +
                ", mDestinationNumber=" + mDestinationNumber +
                ", mState=" + mState +
                ", isConferenceCall=" + isConferenceCall +
                ", mIsFromIncommingCall=" + mIsFromIncommingCall +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire layout: a long, three strings, two ints, the state
        // name, two boolean bytes, height and width, seven boolean bytes, then two strings. Each
        // boolean takes one byte, 1 for true and 0 for false.
        dest.writeLong(mSessionId);
        dest.writeString(mCallName);
        dest.writeString(mContactImage);
        dest.writeString(mDestinationNumber);
        dest.writeInt(mAudioVideoType);
        dest.writeInt(mPhonenumberType);
        // name() needs mState to be set before writing; the reader turns the string back into a
        // constant with CallTrigger.valueOf.
        dest.writeString(mState.name());
        dest.writeByte((byte) (mIsFromIncommingCall ? 1 : 0));
        dest.writeByte((byte) (videoCapability ? 1 : 0));
        dest.writeInt(videoHeight);
        dest.writeInt(videoWidth);
        dest.writeByte((byte) (isUpgradeRequest ? 1 : 0));
        dest.writeByte((byte) (mIsMissedCall ? 1 : 0));
        dest.writeByte((byte) (isOnRemoteHold ? 1 : 0));
        dest.writeByte((byte) (isCallOnMute ? 1 : 0));
        dest.writeByte((byte) (isOnVideoHide ? 1 : 0));
        dest.writeByte((byte) (isConferenceCall ? 1 : 0));
        dest.writeByte((byte) (isConferenceConnected ? 1 : 0));
        dest.writeByte((byte) (isOneTouchConference ? 1 : 0));
        // The SMS strings go last; writeString also accepts null, and readString gives null back.
        dest.writeString(mSmsData);
        dest.writeString(mSmsDeliveryReportData);
    }

    /**
     * Describes a plain call. Video size, conference flags, status and error code keep their
     * defaults of 0, false or null.
     */
    public CallData(long sessionId, String name, String destnationNumber, int onlyAudio, CallTrigger state, boolean isFromIncommingCall, int phoneNumberType) {
        this.mSessionId = sessionId;
        this.mCallName = name;
        this.mDestinationNumber = destnationNumber;
        this.mAudioVideoType = onlyAudio;
        this.mPhonenumberType = phoneNumberType;
        this.mState = state;
        this.mIsFromIncommingCall = isFromIncommingCall;
    }

    /**
     * Describes an SMS event: data goes to mSmsData, operationData to mSmsDeliveryReportData and
     * reason to errorCode. The other call fields keep their defaults.
     */
    public CallData(long sessionId, String data, Status sm, String operationData, int reason) {
        this.mSessionId = sessionId;
        mSmsData = data;
        mSmsDeliveryReportData = operationData;
        statusObject = sm;
        errorCode = reason;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any nonzero byte reads as true. Fields
     * missing from the layout keep their initializers, for example isSpeakerOn false, flip 0 and
     * mSmsBody empty.
     */
    public CallData(Parcel parcel) {
        mSessionId = parcel.readLong();
        mCallName = parcel.readString();
        mContactImage = parcel.readString();
        mDestinationNumber = parcel.readString();
        mAudioVideoType = parcel.readInt();
        mPhonenumberType = parcel.readInt();
        // valueOf throws IllegalArgumentException when the string matches no constant, and
        // NullPointerException when it is null.
        mState = CallTrigger.valueOf(parcel.readString());
        mIsFromIncommingCall = parcel.readByte() != 0;
        videoCapability = parcel.readByte() != 0;
        videoHeight = parcel.readInt();
        videoWidth = parcel.readInt();
        isUpgradeRequest = parcel.readByte() != 0;
        mIsMissedCall = parcel.readByte() != 0;
        isOnRemoteHold = parcel.readByte() != 0;
        isCallOnMute = parcel.readByte() != 0;
        isOnVideoHide = parcel.readByte() != 0;
        isConferenceCall = parcel.readByte() != 0;
        isConferenceConnected = parcel.readByte() != 0;
        isOneTouchConference = parcel.readByte() != 0;
        mSmsData = parcel.readString();
        mSmsDeliveryReportData = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    public int getAudioVideoType() {
        return mAudioVideoType;
    }

    public long getCallLogId() {
        return callLogId;
    }

    public JicConfParticipantList getConfParticipantList() {
        return mConfParticipantList;
    }

    public String getDestinationNumber() {
        return mDestinationNumber;
    }

    public int getFlip() {
        return flip;
    }

    /**
     * Reads videoCapability, which the full constructor fills from isVideoCall.
     */
    public boolean getIsVideoCapable() {
        return videoCapability;
    }

    public int getPhonenumberType() {
        return mPhonenumberType;
    }

    /**
     * Returns errorCode, the value passed as errorCode or reason to the full or SMS constructor.
     */
    public int getReasonCode() {
        return errorCode;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public String getSmsData() {
        return mSmsData;
    }

    public Status getStatusObject() {
        return statusObject;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getmCallName() {
        return mCallName;
    }

    public String getmContactImage() {
        return mContactImage;
    }

    public String getmSmsBody() {
        return mSmsBody;
    }

    public String getmSmsDeliveryReportData() {
        return mSmsDeliveryReportData;
    }

    /**
     * Returns mSmsThread, which is 0 until setmSmsThreadId is called.
     */
    public long getmSmsThreadId() {
        return mSmsThread;
    }

    public boolean isCallOnMute() {
        return isCallOnMute;
    }

    public boolean isConferenceCall() {
        return isConferenceCall;
    }

    public boolean isConferenceConnected() {
        return isConferenceConnected;
    }

    public boolean isFromMergeCall() {
        return mIsFromMergeCall;
    }

    public boolean isJtcCall() {
        return isJtcCall;
    }

    public boolean isOnJoinedConference() {
        return isOnJoinedConference;
    }

    public boolean isOnRemoteHold() {
        return isOnRemoteHold;
    }

    public boolean isOnVideoHide() {
        return isOnVideoHide;
    }

    public boolean isOneTouchConference() {
        return isOneTouchConference;
    }

    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    public boolean isUpgradeRequest() {
        return isUpgradeRequest;
    }

    /**
     * Reads mIsFromIncommingCall, which only the short constructor, the Parcel constructor and
     * setmIsFromIncommingCall set.
     */
    public boolean ismIsFromIncomingCall() {
        return mIsFromIncommingCall;
    }

    public boolean ismIsMissedCall() {
        return mIsMissedCall;
    }

    public void setAudioVideoType(int audioVideoType) {
        mAudioVideoType = audioVideoType;
    }

    public void setCallLogId(long callLogId) {
        this.callLogId = callLogId;
    }

    public void setCallOnMute(boolean callOnMute) {
        isCallOnMute = callOnMute;
    }

    public void setConfParticipantList(JicConfParticipantList confParticipantList) {
        this.mConfParticipantList = confParticipantList;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    /**
     * Writes the same field as the full constructor's isVideoCall argument, so it is the value
     * getIsVideoCapable returns.
     */
    public void setIsVideoCapable(boolean isVideoCapable) {
        this.videoCapability = isVideoCapable;
    }

    public void setJtcCall(boolean jtcCall) {
        isJtcCall = jtcCall;
    }

    public void setOnJoinedConference(boolean onJoinedConference) {
        isOnJoinedConference = onJoinedConference;
    }

    public void setOnRemoteHold(boolean onRemoteHold) {
        isOnRemoteHold = onRemoteHold;
    }

    public void setOnVideoHide(boolean onVideoHide) {
        isOnVideoHide = onVideoHide;
    }

    public void setOneTouchConference(boolean oneTouchConference) {
        isOneTouchConference = oneTouchConference;
    }

    public void setPhonenumberType(int phonenumberType) {
        mPhonenumberType = phonenumberType;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public void setSmsData(String smsData) {
        mSmsData = smsData;
    }

    /**
     * Not parceled, so a rebuilt copy reports the speaker as off.
     */
    public void setSpeakerOn(boolean speakerOn) {
        isSpeakerOn = speakerOn;
    }

    public void setUpgradeRequest(boolean upgradeRequest) {
        isUpgradeRequest = upgradeRequest;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setmCallName(String mCallName) {
        this.mCallName = mCallName;
    }

    public void setmContactImage(String mContactImage) {
        this.mContactImage = mContactImage;
    }

    public void setmDestinationNumber(String mDestinationNumber) {
        this.mDestinationNumber = mDestinationNumber;
    }

    public void setmIsFromIncommingCall(boolean mIsFromIncommingCall) {
        this.mIsFromIncommingCall = mIsFromIncommingCall;
    }

    public void setmIsFromMergeCall(boolean mIsFromMergeCall) {
        this.mIsFromMergeCall = mIsFromMergeCall;
    }

    public void setmIsMissedCall(boolean mIsMissedCall) {
        this.mIsMissedCall = mIsMissedCall;
    }

    public void setmSmsBody(String mSmsBody) {
        this.mSmsBody = mSmsBody;
    }

    public void setmSmsDeliveryReportData(String mSmsDeliveryReportData) {
        this.mSmsDeliveryReportData = mSmsDeliveryReportData;
    }

    /**
     * Stores into mSmsThread, which is not parceled, so a rebuilt copy reads 0.
     */
    public void setmSmsThreadId(long smsThreadId) {
        mSmsThread = smsThreadId;
    }
}
