/*
 * Displays one push message in three text views inflated from a layout: title, publish time and
 * content. show fills the views from a LineMessage. On focus the page shows whatever message
 * NotificationActivity last stored in its static field, if there is one.
 */
package elearning.base.more.push;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.LineMessage;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows one push message: title, time and content.
 */
public class PushMessagePage extends Page {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    public PushMessagePage(CustomActivity activity) {
        super(activity);
        title = "推送消息";
        titleBarStyle = new TitleBarStyle(title);
        setFirstPage(true);
        // The layout is inflated into this page itself as the root, so the findViewById calls
        // below find the three views among its children.
        LayoutInflater.from(activity).inflate(R.layout.push_message, this);
        titleView = (TextView) findViewById(R.id.push_title);
        timeView = (TextView) findViewById(R.id.push_time);
        contentView = (TextView) findViewById(R.id.push_content);
    }

    public void show(LineMessage m) {
        titleView.setText(m.title);
        // publishedTime is taken as epoch milliseconds and formatted in the device's default time
        // zone. For example, 0 shows as 1970-01-01 08:00 on a device set to UTC+8.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.publishedTime)));
        contentView.setText(m.content);
    }

    @Override
    public void receiveFocus() {
        // The static field stays null until something sets it. While it is null, the views keep
        // whatever they already show.
        if (NotificationActivity.message != null) {
            show(NotificationActivity.message);
        }
    }
}
