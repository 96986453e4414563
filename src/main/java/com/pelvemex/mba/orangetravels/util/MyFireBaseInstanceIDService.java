/*
 * Receives a new messaging token from Firebase, stores it in AppPreferences and registers it with
 * the server through the ApiInterface FCMNotification call, sending device and app details read
 * from the same preferences.
 */
package com.pelvemex.mba.orangetravels.util;

import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.booking.session.AppPreferences;
import app.request.DeviceRegistrationRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFireBaseInstanceIDService extends FirebaseMessagingService {
    private AppPreferences userPrefs;
    /**
     * Built once per service instance from the shared RetrofitClient.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    private void sendTokenToServer(DeviceRegistrationRequest deviceRegistrationRequest) {
        // The request is queued asynchronously and both callbacks are empty, so success and
        // failure are not acted on.
        apiService.FCMNotification(deviceRegistrationRequest).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }

    private void saveAndSendToken(String token) {

        // userPrefs must already exist; onNewToken creates it just before this call. The token is
        // saved first and then read back into the request.
        userPrefs.setFirebaseToken(token);
        DeviceRegistrationRequest request = new DeviceRegistrationRequest(userPrefs.getFirebaseToken(), userPrefs.getAndroidId(), userPrefs.getAppOsVer(),
                String.valueOf(userPrefs.getUserId()), "orangetravels", userPrefs.getVersionName(),userPrefs.getAppVersionCode() , 2, AppConstants.API_KEY);
        sendTokenToServer(request);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        userPrefs = new AppPreferences(getApplicationContext());
        saveAndSendToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
