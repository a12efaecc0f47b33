/*
 * Shared base for the app's fragments. The view is inflated and set up once per fragment instance
 * and cached, and later onCreateView calls return that same view. Setup binds views, then takes
 * the app object, GeneralMethod and LoginLogic from the host context saved in onAttach, then sets
 * the status bar and calls initInjector and initViews. Subclasses get helpers to open screens with
 * extras and a slide animation, show DialogView popups and toasts, build a visitor user when none
 * is stored, request runtime permissions through an OnPermissionsListener, and send HTTP requests,
 * file downloads and uploads.
 */
package main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.DialogView;
import app.MeiXinApp;

import butterknife.ButterKnife;

import com.example.com.statusbarutil.StatusBarUtil;
import com.example.pregnancy.R;

import custom_view.ToastUtile;

import entity.BeanUser;
import entity.BeanUserMeeage;

import java.util.Map;

import okhttp.DownloadTask;
import okhttp.LoginLogic;

import tool.GeneralMethod;
import tool.Interface.OnDialogButtonListener;
import tool.Interface.OnPermissionsListener;

import ui.subsidiary.DataEerrorCode;

public abstract class BaseFragment  extends Fragment implements OnDialogButtonListener{
    /**
     * Used with Fragment.requestPermissions, so the result comes back to this fragment's
     * onRequestPermissionsResult, which handles only this code.
     */
    private static  final  int MY_PERMISSION_REQUEST_CODE=10000;
    private static final String TAG = BaseFragment.class.getName();
    private static Toast toast;
    protected Context mContext;
    protected  MeiXinApp mApp;//Application
    protected DialogView dialogView;
    /**
     * Reset before the String-titled dialog is shown and set to true when that dialog is
     * dismissed.
     */
    private boolean mIsDialogView=false;
    protected GeneralMethod generalMethod;

    private OnPermissionsListener onPermissionsListener;//授权结果监听
    protected LoginLogic okHttp;
    /**
     * Bundle keys for opentActivity: the two-argument form sends only AppType, the three-argument
     * form also sends USER_TYPE.
     */
    protected  String AppType="AppType";//Activity传递数据
    protected  String USER_TYPE="USER_TYPE";//Activity传递用户身份

    /**
     * Cached root view; once it is set, onCreateView skips inflation and every init hook.
     */
    private View mFragmentView;
    protected  DataEerrorCode dataEerrorCode;

    protected abstract int getLayoutId();
    protected abstract void initInjector();
    /**
     * No-op; subclasses override it.
     */
    public void setBackgroundAlpha(float alpha) {  }
    @Override
    public void  setText(String packageName,int requestType) {    }

    /**
     * 保存宿主Context
     * @param  mContext 宿主Context
     */
    @Override
    public void  onAttach(Context mContext){
        // Saves the host context before onCreateView runs, since attachView, the dialogs and the
        // intent helpers are all built from mContext.
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    /**
     * 初始化Application
     */
    private  void  attachView(){
        // Runs once, inside the first onCreateView, before initSystemTitle, initInjector and
        // initViews, so mApp, generalMethod and okHttp are ready for them.
        mApp=MeiXinApp.getInstance();
        generalMethod=new GeneralMethod(mContext);
        okHttp= LoginLogic.Instance(mContext);
    }
    /**
     * 重写onCreateView方法，视图只创建一次
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 缓存的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and the hooks run only the first time; when the view is destroyed and
        // created again, the same view and bindings come back and the hooks are not called again.
        if (mFragmentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mFragmentView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mFragmentView);
            attachView();
            initSystemTitle();
            initInjector();
            initViews();
        }
        return mFragmentView;
    }

    protected abstract void initViews();

    @Override
    public  void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * 跳转activty封装
     * @param opentcls 跳转activty的名称
     */
    protected  void opentActivity(Class opentcls){
        // The fragment must be attached: mContext builds the intent and getActivity() applies the
        // slide transition, and getActivity() returns null once detached.
        Intent intent = new Intent(mContext, opentcls);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    protected void opentActivity(Class opentcls,String appType){
        Bundle bundle = new Bundle();
        bundle.putString(AppType,appType);
        Intent intent = new Intent(mContext, opentcls);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    /**
     * Sends both the AppType and the USER_TYPE values in one bundle.
     */
    protected void opentActivity(Class opentcls,String appType,String userType){
        Bundle bundle = new Bundle();
        bundle.putString(AppType,appType);
        bundle.putString(USER_TYPE,userType);
        Intent intent = new Intent(mContext, opentcls);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    /**
     * 页面Toast提示
     * @param errorId 消息id
     * @param okayId 消息id
     * @param x x轴消息框显示的位置
     * @param y y轴消息框显示的位置
     */
    @SuppressLint("ShowToast")
    protected void showToast(int errorId,int okayId,int x,int y){
        String value1=getResources().getString(errorId);
        String value;
        // Resource id 0 is never valid, so okayId 0 shows only the errorId text; otherwise the two
        // texts are joined with nothing between them.
        if(okayId!=0)value=value1+getResources().getString(okayId);
        else value=value1;
        ToastUtile.showToast(mContext, value, true, x, y);
    }

    @Override
    public void setOnClickButton(boolean isCloseShow, boolean isCloseDialog) {
        // Only logs the two flags; subclasses override it to act on the dialog's button press.
        Log.e(TAG, "145======================="+isCloseShow+"===="+isCloseDialog);
    }

    @Override
    public void setOnCancelClickButton(boolean isCloseProgram) {

    }

    /**
     * 初始化带有Dialog的界面
     * @param title title提示的内容-String
     * @param mystring  取消按钮的内容-String
     * @param width dialog的width
     * @param height dialog的height
     * @param sendTiele 内容文字
     * @param resource 引用layout
     */
    protected void initDialogView(int title, int mystring, int width,
                                           int height, String sendTiele, int resource){
        View view= LayoutInflater.from(mContext).inflate(resource, null);
        // The content text is set only for a non-null sendTiele, and the layout must then contain
        // dialog_content_txt.
        if(sendTiele!=null){
            TextView dialogTextView= (TextView) view.findViewById(R.id.dialog_content_txt);
            dialogTextView.setText(sendTiele);
        }
        // The host activity, not mContext, is the dialog's context, and this fragment is its
        // button listener.
        dialogView=new DialogView(getActivity(),this,title,mystring,view, width,height);
        dialogView.show();
    }

    /**
     * 弹出Dialog
     * @param title title提示的内容
     * @param mystring 按钮的内容
     * @param width dialog的width
     * @param height dialog的height
     * @param resource 引用layout
     */
    protected void initDialogView(String title, String mystring, int width,
                                           int height, int resource){
        View view= LayoutInflater.from(mContext).inflate(resource, null);
        mIsDialogView=false;
        dialogView=new DialogView(getActivity(),this,title,mystring,view, width,height);
        dialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsDialogView=true;
            }
        });
        dialogView.show();
    }

    protected void setUndataDiaogButtonText(String TextOne,String TextTwo){
        if(dialogView!=null){
            dialogView.setButtonText(TextOne,TextTwo);
        }
    }
    /**
     * 弹出Dialog(弹出两个布局，代表Activty 传递参数到弹出框中)
     * @param title
     * @param mystring
     * @param width
     * @param height
     * @param textViewId 内容文字资源ID
     * @param resource 需要弹出的布局
     */
    protected void initDialogView(int title, int mystring, int width,
                                           int height,int textViewId, int resource){
        View view= LayoutInflater.from(mContext).inflate(resource, null);
        // Unlike the activity version, this tests textViewId against 0, the invalid resource id,
        // rather than testing height.
        if(textViewId!=0){
            TextView dialogTextView= (TextView) view.findViewById(R.id.dialog_content_txt);
            dialogTextView.setText(getResources().getString(textViewId));
        }
        dialogView=new DialogView(getActivity(),this,title,mystring,view, width,height);
        dialogView.show();
    }

    /**
     * 关闭dialog
     */
    protected void setCloseDialog(){
        // Precondition: one of the initDialogView methods has run; before that dialogView is null
        // and this throws.
        dialogView.dismiss();

    }
    /**
     * 状态栏设置
     */
    protected void initSystemTitle(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true, true);
        } else {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true, false);
        }
    }

    protected BeanUser getUser(){
        BeanUser beanUser=(BeanUser)mApp.getUserInfo("user");
        // With no stored user, a visitor is built with the app_visitor name, a fixed placeholder
        // password and jurisdiction level 200, so callers never get null.
        if(beanUser==null){
            beanUser=new BeanUser();
            beanUser.setUserName(getResources().getString(R.string.app_visitor));
            beanUser.setUserPwd("123456");
            beanUser.setUserJurisdiction(200);
        }
        return beanUser;
    }

    protected  BeanUserMeeage  getUserMessage(){ return  (BeanUserMeeage)mApp.getUserInfo("user_message"); }

    /**
     * 取消激活透明状态栏
     */
    protected void setBarColorTranslucentStatus(){
        StatusBarUtil.setTranslucentStatus(getActivity(), true);
    }

    /**
     * 初始化权限
     * @param permission 请求权限
     * @param onPermissionsListener 系统监听
     * @return 返回相应结果
     */
    protected boolean initPermission(String[] permission, OnPermissionsListener onPermissionsListener) {
        // Returns true only below API 23, where setLowerVersionPermissions is called at once; from
        // API 23 it returns false and the result comes through the listener.
        this.onPermissionsListener = onPermissionsListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于6.0 动态处理权限
            openPermission(permission);
        } else {// 如果 API level 是小于23 直接授权
            this.onPermissionsListener.setLowerVersionPermissions(0);
            return true;
        }
        return false;
    }

    /**
     * 开启权限
     * @param permission 请求权限
     */
    private void openPermission(String[] permission) {
        // Unlike the activity version there is no GPS check: any missing permission goes straight
        // to the system dialog.
        if (checkPermissionAllGranted(permission)) {//权限已经同意
            onPermissionsListener.setHavePermissions(0);
        } else {
            requestPermissions(permission, MY_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 结果回调
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. A single denial, or an empty result from
        // an interrupted request, reports the whole set as not granted.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = grantResults.length > 0;
            for (int grantedResult : grantResults) {
                if (grantedResult != PackageManager.PERMISSION_GRANTED)
                    isAllGranted = false;
            }
            if (isAllGranted) {
                onPermissionsListener.setHavePermissions(0);//已开启权限
            } else {
                onPermissionsListener.setNoPermissions(0);//没开权限
            }
        }
    }

    /**
     * 检测权限是否全部已授予
     * @param permission 请求权限
     */
    private boolean checkPermissionAllGranted(String[] permission) {
        // Returns false at the first permission not granted; an empty array counts as all granted.
        for (String str_permission : permission) {
            if (ContextCompat.checkSelfPermission(getActivity(), str_permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 向后台发送请求
     * @param urlAddress 请求路径
     * @param hashMap 携带数据
     */
    protected void  sendOkhttp(String urlAddress, Map<String, String> hashMap){
        try {
            okHttp.sendPost(urlAddress,hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向后台要相关文件
     * @param urlAddress 请求路径
     * @param savePath 文件下载到手机那个目录
     * @param fileName 文件下载使用的名称
     */
    protected void getOkhttpFile(String urlAddress, String savePath, String fileName){
        try {
            // Failures are logged with their message and printed; nothing reaches the caller.
            okHttp.downLoadFile(urlAddress,savePath,fileName);
        } catch (Exception e) {
            Log.e(TAG, "355======================="+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 下载APK并使用默认路径保存
     * @param apkUrl apk的路径
     */
    protected void sendDownloadApk( String apkUrl){
        // Creates a new DownloadTask for each call, built on the saved host context.
        DownloadTask downloadTask=new DownloadTask(mContext);
        downloadTask.downLoadApk(apkUrl);
    }

    /**
     * * 打开带有进度条的Activity
     * @param cls 加载的activity对象
     * @param title 标题数据-String
     * @param layoutId 附加数据
     * @param errorTitle 未使用
     */
    protected void showProgressBar(Class cls,int title,int layoutId,int errorTitle){
        Intent intent = new Intent(mContext, cls);
        // Uses BaseActivity's extra keys, so the opened screen gets the same extras as when an
        // activity opens it.
        intent.putExtra(BaseActivity.ACTIVITY_ACTION,getResources().getString(title));
        intent.putExtra(BaseActivity.ACTIVITY_ACTION_ADDITIONAL,layoutId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 关闭带有进度条Activity
     * @param data 未使用
     */
    protected void closeProgressBar(int data){
        ProgressBarActivity.setCloseActivity();
    }

    protected void sendGetHttp(String url) {
        try {
            okHttp.sendGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件上传
     * @param url 上传地址
     */
    protected void uploadFile(final String url){
        // Starts a new thread for each call, so the upload does not run on the calling thread and
        // this method returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                okHttp.uploadFile(url);
            }
        }).start();
    }
}
