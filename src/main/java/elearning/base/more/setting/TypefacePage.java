/*
 * A page with a font-settings title that only sets its title bar; it adds no content and does
 * nothing on focus.
 */
package elearning.base.more.setting;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class TypefacePage extends Page {

    public TypefacePage(CustomActivity customActivity) {
        super(customActivity);
        title = "字体设置";
        titleBarStyle = new TitleBarStyle(title);
    }

    @Override
    public void receiveFocus() {
    }
}
