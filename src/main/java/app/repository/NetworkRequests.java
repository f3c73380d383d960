/*
 * Runs a Single on the io scheduler and hands its result to the main thread as a LiveData2, with
 * optional success and error callbacks; failures are logged and also show a network-error toast.
 */
package app.repository;

import android.widget.Toast;

import app.ui.ToastUtils;
import app.util.Logger;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import com.pt.leo.App;

import com.pt.leo.R;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class NetworkRequests {
    /**
     * Same as requestWithCallbacks with no callbacks; if the request fails, the returned value
     * stays unset.
     */
    public static <T> LiveData2<T> request(CompositeDisposable disposables,
            Single<T> s) {
        return requestWithCallbacks(disposables, s, null, null);
    }

    public static <T> LiveData2<T> requestWithCallbacks(CompositeDisposable disposables,
            Single<T> s, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        // Returned at once, before the request finishes, and set only on success after onNext has
        // run, so the callback sees the value before observers do.
        MutableLiveData2<T> v = new MutableLiveData2<>();
        disposables.add(s.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (onNext != null) {
                        onNext.accept(t);
                    }
                    v.setValue(t);
                }, throwable -> {
                    Logger.logThrowable(throwable, "simpleRequest error");
                    if (onError != null) {
                        onError.accept(throwable);
                    }
                    ToastUtils.show(App.getInstance(), R.string.network_error_toast, Toast.LENGTH_SHORT);
                }));
        return v;
    }
}
