/*
 * Turns the SmsRetriever broadcast into a single callback. onReceive ignores other actions and
 * reads the Status from the extras; for success or timeout, it calls the static listener if one is
 * set.
 */
package com.torrivex.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SmsRetriever result. The retriever waits for one message, so once a message has
 * arrived or the wait has timed out the listener is told that the receiver is done.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so one listener serves every receiver instance; it is called only when it is
     * non-null.
     */
    public static SMSReceiveListener receiveListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Any other status code leaves the switch without calling the listener.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
            case CommonStatusCodes.TIMEOUT:
                if (receiveListener != null) {
                    receiveListener.onUnRegisterReceived();
                }
                break;
        }
    }

    public interface SMSReceiveListener {
        void onUnRegisterReceived();
    }
}
