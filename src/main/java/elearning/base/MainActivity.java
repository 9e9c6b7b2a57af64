/*
 * Hosts the app's tabbed shell: an ActivityGroup that starts child activities through its
 * LocalActivityManager, keyed by the tab flag as a string, and shows the chosen child's window in
 * one container. onCreate wires the configuration, connectivity receiver, maintenance service and
 * update check around inflating the layout. A static instance field exposes the running shell.
 * Push-message taps arrive as intents with the detail action in onResume or onNewIntent.
 * showPushIntent switches to the notification tab and forwards the message to a registered
 * handler, retrying each second until one registers. finish and loginout tear down caches,
 * downloads and the receiver.
 */
package elearning.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.MaintainService;
import elearning.base.course.CoursePageRepo;
import elearning.base.course.MyCourseActivity;
import elearning.base.course.common.TaskRunner;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.course.task.MyTaskActivity;
import elearning.base.eduwork.MyWorkActivity;
import elearning.base.login.LoginActivity;
import elearning.base.more.MoreActivity;
import elearning.base.more.agreementPolicy.PrivacyPolicyDialogUtil;
import elearning.base.more.mobileschool.MobileSchoolActivity;
import elearning.base.more.push.NotificationActivity;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.parse.ConfigGetter;
import elearning.common.data.EventManager;
import elearning.common.entity.LineMessage;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.framework.ui.tabview.TabItemContainer;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.update.UpdateManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import utils.main.localserver.msf.config.CourseFactory;
import utils.main.util.ToastUtil;
import utils.main.util.Utiles;
import utils.main.util.cache.TempCache;
import utils.main.util.cache.UserCache;
import utils.main.util.cache.UserReqCache;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.DownloadUtil;

@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup {
    /**
     * Set to the newest shell in onCreate; nothing in this class resets it.
     */
    public static MainActivity instance = null;
    /**
     * Each tab flag is also the child activity id (flag + ""). getIntent maps 1, 2, 8, 10, 11 and
     * 12 to activities.
     */
    public static final int FLAG_MY_COURSE = 1;
    public static final int FLAG_MY_WORK = 2;
    public static final int FLAG_QINGSHU_HELPER = 5;
    public static final int FLAG_MORE = 8;
    public static final int FLAG_NOTIFICATION = 10;
    public static final int FLAG_TASK = 11;
    public static final int FLAG_MOBILE_SCHOOL = 12;

    public HashMap<Integer, HashMap<Integer, Page>> pageMap = null;
    public LinearLayout container;
    private TitleBar titleBar;
    public TabItemContainer tabItemContainer;//菜单栏
    private NetworkReceiver networkReceiver;//网络监听
    private Handler mNtfHandler;//消息被点击后后台执行的，处理有消息到来时

    /**
     * Once a handler is registered, messages waiting in mPandingHandler reach it on their next
     * one-second retry.
     */
    public void registerNtfHandler(Handler handler) {
        mNtfHandler = handler;
    }

    public void unRegisterNtfHandler() {
        mNtfHandler = null;
    }

    /**
     * Last push detail intent seen. While it is set, getIntent adds its "id" extra to every tab
     * intent it builds, not only the notification tab's.
     */
    private Intent receiveIntent = null;
    public static final String FROM_LOGINPAGE = "from_login_page";//登陆页面跳转来的标志
    private boolean fromLoginPage = false;//是否是登陆页面跳转过来

    /**
     * Forms a retry loop. Each delayed message returns here and goes through sendNtfMessage again,
     * which delays it another second while no handler is registered.
     */
    private Handler mPandingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // msg stays in use while it is handled: post a copy
            sendNtfMessage(Message.obtain(msg));
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPushIntent(intent);
    }

    //在onResume和onNewIntent中被调用
    private boolean showPushIntent(Intent intent) {
        boolean isPushIntent = false;
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("elearning.PUSH_MESSAGE_DETAIL_RECEIVER")) {
                isPushIntent = true;
                receiveIntent = intent;
                //切换到通知页面
                if (getCurrentActivity() instanceof NotificationActivity) {
                    openActivity(FLAG_NOTIFICATION);
                } else {
                    tabItemContainer.setPressed(FLAG_NOTIFICATION);
                }

                LineMessage lineMessage = new LineMessage();
                lineMessage.id = intent.getIntExtra("id", 0);
                lineMessage.content = intent.getStringExtra("content");
                lineMessage.title = intent.getStringExtra("title");
                lineMessage.hasRead = intent.getBooleanExtra("hasRead", false);
                lineMessage.publishedTime = intent.getLongExtra("publish_time", 0);
                NotificationActivity.message = lineMessage;

                Message msg = new Message();
                msg.what = 0;
                msg.obj = lineMessage;
                sendNtfMessage(msg);
            }
        }
        return isPushIntent;
    }


    /**
     * With no registered handler, the message is posted to mPandingHandler after 1000 ms; with
     * one, it is delivered at once.
     */
    private void sendNtfMessage(android.os.Message msg) {
        if (mNtfHandler == null) {
            mPandingHandler.sendMessageDelayed(msg, 1000);
        } else {
            mNtfHandler.sendMessage(msg);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published before anything else so code reached from the setup calls below can find the
        // shell.
        instance = this;
        // 设置获取配置文件流的实现
        AppConfig.setConfigXmlInputStreamGetter(new ConfigGetter());

        // 注册网络广播
        registerNetwork();

        // 获取编译信息
        new AppBuildConfig(MainActivity.this);
        // 启动维护服务
        new MaintainService().connect(MainActivity.this);

        // Runs after the config stream getter is set and before initView, whose tab bar is filled
        // from AppConfig.getTabItems.
        new AppConfig(MainActivity.this);

        // 统计app启动
        EventManager.getInstance().onAppStart();

        setContentView(R.layout.main);
        initView();

        // 启动升级检测
        UpdateManager.getInstance().onUpdateAction(this);

        // 获取是否从登陆页面跳转过来
        fromLoginPage = getIntent().getBooleanExtra(FROM_LOGINPAGE, false);

        // 判断App是否有读写存储权限
        if (!isReadStorageAllowed("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Only WRITE is checked, but READ and WRITE are both requested under
            // STORAGE_PERMISSION_CODE; the answer arrives in onRequestPermissionsResult.
            requestStoragePermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's storage
     * request.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    //  判断是否读写权限
    protected boolean isReadStorageAllowed(String permission) {

        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, permission);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //下面是进行权限提示弹出框
    protected void requestStoragePermission(String... permission) {
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, permission, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // grantResults[0] belongs to READ_EXTERNAL_STORAGE, the first permission
                // requested. On grant, a loaded course page starts a study-record sync on the
                // shared TaskRunner of that name.
                if (CoursePageRepo.getInstance().getCoursePage() != null) {
                    TaskRunner taskRunner = TaskRunner.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
                    taskRunner.addTask(new StudyRecordTask(CoursePageRepo.getInstance().getCoursePage()));
                    taskRunner.run();
                }
            } else {
                //Displaying another toast if permission is not granted
                ToastUtil.toast(MainActivity.this, "没有相关权限");
            }
        }
    }

    //停止服务：取消网络监听
    @Override
    public void finish() {
        // super.finish runs first. The cleanup after it is wrapped so that any exception, such as
        // unregisterReceiver on a receiver no longer registered, is swallowed and the rest is
        // skipped.
        super.finish();
        try {
            App.setELearning(null);
            // Finishes and removes the course tab child "1".
            finishActivityById("1");
            DownloadUtil.destory();
            CourseFactory.destory();
            SettingManager.destory();
            // 统计app关闭
            EventManager.getInstance().onAppClose();
            unregisterReceiver(networkReceiver);
            NetworkReceiver.clear();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() has unregistered it; a destroy without finish(), as on recreation, must too
        if (!isFinishing()) {
            unregisterReceiver(networkReceiver);
        }
        // Cancelling the timer discards a pending exit-flag reset so its thread does not outlive
        // the activity.
        exitTimer.cancel();
    }

    //注册广播监听
    private void registerNetwork() {
        // The instance is kept in a field so that finish and onDestroy unregister the same object
        // that was registered.
        networkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkActionFilter);
    }

    /**
     * Valid only after layout; before the first layout pass, View.getHeight returns 0.
     */
    public int getTitleBarHeigh() {
        return titleBar.getHeight();
    }

    public void setTitleBarState(boolean isShow) {
        titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 1.初始化TitleBar
     * 2.初始化TabItemContainer
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // Each callback forwards to the current child, cast to CustomActivity, so every child
        // shown must be one; a null current child is ignored.
        titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {
            @Override
            public void centerPressed() {
            }

            @Override
            public void leftPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onLeftElementPressed();
                }
            }

            @Override
            public void rightPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onRightElementPressed();
                }
            }

            @Override
            public void dropPressed() {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onRightDropDown();
                }
            }

            @Override
            public void editChanged(CharSequence s) {
                CustomActivity customActivity = (CustomActivity) getCurrentActivity();
                if (customActivity != null) {
                    customActivity.onEditChanged(s);
                }
            }
        });
        container = (LinearLayout) findViewById(R.id.container);
        initTabItemContainer();
        //显示隐私政策
        PrivacyPolicyDialogUtil.checkToShowPrivacyPolicyDialog(this);
    }


    /**
     * The change listener is attached only on the first call. Later calls only re-init the items
     * from AppConfig, so repeated calls do not stack listeners.
     */
    public void initTabItemContainer() {
        if (tabItemContainer == null) {
            tabItemContainer = (TabItemContainer) findViewById(R.id.tabItemContainer);
            tabItemContainer.setOnTabChangedListener(new TabItemContainer.OnTabChangedListener() {
                @Override
                public void changed(int flag) {
                    openActivity(flag);
                }
            });
        }
        tabItemContainer.init(AppConfig.getTabItems());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a push tap that created or resumed the shell. onNewIntent handles later taps but
        // does not call setIntent, so getIntent keeps the launching intent.
        if (showPushIntent(this.getIntent())) {
            // shown once: a later resume must not switch to it again
            getIntent().setAction(null);
        }
    }

    public void openActivity(int flag) {
        openActivity(flag, null);
    }

    /**
     * Clears the container, then adds the decor view of the child whose id is the flag as a
     * string, started with the given intent or with getIntent(flag). Example: flag 10 starts
     * NotificationActivity under id "10" and shows its window filling the container.
     */
    public void openActivity(int flag, Intent intent) {
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity(flag + "",
                        intent == null ? getIntent(flag) : intent)
                        .getDecorView(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * These ids equal FLAG_MY_COURSE, FLAG_MY_WORK, FLAG_MORE, FLAG_NOTIFICATION and FLAG_TASK, so
     * those tabs are destroyed and later opened fresh.
     */
    public void destoryActivityOnLoginOut() {
        getLocalActivityManager().destroyActivity("1", true);
        getLocalActivityManager().destroyActivity("2", true);
        getLocalActivityManager().destroyActivity("8", true);
        getLocalActivityManager().destroyActivity("10", true);
        getLocalActivityManager().destroyActivity("11", true);
    }

    /**
     * Finishes the child with the given id if it is started, then removes child "1" from the
     * manager; both callers pass "1".
     */
    private void finishActivityById(String id) {
        Activity activity = getLocalActivityManager().getActivity(id);
        if (activity != null) {
            activity.finish();
            getLocalActivityManager().destroyActivity("1", true);
        }
    }

    /**
     * Clears the current e-learning app and drops the course child, so the next
     * openActivity(FLAG_MY_COURSE) starts it anew.
     */
    public void finishCourseActivity() {
        App.setELearning(null);
        finishActivityById("1");
    }

    //根据标志获取对应页面的Intent
    private Intent getIntent(int index) {
        Intent intent = new Intent();
        // Set on every tab intent built here.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (receiveIntent != null) {
            intent.putExtra("id", receiveIntent.getIntExtra("id", 0));
        }
        switch (index) {
            case MainActivity.FLAG_MY_COURSE:
                intent.setClass(this, MyCourseActivity.class);
                break;
            case MainActivity.FLAG_MY_WORK:
                intent.setClass(this, MyWorkActivity.class);
                break;
            case MainActivity.FLAG_NOTIFICATION:
                intent.setClass(this, NotificationActivity.class);
                break;
            case MainActivity.FLAG_MORE:
                intent.setClass(this, MoreActivity.class);
                break;
            case MainActivity.FLAG_TASK:
                intent.setClass(this, MyTaskActivity.class);
                break;
            case MainActivity.FLAG_MOBILE_SCHOOL:
                intent.setClass(this, MobileSchoolActivity.class);
                break;
            default:
                // Flags without a case, such as FLAG_QINGSHU_HELPER (5), have no target class and
                // yield null.
                intent = null;
                break;
        }
        return intent;
    }

    /**
     * The positive button clears the app and runs the download and course teardown before calling
     * finish, which runs the same teardown again inside its try block.
     */
    public void showCloseDialog() {
        DialogUtil dialog = new DialogUtil(MainActivity.this);
        dialog.setMessage("要退出吗？");
        dialog.setPositiveButton("退出");
        dialog.setCancelButton("取消");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
                App.setELearning(null);
                DownloadUtil.destory();
                CourseFactory.destory();
                // 统计app关闭
                EventManager.getInstance().onAppClose();
                finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.showDialog();
    }

    /**
     * 修改titlebar文字颜色
     */
    public void changeTitleBarStyle(TitleBarStyle titleBarStyle) {
        titleBar.updateTitleBar(titleBarStyle);
    }

    public Activity getCurrentActivity() {
        return super.getCurrentActivity();
    }

    private boolean isExit = false;

    Timer exitTimer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current child gets the key first. If it declines, BACK goes to the double-press
        // exit, which always consumes it, and any other key falls to the default handler. Because
        // && binds tighter than ||, the clauses are tried in that order.
        Activity current = getCurrentActivity();
        return current != null && current.onKeyDown(keyCode, event)
                || KeyEvent.KEYCODE_BACK == keyCode && back()
                || super.onKeyDown(keyCode, event);
    }

    private boolean back() {
        // The first press sets isExit and shows a toast. A second press within 2000 ms finishes;
        // after that, the timer has reset the flag. Example: presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s only show the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A TimerTask can be scheduled only once, so each press schedules a new one.
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
        return true;
    }

    /**
     * 注销
     */
    public void loginout() {
        // Clears the user caches, downloads and session, wipes the app data, destroys the tab
        // children and cancels notifications before starting LoginActivity. The final finish then
        // runs its own cleanup.
        UserCache.clearAllCache();
        UserReqCache.clearAll();
        TempCache.clear();
        DownloadUtil.destory();
        App.loginOut(this);
        Utiles.clearApplicationData(MainActivity.this);
        destoryActivityOnLoginOut();
        cancelNotification();

        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void cancelNotification() {
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has shown, including the push
        // notifications posted by LineMessageReceiver.
        nManager.cancelAll();
    }

    /**
     * 显示tab菜单
     */
    public void showTab() {
        // The null and visibility checks make this a no-op before the tab bar exists or when it is
        // already visible; hideTab mirrors it.
        if (tabItemContainer != null && View.GONE == tabItemContainer.getVisibility()) {
            tabItemContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏tab菜单
     */
    public void hideTab() {
        if (tabItemContainer != null && tabItemContainer.getVisibility() == View.VISIBLE) {
            tabItemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 网络环境变化后回调该方法
     */
    public void onNetworkStatusChanged() {
        // Downloads are stopped when the network is lost or mobile, but only if the Wi-Fi-only
        // download setting is on and DownloadUtil reports a download indicator.
        if (!NetworkReceiver.isNetworkAvailable()
                || NetworkReceiver.isMobile()) {

            if (SettingManager.getIntance(this).isDownloadFileOnlyWifi()
                    && DownloadUtil.hasDownloadIndicator()) {
                DownloadUtil.stop();
            }
        }
    }
}
