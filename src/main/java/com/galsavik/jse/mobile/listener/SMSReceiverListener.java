/*
 * Receives SMS Retriever broadcasts and passes a one-time code from the message to the login
 * screen. On a successful retrieval it takes the last six characters of the SMS text, and on a
 * short message it reports null. A timeout only logs. Results go to loginListener, which is cast
 * to LoginActivity, so whatever is assigned there must be that activity.
 */
package com.galsavik.jse.mobile.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.galsavik.jse.mobile.ui.activity.LoginActivity;

import app.analytics.AppLogger;

import listeners.OtpListener;

public class SMSReceiverListener extends BroadcastReceiver {

    /**
     * Set from outside before broadcasts arrive. While it is null, a retrieved code is read but
     * never delivered.
     */
    public OtpListener loginListener = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger.getInstance().getClass();

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // The Status extra decides the branch below. Codes other than SUCCESS and TIMEOUT fall
            // through the switch and do nothing.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            AppLogger.getInstance().getClass();
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    AppLogger.getInstance().getClass();
                    if (message != null) {
                        // A message of exactly six characters or fewer goes to the else branch and
                        // delivers null. For example, "Your code 123456" (16 characters) delivers
                        // "123456".
                        if (message.length() > 6) {
                            // The OTP is the last six characters of the message
                            String sendMessage = message.substring(message.length() - 6);
                            if (loginListener != null) {
                                ((LoginActivity) loginListener).onOtpReceived(sendMessage);
                            }
                        } else {
                            if (loginListener != null) {
                                ((LoginActivity) loginListener).onOtpReceived(null);
                            }
                        }

                    }
                    break;
                // No callback is invoked on timeout. The listener is cast but only logging
                // follows, so the login screen hears nothing.
                case CommonStatusCodes.TIMEOUT:
                    AppLogger.getInstance().getClass();
                    if (loginListener != null) {
                        LoginActivity callback = (LoginActivity) loginListener;
                        AppLogger.getInstance().getClass();
                    }
                    break;
            }
        }
    }
}
