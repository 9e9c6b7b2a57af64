/*
 * Shows a vertical list of survey titles. Each time the page gains focus, an AsynCallback calls
 * SurveyManager.get in doThread, then doUI clears the list and adds one padded TextView per title.
 */
package elearning.base.course.more.survey;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.List;

import utils.main.util.asyn.AsynCallback;

/**
 * Lists the titles of the surveys from SurveyManager.
 */
public class SurveyPage extends Page {

    private LinearLayout list;

    public SurveyPage(CustomActivity activity) {
        super(activity);
        title = "课程问卷";
        titleBarStyle = new TitleBarStyle(title);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    @Override
    public void receiveFocus() {
        // new Handler() needs a Looper on the current thread, so receiveFocus must run on the UI
        // thread.
        new AsynCallback("loadSurveys", new Handler()) {
            @Override
            public void doThread() {
                // What 1 is the only message sent, and doUI does not check it.
                sendMessage(1, SurveyManager.get(customActivity));
            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                // Clearing first means a failed load (null) leaves an empty list instead of stale
                // titles.
                list.removeAllViews();
                if (obj == null) {
                    return;
                }
                // The unchecked cast depends on SurveyManager.get returning a List of Survey.
                for (Survey survey : (List<Survey>) obj) {
                    TextView view = new TextView(customActivity);
                    view.setText(survey.title);
                    view.setPadding(30, 20, 30, 20);
                    list.addView(view);
                }
            }
        }.run();
    }
}
