package app.config;

import app.livedata.EventLiveData;

import io.reactivex.disposables.CompositeDisposable;

/** Read access to the remote app config (UConfigManager), with its loading and change signal. */
public interface ConfigReader {
    void load(CompositeDisposable disposable);

    EventLiveData<Void> getChangeSignal();

    Object get(String key);

    int getInt(String key, int fallback);

    double getDouble(String key, double fallback);

    long getLong(String key, long fallback);

    boolean getBoolean(String key, boolean fallback);

    String getString(String key, String fallback);
}
