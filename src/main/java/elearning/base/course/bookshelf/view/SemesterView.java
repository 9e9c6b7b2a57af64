/*
 * Builds a vertical block for one semester Resource: a title line above a horizontal row that the
 * page fills with CoverCourseView tiles.
 */
package elearning.base.course.bookshelf.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.base.course.MyCoursePage;
import utils.main.localserver.msf.config.Resource;

/**
 * One semester row: its title, then a row of course covers.
 */
public class SemesterView extends LinearLayout {

    private LinearLayout courseRow;

    public SemesterView(MyCoursePage page, Resource semester) {
        super(page.getContext());
        setOrientation(VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(semester.title);
        addView(title);
        courseRow = new LinearLayout(getContext());
        courseRow.setOrientation(HORIZONTAL);
        addView(courseRow);
    }

    public void addCourseView(CoverCourseView view) {
        // A view already in this row is skipped, since adding it again would throw; a view still
        // held by another parent is passed on to addView.
        if (view.getParent() != courseRow) {
            courseRow.addView(view);
        }
    }
}
