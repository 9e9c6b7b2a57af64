/*
 * A page titled "Q&A发表" whose title bar shows that same text; receiveFocus is empty, so focusing
 * it loads nothing at all.
 */
package elearning.base.course.disscuss.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class DiscussReplyPage extends Page {

    public DiscussReplyPage(CustomActivity activity) {
        super(activity);
        title = "Q&A发表";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
