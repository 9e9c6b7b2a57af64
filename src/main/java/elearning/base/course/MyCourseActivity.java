/*
 * Hosts the course screens as pages, building each one on demand from its page id, and keeps the
 * course list in step with removable storage. On create it registers a receiver for media mount,
 * share and removal broadcasts, then opens the my-course page. Those broadcasts pass the new mount
 * state to CourseFactory and make that page reload every course cover. Leaving tears down the
 * receiver and every page built so far. On resume, a refresh requested through CoursePageRepo runs
 * once on the registered course page.
 */
package elearning.base.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.course.courseware.page.QSXTCoursewarePage;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.course.disscuss.page.DiscussReplyPage;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.base.course.matetial.CourseDownloadMaterialPage;
import elearning.base.course.more.coursestatus.CourseSchedulePage;
import elearning.base.course.more.estimate.CourseEstimatePage;
import elearning.base.course.more.onlinescore.CourseOnlineScorePage;
import elearning.base.course.more.survey.SurveyPage;
import elearning.base.course.more.teacherpj.TeacherPJPage;
import elearning.base.ebook.page.EBookPage;
import elearning.base.payments.page.PayInfoPage;
import elearning.base.payments.page.PayResultPage;
import elearning.common.App;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.util.Iterator;

import utils.main.localserver.msf.config.CourseFactory;

public class MyCourseActivity extends CustomActivity {

    /**
     * Created and registered at most once per activity instance; finish() unregisters it.
     */
    private BroadcastReceiver mExternalStorageReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null check keeps this block from building and registering a second receiver on the
        // same instance.
        if (mExternalStorageReceiver == null) {
            mExternalStorageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = null;
                    String path = null;
                    // The filter below requires the file scheme, so a matching intent carries a
                    // file URI, and its path is passed on as the affected storage location.
                    if (intent != null && intent.getAction() != null) {
                        action = intent.getAction();
                        path = intent.getData().getPath();
                    }
                    // Mounted, shared, removed and bad-removal all take the same two steps. They
                    // update CourseFactory's mount state, then make each cover view on the
                    // my-course page load again. The checking action is received but deliberately
                    // ignored.
                    if (action != null) {
                        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                            CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
                            MyCoursePage page = (MyCoursePage) getPageFromMap(PageIdBase.CoursePageId.MY_COURSE);
                            page.callCourseViewLoad();
                        } else if (action.equals(Intent.ACTION_MEDIA_CHECKING)) {
                            // nothing to do while the media is being checked
                        } else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
                            CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
                            MyCoursePage page = (MyCoursePage) getPageFromMap(PageIdBase.CoursePageId.MY_COURSE);
                            page.callCourseViewLoad();
                        } else if (action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                            CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
                            MyCoursePage page = (MyCoursePage) getPageFromMap(PageIdBase.CoursePageId.MY_COURSE);
                            page.callCourseViewLoad();
                        }
                    }
                }
            };

            // Without the file data scheme, media broadcasts, which carry a file URI as their
            // data, would not match this filter under Android's intent matching rules.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_CHECKING);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addDataScheme("file");
            registerReceiver(mExternalStorageReceiver, filter);
        }


        // The my-course page is the first page shown; initPage builds it for this id.
        openNewPage(PageIdBase.CoursePageId.MY_COURSE);
    }

    /**
     * Page factory for the framework: it maps a page id to a new page bound to the given activity
     * and returns null for any id not listed.
     */
    @Override
    public Page initPage(int pageID, CustomActivity customActivity) {
        Page page = null;
        switch (pageID) {
            case PageIdBase.CoursePageId.MY_COURSE:
                page = new MyCoursePage(customActivity);
                break;
            case PageIdBase.CoursePageId.COURSE:
                page = new CoursePage(customActivity);
                break;
            case PageIdBase.CoursePageId.COURSE_STUDY_ANALYSIS:
                page = new CourseStudyAnalysisPage(customActivity);
                break;
            case PageIdBase.CoursePageId.COURSE_STUDY_SCHEDULE:
                page = new CourseSchedulePage(customActivity);
                break;
            // This schedule-all id is served by the online score page.
            case PageIdBase.CoursePageId.COURSE_STUDY_SHEDULE_ALL:
                page = new CourseOnlineScorePage(customActivity);
                break;
            case PageIdBase.CoursePageId.HOMEWORK:
                page = new BaseHomeworkListPage(customActivity);
                break;
            case PageIdBase.CoursePageId.EBOOK:
                page = new EBookPage(customActivity);
                break;
            case PageIdBase.CoursePageId.TEACHER_EVALUATION:
                page = new TeacherPJPage(customActivity);
                break;
            case PageIdBase.CoursePageId.COURSE_ESTIMATE:
                page = new CourseEstimatePage(customActivity);
                break;
            case PageIdBase.CoursePageId.SURVEY:
                page = new SurveyPage(customActivity);
                break;

            case PageIdBase.CoursePageId.QSXT_COURSEWARE:
                page = new QSXTCoursewarePage(customActivity);
                break;

            // For the QSXT school type no discussion list is built, so null is returned just as
            // for an unknown id.
            case PageIdBase.CoursePageId.DISCUSS_LIST:{
                if (App.SchoolType.QSXT != App.schoolType){
                    page = new DiscussPage(customActivity);
                }
            }
            break;
            case PageIdBase.CoursePageId.DISCUSS_DETAIL:{
                page = new DiscussDetailPage(customActivity);
            }
            break;
            case PageIdBase.CoursePageId.DISCUSS_SEND:
                page = new DiscussReplyPage(customActivity);
                break;
            case PageIdBase.CoursePageId.DOWNLOAD:
                page = new CourseDownloadMaterialPage(customActivity);
                break;
            case PageIdBase.PaymentPageId.PAYMENT_QINGSHU_EBOOK:
                page = new PayInfoPage(customActivity);
                break;
            // Both payment results share one page class; the boolean picks the success or failure
            // variant.
            case PageIdBase.PaymentPageId.PAYMENT_RESULT_SUCCESS:
                page = new PayResultPage(customActivity, true);
                break;
            case PageIdBase.PaymentPageId.PAYMENT_RESULT_FAILURE:
                page = new PayResultPage(customActivity, false);
                break;
            default:
                break;
        }
        return page;
    }

    /**
     * Runs on an explicit finish and again from onDestroy, so every step must tolerate a second
     * pass.
     */
    @Override
    public void finish() {
        // unregisterReceiver throws when the receiver is not registered, as on the second pass, so
        // that failure is swallowed.
        try {
            unregisterReceiver(mExternalStorageReceiver);
        } catch (Exception e) {
        }

        // Each page built so far gets destory() to drop its cached views before the map and
        // history are emptied.
        if (pageHashMap.size() != 0) {
            Iterator<Page> iterator = pageHashMap.values().iterator();
            while (iterator.hasNext()) {
                Page coursePage = iterator.next();
                coursePage.destory();
            }
        }

        // With history and map empty, a later call finds no pages left to destroy again.
        pageHistory.clear();
        pageHashMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy without finish(), as on logout, releases the receiver and pages too
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs only if a course page has registered itself. Clearing the flag
        // afterwards makes it run once per request rather than on every resume.
        if (CoursePageRepo.getInstance().isNeedRefresh() && CoursePageRepo.getInstance().getCoursePage() != null) {
            CoursePageRepo.getInstance().getCoursePage().refresh();
            CoursePageRepo.getInstance().setNeedRefresh(false);
        }
    }
}
