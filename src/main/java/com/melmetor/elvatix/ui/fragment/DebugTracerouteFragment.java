/*
 * Runs a traceroute from the host, max TTL and first TTL typed into this panel, and streams each
 * result line into a scrolling text view. A click on the start button calls startTask, which wraps
 * NetTools.traceRouteTask in an Observable that runs on an io thread and delivers lines on the
 * main thread. While a run is active the button is dimmed and disabled and the progress bar shows;
 * doFinally puts them back. Every subscription goes into one CompositeDisposable, which onDestroy
 * clears to stop runs still in flight.
 */
package com.melmetor.elvatix.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmetor.elvatix.bean.PublicBean;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableEmitter;
import com.melmetor.elvatix.io.reactivex.ObservableOnSubscribe;
import com.melmetor.elvatix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.melmetor.elvatix.io.reactivex.disposables.CompositeDisposable;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.io.reactivex.functions.Action;
import com.melmetor.elvatix.io.reactivex.schedulers.Schedulers;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.NetTools;
import com.melmetor.elvatix.utils.ResourcesUtils;
import com.melmetor.elvatix.utils.rxjava.MyObserver;

public class DebugTracerouteFragment extends DebuggingBaseView implements View.OnClickListener {
    public LayoutInflater layoutInflater;
    public Context mContext;
    private View mContentView;
    private View startTask;
    private EditText addressTracerouteText, maxTtlTracerouteNumber, firstTtlTracerouteNumber;
    /**
     * Holds the subscription of every run so onDestroy can dispose them; clear() leaves the
     * container usable for later runs.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private ScrollView scrollView;
    private TextView tv_info;
    private ProgressBar trl_progressBar;

    public DebugTracerouteFragment(Context context) {
        super(context);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent; the addView call at the end of the constructor attaches it to
        // this FrameLayout.
        mContentView = layoutInflater.inflate(ResourcesUtils.layout(mContext, "fragment_debug_traceroute"), null);
        addressTracerouteText = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "addressTracerouteText"));
        maxTtlTracerouteNumber = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "maxTtlTracerouteNumber"));
        firstTtlTracerouteNumber = (EditText) mContentView.findViewById(ResourcesUtils.id(mContext, "firstTtlTracerouteNumber"));
        trl_progressBar = (ProgressBar) mContentView.findViewById(ResourcesUtils.id(mContext, "trl_progressBar"));
        scrollView = mContentView.findViewById(ResourcesUtils.id(mContext, "scrollView"));
        tv_info = mContentView.findViewById(ResourcesUtils.id(mContext, "tv_info"));
        startTask = mContentView.findViewById(ResourcesUtils.id(mContext, "startTask"));
        startTask.setOnClickListener(this);

        addView(mContentView);
    }

    /**
     * Builds and starts one run; the button stays disabled from onSubscribe until doFinally, so
     * only one run can be active at a time.
     */
    private void startTask() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
                // The fields are read when subscribe runs. An empty or non-numeric TTL field makes
                // parseInt throw NumberFormatException, which Observable.create passes to onError,
                // so its message shows in red.
                new NetTools().traceRouteTask(addressTracerouteText.getText().toString(), Integer.parseInt(maxTtlTracerouteNumber.getText().toString()), Integer.parseInt(firstTtlTracerouteNumber.getText().toString()), true, 3, new PublicBean<String>() {
                    @Override
                    public void onCallback(String s) {
                        observableEmitter.onNext(s);
                        Logs.i(s);
                        // The stream completes only when a line contains "Finish"; if no line
                        // does, the button stays disabled until the run is disposed.
                        if (s.contains("Finish")) {
                            observableEmitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after onComplete, onError or dispose, so the button is restored
                // in all three cases.
                trl_progressBar.setVisibility(View.INVISIBLE);
                startTask.setBackgroundColor(Color.parseColor("#33FF00"));
                startTask.setAlpha(1);
                startTask.setEnabled(true);
            }
        }).subscribe(new MyObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposable.add(d);
                trl_progressBar.setVisibility(View.VISIBLE);
                startTask.setBackgroundColor(Color.RED);
                startTask.setAlpha(0.5f);
                startTask.setEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tv_info.setTextColor(Color.RED);
                tv_info.setText(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // Each line replaces the previous text rather than appending to it.
                tv_info.setTextColor(Color.parseColor("#33FF00"));
                tv_info.setText(s);
                // Posted so the scroll happens after the new text has been laid out.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    @Override
    public String getTestData() {
        // Returns whatever line or error message is shown last.
        return tv_info.getText().toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == startTask.getId()) {
            startTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing an active run also fires its doFinally, which re-enables the button.
        disposable.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
