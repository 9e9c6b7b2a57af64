/*
 * Builds the page for the "more" tab, which is a vertical list of four tappable text rows. The
 * first two rows open further pages of the hosting CustomActivity by id, so they join its back
 * history when the activity can build them. The last two rows hand off to the single MainActivity
 * instance, one to log out and one to show the close dialog.
 */
package elearning.base.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.base.MainActivity;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class MorePage extends Page {

    public MorePage(CustomActivity customActivity) {
        super(customActivity);
        title = "更多";
        titleBarStyle = new TitleBarStyle(title);
        setFirstPage(true);
        LinearLayout list = new LinearLayout(customActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        // The list fills the page width and is only as tall as its rows. Rows are added in call
        // order, so the order of the addRow calls below is the order on screen.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addRow(list, "设置", new OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePage.this.customActivity.openNewPage(PageIdBase.MorePageId.SETTING);
            }
        });
        addRow(list, "关于我们", new OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePage.this.customActivity.openNewPage(PageIdBase.MorePageId.ABOUT);
            }
        });
        addRow(list, "注销", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.instance is read when the row is tapped, not when the page is
                // built, so it must be set by then.
                MainActivity.instance.loginout();
            }
        });
        addRow(list, "退出", new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.showCloseDialog();
            }
        });
    }

    /**
     * Each row is a plain TextView with 16 sp text and 32 px padding on every side, so a row is
     * its text line plus 64 px tall. The listener is on the whole row, so the padding is tappable
     * too.
     */
    private void addRow(LinearLayout list, String text, OnClickListener listener) {
        TextView row = new TextView(customActivity);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(0xFF333333);
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(listener);
        list.addView(row);
    }

    /**
     * There is nothing to refresh on focus, because the rows are fixed when the page is built.
     */
    @Override
    public void receiveFocus() {
    }
}
