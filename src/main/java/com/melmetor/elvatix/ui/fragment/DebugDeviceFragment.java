/*
 * Debug panel that shows app and device details, then appends the device's public IP information
 * once it arrives. The constructor fills a text buffer with version, package, app name, signature
 * MD5 and build fields and shows it at once, then starts a background fetch of a public IP page
 * whose text is added as a last line. getTestData returns whatever the view shows at that moment,
 * and onDestroy disposes a fetch still pending.
 */
package com.melmetor.elvatix.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableSource;
import com.melmetor.elvatix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.melmetor.elvatix.io.reactivex.disposables.CompositeDisposable;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.io.reactivex.functions.Function;
import com.melmetor.elvatix.io.reactivex.schedulers.Schedulers;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.melmetor.elvatix.utils.Util;
import com.melmetor.elvatix.utils.rxjava.MyObserver;

import org.jsoup.Jsoup;

public class DebugDeviceFragment extends DebuggingBaseView implements View.OnClickListener {
    /**
     * Holds the IP fetch subscription so onDestroy can dispose it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    public Context mContext;
    public LayoutInflater layoutInflater;
    private View mContentView;

    private TextView tvInfo;

    public DebugDeviceFragment(Context context) {
        super(context);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // Layout and view ids are resolved by name at runtime; the layout is inflated without a
        // parent and then added to this view.
        mContentView = layoutInflater.inflate(ResourcesUtils.layout(mContext, "fragment_debug_device"), null);
        addView(mContentView);
        tvInfo = (TextView) findViewById(ResourcesUtils.id(mContext, "tv_info"));

        // stringBuffer is declared below, but field initializers run before the constructor body,
        // so it already exists here.
        stringBuffer.append("版本号 " + Util.getPackageVersionCode(mContext) + "\n");
        stringBuffer.append("版本名 " + Util.getPackageVersionName(mContext) + "\n");
        stringBuffer.append("包名 " + mContext.getPackageName() + "\n");
        stringBuffer.append("游戏名 " + Util.getAppName(mContext) + "\n");
        stringBuffer.append("AppMD5 " + Util.getSignatureMD5(mContext) + "\n");
        stringBuffer.append("品牌 " + Build.MANUFACTURER + "\n");
        stringBuffer.append("型号 " + Build.MODEL + "\n");
        stringBuffer.append("系统名称 ANDROID " + Build.VERSION.RELEASE + "\n");
        stringBuffer.append("系统版本 " + Build.VERSION.SDK_INT + "\n");
        // The device lines show right away; the IP line follows when the fetch completes.
        reText();
        getIP();
    }

    StringBuffer stringBuffer = new StringBuffer();

    private void getIP() {
        Observable.just("https://myip.ipip.net")
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The page is fetched on the io scheduler and reduced to its visible text;
                        // an exception here ends the stream in onError, so no IP line is added.
                        String text = Jsoup.connect(s)
                                .ignoreContentType(true)
                                .get()
                                .text();

                        return Observable.just(text);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // Runs on the main thread because of observeOn, so updating the TextView
                        // here is allowed.
                        stringBuffer.append("IP Info " + s + "\n");
                        reText();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable.add(d);
                    }
                });
    }

    private void reText() {
        tvInfo.setText(stringBuffer.toString());
    }

    @Override
    public String getTestData() {
        // Reads the displayed text, which contains the IP line only after the fetch has returned.
        return tvInfo.getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the fetch, so a late result no longer updates the view.
        disposable.clear();
    }
}
