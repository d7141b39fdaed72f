/*
 * Carries a single snapshot of call, registration and messaging status values. The values are
 * assembled through the nested Builder and read back through getters. Builder.build passes every
 * collected value positionally to the public constructor with a status reason of 0, and that
 * constructor delegates to the private one that assigns the fields. Apart from the two SMS
 * setters, fields are fixed once built. As a Parcelable, writeToParcel and the Parcel constructor
 * carry only eleven fields in one fixed order, so everything else arrives as null, 0 or false on
 * the receiving side.
 */
package com.galsavik.jse.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallelia.android.juiceinterface.CallStatusMessage;
import com.vallelia.android.juiceinterface.ExtensionInfo;
import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JicMediaInfo;

public class Status implements Parcelable {
    /**
     * Creator for Status class
     */
    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; no Status objects
            // are created here.
            return new Status[size];
        }
    };
    /**
     * Every field declared final is among those the Parcel constructor reads. Java requires each
     * constructor to assign every final field, so a new final field must also be read in
     * Status(Parcel) and written in writeToParcel.
     */
    private final int mAppRegHandle;
    private final int mState;
    private final String mFln;
    private final long mSessionHandle;
    /**
     * Non-final fields such as this one are set only by the private constructor. On a Status
     * rebuilt from a Parcel they keep their Java defaults.
     */
    private CallStatusMessage mCallStatusMessage;
    private final int mCallType;
    private final String mCalledParty;
    private JicMediaInfo mJicMediaInfo;
    private final int mAudioHandle;
    private final int mVideoHandle;
    /**
     * Holds the caller's array itself, not a copy: the private constructor assigns it directly and
     * getmAudioBuffer returns it. Its length is never checked against mAudioBufferLength.
     */
    private final byte[] mAudioBuffer;
    private int mAudioBufferLength;
    private JicConfParticipantList mConfParticipantList;
    private boolean mOntCallInProgress;
    private int mTerminateReason;
    private ExtensionInfo mExtensionInfo;
    private boolean mJhvRegisterStatus;
    private boolean mVideoCapable;
    private int mAppRegFailReason;
    private int mAppDeRegFailReason;
    private int mSipRegFailReason;
    private int mWhiteListFailReason;
    private int mDeWhiteListFailReason;

    private int mOtpRequiredFailReason;
    private int mRetryAfter;
    private String domainName;
    private boolean mBlCrmStatus;
    private int mCrmValue;
    private String jsonResponse;

    private String regMobileNumber;

    private final boolean misBlockedContact;
    private String smsData;
    private String smsDeliveryReportDataData;

    /**
     * Creates a Status object; the trailing status reason is ignored.
     */
    public Status(int mAppRegHandle, int mState, String mFln, long mSessionHandle, CallStatusMessage mCallStatusMessage, int mCalltype, String mCalledparty, JicMediaInfo mJicMediaInfo, int mAudioHandle, byte[] mAudioBuffer, int mAudioBufferLength, int mVideoHandle, JicConfParticipantList mConfParticipantList, boolean mOntCallStatus, int mTerminateReason, ExtensionInfo mExtensionInfo, boolean mJhvRegisterStatus, boolean mVideoCapable, int mAppregFailReason, int mAppderegFailReason, int mSipregFailReason, int mWhitelistFailReason, int mDewhitelistFailReason, int mOtprequireFailReason, int mRetryAfter, String domainName, boolean mBlCrmStatus, int mCrmValue, String mJsonResponse, String mRegMobileNumber, boolean mIsBlockedContact, String smsData, String smsDeliveryReportDataData, int statusReason) {
        // Forwards the remaining 33 arguments unchanged and in order; Builder.build always
        // supplies 0 for statusReason.
        this(mAppRegHandle, mState, mFln, mSessionHandle, mCallStatusMessage, mCalltype, mCalledparty, mJicMediaInfo, mAudioHandle, mAudioBuffer, mAudioBufferLength, mVideoHandle, mConfParticipantList, mOntCallStatus, mTerminateReason, mExtensionInfo, mJhvRegisterStatus, mVideoCapable, mAppregFailReason, mAppderegFailReason, mSipregFailReason, mWhitelistFailReason, mDewhitelistFailReason, mOtprequireFailReason, mRetryAfter, domainName, mBlCrmStatus, mCrmValue, mJsonResponse, mRegMobileNumber, mIsBlockedContact, smsData, smsDeliveryReportDataData);
    }

    /**
     * Assigns each argument to its field with no validation or null checks. Many adjacent
     * parameters share a type, such as the runs of int fail reasons and the audio and video
     * handles, so swapping two in a call compiles silently and mixes up the values.
     */
    private Status(int mAppRegHandle, int mState, String mFln, long mSessionHandle, CallStatusMessage mCallStatusMessage, int mCalltype, String mCalledparty, JicMediaInfo mJicMediaInfo, int mAudioHandle, byte[] mAudioBuffer, int mAudioBufferLength, int mVideoHandle, JicConfParticipantList mConfParticipantList, boolean mOntCallStatus, int mTerminateReason, ExtensionInfo mExtensionInfo, boolean mJhvRegisterStatus, boolean mVideoCapable, int mAppregFailReason, int mAppderegFailReason, int mSipregFailReason, int mWhitelistFailReason, int mDewhitelistFailReason, int mOtprequireFailReason, int mRetryAfter, String domainName, boolean mBlCrmStatus, int mCrmValue, String mJsonResponse, String mRegMobileNumber, boolean mIsBlockedContact, String smsData, String smsDeliveryReportDataData) {
        this.mAppRegHandle = mAppRegHandle;
        this.mState = mState;
        this.mFln = mFln;
        this.mSessionHandle = mSessionHandle;
        this.mCallStatusMessage = mCallStatusMessage;
        this.mCallType = mCalltype;
        this.mCalledParty = mCalledparty;
        this.mJicMediaInfo = mJicMediaInfo;
        this.mAudioHandle = mAudioHandle;
        this.mAudioBuffer = mAudioBuffer;
        this.mAudioBufferLength = mAudioBufferLength;
        this.mVideoHandle = mVideoHandle;
        this.mConfParticipantList = mConfParticipantList;
        // The parameter is called a status but lands in mOntCallInProgress, which getOntCallStatus
        // returns.
        this.mOntCallInProgress = mOntCallStatus;
        this.mTerminateReason = mTerminateReason;
        this.mExtensionInfo = mExtensionInfo;
        this.mJhvRegisterStatus = mJhvRegisterStatus;
        this.mVideoCapable = mVideoCapable;
        this.mAppRegFailReason = mAppregFailReason;
        this.mAppDeRegFailReason = mAppderegFailReason;
        this.mSipRegFailReason = mSipregFailReason;
        this.mWhiteListFailReason = mWhitelistFailReason;
        this.mDeWhiteListFailReason = mDewhitelistFailReason;
        this.jsonResponse = mJsonResponse;
        this.mOtpRequiredFailReason = mOtprequireFailReason;
        this.mRetryAfter = mRetryAfter;
        this.domainName = domainName;
        this.mBlCrmStatus = mBlCrmStatus;
        this.mCrmValue = mCrmValue;

        this.regMobileNumber = mRegMobileNumber;
        this.misBlockedContact = mIsBlockedContact;
        this.smsData = smsData;
        this.smsDeliveryReportDataData = smsDeliveryReportDataData;
    }

    /**
     * Only a subset of the fields is carried through a Parcel.
     */
    public Status(Parcel in) {
        // Reads must follow writeToParcel's order and types exactly, because a Parcel is a
        // positional stream. Reading mCallType before mSessionHandle, for instance, would misread
        // the long and shift every later read.
        mAppRegHandle = in.readInt();
        mState = in.readInt();
        mFln = in.readString();
        mSessionHandle = in.readLong();
        mCallType = in.readInt();
        mCalledParty = in.readString();
        mAudioHandle = in.readInt();
        // createByteArray returns null when null was written, so a Status built without an audio
        // buffer round-trips with a null buffer. The length int read next is independent of it.
        mAudioBuffer = in.createByteArray();
        mAudioBufferLength = in.readInt();
        mVideoHandle = in.readInt();
        // Only these eleven fields are restored. For an unparcelled copy, getCallStatusMessage and
        // getSmsData return null, getRetryAfterValue returns 0 and isVideoCapable returns false.
        misBlockedContact = in.readBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same eleven fields in the order the Parcel constructor reads them; adding,
        // removing or reordering a line here needs the same change there.
        dest.writeInt(mAppRegHandle);
        dest.writeInt(mState);
        dest.writeString(mFln);
        dest.writeLong(mSessionHandle);
        dest.writeInt(mCallType);
        dest.writeString(mCalledParty);
        dest.writeInt(mAudioHandle);
        // writeByteArray records the array's length ahead of its bytes, so the whole array travels
        // regardless of mAudioBufferLength, which is written separately next.
        dest.writeByteArray(mAudioBuffer);
        dest.writeInt(mAudioBufferLength);
        dest.writeInt(mVideoHandle);
        dest.writeBoolean(misBlockedContact);
    }

    @Override
    public int describeContents() {
        // Zero declares no special objects such as file descriptors in the flattened form; only
        // primitives, strings and a byte array are written.
        return 0;
    }

    public int getAppDeRegFailReason() {
        return mAppDeRegFailReason;
    }

    public int getAppRegFailReason() {
        return mAppRegFailReason;
    }

    /**
     * Used to get the application registration handle
     *
     * @return the application registration handle
     */
    public int getAppRegHandle() {
        return mAppRegHandle;
    }

    public int getAudioBufferLength() {
        return mAudioBufferLength;
    }

    public int getAudioHandle() {
        return mAudioHandle;
    }

    public CallStatusMessage getCallStatusMessage() {
        return mCallStatusMessage;
    }

    public int getCallTerminateReason() {
        return mTerminateReason;
    }

    /**
     * Used to get the call type
     *
     * @return the call type
     */
    public int getCallType() {
        return mCallType;
    }

    /**
     * Used to get the called party
     *
     * @return the called party
     */
    public String getCalledParty() {
        return mCalledParty;
    }

    /**
     * Used to get conference participants list
     *
     * @return the list of conference participants
     */
    public JicConfParticipantList getConfParticipantList() {
        return mConfParticipantList;
    }

    /**
     * Returns the flag supplied by Builder.setCrmStatus; it is not carried through a Parcel.
     */
    public boolean getCrmStatus() {
        return mBlCrmStatus;
    }


    public int getCrmValue() {
        return mCrmValue;
    }

    public int getDeWhiteListFailReason() {
        return mDeWhiteListFailReason;
    }

    public String getDomainName() {
        return domainName;
    }

    public ExtensionInfo getExtensionInfo() {
        return mExtensionInfo;
    }

    public String getFln() {
        return mFln;
    }


    /**
     * One of the few getters whose value survives a Parcel round trip, since misBlockedContact is
     * written last in writeToParcel.
     */
    public boolean getIsBlockedContact() {
        return misBlockedContact;
    }

    public JicMediaInfo getJicMediaInfo() {
        return mJicMediaInfo;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    /**
     * Reports the value given through Builder.setOntCallStaus, stored as mOntCallInProgress.
     */
    public boolean getOntCallStatus() {
        return mOntCallInProgress;
    }

    public int getOtpRequiredFailReason() {
        return mOtpRequiredFailReason;
    }


    /**
     * Returns what Builder.setRegNumber supplied; null on an unparcelled copy.
     */
    public String getRegNumber() {
        return regMobileNumber;
    }

    /**
     * Returns the value from Builder.setRetryAfter, or 0 when it was never set or after
     * unparcelling.
     */
    public int getRetryAfterValue() {
        return mRetryAfter;
    }

    public long getSessionHandle() {
        return mSessionHandle;
    }

    public int getSipRegFailReason() {
        return mSipRegFailReason;
    }

    public String getSmsData() {
        return smsData;
    }

    public String getSmsDeliveryReportDataData() {
        return smsDeliveryReportDataData;
    }

    /**
     * Used to get the state
     *
     * @return the state
     */
    public int getState() {
        return mState;
    }

    public int getVideoHandle() {
        return mVideoHandle;
    }

    public int getWhiteListFailReason() {
        return mWhiteListFailReason;
    }

    /**
     * Returns the stored array itself, so writing into it changes this Status and any other holder
     * of the same array.
     */
    public byte[] getmAudioBuffer() {
        return mAudioBuffer;
    }

    public boolean isJhvRegistered() {
        return mJhvRegisterStatus;
    }

    public boolean isVideoCapable() {
        return mVideoCapable;
    }

    /**
     * One of only two mutators on Status, along with setSmsDeliveryReportDataData. Both change
     * this instance in place, and neither value is written to a Parcel.
     */
    public void setSmsData(String smsData) {
        this.smsData = smsData;
    }

    public void setSmsDeliveryReportDataData(String smsDeliveryReportDataData) {
        this.smsDeliveryReportDataData = smsDeliveryReportDataData;
    }

    /**
     * Collects values through chained setters, each returning this builder, and turns them into a
     * Status in build. Any value never set stays at 0, false or null. A builder can be reused:
     * each build call makes a new Status from the current values.
     */
    public static class Builder {
        private int appRegHandle;
        private int state;
        private String fln;
        private long sessionHandle;
        private CallStatusMessage callStatusMessage;
        private int calltype;
        private String calledparty;
        private JicMediaInfo jicMediaInfo;
        private int audioHandle;
        private int videoHandle;
        private byte[] audioBuffer;
        private int audioBufferLength;
        private JicConfParticipantList confParticipantList;
        private boolean ontCallStatus;
        private int terminateReason;
        private ExtensionInfo extensionInfo;
        private boolean jhvRegisterStatus;
        private boolean videoCapable;
        private int appregFailReason;
        private int appderegFailReason;
        private int sipregFailReason;
        private int whitelistFailReason;
        private int dewhitelistFailReason;
        private int otprequireFailReason;
        private int retryAfter;
        private String domainName;
        private String smsData;
        private String smsDeliveryReportDataData;
        private boolean mBlCrmStatus;
        private int mCrmValue;

        private String jsonResponse;

        private String regMobileNumber;

        private boolean isBlockedContact;

        /**
         * Passes the collected values positionally in the constructor's parameter order, which
         * differs from the field order here. For example, audioBuffer and audioBufferLength come
         * before videoHandle, and the SMS strings come last. A 0 is always appended for the
         * trailing status reason.
         */
        public Status build() {
            return new Status(appRegHandle, state, fln, sessionHandle, callStatusMessage, calltype, calledparty, jicMediaInfo, audioHandle, audioBuffer, audioBufferLength, videoHandle, confParticipantList, ontCallStatus, terminateReason, extensionInfo, jhvRegisterStatus, videoCapable, appregFailReason, appderegFailReason, sipregFailReason, whitelistFailReason, dewhitelistFailReason, otprequireFailReason, retryAfter, domainName, mBlCrmStatus, mCrmValue, jsonResponse, regMobileNumber, isBlockedContact, smsData, smsDeliveryReportDataData, 0);
        }

        /**
         * Each fail-reason setter stores one int verbatim: no range is checked, and calling it
         * again replaces the earlier value.
         */
        public Builder setAppDeRegFail(int appderegFailReason) {
            this.appderegFailReason = appderegFailReason;
            return this;
        }

        public Builder setAppRegFail(int appregFailReason) {
            this.appregFailReason = appregFailReason;
            return this;
        }

        public Builder setAppRegHandle(int appRegHandle) {
            this.appRegHandle = appRegHandle;
            return this;
        }

        /**
         * Keeps the reference rather than copying it. Later writes into the array are visible in
         * every Status built from this builder, including ones already built.
         */
        public Builder setAudioBuffer(byte[] audioBuffer) {
            this.audioBuffer = audioBuffer;
            return this;
        }

        /**
         * Not derived from the buffer and never compared with it; a 320-byte array with a length
         * of 160 is accepted as is.
         */
        public Builder setAudioBufferLength(int audioBufferLength) {
            this.audioBufferLength = audioBufferLength;
            return this;
        }

        public Builder setAudioHandle(int audioHandle) {
            this.audioHandle = audioHandle;
            return this;
        }

        /**
         * Feeds getIsBlockedContact, one of the values carried through a Parcel.
         */
        public Builder setBlockedContact(boolean b) {
            this.isBlockedContact = b;
            return this;
        }

        public Builder setCallStatusMessage(CallStatusMessage callStatusMessage) {
            this.callStatusMessage = callStatusMessage;
            return this;
        }

        public Builder setCallType(int calltype) {
            this.calltype = calltype;
            return this;
        }

        public Builder setCalledParty(String calledparty) {
            this.calledparty = calledparty;
            return this;
        }

        public Builder setConfParticipantList(JicConfParticipantList confParticipantList) {
            this.confParticipantList = confParticipantList;
            return this;
        }

        /**
         * Stores into mBlCrmStatus, which Status.getCrmStatus reads back.
         */
        public Builder setCrmStatus(boolean crmStatus) {
            this.mBlCrmStatus = crmStatus;
            return this;
        }

        public Builder setCrmValue(int mCrmValue) {
            this.mCrmValue = mCrmValue;
            return this;
        }

        public Builder setDeWhitelistFail(int dewhitelistFailReason) {
            this.dewhitelistFailReason = dewhitelistFailReason;
            return this;
        }

        public Builder setDomainName(String strDomainName) {
            this.domainName = strDomainName;
            return this;
        }

        public Builder setExtensionInfo(ExtensionInfo extensionInfo) {
            this.extensionInfo = extensionInfo;
            return this;
        }

        public Builder setFln(String fln) {
            this.fln = fln;
            return this;
        }

        public Builder setJhvRegistrationStatus(boolean jhvRegisterStatus) {
            this.jhvRegisterStatus = jhvRegisterStatus;
            return this;
        }

        public Builder setJsonResponse(String jsonResponse) {
            this.jsonResponse = jsonResponse;
            return this;
        }

        public Builder setMediaInfo(JicMediaInfo jicMediaInfo) {
            this.jicMediaInfo = jicMediaInfo;
            return this;
        }

        public Builder setOntCallStaus(boolean OntCallStatus) {
            this.ontCallStatus = OntCallStatus;
            return this;
        }

        public Builder setOtpRequiredFail(int otprequireFailReason) {
            this.otprequireFailReason = otprequireFailReason;
            return this;
        }

        /**
         * Stores the parameter as regMobileNumber, which Status.getRegNumber reads back.
         */
        public Builder setRegNumber(String strRegMobReason) {
            this.regMobileNumber = strRegMobReason;
            return this;
        }

        public Builder setRetryAfter(int retryAfter) {
            this.retryAfter = retryAfter;
            return this;
        }

        /**
         * Takes a long, unlike the int handles, and is carried in the Parcel with writeLong and
         * readLong.
         */
        public Builder setSessionHandle(long sessionHandle) {
            this.sessionHandle = sessionHandle;
            return this;
        }

        public Builder setSipRegFail(int sipregFailReason) {
            this.sipregFailReason = sipregFailReason;
            return this;
        }

        public Builder setSmsData(String smsData) {
            this.smsData = smsData;
            return this;
        }

        /**
         * Feeds the last constructor argument and, through it, getSmsDeliveryReportDataData; the
         * setter on Status can still change it after build.
         */
        public Builder setSmsDeliveryReportData(String smsDeliveryReportDataData) {
            this.smsDeliveryReportDataData = smsDeliveryReportDataData;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setTerminateReason(int terminateReason) {
            this.terminateReason = terminateReason;
            return this;
        }

        public Builder setVideoCapable(boolean videoCapable) {
            this.videoCapable = videoCapable;
            return this;
        }

        public Builder setVideoHandle(int videoHandle) {
            this.videoHandle = videoHandle;
            return this;
        }

        /**
         * Like the other setters, it overwrites without validation and returns this builder for
         * chaining.
         */
        public Builder setWhitelistFail(int whitelistFailReason) {
            this.whitelistFailReason = whitelistFailReason;
            return this;
        }
    }
}
