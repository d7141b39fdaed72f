/*
 * Carries the result of an answer-call request as a request status code, together with the
 * inherited response code and handles.
 */
package com.vallelia.android.juiceinterface;

public class AnswerCallStatusMsg extends CallStatusMessage {
    
    public static final int Juice_NoError = 0;
    public static final int Juice_Invalid_Input = 1;
    public static final int Juice_LocalBye = 2;
    public static final int Juice_Not_Registered_2 = 3;
    /**
     * Its codes (0 to 3) differ from the inherited ones. For example, LocalBye is 2 here and 5 in
     * CallStatusMessage.
     */
    private int reqStatus;

    
    public int getReqStatus() {
        return reqStatus;
    }

    
    public void setReqStatus(int reqStatus) {
        this.reqStatus = reqStatus;
    }


    public AnswerCallStatusMsg(int message, int appRegHandle, long sessHandle, int reqStatus){    
        super(message, appRegHandle, sessHandle);
        this.reqStatus = reqStatus;
    }
}
