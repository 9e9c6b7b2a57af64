/*
 * Builds the page's empty-list message view on the first showEmptyList call, centred in the page,
 * and reuses it on every later call. The text shown is whatever setEmptyMsg last stored. hide only
 * makes the view GONE and never removes it, so the next showEmptyList makes the same view visible
 * again with the current text; ListPage.clearMsg reaches hide through this.
 */
package elearning.common.view.listpage.errmsg;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.listpage.ListPage;

/**
 * Shows a message centred in a ListPage; the text view is added to the page on first use.
 */
public class ErrorMsgComponent {

    private CustomActivity activity;
    private ListPage page;
    private String emptyMsg;
    private TextView msgView;

    public ErrorMsgComponent(CustomActivity activity, ListPage page) {
        this.activity = activity;
        this.page = page;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public void showEmptyList() {
        // The view is added to the page only once; later calls skip straight to updating the text
        // and visibility.
        if (msgView == null) {
            msgView = new TextView(activity);
            msgView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            page.addView(msgView, params);
        }
        msgView.setText(emptyMsg);
        msgView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (msgView != null) {
            msgView.setVisibility(View.GONE);
        }
    }
}
