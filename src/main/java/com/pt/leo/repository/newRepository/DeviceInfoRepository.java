/*
 * Singleton holding the app's cache size as text in LiveData and starting a size computation on
 * demand.
 */
package com.pt.leo.repository.newRepository;

import com.pt.leo.ui.common.DataCleanManager;
import com.xiaomi.exlivedata.MutableLiveData;

public class DeviceInfoRepository {
    private static volatile DeviceInfoRepository sInstance;
    private MutableLiveData<String> cacheSize = new MutableLiveData<>();

    private DeviceInfoRepository() {
    }

    public static DeviceInfoRepository getInstance() {
        if (sInstance == null) {
            synchronized (DeviceInfoRepository.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfoRepository();
                }
            }
        }
        return sInstance;
    }

    public MutableLiveData<String> getCacheSize() {
        // Until a value is set, each call starts another computation; its result is not observed
        // here.
        if (cacheSize.getValue() == null) {
            DataCleanManager.updateCacheDirSize().subscribe();
        }
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        // postValue lets a background thread publish the size without touching the main thread
        // directly.
        this.cacheSize.postValue(cacheSize);
    }
}
