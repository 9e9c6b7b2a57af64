/*
 * A page titled "单课程学习首页" whose title bar shows that text; receiveFocus is empty, so showing it
 * loads nothing.
 */
package elearning.base.course.courseware.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CoursePage extends Page {

    public CoursePage(CustomActivity activity) {
        super(activity);
        title = "单课程学习首页";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
