/*
 * Configures the GIF library at app startup with one shared HTTP client that stamps a Referer
 * header on every request and applies fixed timeouts. onCreate calls initZenrizo only on API
 * levels above KITKAT_WATCH (20), that is 21 and up, and logs any exception instead of letting it
 * stop startup. getExternalOkHttpClient builds the client lazily and keeps it in a static field,
 * so every caller shares the same instance.
 */
package com.nordero.malayalam_keyboard;

import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ramanugen.gifex.Gifex;

public class MalayalamKeyboardApplication extends MultiDexApplication {


    static private OkHttpClient okHttpClient;

    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                // Any exception thrown while configuring the library is caught below, so the app
                // still starts without it.
                initZenrizo();
            }
        } catch (Exception e) {
            Log.e("Zenrizo Crash::", e.toString());
        }
    }


    private void initZenrizo() {
        // The disk cache limit works out to 300 × 1024 × 1024 = 314,572,800 bytes.
        Gifex.init(new Gifex.Configuration()
                .httpClient(
                        getExternalOkHttpClient())
                .diskCacheLimit(300 * 1024 * 1024)
                .prefetchImages(false)
                .showSearchBar(false)
        );
    }

    public OkHttpClient getExternalOkHttpClient() {
        // Only the first call builds the client, so the header and timeouts are fixed from then on
        // and later calls reuse that instance.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Add Referrer
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // A modified copy of each outgoing request is sent, carrying the added Referer
                    // header.
                    return chain.proceed(request.newBuilder()
                            .addHeader("Referer",
                                    "http://app.example")
                            .build());
                }
            });

            // Connect and write time out after 10 seconds and reads after 30 seconds.
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
