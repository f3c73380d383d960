/*
 * Turns a one-shot Single request into a LiveData. It subscribes on the io scheduler, delivers on
 * the main thread and registers the Disposable with the caller's CompositeDisposable, so clearing
 * that composite cancels the request. On success the optional callback runs before the value is
 * set. On error the LiveData is left untouched, the optional handler runs and a network-error
 * toast is shown.
 */
package com.pt.leo.repository;

import com.pt.leo.App;
import com.pt.leo.R;
import app.ui.ToastUtils;
import app.util.Logger;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RequestHelper {
    /**
     * Convenience overload with no callbacks; the caller only observes the returned LiveData.
     */
    public static <T> LiveData<T> simpleRequest(CompositeDisposable compositeDisposable, Single<T> single) {
        return simpleRequest(compositeDisposable, single, null, null);
    }

    public static <T> LiveData<T> simpleRequest(CompositeDisposable compositeDisposable,
                                                Single<T> single,
                                                Consumer<? super T> onSuccess,
                                                Consumer<? super Throwable> onError) {
        // Each call gets a new LiveData, which has no value until the request succeeds.
        MutableLiveData<T> liveData = new MutableLiveData<>();
        compositeDisposable.add(single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (onSuccess != null) {
                        onSuccess.accept(t);
                    }
                    // setValue is allowed here because observeOn has moved delivery to the main
                    // thread.
                    liveData.setValue(t);
                }, e -> {
                    Logger.e(e, "simpleRequest error");
                    if (onError != null) {
                        onError.accept(e);
                    }
                    // The toast is shown even when an onError handler was given.
                    ToastUtils.show(App.getContext(), R.string.network_error_toast, 0);
                }));
        return liveData;
    }
}
