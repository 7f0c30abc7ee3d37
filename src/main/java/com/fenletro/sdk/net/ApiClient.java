/*
 * Holds one shared HTTP setup and hands out Retrofit service proxies for three backends. getClient
 * lazily builds one OkHttpClient with a 10 MiB disk cache and a network interceptor that rewrites
 * cache headers; createService builds a Retrofit around it for the server's base path and caches
 * each proxy by interface name plus server. init must run before the client is first built,
 * because the cache directory and the interceptor's network check both read appContext. Each
 * ApiServer fixes its base path when the enum is first loaded.
 */
package com.fenletro.sdk.net;

import android.content.Context;

import com.fenletro.sdk.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Each constant picks its path once, in its constructor, from useTestServer, so setTestServer
     * has to run before ApiServer is first used; later calls do not change paths.
     */
    public  static enum ApiServer {
        WEB("https://sdk.api.example/", "https://203.0.113.10:8080/SdkServer/"),
        COMMON("https://common.api.example/", "https://203.0.113.10:8080/Common/"),
        PAY("https://pay.api.example/", "https://203.0.113.10:8080/PayCenter/");


        public String path;

        ApiServer(String url, String testUrl) {
            if (useTestServer) {
                this.path = testUrl;
            } else {
                this.path = url;
            }
            // -Dlw.api.host=SCHEME://HOST:PORT points every server at that origin (runs and tests use
            // the plain-HTTP stand-in on 127.0.0.1)
            String host = System.getProperty("lw.api.host");
            if (host != null) this.path = this.path.replaceFirst("^[a-z]+://[^/]+/", host + "/");
        }
    }

    private static Context appContext;
    private static ApiClient instance;
    /**
     * Read only by ApiServer's constructor.
     */
    private static boolean useTestServer = false;


    private Retrofit retrofit;

    private Interceptor interceptor = null;
    private File cacheDir = null;
    private Cache cache = null;
    public OkHttpClient client = null;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private int cacheSize = 10 * 1024 * 1024;
    private Object lock = new Object();
    private Map<String, Object> serviceCache = new ConcurrentHashMap<String, Object>();


    private ApiClient() {
    }


    public static void init(Context context) {
        appContext = context;
    }

    // Rewrites cache headers of successful responses: short max-age online, long max-stale offline.
    // It is a network interceptor, so the rewritten headers are what the cache stores.
    private Interceptor getInterceptor() {

        if (interceptor == null) {
            interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = null;
                    try {
                        response = chain.proceed(request);
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // If proceed threw, response is still null here and the exception
                        // propagates unchanged; only 200 responses are rewritten, all others pass
                        // through as received.
                        int age = 60;
                        if (response != null) {
                            if (response.code() == 200) {
                                if (NetWorkUtil.isNetWorkAvailable(appContext)) {
                                    response = response.newBuilder()
                                            .removeHeader("Pragma")
                                            .removeHeader("Cache-Control")
                                            .header("Cache-Control", "public, max-age=" + age)
                                            .build();
                                } else {
                                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, so stale entries up
                                    // to 28 days old are allowed when no network is reported.
                                    int stale = 60 * 60 * 24 * 28;
                                    response = response.newBuilder()
                                            .removeHeader("Pragma")
                                            .removeHeader("Cache-Control")
                                            .header("Cache-Control", "public, only-if-cached, max-stale=" + stale)
                                            .build();
                                }
                            }
                        }

                    }
                    return response;
                }
            };
        }
        return interceptor;
    }

    private File getCacheDirectory() {
        if (cacheDir == null) {
            // Needs init() first, because appContext is dereferenced here.
            cacheDir = new File(appContext.getCacheDir(), "lwCache");
        }
        return cacheDir;
    }

    private Cache getCache() {

        if (cache == null) {
            cache = new Cache(getCacheDirectory(), cacheSize);
        }

        return cache;
    }

    public OkHttpClient getClient() {

        if (client == null) {
            // Built once and shared by every Retrofit: 5 s connect timeout, 10 s read timeout, the
            // shared cache and the header-rewriting network interceptor.
            client = new OkHttpClient.Builder().addNetworkInterceptor(getInterceptor()).
                    connectTimeout(5, TimeUnit.SECONDS).
                    readTimeout(10, TimeUnit.SECONDS).cache(getCache()).build();
        }

        return client;
    }

    public static ApiClient getInstance() {

        if (instance == null) {
            // The lock is taken only while instance is still null, and the second check inside
            // keeps a waiting thread from creating another instance.
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();

                }
            }
        }
        return instance;
    }

    private Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit;
    }

    private Retrofit getRetrofit(String baseUrl) {

        if (baseUrl == null) {
            return null;
        }
        // Each call builds a new Retrofit and overwrites the field; a null base URL returns null
        // without building one.
        this.retrofit = buildRetrofit(baseUrl, getClient());
        return retrofit;
    }

    public <T> T createService(Class<T> serviceClass, ApiServer server) {
        // The key joins the class name with the constant's name: com.x.UserApi with WEB gives
        // com.x.UserApiWEB, so one interface gets a separate proxy per server.
        Object service = serviceCache.get(serviceClass.getName() + server);
        if (service == null) {
            synchronized (lock) {
                // Each new key gets its own Retrofit around the shared client.
                service = getRetrofit(server.path).create(serviceClass);
                serviceCache.put(serviceClass.getName() + server, service);
            }
        }
        return (T) service;
    }

    public static void setTestServer(boolean isTestServer) {
        useTestServer = isTestServer;
    }
}
