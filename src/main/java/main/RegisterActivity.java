/*
 * Registers a new account by phone number. One button requests an SMS verification code and starts
 * a 60-second countdown on itself; the register button validates the form and sends the account
 * data. Both requests share mapUserParams, which is cleared before each one, and their replies
 * arrive through the okHttp client in getGson and getGsonServerType. Because one callback serves
 * both requests, onButtonDistinguish records which request was sent last. Error code 105 cuts the
 * countdown short.
 */
package main;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanBase;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp.LoginLogic;

import tool.DatesUtil;
import tool.GsonUtil;

import ui.subsidiary.DataEerrorCode;

public class RegisterActivity extends BaseActivity implements TitleView.OnLeftButtonClickListener, TextWatcher, LoginLogic.DataCallbackListener {
    @BindView(R.id.register_tite_view)
    TitleView register_tite_view;
    @BindView(R.id.register_phone_ext)
    EditText register_phone_ext;
    @BindView(R.id.register_pin_ext)
    EditText register_pin_ext;
    @BindView(R.id.register_tips_chb)
    CheckBox register_tips_chb;
    @BindView(R.id.register_tips_txt)
    TextView register_tips_txt;
    @BindView(R.id.register_user_pwd_ext)
    EditText register_user_pwd_ext;

    @BindView(R.id.register_ok_btn)
    Button register_ok_btn;
    @BindView(R.id.verification_code_btn)
    Button verification_code_btn;


    private static String TAG = RegisterActivity.class.getName();
    private SpannableString txtStyle = null;
    /**
     * Seconds left on the code button; reset to 60 whenever a countdown ends.
     */
    private int second = 60;
    private Calendar calendar = null;
    /**
     * 0 after a code request and 1 after a register request; getGson reads it to decide what a
     * success reply means.
     */
    private int onButtonDistinguish = 0;
    Handler handler = new Handler();
    private Map<String, String> mapUserParams;

    /**
     * Shows the count, then decrements it. The tick showing "1 s" drops second to 0, which
     * restores 60, re-enables the button, puts back its label and stops reposting; any other tick
     * reposts itself after one second.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            verification_code_btn.setText(second + " s");
            second--;
            Log.e("ProgressBarActivity.TAG", "83===============" + second);
            if (second <= 0) {
                second = 60;
                verification_code_btn.setEnabled(true);
                verification_code_btn.setText(getResources().getString(R.string.get_pin));
                handler.removeCallbacks(runnable);
            }else{
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register;
    }

    @Override
    protected void customToolbar() {
        calendar = Calendar.getInstance();
        // Registering here routes okHttp replies to this activity's callbacks.
        okHttp.setOnDataCallbackListener(this);
    }

    @Override
    protected void initData() {
        mapUserParams = new HashMap<>();
    }

    @Override
    protected void initViews() {
        initTitleView();

    }


    private void initTitleView() {
        register_tite_view.showLeftbtn(this);
        register_tite_view.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register_tite_view.showTitletext(R.string.AccountNnumberRegister, 0);
        txtStyle = new SpannableString( getResources().getString(R.string.agreement_of_consent)); // 显示文字

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(RegisterActivity.this, "22222", Toast.LENGTH_SHORT).show();
            }
        };
        register_tips_txt.setMovementMethod(LinkMovementMethod.getInstance());
        // Both fields share one watcher, so the register button's look follows whichever field was
        // edited last.
        register_phone_ext.addTextChangedListener(this);
        register_pin_ext.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        finish();
    }




    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The selector background is applied first and replaced by the plain color when the trimmed
     * text is empty.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if(s.toString().trim() != null){

            register_ok_btn.setBackgroundResource(R.drawable.app_all_btn_selector1);
        }
        if(s.toString().trim().equals("")){
            register_ok_btn.setBackgroundResource(R.color.meixin_auxiliary9);
        }

    }

    /**
     * Button OnClick
     * @param v
     */
    @OnClick({R.id.register_ok_btn, R.id.verification_code_btn, R.id.register_Privacy_policy_txt, R.id.register_Service_agreement_txt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.register_Privacy_policy_txt:  // 隐私政策
                openActivitys(PrivacyActivity.class, "KEY_PRIVACY_POLICY");
                break;

            case R.id.register_ok_btn:  // 注册
                 // The checks run in order (phone, then password, then code), and the first one
                 // that isEditText reports as failing stops the registration.
                 if(isEditText(register_phone_ext, R.string.phone, R.string.notNull) ||
                    isEditText(register_user_pwd_ext, R.string.password, R.string.notNull) ||
                    isEditText(register_pin_ext, R.string.app_code, R.string.notNull)){
                        break;
                }
                // Registration also needs the agreement box ticked.
                if (register_tips_chb.isChecked() == false) {
                    showToast(R.string.please_check_agreement, 0,0,0);
                    break;
                }
                Log.e(TAG, "183===================" + register_tips_chb.isChecked());
                onButtonDistinguish = 1;
                mapUserParams.clear();
                calendar = Calendar.getInstance();
                // The phone number doubles as user id and nickname, the profile fields get fixed
                // defaults, and regTime is the current time formatted by DatesUtil.
                mapUserParams.put("type", "1");
                mapUserParams.put("userId", register_phone_ext.getText().toString());
                mapUserParams.put("telphone", register_phone_ext.getText().toString());
                mapUserParams.put("pwd", register_user_pwd_ext.getText().toString().trim());
                mapUserParams.put("imageUrl", "0");
                mapUserParams.put("nickName", register_phone_ext.getText().toString()) ;
                mapUserParams.put("birthday", "1990-01-01");
                mapUserParams.put("height", "170");
                mapUserParams.put("weight", "90");
                mapUserParams.put("sex", "0");
                mapUserParams.put("vCode", register_pin_ext.getText().toString().trim());
                mapUserParams.put("regTime", DatesUtil.setTimeType(0, calendar.getTime()));
                // An exception from sendPost is printed and the screen stays as it is.
                try{
                    okHttp.sendPost("Register", mapUserParams);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.verification_code_btn:    //获取验证码
                if (isEditText(register_phone_ext, R.string.phone, R.string.notNull)) {
                    break;
                }
                try{
                    // Disabling the button before the countdown starts blocks another code request
                    // until the count ends.
                    verification_code_btn.setEnabled(false);
                    handler.postDelayed(runnable, 0);
                    onButtonDistinguish = 0;
                    mapUserParams.clear();
                    mapUserParams.put("telphone", register_phone_ext.getText().toString());
                    mapUserParams.put("sendType", "0") ;
                    okHttp.sendPost("SendCodeMessage", mapUserParams);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.register_Service_agreement_txt: // 服务协议
                openActivitys(PrivacyActivity.class,"KEY_SERVICE_AGREEMENT");
                break;
            
        }

    }
    /**
     * Passes keyType as ACTIVITY_ACTION, which PrivacyActivity reads to choose its text, and
     * slides the new screen in from the right.
     */
    protected void openActivitys(Class cls, String keyType){
        Intent intent = new Intent(this, cls);
        intent.putExtra(ACTIVITY_ACTION, keyType);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void getGson(String jsonStr) {   //后台返回的json串
            // Only a reply code of "200" gets a reaction here; other codes in a normal reply are
            // ignored.
            if(GsonUtil.GsonToBean(jsonStr, BeanBase.class).getCode().equals("200")){
                if(onButtonDistinguish == 0){
                    showToast(R.string.get_pin,R.string.app_success,0,0);
                }else{
                    // A successful registration moves on to the login screen and removes this one
                    // from the back stack.
                    showToast(R.string.app_register, R.string.app_success, 0,0);
                    openActivity(LoginActivity.class);
                    finish();
                }
            }
    }

    @Override
    public void getGson(String jsonData, String jsonKey) {

    }

    @Override
    public void getGsonImg(String imgStr, int type) {

    }

    @Override
    public void getImgStream(InputStream imgStream) {

    }

    private void getEditTextValue(){

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing callbacks before dropping the handler keeps a pending tick from touching the
        // button after destroy.
        handler.removeCallbacks(runnable);
        handler = null;
    }

    @Override
    public void getGsonServerType(int code, String error) {                     //服务器异常返回
        switch (code) {
            // Setting second to 0 makes the next tick show "0 s", then end the countdown and
            // re-enable the button.
            case 105:
                if (second > 0) {
                    second = 0;
                }
                break;

            // 404 and 303 have no case of their own here and take the same DataEerrorCode path as
            // every other code.
            case 404:
            case 303:
            default:
                DataEerrorCode.setEerrorCode(code, error);
                break;
        }
    }

    @Override
    public void setOnCancelClickButton(boolean b) {

    }

}
