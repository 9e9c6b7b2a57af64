/*
 * Handles page navigation within a tab. openNewPage takes a cached page or asks the subclass's
 * initPage to build one, swaps it in as the content view and pushes its id on the history stack.
 * back pops one id and shows the id below it. Focus calls surround each swap, and a title bar
 * update follows it.
 */
package elearning.common.framework.ui;

import android.app.Activity;
import android.view.KeyEvent;

import elearning.common.framework.ui.page.Page;

import java.util.HashMap;
import java.util.Stack;

/**
 * A tab of MainActivity: shows one Page at a time, by id, and keeps the ids it opened so back
 * returns to the one before.
 */
public abstract class CustomActivity extends Activity {
    public HashMap<Integer, Page> pageHashMap = new HashMap<Integer, Page>();
    public Stack<Integer> pageHistory = new Stack<Integer>();
    private Page currentPage;

    public abstract Page initPage(int pageID, CustomActivity customActivity);

    public Page getPageFromMap(int pageID) {
        return pageHashMap.get(pageID);
    }

    public void openNewPage(int pageID) {
        if (showPage(pageID)) {
            pageHistory.push(pageID);
        }
    }

    /**
     * Returns false only when no page is cached and initPage returns null. In that case nothing
     * changes and openNewPage pushes no id.
     */
    private boolean showPage(int pageID) {
        Page page = getPageFromMap(pageID);
        if (page == null) {
            page = initPage(pageID, this);
            if (page == null) {
                return false;
            }
            if (page.needCache) {
                // Pages that are not cached are rebuilt by initPage every time they are shown,
                // including when back returns to them.
                pageHashMap.put(pageID, page);
            }
        }
        if (currentPage != null) {
            currentPage.missFocus();
        }
        currentPage = page;
        // The steps run in this order: the old page loses focus, the new page becomes the content
        // view, it gains focus, and then it applies its title bar style. So receiveFocus always
        // runs on a page that is already attached.
        setContentView(page);
        page.receiveFocus();
        page.updateTitleBar();
        return true;
    }

    /**
     * @return false when already on the first page
     */
    public boolean back() {
        // The bottom id is always kept. With history [A, B], back pops B and shows A. With only
        // [A], back returns false and the key is left to the caller.
        if (pageHistory.size() < 2) {
            return false;
        }
        pageHistory.pop();
        // showPage does not push here, so history keeps one entry per page opened. If the same id
        // was opened twice, it appears twice and back shows it again.
        showPage(pageHistory.peek());
        return true;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public void hideTips() {
    }

    public void onLeftElementPressed() {
        back();
    }

    public void onRightElementPressed() {
        if (currentPage != null) {
            currentPage.onRightElementPressed();
        }
    }

    public void onRightDropDown() {
    }

    public void onEditChanged(CharSequence s) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is applied again on resume because every page writes its style to the one
        // MainActivity title bar.
        if (currentPage != null) {
            currentPage.updateTitleBar();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when back() moved to an earlier page. Otherwise this
        // returns false, reporting the key as not handled.
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }
}
