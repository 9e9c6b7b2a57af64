/*
 * Builds the settings page: a cache-size readout with a clear-cache action, a version check, two
 * Wi-Fi-only toggles stored through SettingManager, and a font-settings entry hidden for one
 * school type. The constructor inflates the layout and wires the listeners through initView, which
 * also starts the cache-size computation via show. Clearing the cache stops downloads and deletes
 * the course directory on external storage. It then resets the size label and marks the course
 * page for refresh. Version checks go through UpdateManager's callback.
 */
package elearning.base.more.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.course.CoursePageRepo;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.App;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateListener;
import elearning.common.update.UpdateManager;
import elearning.common.view.btn.SwitchButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import utils.main.localserver.msf.config.ExternalStorage;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.FileUtil;

/**
 * 更多设置界面
 *
 */
public class SettingPage extends Page {
    private TextView mTextView;
    private RelativeLayout cache;
    private RelativeLayout newVierson;
    private SwitchButton syncSwitchBtn;
    private SwitchButton downloadSwitchBtn;

    public SettingPage(CustomActivity customActivity) {
        super(customActivity);
        needCache = false;
        // The title is set before titleBarStyle is built from it.
        title = "设置";
        titleBarStyle = new TitleBarStyle(title);
        initView();
    }

    @Override
    public void receiveFocus() {

    }

    private void initView() {
        LayoutInflater.from(customActivity).inflate(R.layout.setting, this);
        mTextView = (TextView) findViewById(R.id.space_usage);
        cache = (RelativeLayout) findViewById(R.id.clear_cache);
        newVierson = (RelativeLayout) findViewById(R.id.new_verson);
        //检查版本
        newVierson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        //同步到服务器设置
        syncSwitchBtn = (SwitchButton) findViewById(R.id.sync_switchBtn);
        // The switch shows the opposite of the stored Wi-Fi-only flag, so checked means syncing is
        // also allowed on mobile data. A change stores the inverse back.
        syncSwitchBtn.setChecked(!SettingManager.getIntance(customActivity).isSyncRecordOnlyWifi());
        syncSwitchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(customActivity).setSyncRecordOnlyWifi(!state);
            }
        });
        //下载设置
        downloadSwitchBtn = (SwitchButton) findViewById(R.id.download_switchBtn);
        downloadSwitchBtn.setChecked(!SettingManager.getIntance(customActivity).isDownloadFileOnlyWifi());
        downloadSwitchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(customActivity).setDownloadFileOnlyWifi(!state);
                // Switching off means Wi-Fi only. If the device is on mobile data and DownloadUtil
                // reports a download indicator, all downloads are stopped at once.
                if (!state && NetworkReceiver.isMobile() && DownloadUtil.hasDownloadIndicator()) {
                    DownloadUtil.stop();
                    ToastUtil.toast(customActivity, "所有的下载已全部停止");
                }
            }
        });
        //江开不显示字体设置
        if (App.schoolType == App.SchoolType.JSKF) {
            findViewById(R.id.typeface_line).setVisibility(View.GONE);
            findViewById(R.id.typeface).setVisibility(View.GONE);
        } else {
            findViewById(R.id.typeface).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    customActivity.openNewPage(PageIdBase.MorePageId.TYPE_FACE);
                }
            });
        }
        // Starts computing the cached size as soon as the views exist, so the label shows its
        // progress text until the result arrives.
        show();
        cache.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    protected void showConfirmDialog() {
        DialogUtil dialogUtil = new DialogUtil(customActivity);
        dialogUtil.setMessage("SD卡上的课件也会被清除！是否确定清除缓存？");
        dialogUtil.setPositiveButton("清  除");
        dialogUtil.setCancelButton("取  消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                deleteCache();
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    protected void deleteCache() {
        // Downloads are torn down first, so no transfer keeps writing into the directory being
        // deleted.
        DownloadUtil.destory();
        FileUtil.deleteFile(new File(ELearningManager.BASE_PATH_ON_SDCARD));
        // Success is judged by the base directory no longer existing. Only then is the label reset
        // to zero, the course activity finished and the course page marked for refresh, so a
        // partial deletion leaves them unchanged.
        if (!new File(ELearningManager.BASE_PATH_ON_SDCARD).exists()) {
            ToastUtil.toast(customActivity, "缓存已清除");
            mTextView.setText(FileUtil.formatSize(0L));
            MainActivity.instance.finishCourseActivity();
            CoursePageRepo.getInstance().setNeedRefresh(true);
        }
        // The video subdirectory is deleted whether or not the base deletion succeeded.
        FileUtil.deleteDir(new File(ELearningManager.BASE_PATH_ON_SDCARD + "/video"));
    }

    private void show() {
        mTextView.setText("正在计算...");
        // The Handler is created on the thread that calls show. The value passed to sendMessage
        // arrives in doUI as obj and is cast to Long there, so the sum must stay a long.
        AsynCallback callback = new AsynCallback("", new Handler()) {

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                String mSize = FileUtil.formatSize((Long) obj);
                mTextView.setText(mSize);
            }

            @Override
            public void doThread() {
                long size = 0;
                HashMap<String, List<String>> pathsMap = ExternalStorage.getInstance(customActivity)
                        .getPathsMap();
                for (String key : pathsMap.keySet()) {
                    List<String> paths = pathsMap.get(key);
                    for (String path : paths) {
                        // Files inside the base directory are skipped here because the whole
                        // directory is measured below, which avoids counting them twice. For
                        // example, a 100-byte file elsewhere plus a 500-byte base directory
                        // reports 600 bytes.
                        if (!path.contains(ELearningManager.BASE_PATH_ON_SDCARD)) {
                            File file = new File(path);
                            size += file.length();
                        }
                    }
                }
                sendMessage(1, size + FileUtil.getFileSize(new File(ELearningManager.BASE_PATH_ON_SDCARD))); // 累加SD卡文件总大小
            }
        };
        callback.run();
    }

    /**
     * 升级
     */
    private void update() {
        // Without a network the check is not attempted and only a failure toast appears.
        if (!NetworkReceiver.isNetworkAvailable()) {
            ToastUtil.toast(customActivity, customActivity.getString(R.string.net_fail));
            return;
        }
        UpdateManager.getInstance().onUpdateAction(customActivity, new UpdateListener() {
            @Override
            public void updateResult() {
                UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
                // A null UpdateInfo after the callback means no update information was obtained.
                // Otherwise hasNewVersion decides between the update dialog and an up-to-date
                // toast.
                if (updateInfo == null) {
                    ToastUtil.toast(customActivity, customActivity.getString(R.string.no_updater_info));
                } else {
                    if (UpdateManager.getInstance().hasNewVersion()) {//有新版本
                        UpdateManager.getInstance().showUpdateDialog();
                    } else {//已是最新版本
                        ToastUtil.toast(customActivity, customActivity.getString(R.string.is_last_version));
                    }
                }
            }
        });
    }
}
