/*
 * A page that sets its title text and builds a title bar centred on that text; receiveFocus is
 * empty, so gaining focus changes nothing.
 */
package elearning.base.ebook.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class EBookPage extends Page {

    public EBookPage(CustomActivity activity) {
        super(activity);
        title = "电子书";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
