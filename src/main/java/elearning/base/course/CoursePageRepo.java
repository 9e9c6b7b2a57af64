/*
 * Keeps one shared instance that holds the current MyCoursePage and a pending-refresh flag. The
 * page registers itself when it is built, and the activity's onResume reads the flag, refreshes
 * that page once, then clears it.
 */
package elearning.base.course;

public class CoursePageRepo {
    private static CoursePageRepo instance;

    private MyCoursePage coursePage;
    private boolean needRefresh = false;

    public static CoursePageRepo getInstance() {
        if (instance == null) {
            synchronized (CoursePageRepo.class) {
                if (instance == null) {
                    instance = new CoursePageRepo();
                }
            }
        }
        return instance;
    }

    public void setCoursePage(MyCoursePage coursePage) {
        this.coursePage = coursePage;
    }

    public MyCoursePage getCoursePage() {
        return coursePage;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
