/*
 * A page titled "课后作业" whose title bar shows that same text; receiveFocus is empty, so focusing it
 * loads nothing at all.
 */
package elearning.base.course.homework.base.view.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class BaseHomeworkListPage extends Page {

    public BaseHomeworkListPage(CustomActivity activity) {
        super(activity);
        title = "课后作业";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
