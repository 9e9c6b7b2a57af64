/*
 * A page titled "学习进度" whose title bar shows that same text; receiveFocus is empty, so focusing it
 * loads nothing at all.
 */
package elearning.base.course.more.coursestatus;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CourseSchedulePage extends Page {

    public CourseSchedulePage(CustomActivity activity) {
        super(activity);
        title = "学习进度";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
