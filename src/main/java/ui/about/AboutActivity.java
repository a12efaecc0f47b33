/*
 * Shows the about screen: the installed version, an update badge, and links that open company and
 * policy pages with a KEY_ action. When cached user info exists, tapping the version row sends
 * CheckAppVersion with the installed version and starts MyRunnable, a spinner that ticks once a
 * second for up to five ticks; a reply or a dialog answer sets ScanSecond to its limit, so the
 * next tick ends it. getGson hands the server reply to handlerUI, whose message 0 opens a dialog
 * listing the changes; confirming it requests storage permission, and a grant calls
 * sendDownloadApk with the stored URL. A refusal shows a second dialog (DialogType 1) that leads
 * to the app settings page, and onResume then requests permission again. downLoadApk fetches the
 * APK on a background thread into the cache directory, shows progress in megabytes and then opens
 * the installer.
 */
package ui.about;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanUserMeeage;
import entity.BeanVersionUpdate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import main.BaseActivity;
import main.CompanyWebviewActivity;
import main.PrivacyActivity;

import okhttp.LoginLogic;

import tool.GsonUtil;
import tool.Interface.OnPermissionsListener;
import tool.PackageUtils;

import ui.subsidiary.DataEerrorCode;

import static tool.urlPath.KEY_CULTURE;
import static tool.urlPath.KEY_INTRODUCE;
import static tool.urlPath.KEY_PRIVACY_POLICY;
import static tool.urlPath.KEY_SERVICE_AGREEMENT;
import static tool.urlPath.PARAMETER_CURRENT_VERSION;
import static tool.urlPath.PARAMETER_SYSTEM_TYPE;
import static tool.urlPath.PARAMETER_UPDATE_TYPE;
import static tool.urlPath.URL_CHECK_APP_VERSION;

/*
* 关于界面的类
*
* */
public class AboutActivity extends BaseActivity implements LoginLogic.DataCallbackListener, OnPermissionsListener {
    //更新图标显示view
    @BindView(R.id.about_version_tip_img)
    ImageView about_version_tip_img;
    //顶部工具栏
    @BindView(R.id.about_title)
    TitleView about_title;
    //版本点击区域
    @BindView(R.id.about_version_layout)
    RelativeLayout about_version_layout;
    //检测版本刷新区域
    @BindView(R.id.about_version_refresh_pb)
    ProgressBar about_version_refresh_pb;
    //显示当钱的App版本号
    @BindView(R.id.about_version_txt)
    TextView about_version_txt;
    //隐私政策与服务协议
    @BindView(R.id.about_privacy_txt)
    TextView about_privacy_txt;
    @BindView(R.id.about_service_txt)
    TextView about_service_txt;
    private final String TAG = AboutActivity.class.getName();
    /**
     * At 0, the next confirm tap belongs to the update dialog and asks for storage permission.
     * Above 0 (message 3 sets it to 1), the tap belongs to the permission-denied dialog and opens
     * the app settings page.
     */
    private int DialogType = 0;  //弹出窗类型
    /**
     * getGson sets this when the server reports an update; handler message 0 reads its file URL
     * and description.
     */
    private BeanVersionUpdate.Data.message VersionDataMessge;  //该对象包含有更新内容信息
    /**
     * Stays null until message 0 runs; setOnClickButton checks it before requesting permission and
     * shows a download-error toast otherwise.
     */
    private String UpdateFileUrl = null;  //最新版APK下载地址
    /**
     * Reused across checks; sendOkhttp clears it first so no stale keys are sent.
     */
    private Map<String, String> params;  //Map的请求信息对象
    private int mNumber = 0; //暂时无用
    private String version = null; //当前版本号
    /**
     * Counts spinner ticks. At 0, the next MyRunnable run disables the row and shows the spinner;
     * at or above StopScanSecond, it restores them.
     */
    private int ScanSecond = 0;   //版本更新刷新时间
    private int StopScanSecond = 5;  //停止刷新的秒数
    private MyRunnable myRunnable;  //刷新任务对象
    private BeanUserMeeage beanUserMeeage;  //关于打开时获取用户信息的对象
    private String[] permission = null;  //下载所需的存储权限名称
    /**
     * Set when the user is sent to the settings page, so onResume repeats the permission request
     * once on return.
     */
    private boolean isGetPermissions = false; //从设置页返回时是否需要重新请求权限

    //自定义顶部工具栏
    @Override
    protected void customToolbar() {
        setBarColorTranslucentStatus();
        about_title.setLefttImage(R.mipmap.icon_return_white_normal);
        about_title.showTitletext(R.string.app_about, getResources().getColor(R.color.white));
        about_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Registers this activity for the network callbacks getGson and getGsonServerType, which
        // the version check relies on.
        okHttp.setOnDataCallbackListener(this);
        params = new HashMap<>();
        version = PackageUtils.getVersionName(this);
        permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Cached user info gates the version check: OnClick calls sendOkhttp only when this is
        // non-null.
        if (mApp.getUserInfo("user_message") != null) {
            beanUserMeeage = (BeanUserMeeage) mApp.getUserInfo("user_message");
        }
        myRunnable = new MyRunnable();
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //解决android8.0系统Only fullscreen opaque activities can request orientation的异常问题
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //更新显示当前版本
        about_version_txt.setText("For Android V" + version);
        //下划线
        about_privacy_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        about_privacy_txt.getPaint().setAntiAlias(true);
        about_service_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        about_service_txt.getPaint().setAntiAlias(true);
        // Sets the badge from the stored version only; no network call happens until the version
        // row is tapped.
        isJudgeVersion();
    }

    /*
     * 发送网络请求
     *
     * */
    private void sendOkhttp() {
        mNumber = 0;
        params.clear();
        // Sends the installed version together with systemType and appType, both "1".
        params.put(PARAMETER_CURRENT_VERSION, version);
        params.put(PARAMETER_SYSTEM_TYPE, "1");
        params.put(PARAMETER_UPDATE_TYPE, "1");
        sendOkhttp(URL_CHECK_APP_VERSION, params);
        // Starts the spinner at once. It runs for about five one-second ticks unless a reply or a
        // dialog tap cuts it short.
        handlerUI.postDelayed(myRunnable, 0);
    }

    //从设置页返回后重新请求权限
    @Override
    protected void onResume() {
        super.onResume();
        // True only after the settings page was opened from the permission-denied dialog, so
        // ordinary resumes don't prompt.
        if (isGetPermissions) {
            initPermission(permission, this);
            isGetPermissions = false;
        }
    }

    //用来定义检测版本更新的相关业务逻辑
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // On the first tick, the row is disabled so taps can't start overlapping checks, and
            // the spinner is shown.
            if (ScanSecond == 0) {
                about_version_layout.setEnabled(false);
                about_version_refresh_pb.setVisibility(View.VISIBLE);
            } else {
                // Trace: the ticks at 0 s to 4 s raise ScanSecond from 0 to 5. The tick at 5 s
                // sees 5 >= 5, re-enables the row, hides the spinner and resets the count to 0
                // without reposting.
                if (ScanSecond >= StopScanSecond) {
                    about_version_layout.setEnabled(true);
                    about_version_refresh_pb.setVisibility(View.GONE);
                    ScanSecond = 0;
                    return;
                }
            }
            ScanSecond++;
            // Reposting on the same handler keeps the ticks on the main thread, one second apart.
            handlerUI.postDelayed(this, 1000);
        }
    }

    //控制UI更新的所有状态
    public Handler handlerUI = new Handler() {
        // The handler is created with the activity on the main thread, so every case below runs
        // there even when a message is sent from another thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取最新版本APK文件成功，弹出更新内容
                case 0:
                    UpdateFileUrl = VersionDataMessge.getUpdateFileUrl();
                    // Description lines are comma separated: "Fix A,Fix B" becomes the new-version
                    // heading followed by "Fix A" and "Fix B", each on its own line.
                    String[] strings = VersionDataMessge.getUpdateDescribe().split(",");
                    StringBuilder stringBuilder = new StringBuilder(getResources().getString(R.string.app_new_Version) + "\n");
                    for (int i = 0; i < strings.length; i++) {
                        stringBuilder.append(strings[i] + "\n");
                    }
                    Log.e(TAG, "103===============================" + stringBuilder);
                    // DialogType is left as it is, so while it is 0 a confirm tap on this dialog
                    // takes the permission path.
                    initDialogView(null, stringBuilder.toString(), R.style.style_dialog, 0, R.layout.activity_dialog);
                    break;
                //请求存储权限
                case 1:
                    // Passes this activity as the listener for the permission outcome.
                    initPermission(permission, AboutActivity.this);
                    break;
                //没有最新版本，反馈提示信息
                case 2:
                    // Makes the running spinner stop on its next tick instead of waiting out the
                    // five seconds.
                    ScanSecond = StopScanSecond;
                    showToast(R.string.app_latest_Version, 0, 0, 0);
                    break;
                case 3:
                    // Marks this as the permission-denied dialog, so setOnClickButton opens
                    // settings; the two buttons are relabelled to authorise and decline.
                    DialogType = 1;
                    initDialogView(null, getResources().getString(R.string.ble_read_write_off), R.style.style_dialog, 0, R.layout.activity_dialog);
                    setUndataDiaogButtonText(getResources().getString(R.string.app_authorization), getResources().getString(R.string.app_no_authorization));
                    break;
            }
        }
    };

    //回调方法，授权完成后下载APK
    @Override
    public void setHavePermissions(int requestCode) {
        // Reset so that a later confirm tap follows the update path again.
        DialogType = 0;
        sendDownloadApk(UpdateFileUrl);
    }


    //授权失败处理制定功能
    @Override
    public void setNoPermissions(int requestCode) {
        Log.e(TAG, "86============没有权限===================" + requestCode);
        // Passed to the handler so the explanation dialog is built on the main thread.
        handlerUI.sendEmptyMessage(3);
    }

    //低版本权限未开启，点击直接下载安装
    @Override
    public void setLowerVersionPermissions(int requestCode) {
        Log.e(TAG, "93============低版本权限===================" + requestCode);
        // Downloads straight away without a grant, making the same call as setHavePermissions.
        sendDownloadApk(UpdateFileUrl);
    }


    //判断本地版本是否需要更新
    private void isJudgeVersion() {
        // Any difference shows the badge, not only a newer stored version; installed 1.2 against a
        // stored 1.1 still shows it.
        if (!(version.equals(mApp.getVersion()))) {
            about_version_tip_img.setVisibility(View.VISIBLE);
        } else {
            about_version_tip_img.setVisibility(View.GONE);
        }
    }

    //控制点击事件
    @OnClick({R.id.about_version_layout, R.id.about_corporateCulture_layout, R.id.about_company_info_layout, R.id.about_privacy_txt, R.id.about_service_txt})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.about_version_layout:
                if (beanUserMeeage != null) {
                    sendOkhttp();
                }
                break;
            case R.id.about_corporateCulture_layout:
                // Company pages go through openActivity; the two policy links use the local
                // openActivitys, which adds a slide transition.
                openActivity(CompanyWebviewActivity.class, KEY_CULTURE);
                break;
            case R.id.about_company_info_layout:
                openActivity(CompanyWebviewActivity.class, KEY_INTRODUCE);
                break;
            case R.id.about_privacy_txt:
                openActivitys(PrivacyActivity.class, KEY_PRIVACY_POLICY);
                break;
            case R.id.about_service_txt:
                openActivitys(PrivacyActivity.class, KEY_SERVICE_AGREEMENT);
                break;
        }
    }

    //控制Activity界面跳转
    protected void openActivitys(Class cls, String action) {
        Intent intent = new Intent(this, cls);
        // The KEY_ value travels under ACTIVITY_ACTION, for example KEY_PRIVACY_POLICY for the
        // privacy link.
        intent.putExtra(ACTIVITY_ACTION, action);
        startActivity(intent);
        //动画切换Activity页面
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    //网络请求连接成功返回的JSON数据
    @Override
    public void getGson(String json) {
        BeanVersionUpdate beanVersionUpdate = GsonUtil.GsonToBean(json, BeanVersionUpdate.class);
        // A false result is reported as already up to date (message 2); otherwise the message
        // object is kept for message 0.
        if (beanVersionUpdate.getData().isResult()) {
            //成功逻辑事件
            //获取java对象
            VersionDataMessge = beanVersionUpdate.getData().getMessage();
            //发送数据更新UI事件
            handlerUI.sendEmptyMessage(0);
        } else {
            handlerUI.sendEmptyMessage(2);
        }
    }

    //网络请求返回错误码的处理
    @Override
    public void getGsonServerType(int errorCode, String errorMsg) {
        // 303 and 404 close this screen and hand off to closeProgram; every other code goes to
        // DataEerrorCode.
        if (errorCode == 303 || errorCode == 404) {
            finish();
            closeProgram(errorCode, errorMsg);
        } else {
            DataEerrorCode.setEerrorCode(errorCode, errorMsg);
        }
    }

    @Override
    public void getGson(String json, String code) {

    }

    @Override
    public void getGsonImg(String json, int type) {

    }

    @Override
    public void getImgStream(InputStream is) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    //根据Dialog回调方法处理点击“确定”出发下载APK的操作
    @Override
    public void setOnClickButton(boolean isclick, boolean isclose) {
        // Any button stops the spinner on its next tick, since the check has already produced a
        // dialog that the user has answered.
        super.setOnClickButton(isclick, isclose);
        ScanSecond = StopScanSecond;
        if (isclick) {
            // For the permission-denied dialog, opens this app's details page and flags onResume
            // to ask again on return.
            if (DialogType > 0) {
                isGetPermissions = true;
                //跳转到应用详情设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // For the update dialog, asks for storage permission only when a download URL came
                // back.
                if (UpdateFileUrl != null) {
                    handlerUI.sendEmptyMessage(1);
                } else {
                    showToast(R.string.app_download_error, 0, 0, 0);
                }
            }
        }
        // Runs whatever isclick is, so the dialog always closes here.
        setCloseDialog();
    }

    @Override
    public void setOnCancelClickButton(boolean iscancel) {
        super.setOnCancelClickButton(iscancel);
        ScanSecond = StopScanSecond;
        if (iscancel) {
            setCloseDialog();
        }
        // Resets to update-dialog mode even when iscancel is false and the dialog stays open.
        if (DialogType > 0) {
            DialogType = 0;
        }
    }

    //下载APK并进入安装
    protected void downLoadApk(final String url) {
        //进度条对话框
        final ProgressDialog pd = new ProgressDialog(this);
        // Shows progress and maximum as whole megabytes, matching the values getFileFromServer
        // sets.
        pd.setProgressNumberFormat("%1d M /%2d M");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog, but the download thread keeps running.
        pd.setCancelable(true);
        pd.show();
        // Network and file work must stay off the main thread, where Android throws
        // NetworkOnMainThreadException for network calls.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    //进入安装界面
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    // The toast is posted to the UI thread because this catch block runs on the
                    // download thread.
                    runOnUiThread(() -> showToast(R.string.app_download_error, 0, 0, 0));
                }
            }
        }.start();
    }

    //从服务器中下载APK
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        // Downloads only when external storage is mounted; otherwise it returns null and nothing
        // is fetched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // Integer division gives the maximum in whole megabytes: 15,728,640 bytes gives 15,
            // and an unknown length of -1 gives 0.
            pd.setMax(conn.getContentLength() / 1024 / 1024);
            InputStream is = conn.getInputStream();
            // The fixed name means each download overwrites the previous one in the cache
            // directory.
            File file = new File(pd.getContext().getCacheDir(), "youyun.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // Progress is also truncated to whole megabytes: after 3,145,728 bytes it reads 3,
                // and it stays 0 through the first megabyte.
                int progress = total / 1024 / 1024;
                pd.setProgress(progress);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    //安装下载好的APK
    protected void installApk(File file) {
        // A missing file shows a toast and stops before any install intent is sent.
        if (!file.exists()) {
            Toast.makeText(this, "下载的安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // The authority must match a provider declared for this app, or getUriForFile throws
            // IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(this, "com.example.pregnancy.fileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


}
