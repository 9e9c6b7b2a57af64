/*
 * A page titled "课件点播", with its title bar made from that title; receiveFocus does nothing, so no
 * content loads on focus.
 */
package elearning.base.course.courseware.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class QSXTCoursewarePage extends Page {

    public QSXTCoursewarePage(CustomActivity activity) {
        super(activity);
        title = "课件点播";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
