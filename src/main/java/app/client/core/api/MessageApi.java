package app.client.core.api;

import android.text.TextUtils;

import com.pt.leo.api.BaseRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Message;
import com.pt.leo.api.model.MessageUnread;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** The message centre on the API server: the messages of one type (-1 all, 1 likes, 2 comments, 3 system) and the unread count. */
public class MessageApi extends BaseRequest {

    public Single<BaseResult<DataList<Message>>> getMessages(int messageType, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("eventType", String.valueOf(messageType));
        params.put("after", TextUtils.isEmpty(after) ? "0" : after);
        return requestListResult(METHOD_GET, "/message/list", params, Message.createListResponseBodyMapper());
    }

    public Single<BaseResult<MessageUnread>> getUnread() {
        return requestDataResult(METHOD_GET, "/message/unread", null, MessageUnread.createResponseBodyMapper());
    }
}
