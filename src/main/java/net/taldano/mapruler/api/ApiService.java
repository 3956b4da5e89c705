/*
 * Retrofit interface for the app server's config request, built once through a holder class, with
 * callbacks posted to the main thread.
 */
package net.taldano.mapruler.api;

import android.os.Handler;
import android.os.Looper;

import net.taldano.mapruler.AppConfig;
import net.taldano.mapruler.model.ConfigResp;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The app's server. */
public interface ApiService {

    /**
     * Sends GET config with uid, version and channel as query parameters; Gson parses the body
     * into ConfigResp.
     */
    @GET("config")
    Call<ConfigResp> getConfig(@Query("uid") String uid, @Query("version") String version,
                               @Query("channel") String channel);

    static ApiService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class builds the Retrofit client only when getInstance first touches it, and
     * class loading makes that happen once.
     */
    final class Holder {
        // callbacks come on the main thread, as the fragments expect
        static final ApiService INSTANCE = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
