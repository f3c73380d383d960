package app.repository;

import android.util.Log;

import app.report.ReportApi;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class ReportRepository {
    public static final String TAG = "ReportRepository";

    public ReportApi api;

    public ReportRepository() {
        api = new ReportApi();
    }

    public Disposable reportItem(String feedId, int reason) {
        return api.reportItem(feedId, reason).toObservable().subscribeOn(Schedulers.computation()).subscribe(result -> {
        }, e -> Log.e(TAG, "error, " + e.getMessage()));
    }

    public Disposable reportUser(String videoId, int reason) {
        return api.reportUser(videoId, reason).toObservable().subscribeOn(Schedulers.computation()).subscribe(result -> {
        }, e -> Log.e(TAG, "error, " + e.getMessage()));
    }
}
