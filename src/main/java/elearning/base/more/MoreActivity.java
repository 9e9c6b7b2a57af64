/*
 * Opens its MORE page as soon as it is created and maps four page ids to their Page classes; any
 * other id gives null.
 */
package elearning.base.more;

import elearning.base.more.setting.SettingPage;
import elearning.base.more.setting.TypefacePage;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.view.page.AboutPage;

import android.os.Bundle;

/**
 * The "more" tab: its first page lists settings, about, logout and exit.
 */
public class MoreActivity extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page opens right after super.onCreate, on every create, including when the
        // activity is recreated.
        openNewPage(PageIdBase.MorePageId.MORE);
    }

    @Override
    public Page initPage(int pageID, CustomActivity customActivity) {
        switch (pageID) {
            case PageIdBase.MorePageId.MORE:
                return new MorePage(customActivity);
            case PageIdBase.MorePageId.ABOUT:
                return new AboutPage(customActivity);
            case PageIdBase.MorePageId.SETTING:
                return new SettingPage(customActivity);
            case PageIdBase.MorePageId.TYPE_FACE:
                return new TypefacePage(customActivity);
            // Ids outside these four, such as course page ids, get no page here.
            default:
                return null;
        }
    }
}
