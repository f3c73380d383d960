// Stand-in for the Baidu Mobads SDK feed (template) ad, not the real SDK.
// It loads no ad: startLoad() reports the failure "no ad" (on the main thread) to the event listener.
package sdk.baidu.feed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobad.feeds.RequestParameters;

public class BaiduNativeObject {
    public interface EventListener {
        void onAdDataLoaded();
        void onAdFail(String reason);
        void onAdClick();
        void onAdShow();
    }

    public final BaiduAdSettings settings;
    public RequestParameters parameters;
    private EventListener listener;

    BaiduNativeObject(BaiduAdSettings settings) { this.settings = settings; }

    public void setRequestParameters(RequestParameters parameters) { this.parameters = parameters; }

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public void startLoad() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFail("no ad (stand-in SDK)"); });
    }
}
