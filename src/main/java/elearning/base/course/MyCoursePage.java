/*
 * Shows the user's courses as a scrolling list with one row per semester, each row holding cover
 * views for that semester's courses. Loading runs through an AsynCallback that fetches the course
 * resource tree, preferring the data server and falling back to a global copy. It hands the tree
 * to finishLoading, which ends the pull-to-refresh, clears messages and rebuilds the rows. Rows
 * are cached by position and covers by course id, so a rebuild reuses covers, while refresh and
 * init empty the row cache to force new rows. Focus changes load or resync and pause or resume
 * cover animations.
 */
package elearning.base.course;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bookshelf.AllELearningManager;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.bookshelf.adapter.MyExpandableListAdapter;
import elearning.base.course.bookshelf.view.CoverCourseView;
import elearning.base.course.bookshelf.view.SemesterView;
import elearning.base.course.common.TaskRunner;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.course.more.survey.Survey;
import elearning.base.course.more.survey.SurveyManager;
import elearning.base.login.active.ActiveState;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class MyCoursePage extends ListPage {

    /**
     * Starts from App.isActivated() and is set once the activation monitor fires.
     */
    private boolean isActived;
    private CustomPagingListView listView;

    private BaseAdapter adapter;

    /**
     * Top-level entries are semesters, each listing its courses in its own resources array. Null
     * means nothing has loaded yet, which gives a zero row count and false from hasData.
     */
    private Resource[] resources;
    /**
     * Row views keyed by list position; cleared before reloads so rows are built again from new
     * data.
     */
    private Map<Integer, SemesterView> semesterViewMap;
    /**
     * Cover views keyed by course id; kept across reloads so a course keeps its view, and emptied
     * only by destory().
     */
    private Map<String, CoverCourseView> courseViewMap;

    //兼容测试用
    private ExpandableListView expandableListView;
    /**
     * True while a pull-to-refresh load runs, so the full-screen loading view is not shown on top
     * of the list's own indicator.
     */
    private boolean isRefresh = false;

    public static final String TITLE_TEXT = "我的课程";

    public MyCoursePage(CustomActivity activity) {
        super(activity);
        semesterViewMap = new HashMap<Integer, SemesterView>();
        courseViewMap = new HashMap<String, CoverCourseView>();
        // Registers as the page that CoursePageRepo refreshes from the activity's onResume.
        CoursePageRepo.getInstance().setCoursePage(this);
        setFirstPage(true);
        titleBarStyle = new TitleBarStyle(TITLE_TEXT);
        titleBarStyle.leftElementStyle = 5;
        // Without braces, only the right-element style depends on this check.
        if(App.schoolType!=App.SchoolType.DZKD_HC)
        titleBarStyle.rightElementStyle = 11;
        LayoutInflater.from(customActivity).inflate(R.layout.my_course, this);
        listView = (CustomPagingListView) findViewById(R.id.mycourse_list);
        isActived = App.isActivated();
        // mActiveState is a field initializer, so it already exists here even though it is
        // declared below the constructor.
        if (!isActived) {
            mActiveState.registeMonitor(customActivity);
        }
        setList();
    }

    /**
     * Fires when activation happens after construction. Only the WHDX school type loads courses at
     * that moment; others wait for the next receiveFocus.
     */
    private ActiveState mActiveState = new ActiveState() {
        @Override
        protected void onActiveChanged() {
            isActived = true;
            if (App.schoolType == App.SchoolType.WHDX) {
                loadAllCourses();
            }
        }
    };


    public void setList() {
        mErrComponent = new ErrorMsgComponent(customActivity, this);
        mErrComponent.setEmptyMsg(customActivity.getString(R.string.list_empty_course));

        // There is no paging: a load-more request completes at once, while pull-to-refresh reloads
        // the whole course tree.
        listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                listView.onUpdateMoreComplete();
            }

            @Override
            public void onUpdateLast() {
                refresh();
            }
        });

        // getView ignores convertView and returns the cached row from getItemView, so each
        // semester keeps one view for its position.
        adapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItemView(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return resources == null ? 0 : resources.length;
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setDivider(null);
        // setDivider also resets the divider height from the drawable, so the height is applied
        // after it.
        listView.setDividerHeight(20);
    }

    /**
     * Clears the row cache and reruns the load with isRefresh set, so no loading view appears; the
     * else branch still ends the refresh indicator.
     */
    public void refresh() {
        if (loadCouseCallback != null) {
            semesterViewMap.clear();
            isRefresh = true;
            loadCouseCallback.run();
        } else {
            listView.onUpdateLastComplete();
        }
    }

    @Override
    public boolean onRightElementPressed() {
        // The right title element starts a manual study-record sync with the usual network checks.
        autoSyncStudyRecord();
        return true;
    }

    /**
     * The first focus with no data loads the course tree; later focus only resyncs study records.
     * Cover loading animations then resume.
     */
    @Override
    public void receiveFocus() {
        loadAllCourses();
        recoverAnim();
    }

    private void recoverAnim() {
        Iterator iterator = courseViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            CoverCourseView coverCourseView = courseViewMap.get(iterator.next());
            coverCourseView.recoverLoading();
        }
    }

    /**
     * Pauses cover loading animations while the page is out of focus; receiveFocus resumes them.
     */
    @Override
    public void missFocus() {
        hideAnim();
    }

    private void hideAnim() {
        Iterator iterator = courseViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            CoverCourseView coverCourseView = courseViewMap.get(iterator.next());
            coverCourseView.hideLoadingTemp();
        }
    }

    private void loadAllCourses() {
        // resources stays null until a load delivers a tree, so each focus retries the load until
        // data arrives.
        if (resources == null) {
            loadCouseCallback.run();
        } else {
            autoSyncStudyRecord();
        }
    }

    private Handler courseHandler = new Handler();

    /**
     * sendMessage(1, elearning) carries the loaded tree from doThread to doUI. doUI stores it in
     * App, takes its semester list and rebuilds the page.
     */
    private AsynCallback loadCouseCallback = new AsynCallback("loadAllCourses", courseHandler) {
        @Override
        public void doUI(int what, Object obj, Bundle bundle) {
            App.setELearning((Resource) obj);
            resources = ((Resource) obj).resources;
            finishLoading();
        }

        @Override
        public void doThread() {
            // isRefresh is read and then reset here, so only the load started by refresh() skips
            // the loading view.
            if (!isRefresh) {
                showLoadingView(MyCoursePage.this.getResources().getString(R.string.init_books));
            }
            // The data-server result comes first; when it is null, the global ELearning resource
            // is used instead.
            Resource elearning = new ELearningManager(customActivity).getDataServerPriority(null);
            if (elearning == null) {
                elearning = ELearningManager.getGlobalELearning(customActivity);
            }
            isRefresh = false;
            sendMessage(1, elearning);
        }
    };

    /**
     * Shared end point of every load, including the test-view path through mHandler.
     */
    public void finishLoading() {
        listView.onUpdateLastComplete();
        clearMsg();
        hideLoadingView();
        init();
    }

    /**
     * With data, it syncs study records, hides tips, drops cached rows and may prompt a WHDX
     * survey; without data, it shows the empty-course message. Either way the adapter is notified
     * so the list redraws.
     */
    public void init() {
        if (resources == null) {
            mErrComponent.showEmptyList();
        } else {
            autoSyncStudyRecord();
            customActivity.hideTips();
            semesterViewMap.clear();
            doWHDXAction();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies only to WHDX with a logged-in user. Surveys are fetched in doThread, and any
     * non-null list, even an empty one, brings up a dialog offering to open the survey page.
     */
    public void doWHDXAction() {
        if (App.schoolType == App.SchoolType.WHDX && App.getUser() != null) {
            new AsynCallback("doWHDXAction", new Handler()) {
                @Override
                public void doUI(int what, Object obj, Bundle bundle) {
                    DialogUtil dialogUtil = new DialogUtil(customActivity);
                    dialogUtil.setMessage("是否现在参与问卷调查？");
                    dialogUtil.setPositiveButton("现在就去");
                    dialogUtil.setCancelButton("下次再说");
                    dialogUtil.setDialogListener(new DialogListener() {
                        @Override
                        public void positive(Dialog dialog) {
                            dialog.cancel();
                            customActivity.openNewPage(PageIdBase.CoursePageId.SURVEY);
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                    dialogUtil.showDialog();
                }

                @Override
                public void doThread() {
                    List<Survey> survey = SurveyManager.get(customActivity);
                    if (survey != null) {
                        sendMessage(1);
                    }
                }
            }.run();
        }
    }

    /**
     * Builds a semester row once per position and fills it with its courses' cover views. Example:
     * if course id c7 sits under semester 0 and semester 2 also lists it, building row 2 takes the
     * one c7 cover out of row 0 and adds it here, since an Android view can have only one parent.
     */
    private View getItemView(int position) {
        View view;

        if (semesterViewMap.containsKey(position)) {
            view = semesterViewMap.get(position);
        } else {
            Resource semester = resources[position];
            SemesterView semesterView = new SemesterView(this, semester);
            semesterViewMap.put(position, semesterView);

            for (Resource course : semester.resources) {
                CoverCourseView courseView = courseViewMap.get(course.id);
                if (courseView == null) {
                    courseView = new CoverCourseView(customActivity);
                    courseViewMap.put(course.id, courseView);
                }
                if (courseView.getParent() != null && courseView.getParent() != semesterView) {
                    ((ViewGroup)courseView.getParent()).removeView(courseView);
                }
                semesterView.addCourseView(courseView);
                // bindData runs on every new row, so a reused cover view shows the data of the
                // course it now stands for.
                courseView.bindData(course, CoverCourseView.class.getSimpleName());
            }
            view = semesterView;
        }
        return view;
    }

    /**
     * The test list of schools and their entries is created once, then toggled between visible and
     * gone on each call.
     */
    public void showOrHideTestELearningView() {
        customActivity.hideTips();
        if (expandableListView == null) {
            expandableListView = new ExpandableListView(customActivity);
            expandableListView.setVisibility(View.GONE);
            expandableListView.setAdapter(new MyExpandableListAdapter(customActivity));
            addView(expandableListView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Choosing an entry loads that school's data on a worker thread. Message 1
                    // shows the loading view, and message 0 carries the entry title and makes
                    // mHandler take the new App data. The list hides whether or not a network is
                    // available.
                    if (NetworkReceiver.isNetworkAvailable()) {
                        new Thread() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(1);
                                Resource elearning = new AllELearningManager(customActivity, MyExpandableListAdapter.schools[groupPosition], childPosition).getDataServerPriority(null);
                                App.setELearning(elearning);
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = MyExpandableListAdapter.getTitle(groupPosition, childPosition);
                                mHandler.sendMessage(msg);
                            }
                        }.start();

                    }
                    expandableListView.setVisibility(View.GONE);
                    return true;
                }
            });
        }
        int visibility = expandableListView.getVisibility();
        expandableListView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * dispatchMessage is overridden, so both codes are handled directly. Code 0 sets the title and
     * rebuilds the page from App's current data; code 1 shows the loading view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    titleBarStyle.centerElementBody = msg.obj.toString();
                    updateTitleBar();
                    resources = App.getELearning() == null ? null : App.getELearning().resources;
                    finishLoading();
                    break;
                case 1:
                    showLoadingView(MyCoursePage.this.getResources().getString(R.string.init_books));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean hasData() {
        return resources != null;
    }

    /**
     * Called by the activity after a storage mount change, so every cached cover reloads against
     * the new state.
     */
    public void callCourseViewLoad() {
        Iterator iterator = courseViewMap.keySet().iterator();
        while (iterator.hasNext()) {
            CoverCourseView coverCourseView = courseViewMap.get(iterator.next());
            coverCourseView.load();
        }
    }

    protected void syncStudyRecord() {
        // Uses a named runner: the sync task is queued on it and the runner is started.
        TaskRunner runner = TaskRunner.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
        runner.addTask(new StudyRecordTask(this));
        runner.run();
    }

    public void recover() {
        if (!courseViewMap.isEmpty()) {
            Iterator<CoverCourseView> iterator = courseViewMap.values().iterator();
            while (iterator.hasNext()) {
                CoverCourseView coverCourseView = iterator.next();
                coverCourseView.load();
            }
        }
    }

    //同步学习记录，带wifi判断
    private void autoSyncStudyRecord() {
        // DZKD_HC never syncs. With no network, a toast appears and the sync is skipped. On mobile
        // data with the wifi-only setting, a toast appears and the sync is skipped. On mobile data
        // without that setting, a toast warns about traffic and the sync runs. Other networks sync
        // silently.
        if(App.schoolType == App.SchoolType.DZKD_HC){
            return;
        }
        if (!NetworkReceiver.isNetworkAvailable()) {
            String tip = "无网络，请检查网络设置";
            Toast.makeText(customActivity, tip, Toast.LENGTH_SHORT).show();
        } else {
            String tip = "";
            if (NetworkReceiver.isMobile()) {
                if (SettingManager.getIntance(customActivity).isSyncRecordOnlyWifi()) {
                    tip = "非wifi下不允许同步，可在更多->设置里重新设置";
                    Toast.makeText(customActivity, tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                tip = "同步记录正在消耗流量，可在更多->设置里进行设置";
                Toast.makeText(customActivity, tip, Toast.LENGTH_SHORT).show();
            }
            syncStudyRecord();
        }
    }

    @Override
    public void destory() {
        semesterViewMap.clear();
        courseViewMap.clear();
    }
}
