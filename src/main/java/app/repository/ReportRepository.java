package app.repository;

import android.util.Log;

import app.client.core.api.ReportApi;

import d.a.e1.b_2;
import d.a.u0.c_2;

public class ReportRepository {
    public static final String TAG = "ReportRepository";

    public ReportApi api;

    public ReportRepository() {
        api = new ReportApi();
    }

    public c_2 reportItem(String feedId, int reason) {
        return api.reportItem(feedId, reason).v1().K5(b_2.a()).G5(result -> {
        }, e -> Log.e(TAG, "error, " + e.getMessage()));
    }

    public c_2 reportUser(String videoId, int reason) {
        return api.reportUser(videoId, reason).v1().K5(b_2.a()).G5(result -> {
        }, e -> Log.e(TAG, "error, " + e.getMessage()));
    }
}
