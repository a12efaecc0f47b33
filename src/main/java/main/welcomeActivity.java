/*
 * Launch screen that shows the app version, then either asks a first-time user to accept the
 * service agreement and privacy policy or moves straight on. The FIRST_LOGIN preference chooses
 * the path. FirstLogin builds the clickable agreement text and initDialogView shows it; accepting
 * clears the flag before getLoginUser and startMainActivity run. getLoginUser fills LoginName from
 * the saved user object. The delayed task and the permission paths then open MainActivity when
 * LoginName is set, or LoginActivity when it is not. onDestroy cancels any pending timer and
 * clears the static instance.
 */
package main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.SharePreferencesUntils;

import com.example.pregnancy.R;

import entity.BeanUserMeeage;

import java.util.Timer;
import java.util.TimerTask;

import tool.PackageUtils;
import tool.TxtUtil;

public class welcomeActivity extends Activity {
    private boolean isFirstLogin;
    private String contentTips;
    private Dialog dialog;
    private TextView welcome_version_txt;
    private TimerTask delayTask;
    private Timer delayTimer;
    private SpannableStringBuilder ssb;
    /**
     * Static reference to the live screen. It is set in onCreate and cleared in onDestroy only
     * while it still points at this object, so tearing down an older instance does not wipe out a
     * newer one.
     */
    public static Activity instance;
    /**
     * Stays null unless getLoginUser finds a saved user. Null routes to LoginActivity and non-null
     * routes to MainActivity.
     */
    private String LoginName = null;//登陆标识

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request made
     * below.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * When both storage permissions are already held, it opens the next screen at once. Otherwise
     * it asks for them, and the routing happens later in onRequestPermissionsResult.
     */
    private void openPermission(){
        if (checkPermissionAllGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            if (LoginName!= null) {
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }else{
                startActivity(new Intent(this,LoginActivity.class));
                //将要启动页切换到登录页面
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                finish();
            }
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CODE);
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * From Android 6.0 (API 23) permissions are granted at runtime, so this starts the check and
     * returns false. Earlier versions grant them at install time, so it returns true.
     */
    private boolean initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openPermission();
        } else {
            return true;
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        welcome_version_txt=(TextView) findViewById(R.id.welcome_version_txt);
        welcome_version_txt.setText(getResources().getString(R.string.app_VersionNumber) + " V" + PackageUtils.getVersionName(this));
        instance=this;
        FirstLogin();


    }


    private void FirstLogin(){
        // Defaults to true, so an install with no stored value is treated as a first launch.
        isFirstLogin = SharePreferencesUntils.getBoolean("FIRST_LOGIN", true);
        //用户协议文本
        contentTips = TxtUtil.initAssets(this, "kmfwys.txt");
        // The agreement title is taken to be the first 《 in the text and the policy title the
        // last. The text must contain 《, because an index of -1 makes setSpan throw.
        int agreementStart = contentTips.indexOf("《");
        int policyStart = contentTips.lastIndexOf("《");
        ssb = new SpannableStringBuilder(contentTips);
        // Each span covers the bracketed title, for example 6 characters for 《用户协议》. With the
        // title at index 10, the span runs from 10 to 16.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openActivity(PrivacyActivity.class, "KEY_SERVICE_AGREEMENT");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Tints the link with the app colour and removes the default underline.
                ds.setColor(getResources().getColor(R.color.pregnancy_color2));
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + "《用户协议》".length(), 0);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openActivity(PrivacyActivity.class, "KEY_PRIVACY_POLICY");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.pregnancy_color2));
                ds.setUnderlineText(false);
            }
        }, policyStart, policyStart + "《隐私政策》".length(), 0);
        // Returning users skip the dialog and go straight to the delayed routing.
        if (isFirstLogin) {
            initDialogView(getResources().getString(R.string.Service_and_policy),0);
        } else {
            getLoginUser();
            startMainActivity();
        }

    }

    protected void initDialogView(String title,int Type) {
        //用户协议
        final View menuView = LayoutInflater.from(this).inflate(R.layout.view_dialog_first, null);// 自定义布局
        //标题
        TextView txtTitle = (TextView) menuView.findViewById(R.id.view_dialog_title_txt);
        txtTitle.setText(title);
        TextView contentTxt = (TextView) menuView.findViewById(R.id.view_dialog_content_txt);
        // LinkMovementMethod makes the ClickableSpans in ssb respond to taps; without it they are
        // drawn but do nothing.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(ssb, TextView.BufferType.SPANNABLE);
        //Button
        TextView okButton = (TextView) menuView.findViewById(R.id.dialog_ok_txt);
        TextView cancelButton = (TextView) menuView.findViewById(R.id.dialog_cancel_txt);

        // Not cancelable, so neither back nor an outside tap dismisses it and the user must press
        // one of the two buttons. The field is assigned here before the listeners below read it.
        dialog=new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(menuView)
                .show();
        //点击确定
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Cleared only on acceptance. Declining leaves it true, so the dialog appears
                // again on the next launch.
                SharePreferencesUntils.putBoolean("FIRST_LOGIN", false);
                getLoginUser();
                startMainActivity();
            }
        });
        //点击取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the launch screen without storing anything.
                finish();
            }
        });

        //自定义的dialog大小的设置方法
        WindowManager.LayoutParams params= dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        // A transparent window background means only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    private void getLoginUser(){
         BeanUserMeeage userMessage = (BeanUserMeeage) SharePreferencesUntils.readObject("user_message");
            if (userMessage != null) {
                // Relies on getData() being non-null whenever a user object is stored.
                LoginName = userMessage.getData().getUserId();
            }

    }

    private void startMainActivity() {
        //延时操作 2秒跳转主界面
         delayTask=new TimerTask() {
            @Override
            public void run() {
                if (LoginName!= null) {
                    Intent intent=new Intent(welcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    finish();
                }else{
                    Intent intent=new Intent(welcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    finish();
                }
            }
        };
        delayTimer=new Timer();
        delayTimer.schedule(delayTask,2000);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG","43==========");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both stops the pending 2-second jump if the screen is destroyed during the
        // delay.
        if(delayTask!=null){
            delayTask.cancel();
            delayTask=null;
        }
        if(delayTimer!=null) delayTimer.cancel();
        if(instance==this) instance=null;
        Log.e("TAG","164==========");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routing continues the same way whether or not the permissions were granted; only
        // LoginName picks the target.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            for (int gr : grantResults) {
                if (gr != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
                if (LoginName!= null) {
                    startActivity(new Intent(welcomeActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    finish();
                } else {
                    startActivity(new Intent(welcomeActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    finish();
                }
            }
    }

    /**
     * 跳转到指定页面
     */
    protected void openActivity(Class c, String top) {
        // The two agreement spans pass KEY_SERVICE_AGREEMENT or KEY_PRIVACY_POLICY as top, stored
        // under BaseActivity.ACTIVITY_ACTION. This screen is not finished, so going back returns
        // to the dialog.
        Intent intent = new Intent(this, c);
        intent.putExtra(BaseActivity.ACTIVITY_ACTION, top);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
