package com.torrivex.receiver.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the latest FCM token in private shared preferences.
 */
public class FirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService{

    /**
     * Called if InstanceID token is updated. Stores the new token in the shared preferences.
     */
    @Override
    public void onTokenRefresh() {


        // Any exception is swallowed, so a failure leaves the previously stored token in place.
        try {
            String fcmToken = FirebaseInstanceId.getInstance().getToken();

            // apply() writes the value asynchronously, and this key is the one later reads use.
            getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE).edit().putString("sharedpref_fcmtoken", fcmToken).apply();

            sendRegistrationToServer(fcmToken);
        } catch (Exception e) {
        }
    }


    /**
     * Does nothing; the token is only kept locally.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
