/*
 * Debug panel that repeatedly runs a ping task against an address and TTL range typed by the user
 * and logs every result. The start button toggles: a null tag starts a 2 s interval that runs
 * NetTools.pingTask on each tick, and a set tag disposes it. Each result is appended to one
 * growing buffer, shown in a TextView and scrolled to the bottom. Whether the stream ends by stop,
 * error or destroy, doFinally returns the button to its START state.
 */
package com.melmetor.elvatix.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmetor.elvatix.bean.PublicBean;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableEmitter;
import com.melmetor.elvatix.io.reactivex.ObservableOnSubscribe;
import com.melmetor.elvatix.io.reactivex.ObservableSource;
import com.melmetor.elvatix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.melmetor.elvatix.io.reactivex.disposables.CompositeDisposable;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.io.reactivex.functions.Action;
import com.melmetor.elvatix.io.reactivex.functions.Function;
import com.melmetor.elvatix.io.reactivex.schedulers.Schedulers;
import com.melmetor.elvatix.utils.NetTools;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.melmetor.elvatix.utils.rxjava.MyObserver;

import java.util.concurrent.TimeUnit;

public class DebugPingFragment extends DebuggingBaseView implements View.OnClickListener {
    /**
     * Holds the running ping interval; clearing it stops the loop.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    public Context mContext;
    public LayoutInflater layoutInflater;
    private View mContentView;
    private EditText addressTracerouteText;
    private EditText maxTtlTracerouteNumber;
    private EditText firstTtlTracerouteNumber;
    private ProgressBar trl_progressBar;
    private ScrollView scrollView;
    private TextView tv_info;
    /**
     * Start/stop control: its tag marks a running loop, and its first child is the label TextView.
     */
    private ViewGroup startTask;

    public DebugPingFragment(Context context) {
        super(context);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mContentView = layoutInflater.inflate(ResourcesUtils.layout(mContext, "fragment_debug_ping"), null);
        addressTracerouteText = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "addressTracerouteText"));
        maxTtlTracerouteNumber = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "maxTtlTracerouteNumber"));
        firstTtlTracerouteNumber = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "firstTtlTracerouteNumber"));
        trl_progressBar = (ProgressBar) mContentView.findViewById(ResourcesUtils.id(mContext, "trl_progressBar"));
        scrollView = (ScrollView) mContentView.findViewById(ResourcesUtils.id(mContext, "scrollView"));
        tv_info = (TextView) mContentView.findViewById(ResourcesUtils.id(mContext, "tv_info"));
        startTask = (ViewGroup) mContentView.findViewById(ResourcesUtils.id(mContext, "startTask"));
        startTask.setOnClickListener(this);
        addView(mContentView);
    }

    /**
     * The log keeps growing across runs; starting again appends to it.
     */
    StringBuffer stringBuffer = new StringBuffer();

    private void startTask() {
        // First tick fires at once, then every 2 s; flatMap does not wait, so a ping slower than 2
        // s overlaps the next one.
        Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // Fields are read again on every tick, so edits apply to the next
                                // ping; an empty or non-numeric TTL makes parseInt throw, which
                                // ends the whole stream in error and doFinally resets the button.
                                new NetTools().pingTask(addressTracerouteText.getText().toString(), Integer.parseInt(firstTtlTracerouteNumber.getText().toString()), Integer.parseInt(maxTtlTracerouteNumber.getText().toString()), new PublicBean<String>() {
                                    @Override
                                    public void onCallback(String bean) {
                                        // Each tick's inner stream carries one result and then
                                        // completes.
                                        emitter.onNext(bean);
                                        emitter.onComplete();
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        trl_progressBar.setVisibility(INVISIBLE);
                        startTask.setTag(null);
                        startTask.setBackgroundColor(Color.parseColor("#33FF00"));
                        ((TextView) startTask.getChildAt(0)).setText("START");
                    }
                })
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        stringBuffer.append(s + "\n");
                        tv_info.setText(stringBuffer.toString());
                        // Posted so the scroll runs after the new text is laid out and the bottom
                        // includes it.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable.add(d);
                        // Subscription marks the running state: progress visible, red button, STOP
                        // label.
                        trl_progressBar.setVisibility(VISIBLE);
                        startTask.setBackgroundColor(Color.RED);
                        ((TextView) startTask.getChildAt(0)).setText("STOP");
                    }
                });
    }

    @Override
    public String getTestData() {
        return tv_info.getText().toString();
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
        if (v.getId() == startTask.getId()) {
            // No tag means idle; the tag "1" marks a loop in progress.
            if (startTask.getTag() == null) {
                startTask.setTag("1");
                startTask();
            } else {
                startTask.setTag(null);
                // Disposing the loop fires doFinally, which restores the START look and tag.
                disposable.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a loop still running when the panel is destroyed.
        disposable.clear();
    }
}
