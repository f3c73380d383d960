/*
 * Holds the state of a phone-number login form: the raw inputs with derived validity flags, the
 * last captcha send time saved in shared preferences, a countdown derived from it, and one-shot
 * events for sending a captcha and for logging in. captchaButtonInfo merges phone validity, the
 * countdown and an update event, so one observer can redraw the captcha button.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.ViewModel;

import com.pt.leo.App;
import com.pt.leo.util.NumberTextUtil;
import com.xiaomi.exlivedata.EventLiveData;
import com.xiaomi.exlivedata.LiveData3;
import com.xiaomi.exlivedata.MergedLiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.TimeLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

public class PhoneNumLoginViewModel extends ViewModel {
    public static final long MIN_CAPTCHA_INTERVAL = 60 * 1000; // 60s
    public static final String SP_KEY_LAST_CAPTCHA_TIME = "last_captcha_time";

    public MutableLiveData<String> inputPhoneNum = new MutableLiveData<>(null);
    // input phone num valid
    public MergedLiveData<Boolean> inputPhoneNumValid
            = new MergedLiveData<>(inputPhoneNum, NumberTextUtil::isPhoneNum);

    public MutableLiveData<String> inputCaptcha = new MutableLiveData<>(null);
    public MergedLiveData<Boolean> inputCaptchaValid
            = new MergedLiveData<>(inputCaptcha, NumberTextUtil::isCaptchaValid);

    /**
     * Stored under SP_KEY_LAST_CAPTCHA_TIME, and 0 when nothing has been saved yet.
     */
    public MutableLiveData<Long> lastCaptchaSendingTime
            = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData(SP_KEY_LAST_CAPTCHA_TIME, 0L);
    // Remaining time until a captcha can be sent again
    public TimeLiveData<Long> resendCaptchaRemainingTime
            = new TimeLiveData<>(lastCaptchaSendingTime, PhoneNumLoginViewModel::captchaRemainingTime);

    public EventLiveData<Void> captchaButtonUpdate = new EventLiveData<>();
    public LiveData3<Boolean, Long, EventLiveData.EventData<Void>> captchaButtonInfo
            = new LiveData3<>(inputPhoneNumValid, resendCaptchaRemainingTime, captchaButtonUpdate);

    public EventLiveData<Void> sendCaptchaEvent = new EventLiveData<>();
    public EventLiveData<Void> loginEvent = new EventLiveData<>();


    /**
     * Gives the milliseconds left until a new captcha is allowed. A send at 1,000,000 checked at
     * 1,030,000 gives 30,000, and once the 60-second interval has passed the result goes negative.
     */
    static Long captchaRemainingTime(Long sendingTime, Long currentTime) {
        return (sendingTime
                + MIN_CAPTCHA_INTERVAL
                - currentTime);
    }
}
