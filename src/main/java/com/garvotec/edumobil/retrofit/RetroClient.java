/*
 * Creates one RetroInterface lazily and hands the same instance to every caller. Because the
 * getter is synchronized, two threads calling at once still build it only once. The User-Agent
 * JSON is computed once, when the client is built, and reused for every request after that.
 */
package com.garvotec.edumobil.retrofit;

import com.garvotec.edumobil.retrofit.model.user.UserAgent;
import com.garvotec.edumobil.types.Constants;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place that builds Retrofit: the school API at Constants.BASE_URL, Gson, and the app's
 * UserAgent, as JSON, in every request's User-Agent header.
 */
public class RetroClient {

    private static RetroInterface mRetroInterface = null;

    public static synchronized RetroInterface getRetroInterface() {
        if (mRetroInterface == null) {
            final String userAgent = new Gson().toJson(new UserAgent());
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any User-Agent already on the request rather than adding a
                    // second one.
                    return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
                }
            }).build();
            // Retrofit accepts a base URL only if it ends in a slash, which BASE_URL does.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mRetroInterface = retrofit.create(RetroInterface.class);
        }
        return mRetroInterface;
    }
}
