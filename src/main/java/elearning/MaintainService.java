/*
 * Pulls the information list from the server and turns each item of its data array into a
 * LineMessage. Each message that LineMessageDBUtil.save accepts is sent as a broadcast carrying
 * its fields, limited to this app's package. connect only starts a new thread, and fetch does all
 * network, database and broadcast work on it, so the caller is never blocked.
 */
package elearning;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import elearning.common.db.push.LineMessageDBUtil;
import elearning.common.entity.LineMessage;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseError;

/**
 * Fetches the line messages once and broadcasts each new one to LineMessageReceiver.
 */
public class MaintainService {

    public void connect(Context context) {
        // The application context is kept instead of the caller's, so the running thread does not
        // hold on to an Activity passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(appContext);
            }
        }).start();
    }

    private void fetch(Context context) {
        String answer = CSInteraction.getInstance().get(RequestUrl.getInformationList(), null).responseString;
        // On an error answer nothing is parsed, saved or broadcast.
        if (ResponseError.hasError(answer)) {
            return;
        }
        try {
            JSONArray data = new JSONObject(answer).getJSONArray("data");
            LineMessageDBUtil dbUtil = new LineMessageDBUtil(context);
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                LineMessage m = new LineMessage();
                // getInt throws when id is missing or not a number, and the catch then ends the
                // whole loop, so later items are skipped; the other fields fall back to 0, an
                // empty string or false.
                m.id = item.getInt("id");
                m.type = item.optInt("type");
                m.title = item.optString("title");
                m.content = item.optString("content");
                m.hasRead = item.optBoolean("hasRead", false);
                m.publishedTime = item.optLong("publishedTime");
                if (dbUtil.save(m)) {
                    Intent intent = new Intent("elearning.PUSH_MESSAGE_RECEIVER");
                    // setPackage restricts delivery to receivers inside this app.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("id", m.id);
                    intent.putExtra("title", m.title);
                    intent.putExtra("content", m.content);
                    intent.putExtra("hasRead", m.hasRead);
                    intent.putExtra("publish_time", m.publishedTime);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Items handled before a JSON error stay saved and broadcast; the rest are dropped.
            e.printStackTrace();
        }
    }
}
