/*
 * Keeps one string per integer key inside a single JSON object that AppSettings stores as text.
 * Every read parses the whole object, and every write parses it, changes one key and saves it all
 * back.
 */
package app.push;

import android.text.TextUtils;

import app.util.AppSettings;
import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageWaterLevel {

    public final static String TAG = "MessageWaterLevel";

    public String getLevel(int level) {
        String json = AppSettings.getMessageWaterLevels();
        try {
            JSONObject object = new JSONObject(json);
            // The int key becomes its decimal string; a missing key throws JSONException here, so
            // an absent key and an unparsable store both return an empty string.
            return object.getString(String.valueOf(level));
        } catch (JSONException e) {
            Logger.w(TAG, e);
        }
        return "";
    }

    public void setLevel(int level, String value) {
        String json = AppSettings.getMessageWaterLevels();
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(json)) {
            // If parsing fails, object stays the empty one, so this write replaces every earlier
            // entry.
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                Logger.w(TAG, e);
            }
        }
        try {
            object.put(String.valueOf(level), value);
        } catch (JSONException e) {
            Logger.w(TAG, e);
        }
        // For example, with {"1":"a"} stored, setLevel(2, "b") saves {"1":"a","2":"b"}.
        AppSettings.setMessageWaterLevels(object.toString());
    }


    /** The older names: the id of the newest message seen, by message type. */
    public String getCurrent(int type) {
        return getLevel(type);
    }

    public void updateCurrent(int type, String id) {
        setLevel(type, id);
    }
}
