/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package and hands
 * it to the system installer. onUpdateAction stores the Activity and runs an AsynCallback. Its
 * doThread fetches and caches the update info, and its doUI either notifies a listener or shows
 * the dialog when the remote version is higher. Confirming checks storage permission, reuses an
 * existing download or starts one whose progress reaches the confirm button through
 * downLoadHandler. A finished package is installed only if its package name and signatures match
 * the installed app.
 */
package elearning.common.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.data.EventManager;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseInfo;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

public class UpdateManager {
    /**
     * Created on the first getInstance call and reused afterwards, so the cached updateInfo and
     * versionLocal persist across checks.
     */
    public static UpdateManager instance;
    public static String DOWNLOAD_APK_FOLDER = Environment.getExternalStorageDirectory() + "/APK/";
    private static final String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";

    private UpdateManager() {}

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private UpdateInfo updateInfo;

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    private Activity context;

    /**
     * Leaves any listener set by an earlier two-argument call in place, in which case doUI calls
     * that listener instead of showing the dialog.
     */
    public void onUpdateAction(Activity context) {
        this.context = context;
        callback.run();
    }
    private UpdateListener mUpdateListener;
    public void onUpdateAction(Activity context, UpdateListener updateListener) {
        this.context = context;
        mUpdateListener = updateListener;
        callback.run();
    }
    /**
     * Request code passed to requestPermissions; the permission result comes back to the Activity
     * under this code.
     */
    private int STORAGE_PERMISSION_CODE=23;


    private AsynCallback callback = new AsynCallback(UpdateManager.class.getSimpleName(),
            new Handler()) {

        @Override
        public void doUI(int what, Object response, Bundle bundle) {

            if (mUpdateListener != null) {
                mUpdateListener.updateResult();
            } else {
                if (hasNewVersion()) {
                    showUpdateDialog();
                }
            }
        }

        @Override
        public void doThread() {

            // A cached non-null result skips the network, so later actions reuse the first
            // successful check; a failed fetch stores null, and the next action retries.
            if(updateInfo == null) {
                updateInfo = getUpdateInfoFromServer();
            }
            // Sent whether or not the fetch succeeded, so without a listener it is hasNewVersion,
            // not this message, that decides whether the dialog appears.
            sendMessage(1);
        }
    };

    public UpdateInfo getUpdateInfoFromServer() {

        try {
            // Read first because hasNewVersion below compares against versionLocal.
            versionLocal = getLocalAppVersion();
            ResponseInfo response = CSInteraction.getInstance().get(
                    RequestUrl.getNewVersionUpdateRequestUrl(versionLocal), null);
            // Expects a JSON body whose data object holds version, url, forceUpdate and
            // description; a missing key or unreadable response lands in the catch and yields
            // null.
            JSONObject resultJson = new JSONObject(response.responseString)
                    .getJSONObject("data");
            int versionRemote = resultJson.getInt("version");
            String url = resultJson.getString("url");
            updateInfo = new UpdateInfo();
            updateInfo.setVersion(versionRemote);
            updateInfo
                    .setForceUpdate(resultJson.getBoolean("forceUpdate"));
            updateInfo.setUrl(url);
            updateInfo.setDescription(resultJson.getString("description"));
            // Download details are prepared only for a non-empty url that is newer: with local 45
            // and remote 46 this runs, and with equal versions it does not.
            if (!TextUtils.isEmpty(url) && hasNewVersion()) {
                EventManager.getInstance(context).onAppUpdate(versionRemote + "");
                // The file name is the text after the last slash, so a url ending in "/app.apk"
                // saves to DOWNLOAD_APK_FOLDER + "app.apk"; a url without a slash keeps its whole
                // text.
                updateInfo.setPath(DOWNLOAD_APK_FOLDER +
                        url.substring(url.lastIndexOf("/") + 1));
                updateInfo.setDownloadTask(
                        DownloadTaskManager.getInstance(context)
                                .init(updateInfo.getUrl(),
                                        updateInfo.getPath()));
            }
            return updateInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasNewVersion() {
        // Strictly less-than, so an equal remote version is not an update, and a null updateInfo
        // after a failed fetch reads as no update.
        return updateInfo != null && versionLocal < updateInfo.getVersion();
    }

    int versionLocal = 0;

    public int getLocalAppVersion() {
        // Zero marks the version as not yet read; if the package lookup fails it stays zero and is
        // retried on the next call.
        if (versionLocal == 0) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);

                versionLocal = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionLocal;
    }

    protected Dialog dialog;

    public void showUpdateDialog() {
        dialog = new Dialog(context, R.style.bubble_dialog);
        dialog.setContentView(initAppUpdateView());
        // Back press and outside taps cannot close the dialog, so only the cancel button, a
        // download or install failure, or the install step dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    TextView confirmView;

    public View initAppUpdateView() {

        View infoView = LayoutInflater.from(context).inflate(
                R.layout.common_update_view, null);

        TextView content = (TextView) infoView
                .findViewById(R.id.update_content);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(updateInfo.getDescription());

        confirmView = (TextView) infoView
                .findViewById(R.id.update_function);
        View cancelView = infoView.findViewById(R.id.cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                download();
            }
        });
        // A forced update hides cancel, leaving the user no way to close the dialog except through
        // the download and install path.
        cancelView.setVisibility(updateInfo.isForceUpdate() ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideUpdateView();
            }
        });
        return infoView;
    }

    private Handler downLoadHandler = new Handler() {

        // Bound to the Looper of the thread that created this manager, and all confirm-button
        // updates happen here.
        @Override
        public void dispatchMessage(Message msg) {

            DownloadIndicator indicator = (DownloadIndicator) msg.obj;
            switch (indicator.state) {
                case ERROR:
                    confirmView.setText(getResString(R.string.update_action));
                    confirmView.setClickable(true);
                    ToastUtil.toast(context, getResString(R.string.updater_fail));
                    hideUpdateView();
                    break;
                case DOWNLOADING:
                    // Disabling clicks while downloading keeps a second tap from starting another
                    // download; FINISHED and ERROR re-enable the button.
                    confirmView.setText(indicator.task.getProgress() + "%");
                    confirmView.setClickable(false);
                    break;
                case FINISHED:
                    confirmView.setText(getResString(R.string.update_action));
                    confirmView.setClickable(true);
                    installDownloadedPackage(indicator.task.filePath);
                    break;
            }
        }
    };

    private void download() {
        // Without write permission, this only asks for it and returns; this call does not resume
        // the download after the grant.
        if(!isReadStorageAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        // A package already downloaded for this task is installed directly instead of being
        // fetched again.
        if (updateInfo.hasDownload()) {
            installDownloadedPackage(updateInfo.getDownloadTask().filePath);
            return;
        }

        // Each progress report is wrapped in a Message and posted to downLoadHandler.
        IDownloadIndicator callback = new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                Message message = new Message();
                message.obj = indicator;
                downLoadHandler.sendMessage(message);
            }
        };
        DownloadUtil.getInstance(DOWNLOAD_KEY)
                .downloadFile(updateInfo.getDownloadTask(),
                        callback);
    }

    protected boolean isReadStorageAllowed(String permission) {
        //Getting the permission status
        Context permissionContext=context==null?App.getApplicationContext():context;

        int result = ContextCompat.checkSelfPermission(permissionContext, permission);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    protected void requestStoragePermission(String permission) {
        // Permission can only be requested through an Activity, so nothing happens before
        // onUpdateAction stores one.
        if (context != null) {
            ActivityCompat.requestPermissions(context, new String[]{permission}, STORAGE_PERMISSION_CODE);
        }
    }
    private String getResString(@StringRes int stringId) {
        return App.getApplicationContext().getString(stringId);
    }

    private void installDownloadedPackage(String path) {
        // A file that is not this app, such as one with a different package name or signing key,
        // is deleted and reported as a failed update instead of being installed.
        if (isPackageOfThisApp(path)) {
            jumpToInstall(path);
            return;
        }
        new File(path).delete();
        ToastUtil.toast(context, getResString(R.string.updater_fail));
        hideUpdateView();
    }

    private boolean isPackageOfThisApp(String path) {
        try {
            Context appContext = App.getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires a readable archive with the same package name and a non-empty signature
            // array equal, element by element, to the installed app's; a failed lookup counts as a
            // mismatch.
            return archive != null
                    && appContext.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void jumpToInstall(String path) {
        hideUpdateView();
        Uri uri = Uri.fromFile(new File(path));
        Intent jumpIntent;
        // From Android N a file URI cannot be handed to the installer, so the file goes through
        // the FileProvider authority made of the package name plus ".fileProvider", with read
        // permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jumpIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri imgUri = FileProvider.getUriForFile(App.getApplicationContext(), App.getApplicationContext().getPackageName() + ".fileProvider", new File(path));
            jumpIntent.setData(imgUri);
            // started from the application context, so a new task is needed
            jumpIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            jumpIntent = new Intent(Intent.ACTION_VIEW);
            jumpIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        App.getApplicationContext().startActivity(jumpIntent);
    }

    private void hideUpdateView() {
        // Guards against a dialog that was never shown or is already dismissed, since the download
        // handler, the install step and the cancel button can all reach here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
