package app.repository;

import android.widget.Toast;

import app.ui.ToastUtils;
import app.util.Logger;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import com.pt.leo.App;

import d.a.k0;
import d.a.s0.d.a_2;
import d.a.u0.b_2;
import d.a.x0.g_2;

public class NetworkRequests {
    public static <T> LiveData2<T> request(b_2 disposables,
            k0<T> s) {
        return requestWithCallbacks(disposables, s, null, null);
    }

    public static <T> LiveData2<T> requestWithCallbacks(b_2 disposables,
            k0<T> s, g_2<? super T> onNext, g_2<? super Throwable> onError) {
        MutableLiveData2<T> v = new MutableLiveData2<>();
        disposables.b(s.c1(d.a.e1.b_2.c()).H0(a_2.c())
                .a1(t -> {
                    if (onNext != null) {
                        onNext.accept(t);
                    }
                    v.setValue(t);
                }, throwable -> {
                    Logger.logThrowable(throwable, "simpleRequest error");
                    if (onError != null) {
                        onError.accept(throwable);
                    }
                    ToastUtils.show(App.getInstance(), 2131820890, Toast.LENGTH_SHORT);
                }));
        return v;
    }
}
