/*
 * Sends the user's feedback. On tapping send, both fields are trimmed into a FeedBackItem, and an
 * empty text stops with a toast. Otherwise send posts it to /feedback/add on an io thread. The
 * button stays disabled while the request is out and is enabled again on any answer. A success
 * result finishes the page; any other result or an error shows the network toast. Pending requests
 * are disposed in onDestroy.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.api.ApiRequest;
import app.ui.ToastUtils;
import app.ui.base.BaseActivity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.R;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedBackItem;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** App feedback: the user's text and contact are sent as a {@link FeedBackItem}; an empty text is not sent. */
public class FeedbackActivity extends BaseActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.feedback_content);
        EditText contact = findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_send).setOnClickListener(v -> {
            FeedBackItem item = new FeedBackItem();
            // Trimming makes text of only spaces count as empty: for example, "   " becomes "" and
            // is refused below.
            item.content = content.getText().toString().trim();
            item.contactMethod = contact.getText().toString().trim();
            if (TextUtils.isEmpty(item.content)) {
                ToastUtils.show(this, R.string.feedback_empty, 0);
                return;
            }
            // Disabling the button keeps a second tap from sending the same feedback again while
            // the first request is pending.
            v.setEnabled(false);
            disposables.add(send(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                v.setEnabled(true);
                if (result.isSuccess()) {
                    ToastUtils.show(this, R.string.feedback_sent, 0);
                    finish();
                } else {
                    ToastUtils.show(this, R.string.network_error_toast, 0);
                }
            }, e -> {
                v.setEnabled(true);
                ToastUtils.show(this, R.string.network_error_toast, 0);
            }));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose, rather than clear, also makes the container refuse any later work, and stops a
        // pending callback from touching the finished page.
        disposables.dispose();
    }

    /**
     * content and contactMethod are always sent, and the contact may be an empty string. imgUrl is
     * added only when set. The body is mapped to a BaseResult whose data stays untyped, since only
     * isSuccess is read.
     */
    static Single<BaseResult<Object>> send(FeedBackItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("content", item.content);
        params.put("contactMethod", item.contactMethod);
        if (item.imgUrl != null) params.put("imgUrl", item.imgUrl);
        return new ApiRequest().requestDataResult("POST", "/feedback/add", params, new ResponseBodyMapper<BaseResult<Object>>() {
            @Override
            public TypeReference<BaseResult<Object>> getTypeReference() {
                return new TypeReference<BaseResult<Object>>() {};
            }
        });
    }
}
