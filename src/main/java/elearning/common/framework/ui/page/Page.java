/*
 * The base view for one screen: a RelativeLayout that holds its title, its title bar style and the
 * CustomActivity that shows it. The activity drives it through receiveFocus, missFocus and
 * updateTitleBar, and updateTitleBar passes the style to MainActivity's title bar. The page also
 * owns a loading overlay that is built on first use and can be shown or hidden from any thread.
 */
package elearning.common.framework.ui.page;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elearning.base.MainActivity;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;

/**
 * One screen of a CustomActivity. Subclasses inflate their content into it.
 */
public abstract class Page extends RelativeLayout {
    /**
     * This is the hosting activity. The loading overlay posts to its UI thread and builds its
     * views with it.
     */
    public CustomActivity customActivity;
    public String title;
    /**
     * If this is null, updateTitleBar does nothing and the title bar keeps the previous page's
     * style.
     */
    public TitleBarStyle titleBarStyle;
    /**
     * A page that is not cached is built anew each time it opens.
     */
    public boolean needCache = true;
    protected boolean isFirstPage = false;
    /**
     * Built by the first showLoadingView call and reused after that. It is only touched on the UI
     * thread.
     */
    private View loadingView;

    public Page(CustomActivity customActivity) {
        super(customActivity);
        this.customActivity = customActivity;
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    /**
     * CustomActivity calls this each time the page is shown, after the page has become the content
     * view.
     */
    public abstract void receiveFocus();

    /**
     * CustomActivity calls this on the page being replaced. By default it does nothing.
     */
    public void missFocus() {
    }

    public void destory() {
    }

    /**
     * @return true when the page handled the press
     */
    public boolean onRightElementPressed() {
        return false;
    }

    public void updateTitleBar() {
        // Skipped when there is no MainActivity yet or the page has no style.
        if (MainActivity.instance != null && titleBarStyle != null) {
            MainActivity.instance.changeTitleBarStyle(titleBarStyle);
        }
    }

    /**
     * May be called from any thread: the view work is posted to the UI thread.
     */
    public void showLoadingView(final String message) {
        customActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call builds the overlay: a centred progress bar with a text view below
                // it, on a translucent white background with alpha 0xCC, covering the whole page.
                if (loadingView == null) {
                    RelativeLayout layout = new RelativeLayout(customActivity);
                    layout.setGravity(Gravity.CENTER);
                    layout.setBackgroundColor(0xCCFFFFFF);
                    ProgressBar progressBar = new ProgressBar(customActivity);
                    // generateViewId gives the bar an id for the BELOW rule on the text view. This
                    // call needs API level 17 or later.
                    progressBar.setId(View.generateViewId());
                    layout.addView(progressBar);
                    TextView textView = new TextView(customActivity);
                    textView.setTextColor(0xFF333333);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(BELOW, progressBar.getId());
                    params.addRule(CENTER_HORIZONTAL);
                    // The text view is added second, so it is child 1. The getChildAt(1) lookup
                    // below depends on that order.
                    layout.addView(textView, params);
                    loadingView = layout;
                    addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                ((TextView) ((RelativeLayout) loadingView).getChildAt(1)).setText(message);
                loadingView.setVisibility(VISIBLE);
                // bringToFront keeps the overlay above any views added to the page after the
                // overlay was built.
                loadingView.bringToFront();
            }
        });
    }

    public void hideLoadingView() {
        customActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    // The overlay is set to GONE rather than removed, so it stays a child and the
                    // next show reuses it. Hiding before any show does nothing.
                    loadingView.setVisibility(GONE);
                }
            }
        });
    }
}
