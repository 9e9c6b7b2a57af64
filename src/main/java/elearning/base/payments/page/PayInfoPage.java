/*
 * A page that only sets its title and a matching title bar; it adds no views and does nothing when
 * it gains focus.
 */
package elearning.base.payments.page;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class PayInfoPage extends Page {

    public PayInfoPage(CustomActivity activity) {
        super(activity);
        title = "情书电子书";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
