/*
 * A page titled "Q&A问答主页" whose title bar shows that text; receiveFocus is empty, so focusing it
 * loads nothing.
 */
package elearning.base.course.disscuss.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class DiscussPage extends Page {

    public DiscussPage(CustomActivity activity) {
        super(activity);
        title = "Q&A问答主页";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
