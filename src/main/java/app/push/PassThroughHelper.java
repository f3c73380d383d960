/*
 * Handles MiPush pass-through messages whose content is a JSON object carrying a numeric type
 * string and a nested data object. Type 1 is decoded into a MessageUnread and its red-point flag
 * and unread count are pushed to MessageUnreadRepository; other types are ignored. Any parse or
 * posting exception is caught and only logged.
 */
package app.push;

import com.xiaomi.mipush.sdk.MiPushMessage;

import app.repository.MessageUnreadRepository;
import app.util.JsonUtils;
import app.util.Logger;

import com.pt.leo.api.model.MessageUnread;

import org.json.JSONObject;

public class PassThroughHelper {
	public static final String TAG = "PassThroughHelper";

	public static final int TYPE_UNREAD = 1;

	public static void onPassThroughMessage(MiPushMessage passThroughMessage) {
		try {
			JSONObject passTroughJson = new JSONObject(passThroughMessage.getContent());
			// data must be a JSON object; a missing key or another type throws and lands in the
			// catch below.
			String data = passTroughJson.getJSONObject(dataKey).toString();
			// The type arrives as a string, e.g. "1", which parses to 1 and selects TYPE_UNREAD; a
			// non-numeric value throws NumberFormatException.
			int passThroughType=Integer.parseInt(passTroughJson.getString(typeKey));
			switch (passThroughType){
				case TYPE_UNREAD:
					postUnread(data);
					break;
			}
		} catch (Exception e) {
			Logger.debug(TAG + " parse PassThrough message error, " + e.getMessage());
		}
	}



	public static void postUnread(String data) throws Exception {
		MessageUnread messageUnread = JsonUtils.fromJson(data, MessageUnread.class);
		// A null result from JsonUtils is logged instead of being posted.
		if (null != messageUnread){
			MessageUnreadRepository.getInstance().updateUnread(messageUnread.showRedPoint,messageUnread.unReadCount);
		}else {
			Logger.debug(TAG + " parse error,"+"post message unread info error");
		}
	}

	public static String typeKey = "passThroughType";
	public static String dataKey = "data";
}
