package elearning.base.course.bookshelf;

import android.content.Context;

import elearning.common.App;
import utils.main.connection.http.RequestUrl;

/**
 * All courses of one school and entry (the test view), parsed like ELearningManager's.
 */
public class AllELearningManager extends ELearningManager {

    private App.SchoolType school;
    private int child;

    public AllELearningManager(Context context, App.SchoolType school, int child) {
        super(context);
        this.school = school;
        this.child = child;
    }

    @Override
    protected String getUrl() {
        return RequestUrl.getAllCollageCoursesUrl() + "?school=" + school.name() + "&entry=" + child;
    }
}
