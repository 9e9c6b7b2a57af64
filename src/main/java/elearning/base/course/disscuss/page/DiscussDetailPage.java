/*
 * A page titled "Q&A问答详情" whose title bar shows that same text; receiveFocus is empty, so focusing
 * it loads nothing.
 */
package elearning.base.course.disscuss.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class DiscussDetailPage extends Page {

    public DiscussDetailPage(CustomActivity activity) {
        super(activity);
        title = "Q&A问答详情";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
