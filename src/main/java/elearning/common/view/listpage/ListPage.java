package elearning.common.view.listpage;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;

/**
 * A page showing a list, with a message view for when the list is empty.
 */
public abstract class ListPage extends Page {

    protected ErrorMsgComponent mErrComponent;

    public ListPage(CustomActivity activity) {
        super(activity);
    }

    public void clearMsg() {
        if (mErrComponent != null) {
            mErrComponent.hide();
        }
    }

    protected abstract boolean hasData();
}
