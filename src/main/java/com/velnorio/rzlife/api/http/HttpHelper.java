/*
 * Hands out Retrofit proxies for API interfaces from one process-wide instance, creating each
 * interface's proxy once and caching it by class name. Every proxy gets its own OkHttpClient with
 * 30-second timeouts, the logging and cache interceptors, and a single 10 MB disk cache shared by
 * all of them. The base URL comes from the interface's public static end_point field when present,
 * otherwise from the rzlife.base_url system property. It falls back to a built-in address when
 * that value is empty or null.
 */
package com.velnorio.rzlife.api.http;

import android.os.Environment;
import android.text.TextUtils;

import com.velnorio.rzlife.api.converter.FastJsonConverterFactory;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.event.NetworkEvent;
import com.velnorio.rzlife.util.LogUtil;
import com.velnorio.rzlife.util.NetworkUtil;
import com.velnorio.rzlife.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public class HttpHelper {
    private static HttpHelper mInstance;

    private static final int DEFAULT_TIMEOUT = 30;

    private HashMap<String, Object> mServiceMap = null;

    // 所有服务共用一个磁盘缓存: 同一目录只能由一个 Cache 打开
    private Cache mCache;

    private HttpHelper() {
        mServiceMap = new HashMap<>();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static HttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (HttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new HttpHelper();
                }
            }
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        // Keyed by the interface's binary name, so a second call for the same class returns the
        // proxy built the first time instead of a new client.
        if(mServiceMap.containsKey(service.getName())) {
            return  (T) mServiceMap.get(service.getName());
        } else {
            T ret = this.createService(service);
            mServiceMap.put(service.getName(), ret);
            return ret;
        }
    }

    private <T> T createService(final Class<T> service) {
        //构建OKHttp客户端
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        //设置缓存路径
        File httpCacheDirectory;
        // The cache directory is okHttpCache under external cache storage when it is mounted,
        // otherwise under the app's internal cache directory.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            httpCacheDirectory = new File(App.getContext().getExternalCacheDir(), "okHttpCache");
        } else {
            httpCacheDirectory = new File(App.getContext().getCacheDir(), "okHttpCache");
        }
        //设置缓存 10M
        if (!httpCacheDirectory.exists()) {
            httpCacheDirectory.mkdirs();
        }
        // Only the first createService call opens the Cache, so the storage state at that moment
        // fixes its directory; later services reuse it.
        if (mCache == null) {
            mCache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        }
        builder.cache(mCache);

        //添加拦截器
        builder.addInterceptor(new LogInterceptor())
               .addInterceptor(new CacheInterceptor());

        // 可由接口的静态字段 end_point 覆盖默认地址
        String end_point = System.getProperty("rzlife.base_url", "https://api.app.example");
        try {
            // getField finds only public fields. If the interface has none, or the value is not a
            // String, the exception is swallowed and the property value stays in end_point; a null
            // static value ends up at the default URL below.
            Field field = service.getField("end_point");
            field.setAccessible(true);
            end_point = (String) field.get(service);
        } catch (Exception e) {
        }

        // 设置url
        String url = "https://api.app.example";
        url = TextUtils.isEmpty(end_point) ? url : end_point;

        // 配置Retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(builder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(service);
    }

    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long startTimeL = System.currentTimeMillis();
            LogUtil.info("HttpHelper", "send request... " + "URL:" + request.url()  + "|header:" + request.headers());
            Response response = chain.proceed(request);
            long endTimeL = System.currentTimeMillis();
            // Elapsed time is measured around chain.proceed, so it covers the cache interceptor
            // added after this one and the network call behind it.
            LogUtil.info("HttpHelper", "Received response..." + response.request().url() + "|time:" + TimeUtil.getIntervalTime(startTimeL, endTimeL, TimeUtil.TimeUnit.MSEC));
            return response;
        }
    }

    /**
     * Runs on every request and posts a NetworkEvent built from the current connection type, so
     * subscribers such as screens learn about lost connectivity as calls are made.
     */
    private class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            NetworkEvent event = new NetworkEvent(NetworkUtil.getNetWorkType(App.getContext()));
            EventBus.getDefault().post(event);

            // When offline, FORCE_CACHE makes OkHttp answer from the disk cache only; with nothing
            // cached it returns a 504 response instead of going to the network.
            if (!event.isConnected) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            //无网络时设置超时为1分钟
            int maxStale = 60;
            if (!event.isConnected) {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxStale)
                        .build();
            } else {
                //有网络时设置缓存超时时间2周
                int maxAge = 14 * 24 * 60 * 60;
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-age=" + maxAge)
                        .build();
            }
            return response;
        }
    }
}
