package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import config.AppConstants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit instance that talks to the booking server. */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    // callbacks on the main thread, as Retrofit gives them on a device
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
