/*
 * A page titled "评卷系统" whose title bar shows that same text; receiveFocus is empty, so focusing it
 * loads nothing at all.
 */
package elearning.base.course.more.estimate;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CourseEstimatePage extends Page {

    public CourseEstimatePage(CustomActivity activity) {
        super(activity);
        title = "评卷系统";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
