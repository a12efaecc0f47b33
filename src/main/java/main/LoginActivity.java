/*
 * Runs the login screen in two modes, account/password and phone/SMS code, switched by a text view
 * whose label names the mode it switches to. OnClick checks the fields, refills the shared params
 * map and posts SendCodeMessage, PhoneLogin or UidLogin through okHttp. onResume registers this
 * activity as the reply listener, so replies arrive in getGson or getGsonServerType. A 200 login
 * reply stores the token and, through handlerUI, requests GetUserMeeageByToken, and the second
 * reply saves the user and opens MainActivity. The fields number and onButtonDistinguish tell
 * these replies apart, and a Handler runnable drives the 60-second countdown on the resend-code
 * button.
 */
package main;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanBase;
import entity.BeanUser;
import entity.BeanUserMeeage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp.LoginLogic;

import tool.GsonUtil;

import ui.subsidiary.DataEerrorCode;
import ui.subsidiary.PasswordRetrievalActivity;

/**
 * 登录  主页面
 */
    public class LoginActivity extends BaseActivity implements TitleView.OnLeftButtonClickListener,TextWatcher,
                                                               LoginLogic.DataCallbackListener {

    private static String TAG="main.LoginActivity";

    private static String parameter="LOGIN";

    @BindView(R.id.login_pwd_ext) EditText login_pwd_ext;//密码
    @BindView(R.id.login_display_pass_cb) CheckBox login_display_pass_cb;//是否可见
    @BindView(R.id.login_title_view) TitleView login_title_view;//头部文本
    @BindView(R.id.login_phone_ext) EditText login_phone_ext;//电话或账号
    @BindView(R.id.login_sms_login_txt) TextView login_sms_login_txt;//短信登录
    @BindView(R.id.login_AccountNnumber_txt) TextView login_AccountNnumber_txt;//用户或账号·
    @BindView(R.id.login_pass_txt) TextView login_pass_txt;//密码或验证码
    @BindView(R.id.login_code_layout) RelativeLayout login_code_layout;//验证码
    @BindView(R.id.login_forgetPwd_layout) RelativeLayout login_forgetPwd_layout;//忘记密码
    @BindView(R.id.login_login_bt) Button login_login_bt;  //登录
    @BindView(R.id.verification_code_btn) Button verification_code_btn;//获取验证码

    /**
     * The two labels the toggle text alternates between; the text read at each toggle click is
     * compared with loginSms.
     */
    private String loginSms;//短信登录
    private String loginNormal;//账号
    /**
     * Holds the toggle's label as read at the last toggle click, not a separate flag: equal to
     * loginSms means SMS mode is showing. It starts as loginNormal, so before any toggle the login
     * button uses account login.
     */
    private String loginMode=null;//登录方式
    /**
     * Value written back into the account/phone field after a mode switch: the stored phone number
     * in SMS mode and the stored user name in account mode. It keeps its previous value, initially
     * null, when no user is stored.
     */
    private String accountNumber;  //用户账号
    private String PreservedName;

    /**
     * User saved under "user" by an earlier successful login and read once in initTitleView; null
     * when none was saved.
     */
    private BeanUser storedUser;

    /**
     * Set just before each request so getGson can tell replies apart; a 200 reply while it is 0
     * only shows the code-sent toast and starts no login.
     */
    private int onButtonDistinguish=1;  //1点击登录，0点击请求获取验证码
    /**
     * One map reused by every request and cleared before each, so keys from one call do not carry
     * into the next.
     */
    private Map<String,String> params;
    /**
     * Token from the first login reply; handlerUI sends it with the user-details request.
     */
    private String Token=null;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    protected void customToolbar() { }

    @Override
    protected void initData() {
        loginSms=getResources().getString(R.string.sms_login);
        loginNormal=getResources().getString(R.string.AccountNnumber_login);
        loginMode=loginNormal;
        params=new HashMap<String,String>();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here rather than once at creation makes this activity the okHttp listener
        // whenever it returns to the foreground.
        okHttp.setOnDataCallbackListener(this);
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void initViews() {

       // Portrait is locked only on versions below Android 8.0 (API 26); newer versions keep
       // whatever orientation applies otherwise.
       if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

       }

        initTitleView();  //头部数据及其事件

    }

    private void initTitleView() {
        Log.e(TAG,"有登录吗");
        login_title_view.showLeftbtn(this);
        login_title_view.showTitletext(R.string.app_login,0);

        // Checked shows the password in clear and unchecked masks it again; a mode switch later
        // sets the field's transformation directly.
        login_display_pass_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e(TAG, "onCheckedChanged: "+isChecked );
                if(isChecked){
                    //选择状态 显示明文
                    login_pwd_ext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //默认状态 隐藏密码
                    login_pwd_ext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // One TextWatcher serves both fields, so afterTextChanged reacts to whichever field was
        // last edited.
        login_phone_ext.addTextChangedListener(this);
        login_pwd_ext.addTextChangedListener(this);

        storedUser=(BeanUser) mApp.getUserInfo("user");
        if (storedUser!=null) PreservedName=storedUser.getUserName();
        // Prefills the saved user name; with nothing saved, PreservedName is null and
        // setText(null) leaves the field empty.
        login_phone_ext.setText(PreservedName);

    }

    private void initstate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
    }

    @OnClick({R.id.login_sms_login_txt,R.id.login_forget_pass_txt,
              R.id.login_register_txt,R.id.verification_code_btn,
              R.id.login_login_bt})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.login_sms_login_txt://切换登录方式
                // The toggle reads the label of the mode being switched to. If it reads the SMS
                // label, the screen becomes phone number plus a 6-digit numeric code, and the
                // toggle then shows the account label for switching back.
                loginMode=login_sms_login_txt.getText().toString().trim();

                if (loginMode.equals(loginSms)) {
                    login_sms_login_txt.setText(loginNormal);//账号

                    login_AccountNnumber_txt.setText(R.string.phone);

                    login_pass_txt.setText(R.string.app_code);
                    login_phone_ext.setInputType(InputType.TYPE_CLASS_PHONE);

                    login_code_layout.setVisibility(View.VISIBLE);
                    login_forgetPwd_layout.setVisibility(View.GONE);//忘记密码

                    login_phone_ext.setHint(R.string.userInputPhone);
                    login_pwd_ext.setHint(R.string.input_pin);

                    login_pwd_ext.setInputType(InputType.TYPE_CLASS_NUMBER);
                    login_pwd_ext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The code field takes digits only, shown in clear, and at most 6 characters;
                    // the account branch restores masking, text input and a 10-character limit.
                    login_pwd_ext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    if (storedUser!=null) accountNumber=storedUser.getUserPhone();
                }else{
                    login_sms_login_txt.setText(loginSms);//短信登录

                    login_AccountNnumber_txt.setText(R.string.AccountNnumber);
                    login_pass_txt.setText(R.string.password);
                    login_phone_ext.setHint(R.string.userAccountNumber);//请输入您的账号
                    login_phone_ext.setInputType(InputType.TYPE_CLASS_TEXT);
                    login_code_layout.setVisibility(View.GONE);
                    login_forgetPwd_layout.setVisibility(View.VISIBLE);

                    login_pwd_ext.setHint(R.string.input_pwd);//请输入您的密码

                    login_pwd_ext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_pwd_ext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    login_pwd_ext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (storedUser!=null) accountNumber=storedUser.getUserName();
                }
                // Emptied on every switch so a typed password is never kept in code mode, or a
                // code in password mode.
                login_pwd_ext.setText(null);
                // With no stored user, accountNumber is unchanged; for example, it is still null
                // on the first switch, so the field is cleared.
                login_phone_ext.setText(accountNumber);
                break;
            case R.id.login_forget_pass_txt:   //忘记密码
                openActivity(PasswordRetrievalActivity.class);
                break;
            case R.id.verification_code_btn://验证码
                // The code request goes out only when isEditText returns false for the phone
                // field.
                if (!isEditText(login_phone_ext,R.string.phone,R.string.notNull)){

                    try {
                        verification_code_btn.setEnabled(false);
                        // The button stays disabled while the countdown runs; posting with zero
                        // delay shows "60 s" at once, and the runnable then re-posts itself every
                        // second.
                        handler.postDelayed(runnable, 0);
                        onButtonDistinguish =0;
                        params.clear();
                        params.put("telphone",login_phone_ext.getText().toString().trim());
                        params.put("sendType","5");
                        okHttp.sendPost("SendCodeMessage",params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case R.id.login_register_txt: //注册
                openActivity(RegisterActivity.class);
                break;
            case R.id.login_login_bt: //登录OnClick
                params.clear();
                // Both fields must pass isEditText before onButtonDistinguish is set and a request
                // is posted; otherwise nothing is sent.
                if (loginMode.equals(loginSms)){//短信验证码

                    if (!isEditText(login_phone_ext,R.string.phone,R.string.notNull) && !isEditText(login_pwd_ext,R.string.app_code,R.string.notNull)){
                        onButtonDistinguish = 1;
                        params.put("telphone",login_phone_ext.getText().toString().trim());
                        params.put("vCode",login_pwd_ext.getText().toString().trim());
                        try {
                            okHttp.sendPost("PhoneLogin",params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }else {//账号登录
                    if (!isEditText(login_phone_ext,R.string.phone,R.string.notNull) && !isEditText(login_pwd_ext,R.string.password,R.string.notNull)){
                        onButtonDistinguish = 1;
                        // uid carries whatever was typed in the account field, which may be a
                        // stored user name.
                        params.put("uid",login_phone_ext.getText().toString().trim());
                        params.put("pwd",login_pwd_ext.getText().toString().trim());
                        try {
                            okHttp.sendPost("UidLogin",params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;

            default:
                break;
        }
    }
    //倒计时按钮
    private int second = 60;
    /**
     * Reply stage: 0 means the next getGson reply is a code or login reply parsed as BeanBase, and
     * 1 means it is the user-details reply. Error replies reset it to 0.
     */
    private int number=0;
    Handler handler =new Handler();//倒数
    /**
     * Each tick shows the current value and then decrements it. Starting at 60, it shows 60 down
     * to 1, and when second reaches 0 it restores 60, re-enables the button and shows the get-code
     * label. If second was forced to 0 early, the next tick shows "0 s" and then ends the same
     * way.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            verification_code_btn.setText(second+" s");

            second--;

            Log.e("ProgressBarActivity.TAG", "83==============="+second );
            if (second<=0){
                second=60;
                verification_code_btn.setEnabled(true);
                verification_code_btn.setText(getResources().getString(R.string.get_pin));
                handler.removeCallbacks(runnable);
            }else{
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the thread creating the activity, the main thread;
     * message 1 sends the token request from there.
     */
    public  Handler handlerUI =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    params.clear();
                    params.put("token",Token);
                    try {
                        okHttp.sendPost("GetUserMeeageByToken",params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        finish();
    }//关闭界面

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override
    public void afterTextChanged(Editable editable) {
        // For the field just edited, any text gives the selector background and blank trimmed text
        // gives the empty-state color, whatever the other field holds.
        if(editable.toString().trim()!= null){
            login_login_bt.setBackgroundResource(R.drawable.app_all_btn_selector1);
        }
        if(editable.toString().trim().equals("")){
            login_login_bt.setBackgroundResource(R.color.meixin_auxiliary9);//输入为空时的按钮背景
        }

    }

    private BeanUserMeeage beanUserMeeage;
    @Override
    public void getGson(String gson) {

        // Stage 0: the reply is parsed as BeanBase, and a code other than "200" changes nothing
        // here.
        if (number==0){
            BeanBase beanBase= GsonUtil.GsonToBean(gson, BeanBase.class);
            Log.e(TAG, "onCheckedChanged: "+onButtonDistinguish );

            if (beanBase.getCode().equals("200")){
                if (onButtonDistinguish==0) showToast(R.string.send_code,R.string.app_success,0,0);
                else {
                    // The token is kept both here and in mApp; number moves to 1 so the reply to
                    // the next request is read as user details.
                    Token=beanBase.getData();   //保存 token
                    mApp.setToken(Token);
                    number=1;

                    handlerUI.sendEmptyMessage(1);
                }
            }

        }else {
            // Stage 1: MainActivity opens and this screen finishes whatever the code is; only a
            // "200" reply saves user_message and a BeanUser copied from its data.
            beanUserMeeage=GsonUtil.GsonToBean(gson,BeanUserMeeage.class);

            if (beanUserMeeage.getCode().equals("200")){
                mApp.setUserInfo("user_message",beanUserMeeage);
                BeanUser beanUser=new BeanUser();
                beanUser.setUserName(beanUserMeeage.getData().getUserId());//名字
                beanUser.setUserPwd(beanUserMeeage.getData().getUserPassword());//密码
                beanUser.setUserPhone(beanUserMeeage.getData().getUserTel());//电话
                beanUser.setUserJurisdiction(100);//等级
                mApp.setUserInfo("user",beanUser);
            }
            openActivity(MainActivity.class);
            number=0;
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so the runnable does not touch the button after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        handler=null;
    }

    @Override
    public void getGson(String gson, String headers) {

    }

    @Override
    public void getGsonImg(String gson, int code) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }

    @Override
    public void setOnCancelClickButton(boolean isCancel) {

    }

    @Override
    public void getGsonServerType(int code, String msg) {
        // Any reply of this kind resets the stage to 0. Code 105 ends the countdown at its next
        // tick, and every other code is passed with its message to DataEerrorCode.
        number=0;
        if (code==105){  // 结束倒计时
            if (second>0)second=0;
        }else DataEerrorCode.setEerrorCode(code,msg);

    }
}
