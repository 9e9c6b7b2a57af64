/*
 * Builds the bottom tab row of the main screen from AppConfig tab items and tracks which tab is
 * selected. init makes one equal-width text tab per item and selects the first one. A tap, or a
 * direct call to setPressed, recolours every tab by comparing its tag with the flag and then tells
 * the listener.
 */
package elearning.common.framework.ui.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.common.config.features.AppConfig;

import java.util.List;

/**
 * The tab row at the bottom of the main screen: one tab per configured item.
 */
public class TabItemContainer extends LinearLayout {

    public interface OnTabChangedListener {
        void changed(int flag);
    }

    private OnTabChangedListener listener;

    public TabItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void init(List<AppConfig.TabItem> items) {
        // Clearing first lets init run again with a new list without keeping the old tabs.
        removeAllViews();
        for (final AppConfig.TabItem item : items) {
            TextView tab = new TextView(getContext());
            tab.setText(item.title);
            // The flag is stored as an Integer tag, which setPressed compares against.
            tab.setTag(item.flag);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPressed(item.flag);
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share of the row; four tabs each
            // take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Selecting the first tab also calls the listener, so the listener must be set before init
        // if the starting tab's content should load. An empty list selects nothing.
        if (!items.isEmpty()) {
            setPressed(items.get(0).flag);
        }
    }

    /**
     * Marks the tab of this flag and tells the listener.
     */
    public void setPressed(int flag) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // equals on the boxed tag compares values. A flag that no tab has leaves every tab
            // unselected, but the listener is still called with it.
            boolean selected = tab.getTag().equals(flag);
            tab.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
            tab.setBackgroundColor(selected ? 0xFF1E6FB8 : 0xFFEEEEEE);
        }
        if (listener != null) {
            listener.changed(flag);
        }
    }
}
