/*
 * Lazily built singleton that owns one Retrofit instance. The private constructor runs init once;
 * init configures OkHttp with 60-second timeouts, request logging, connection retry and a custom
 * DNS lookup, then points Retrofit at the SDK's server host with Gson conversion and RxJava 2 call
 * adapters. Callers obtain service proxies through create.
 */
package com.melmetor.elvatix.net;

import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.okhttp3.Dns;
import com.melmetor.elvatix.okhttp3.OkHttpClient;
import com.melmetor.elvatix.retrofit2.Retrofit;
import com.melmetor.elvatix.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.melmetor.elvatix.retrofit2.converter.gson.GsonConverterFactory;
import com.melmetor.elvatix.utils.Logs;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Api {
    /**
     * volatile lets double-checked locking publish a fully constructed Api to other threads.
     */
    private static volatile Api instance;
    private Retrofit retrofitNew;

    private Api() {
        init();
    }

    public static Api getInstance(){
        if(instance==null){
            synchronized (Api.class){
                // Second check inside the lock stops two threads that both saw null from each
                // building an Api.
                if(instance==null){
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    private void init(){
        OkHttpClient okHttpClientNew = new OkHttpClient.Builder()
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor())
                .retryOnConnectionFailure(true)
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) {
                        // Called on OkHttp's connecting thread; it blocks on blockingFirst until
                        // DNSUtils yields its first address list, and rereads the server setting
                        // on every lookup.
                        Logs.i("lookup",hostname,Thread.currentThread().getName());
                        DNSUtils dnsUtils = new DNSUtils();
                        String[] dnsServers = getDnsServers();
                        Observable<List<InetAddress>> dnsObservable =
                                dnsUtils.dnsQuery(hostname, dnsServers);
                        return dnsObservable.blockingFirst();
                    }
                })
                .build();
        // The base URL is read once here, so a later change to the server host does not reach this
        // Retrofit instance.
        retrofitNew = new Retrofit.Builder()
                .baseUrl(JJYXSDK.getInstance().getServerHost())
                .client(okHttpClientNew)
                .addConverterFactory(GsonConverterFactory.create()) //数据转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava
                .build();
    }

    /**
     * The servers of the setting JJYX_DNS_SERVERS (comma-separated), or two public resolvers when
     * it is absent.
     */
    private static String[] getDnsServers() {
        String servers = JJYXSDK.getInstance().getSDKParams().getString("JJYX_DNS_SERVERS");
        if (TextUtils.isEmpty(servers)) {
            return new String[]{"119.29.29.29", "223.5.5.5"};
        }
        return servers.split(",");
    }

    public <T> T  create(final Class<T> service){
        return retrofitNew.create(service);
    }
}
