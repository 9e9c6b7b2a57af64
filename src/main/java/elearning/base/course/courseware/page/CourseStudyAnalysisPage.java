/*
 * A page titled "学习时长分析" whose title bar shows that same text; receiveFocus is empty, so focusing
 * it loads nothing.
 */
package elearning.base.course.courseware.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CourseStudyAnalysisPage extends Page {

    public CourseStudyAnalysisPage(CustomActivity activity) {
        super(activity);
        title = "学习时长分析";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
