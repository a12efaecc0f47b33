/*
 * Shows the signed-in user's name, account, avatar and app version, opens the profile, about and
 * device screens, signs out, and runs a multi-step version check and upgrade of an analyzer
 * device. One okHttp listener receives every JSON reply, so numberGsog is set before each request
 * and getGson uses it to tell which step answered. index records which dialog is open, so the
 * shared dialog callbacks know what confirm or cancel means. Replies that change the screen are
 * often posted to mhandler, which also receives the avatar download. The device flow reads the
 * version, checks it with CheckDeviceVersion, asks the user, then calls the device's /ota
 * endpoint.
 */
package ui.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.SharePreferencesUntils;

import bluetooth.BleBondedDeviceActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import entity.BeanBase;
import entity.BeanCheckDeviceVersion;
import entity.BeanDeviceVersion;
import entity.BeanPregnantUpgrade;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import main.BaseFragment;
import main.LoginActivity;
import main.MainActivity;
import main.ProgressBarActivity;

import okhttp.LoginLogic;

import tool.FileTool;
import tool.GsonUtil;
import tool.PackageUtils;

import ui.about.AboutActivity;
import ui.personal.user.ModifyUserActivity;
import ui.subsidiary.DataEerrorCode;

public class PersonalFragment extends BaseFragment implements LoginLogic.DataCallbackListener, ProgressBarActivity.onProgressBarListener {
    private final String TAG = PersonalFragment.class.getName();
    @BindView(R.id.personal_user_txt)
    TextView personal_user_txt;
    /**
     * Reused request body; sendDeviceVersionOkhttp clears and refills it, so initInjector must
     * create it first.
     */
    private  Map<String ,String> params;
    private boolean isDialogView = false;
     private String mUserName ="";
     private String account="";
    private String ImgUrl = null;
    /**
     * Device backup read on each device-check click; it supplies the address shown in the dialog
     * and the IP used for /getVersion and /ota.
     */
    private BeanPregnantUpgrade beanPregnantUpgrade=null;
    /**
     * Written by getGson for the upgrade reply and read by the handler on message 4, which passes
     * the result to the UI code.
     */
    private BeanBase beanBase;
    @BindView(R.id.personal_account_txt)
    TextView personal_account_txt;
    @BindView(R.id.personal_fragment_head_portrait)
    CircleImageView personal_fragment_head_portrait;

    @BindView(R.id.personal_account_layout)
    RelativeLayout personal_account_layout;
    @BindView(R.id.personal_version_txt)
    TextView personal_version_txt;
    @BindView(R.id.version_refresh_pb)
    ProgressBar version_refresh_pb;
    /**
     * The device-flow step the next JSON reply belongs to: 2 version read, 3 upgrade check, 4
     * upgrade result, 5 file load, 6 update status. It starts at 0, which getGson ignores.
     */
    private int numberGsog = 0;
    /**
     * 当前对话框的用途
     */
    private int index = -1;
    /**
     * Bundle key under which the check result travels in message 3.
     */
    private  final static String DEVICE_VERSION = "DeviceVersion";
    private String Version;
    private FileTool fileTool = null;
    private String UrlDevieVersionName = "Pregnant.txt";
    /**
     * Set by getGson for step 6 and read by the handler on message 6.
     */
    private boolean isUpdateStatus=false;
    private boolean isLoadFile=false;

    /**
     * Created with no Looper argument, so it runs messages on the looper of the thread that
     * constructs the fragment.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//头像加载成功，保存到本地
                final Bitmap bitmap = (Bitmap) msg.obj;
                personal_fragment_head_portrait.setImageBitmap(bitmap);
                Log.e(TAG,"86=======2================"+bitmap);
                // The bitmap is saved on a new thread under a per-user key; onResume and message 1
                // read the same key back as the offline avatar.
                Thread save_Bitmap = new Thread(){
                    @Override
                    public void run() {
                        if (  SharePreferencesUntils.saveBitmap(bitmap,"userPhoto"+getUserMessage().getData().getUserId())){
                            SharePreferencesUntils.ColoseOutputStream();
                        }
                    }
                };
                 save_Bitmap.start();

            } else if (msg.what == 1) {//头像加载失败，使用本地保存的头像
                // On a failed download the avatar stays as it was unless a cached one exists for
                // this user.
                if(SharePreferencesUntils.getBitmap("userPhoto" + getUserMessage().getData().getUserId())!=null){
                    personal_fragment_head_portrait.setImageBitmap(SharePreferencesUntils.getBitmap("userPhoto" + getUserMessage().getData().getUserId()));
                }
            }else if(msg.what == 3){//返回分析仪的版本信息
                BeanCheckDeviceVersion beanCheckDeviceVersion=(BeanCheckDeviceVersion)msg.getData().getSerializable(DEVICE_VERSION);
                Log.e(TAG,"292=======================分析仪的版本信息"+beanCheckDeviceVersion.isData());
                version_refresh_pb.setVisibility(View.GONE);
                // A true isData means an upgrade is available. index 3 makes the next confirmation
                // start it, and numberGsog is still 3 from the check.
                if(beanCheckDeviceVersion.isData()){
                    index=3;
                    initDialogView(0,0, R.style.style_dialog,0,R.string.device_updata_tips,R.layout.activity_dialog);
                }else{
                    version_refresh_pb.setVisibility(View.GONE);
                    showToast(R.string.app_latest_Version, 0, 0, 0);
                }
            }else if(msg.what == 4){//更新设备成功
                // Only the exact reply "OK" counts as success. Success also deletes the upgrade
                // marker and the stored device IP, so the next check finds no stored IP.
                if(beanBase.getData().equals("OK")){
                    showToast(R.string.device_Upgrade_successful, 0, 0, 0);
                    SharePreferencesUntils.deleShare("device_version");//删除升级标识
                    mApp.setDeviceVersionIP(null);//删除备份的Ip
                }else{
                    showToast(R.string.device_Upgrade_fail, 0, 0, 0);
                }
                // The progress bar opened for the upgrade closes whether the upgrade succeeded or
                // failed.
                closeProgressBar(0);
            }else if(msg.what == 6){//更新分析仪返回
                if( isUpdateStatus){//更新成功
                    showToast(R.string.device_Upgrade_successful, 0, 0, 0);
                    SharePreferencesUntils.deleShare("device_version");//删除升级标识
                    mApp.setDeviceVersionIP(null);//删除备份的Ip
                }else{
                    showToast(R.string.device_Upgrade_fail, 0, 0, 0);
                }
                closeProgressBar(0);
            }
        }
    };

    /**
     * 初始化相关数据。
     */
    @Override
    protected void initInjector() {
        // The listeners are registered through setters. They are set again in onHiddenChanged (and the callback in onResume) so
        // that results return here after another screen has registered.
        okHttp.setOnDataCallbackListener(this);
        ProgressBarActivity.setOnProgressBarListener(this);
        params = new HashMap<>();

    }

    /**
     * Fragment的隐藏与显示回调。
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG,"145======================="+hidden);
        // Re-registration happens when the fragment becomes visible.
        if (!hidden) {
            ProgressBarActivity.setOnProgressBarListener(this);
            setBarColorTranslucentStatus();
            okHttp.setOnDataCallbackListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        okHttp.setOnDataCallbackListener(this);
        if (getUserMessage() != null) {
            // A null user id leaves the account line empty; otherwise the line reads the
            // AccountNnumber label, a colon and the id.
            account = getUserMessage().getData().getUserId() == null ? "" :
                    (getResources().getString(R.string.AccountNnumber)+": " + getUserMessage().getData().getUserId());
            mUserName = getUserMessage().getData().getNickName() != null ? getUserMessage().getData().getNickName() : "";
            ImgUrl = getUserMessage().getData().getImageUrl();

            personal_user_txt.setText(mUserName);
            personal_account_txt.setText(account);

            // The cached avatar is shown at once, and the download started next may replace it
            // through mhandler.
            if(SharePreferencesUntils.getBitmap("userPhoto" + getUserMessage().getData().getUserId())!=null) {
                personal_fragment_head_portrait.setImageBitmap(SharePreferencesUntils.getBitmap("userPhoto" + getUserMessage().getData().getUserId()));
            }

            okHttp.onLoadImage(ImgUrl, mhandler);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        /**
         * 获取App的版本号
         */
        personal_version_txt.setText(PackageUtils.getVersionName(mContext));
    }

    /**
     * Both the avatar and the account row lead to the profile editor, but only after the
     * permission check in isUserName passes.
     */
    @OnClick({R.id.personal_fragment_head_portrait, R.id.personal_account_layout
            , R.id.personal_about_layout
            , R.id.personal_userSet_layout
            , R.id.personal_device_layout
            , R.id.personal_SignOut_layout
            , R.id.personal_device_checking_layout
            })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.personal_account_layout:
            case R.id.personal_fragment_head_portrait:
                if(isUserName()){
                    opentActivity(ModifyUserActivity.class);
                }
                break;
            case R.id.personal_about_layout:
                opentActivity(AboutActivity.class);
                break;

            case R.id.personal_device_layout:
                opentActivity(BleBondedDeviceActivity.class);
                break;
            case R.id.personal_SignOut_layout:
                // Index 0 makes confirming take the sign-out branch in setOnClickButton.
                index=0;
                initDialogView(0,0, R.style.style_dialog,0,R.string.app_log_out,R.layout.activity_dialog);
                break;

            case R.id.personal_device_checking_layout://检测分析仪
                version_refresh_pb.setVisibility(View.VISIBLE);
                // A stored device IP sends the version request straight to it. Without one, a
                // saved backup leads to a confirmation dialog and the request waits for
                // setOnClickButton. With neither, the check ends with a toast.
                String deviceVersionIP = mApp.getDeviceVersionIP();//获取升级设备的IP地址
                beanPregnantUpgrade = (BeanPregnantUpgrade) mApp.getUserInfo("device_version");//获取分析仪设备备份
                Log.e(TAG,"145======================="+deviceVersionIP);
                // index 2 ties the dialog's confirm and cancel to this check; numberGsog 2 routes
                // the reply to the version-read branch of getGson.
                index=2;
                if(deviceVersionIP!=null){//有设备版本升级更新
                    numberGsog = 2;
                    sendGetHttp(deviceVersionIP);
                }else{
                    if(beanPregnantUpgrade!=null){//判定是否有升级备份
                        numberGsog = 2;
                        initDialogView(0,0, R.style.style_dialog,0,  getResources().getString(R.string.device_equipment_upgrade_tips1)+
                                beanPregnantUpgrade.getDeviceVersionAddress() +
                                getResources().getString(R.string.device_equipment_upgrade_tips2),
                                R.layout.activity_dialog);
                    }else{
                        showToast(R.string.app_device_getversion_error, 0, 0, 0);
                        version_refresh_pb.setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    /**
     * 判断权限
     */
    private boolean isUserName() {
            // Only a jurisdiction of exactly 100 passes; any other value opens the no-permission
            // dialog under index 1 and returns false.
            if (getUser().getUserJurisdiction() != 100) {//判断是否有操作的权限
                index = 1;
                initDialogView(0, 0, R.style.style_dialog, 0, R.string.dialog_noFunction_user_, R.layout.activity_dialog);
                return false;
            } else {
                return true;
            }
    }

    /**
     * dialog。 界面点击事件。
     *
     * @param isOk true 确定 false 取消
     * @param isBtn
     */
    @Override
    public void setOnClickButton(boolean isOk,boolean isBtn) {
        // Only confirmation is handled here; cancel goes to setOnCancelClickButton. Index 2 reads
        // the version. Index 3 with numberGsog 3 starts the upgrade. Index 0 signs out. Any other
        // index, such as 1 for the no-permission dialog, only closes the dialog.
        if(isOk){
            if(index==2){//检测分析仪的升级信息
                // Requests the backup's IP plus /getVersion; numberGsog is already 2 from the
                // click.
                sendGetHttp(beanPregnantUpgrade.getDeviceVersionIp()+"/getVersion");//获取分析仪设备版本
            }else if(index==3 && numberGsog==3){//确认升级分析仪
                Log.e(TAG,"145======================="+beanPregnantUpgrade.getDeviceVersionIp());
                // Switched before the request so the /ota reply is read as the upgrade result.
                numberGsog = 4;
                showProgressBar(ProgressBarActivity.class, R.string.app_device_Upgrading, 600,0);//条件成功后初始化进度条
                if(beanPregnantUpgrade.getDeviceVersionIp()!=null){
                    sendGetHttp(beanPregnantUpgrade.getDeviceVersionIp()+"/ota");//更新设备
                }

            }
            else if(index==0){
                // Sign-out opens the login screen, deletes the stored user data, then finishes
                // MainActivity through its static instance.
                opentActivity(LoginActivity.class);//跳转到登录界面
                SharePreferencesUntils.deleShare("user_message");//删除个人信息
                MainActivity.instance.finish();//关闭页面

            }

            // Every confirmation closes the dialog, whatever the index.
            setCloseDialog();
        }
    }

    /**
     * dialog。 取消按钮点击事件。
     *
     * @param isBtn
     */
    @Override
    public void setOnCancelClickButton(boolean isBtn) {
        // Cancelling the check also hides the spinner shown on the click.
        if(index==2){//停止加载
            version_refresh_pb.setVisibility(View.GONE);
        }
        setCloseDialog();
    }
    /**
     * 获取okhttp请求的数据。
     *
     * @param json
     */
    @Override
    public void getGson(String json) {
        // One listener serves every request here, so the branch is chosen by numberGsog, which was
        // set before the request was sent.
        if(numberGsog==2){//获取分析仪的版本号
            BeanDeviceVersion bean=GsonUtil.GsonToBean(json,BeanDeviceVersion.class);
            Log.e(TAG,"171=======================得到分析仪版本号："+bean.getVersion());
            // ".0" is appended before the check, so a reported 1.2 is sent as "1.2.0".
            Version = bean.getVersion()+".0";
            //判断是否需要升级
            sendDeviceVersionOkhttp(Version);
        }else if(numberGsog==4){//更新分析仪
            beanBase=GsonUtil.GsonToBean(json,BeanBase.class);
            // The parsed reply is stored in beanBase, and the handler reads it on message 4.
            mhandler.sendEmptyMessage(4);
            Log.e(TAG,"208======================="+beanBase.getCode()+beanBase.getData());
        }else if(numberGsog==3){//判断是否需要升级
            BeanCheckDeviceVersion beanCheckDeviceVersion=GsonUtil.GsonToBean(json,BeanCheckDeviceVersion.class);
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putSerializable(DEVICE_VERSION, beanCheckDeviceVersion);//升级信息提示
            message.setData(bundle);
            mhandler.sendMessage(message);
        }else if(numberGsog == 5){//加载远程版本信息
            // Only the exact string "SUCCESS" sets isLoadFile.
            if(json.equals("SUCCESS")){//下载文件成功
                isLoadFile=true;
            }else{
                isLoadFile=false;
            }
            mhandler.sendEmptyMessage(5);


        }else if(numberGsog == 6){//返回上传信息
            // Only the exact string "OK" counts as a successful update.
            if(json.equals("OK")){//更新成功
                isUpdateStatus =true;
            }else{
                isUpdateStatus =false;
            }
            mhandler.sendEmptyMessage(6);

        }
    }


    @Override
    public void getGson(String json, String code) {
        // Every error reply hides the version spinner. Only the codes below also show a toast and
        // close the progress bar; other codes do nothing more.
        version_refresh_pb.setVisibility(View.GONE);
        if (code.equals("-1")) {
            showToast(R.string.test_paper_error, 0, 0, 0);
            closeProgressBar(0);
        }else if (code.equals("4408")) {
            showToast(R.string.cardReader_timeout, 0, 0, 0);
            closeProgressBar(0);
        }else if (code.equals("4404")) {
            showToast(R.string.connect_timeout, 0, 0, 0);
            closeProgressBar(0);
        }else if (code.equals("4500")) {
            showToast(R.string.Route_timeout, 0, 0, 0);
            closeProgressBar(0);
        }
        else if (code.equals("41000")) {
            showToast(R.string.all_error, 0, 0, 0);
            closeProgressBar(0);
        }
    }

    /**
     * 获取服务器返回的图片流。
     *
     * @param inputStream
     */
    @Override
    public void getImgStream(InputStream inputStream) {
        // decodeStream returns null for data it cannot decode, and the avatar then shows no image.
        final Bitmap bitMap= BitmapFactory.decodeStream(inputStream);//BitmapFactory工具类，decodeStream生成位图。
        Log.e(TAG,"86======================="+bitMap);
        personal_fragment_head_portrait.setImageBitmap(bitMap);//显示获取的图片;

    }

    @Override
    public void getGsonImg(String json, int code) {
    }

    @Override
    public void getGsonServerType(int code, String message) {
        // Server-side error codes are handed to DataEerrorCode together with their message.
        DataEerrorCode.setEerrorCode(code,message);
    }
    /**
     * 图片的旋转角度
     *
     * @param bitmap
     * @param angle  角度
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // A null bitmap returns null rather than throwing.
        if (bitmap == null) {
            return null;
        }
        int imageWidth = bitmap.getWidth();
        int ImageHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The rotation is applied to the whole bitmap with filtering, and createBitmap sizes the
        // result to the rotated bounds, so a 200x100 bitmap turned by 90 degrees comes back
        // 100x200.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, ImageHeight, matrix, true);
    }
    /**
     * 判断分析仪是否需要升级
     */
    private void sendDeviceVersionOkhttp(String version){
        // Set before the request so the reply reaches the check branch of getGson; the device type
        // sent is fixed.
        numberGsog = 3;
        params.clear();
        params.put("deviceType", "MR100");
        params.put("version", version);
        sendOkhttp("CheckDeviceVersion", params);
    }

    @Override
    public void onCloseProgressBar(int code) {

    }
    /**
     * 关闭Pb，请求超时。
     */
    @Override
    public void onCloseProgressBar() {
        // Runs when the progress bar gives up, and reports the request as timed out.
        showToast(R.string.request_timeout, 0, 0, 0);
    }

}
