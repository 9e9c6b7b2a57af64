/*
 * A page titled "下载管理" whose title bar shows that same text; receiveFocus is empty, so focusing it
 * loads nothing at all.
 */
package elearning.base.course.matetial;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class CourseDownloadMaterialPage extends Page {

    public CourseDownloadMaterialPage(CustomActivity activity) {
        super(activity);
        title = "下载管理";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
