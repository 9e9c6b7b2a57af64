package elearning.base.course.task;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

/**
 * A tab of MainActivity; no page of its own is named in this app.
 */
public class MyTaskActivity extends CustomActivity {
    @Override
    public Page initPage(int pageID, CustomActivity customActivity) {
        return null;
    }
}
