/*
 * A page titled "全部课表" whose title bar shows that same text; receiveFocus is empty, so focusing it
 * loads nothing at all.
 */
package elearning.base.course.more.onlinescore;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CourseOnlineScorePage extends Page {

    public CourseOnlineScorePage(CustomActivity activity) {
        super(activity);
        title = "全部课表";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
