/*
 * A page that sets its title text and builds a title bar centred on that text; receiveFocus is
 * empty, so gaining focus changes nothing.
 */
package elearning.base.course.more.teacherpj;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class TeacherPJPage extends Page {

    public TeacherPJPage(CustomActivity activity) {
        super(activity);
        title = "教师风采";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
