/*
 * Hosts the push-message page. On creation it registers a Handler with MainActivity and opens the
 * PUSH_MESSAGE page. Messages later posted to that handler are shown on the cached page, and
 * finishing unregisters the handler. The static message field is read by PushMessagePage when that
 * page gains focus.
 */
package elearning.base.more.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elearning.base.MainActivity;
import elearning.common.constants.PageIdBase;
import elearning.common.entity.LineMessage;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

/**
 * The notification tab: one page that shows the push message it is handed.
 */
public class NotificationActivity extends CustomActivity {

    /** Set by MainActivity.showPushIntent before the page may exist. */
    public static LineMessage message;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. msg.obj
     * must be a LineMessage. If the page is not built yet or is not cached, getPageFromMap returns
     * null and the message is skipped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Page page = getPageFromMap(PageIdBase.NotificationPageId.PUSH_MESSAGE);
            if (page instanceof PushMessagePage) {
                ((PushMessagePage) page).show((LineMessage) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.instance.registerNtfHandler(handler);
        // This builds the page and, because needCache defaults to true, caches it, so the handler
        // above can find it by id.
        openNewPage(PageIdBase.NotificationPageId.PUSH_MESSAGE);
    }

    @Override
    public Page initPage(int pageID, CustomActivity a) {
        if (pageID == PageIdBase.NotificationPageId.PUSH_MESSAGE) {
            return new PushMessagePage(a);
        }
        return null;
    }

    @Override
    public void finish() {
        // This undoes the registration made in onCreate.
        MainActivity.instance.unRegisterNtfHandler();
        super.finish();
    }
}
