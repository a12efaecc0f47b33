/*
 * Runs a two-step password reset. The user enters a phone number and requests an SMS code, enters
 * the code to reach the new-password layout, and then submits. Each request fills the shared
 * params map and posts it through the inherited okHttp client. onButtonDistinguish records which
 * button acted last, and the response callbacks use it to decide whether a success means code
 * sent, nothing, or password changed. A one-second Handler countdown keeps the code button
 * disabled for about a minute, and server status 105 cuts it short.
 */
package ui.subsidiary;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanBase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import main.BaseActivity;

import okhttp.LoginLogic;

import tool.EditTextUtils;
import tool.GsonUtil;

public class PasswordRetrievalActivity extends BaseActivity  implements TextWatcher,  LoginLogic.DataCallbackListener {
    private static String TAG = PasswordRetrievalActivity.class.getCanonicalName();
    @BindView(R.id.pwd_retrievala_titleView)
    TitleView pwd_retrievala_titleView;
    @BindView(R.id.pwd_retrievala_pwd_ext)
    EditText pwd_retrievala_pwd_ext;
    /***密码***/
    @BindView(R.id.pad_pwd_ext)
    EditText pad_pwd_ext;
    /***短信验证码***/
    @BindView(R.id.pad_retrievala_ext)
    EditText pad_retrievala_ext;
    /***手机号***/
    @BindView(R.id.pad_phone_ext)
    EditText pad_phone_ext;
    @BindView(R.id.pad_retrievala_ok_btn)
    Button pad_retrievala_ok_btn;
    @BindView(R.id.pad_retrievala_pwd_ok_btn)
    Button pad_retrievala_pwd_ok_btn;
    /***获取短信验证码***/
    @BindView(R.id.pad_retrievala_code_btn)
    Button pad_retrievala_code_btn;
    @BindView(R.id.pwd_ConfirmPwd_External_layout)
    RelativeLayout pwd_ConfirmPwd_External_layout;
    @BindView(R.id.pwd_Verification_External_layout)
    RelativeLayout pwd_Verification_External_layout;

    /**
     * Seconds left on the code-button countdown. The runnable resets it to 60 when the countdown
     * ends, and a 105 response forces it to 0 to end it early.
     */
    private int second = 60;
    private Map<String, String> params;
    /***计算 哪个按钮***/
    private int onButtonDistinguish = 1;
    @Override
    protected int getLayoutId() {
        return  R.layout.activity_password_retrievala;
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // Registers this activity so that the response callbacks below receive the results of the
        // posts sent from OnClick.
        okHttp.setOnDataCallbackListener(this);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void initViews() {
        // Portrait is forced only below Android O; on O and later this call is skipped.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        // All four fields share this watcher, so each edit restyles both action buttons from the
        // text of whichever field changed.
        pwd_retrievala_pwd_ext.addTextChangedListener(this);
        pad_pwd_ext.addTextChangedListener(this);
        pad_retrievala_ext.addTextChangedListener(this);
        pad_phone_ext.addTextChangedListener(this);
    }

    @Override
    protected void customToolbar() {
        //标题样式
        pwd_retrievala_titleView.showTitletext(R.string.PasswordRetrieval, 0);
        //设置左侧按钮监听事件
        pwd_retrievala_titleView.showLeftbtn(new TitleView.OnLeftButtonClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * The first button checks the phone and the code, then swaps to the password layout without
     * sending any request. The second validates and submits the reset, and the third requests an
     * SMS code. A failed check returns before onButtonDistinguish or params change.
     */
    @OnClick({R.id.pad_retrievala_ok_btn, R.id.pad_retrievala_pwd_ok_btn,R.id.pad_retrievala_code_btn})
    public void OnClick(View v) {
        switch (v.getId()) {

            case R.id.pad_retrievala_ok_btn:
                /***手机号***/
                if (isEditText(pad_phone_ext, R.string.phone, R.string.notNull)) {
                    return;
                }
                /***短信验证码***/
                if (isEditText(pad_retrievala_ext, R.string.app_code, R.string.notNull)) {
                    return;
                }
                // Value 1 makes a later success response do nothing, and the submit button stays
                // greyed until a field is edited.
                onButtonDistinguish = 1;
                pwd_ConfirmPwd_External_layout.setVisibility(View.VISIBLE);
                pwd_Verification_External_layout.setVisibility(View.GONE);
                pad_retrievala_pwd_ok_btn.setBackgroundResource(R.color.meixin_auxiliary9);

                break;
            case R.id.pad_retrievala_pwd_ok_btn:
                /***密码***/
                if (isEditText(pad_pwd_ext, R.string.password, R.string.notNull)) {
                    return;
                }
                /***确认密码***/
                if (isEditText(pwd_retrievala_pwd_ext, R.string.ConfirmPassword, R.string.notNull)) {
                    return;
                }

                /***判断 密码和再次确认密码是否一致***/
                if (EditTextUtils.isPwdIsItConsistent(this, R.string.PwdInconsistent, pwd_retrievala_pwd_ext, pad_pwd_ext)) {
                    return;
                }
                // Set before sending so that getGson treats a 200 as a finished reset, shows the
                // success toast and closes the screen.
                onButtonDistinguish = 2;
                // The map is shared with the code request, so it is cleared to drop the telphone
                // and sendType keys. newPwd is read from the confirmation field, which matches the
                // password field once the check above passes.
                params.clear();
                params.put("phoneNum",   pad_phone_ext.getText().toString().trim());
                /***确认密码***/
                params.put("newPwd", pwd_retrievala_pwd_ext.getText().toString().trim());
                /***短信验证码***/
                params.put("vCode", pad_retrievala_ext.getText().toString().trim());
                // An exception while sending is only printed; the user gets no message for it.
                try {
                    okHttp.sendPost("FindPwdByPhone", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.pad_retrievala_code_btn:
                /***手机号***/
                if (isEditText(pad_phone_ext, R.string.phone, R.string.notNull)) {
                    return;
                }

                // The button is disabled and the countdown started before the post, so a second
                // tap cannot request another code while it runs. The countdown keeps running even
                // if the post throws.
                pad_retrievala_code_btn.setEnabled(false);
                // With zero delay, the first tick runs as soon as the main looper reaches it,
                // showing "60 s".
                handler.postDelayed(runnable, 0);
                onButtonDistinguish = 0;
                params.clear();
                params.put("telphone",   pad_phone_ext.getText().toString().trim());
                /***短信类型 ：2 代表修改密码***/
                params.put("sendType", "2");
                try {
                    okHttp.sendPost("SendCodeMessage", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // trim never returns null, so this branch runs on every edit. The next check then puts
        // both buttons back to the plain colour when the field that changed is blank.
        if (s.toString().trim() != null) {
            pad_retrievala_ok_btn.setBackgroundResource(R.drawable.app_all_btn_selector1);
            pad_retrievala_pwd_ok_btn.setBackgroundResource(R.drawable.app_all_btn_selector1);
        }
        if (s.toString().trim().equals("")) {
            pad_retrievala_ok_btn.setBackgroundResource(R.color.meixin_auxiliary9);
            pad_retrievala_pwd_ok_btn.setBackgroundResource(R.color.meixin_auxiliary9);
        }
    }
    /***发送短信倒计时****/
    Handler handler = new Handler();

    /**
     * Each tick shows the current value and then decrements it. Starting from 60, the button reads
     * 60 s down to 2 s, one per second. The tick that shows 1 s brings second to 0, so that same
     * tick resets it to 60, re-enables the button and restores the get_pin label, about 59 seconds
     * after the tap. If second was forced to 0, the next tick shows 0 s, drops to -1 and ends the
     * same way.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pad_retrievala_code_btn.setText(second + " s");

            second--;
            Log.e("ProgressBarActivity.TAG", "83===============" + second);
            if (second <= 0) {
                second = 60;
                pad_retrievala_code_btn.setEnabled(true);
                pad_retrievala_code_btn.setText(getResources().getString(R.string.get_pin));
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void setOnCancelClickButton(boolean r) {

    }

    /**
     * Parses the response as a BeanBase and acts only on code "200". The action follows the last
     * value of onButtonDistinguish: 0 toasts that the code was sent, 1 does nothing, and any other
     * value (2 after a submit) toasts success and closes the screen.
     */
    @Override
    public void getGson(String json) {
        BeanBase bean = GsonUtil.GsonToBean(json, BeanBase.class);

            if (bean.getCode().equals("200")) {
                switch (onButtonDistinguish) {
                    case 0:
                        showToast(R.string.send_code, R.string.app_success, 0, 0);
                        break;
                    case 1:
                        break;
                    default:
                        showToast(R.string.PwdModification, R.string.app_success, 0, 0);
                        finish();
                        break;
                }

            }
    }

    /**
     * If the code is "105" while a countdown is running, second is forced to 0, so the next tick
     * ends the countdown and re-enables the code button within a second.
     */
    @Override
    public void getGson(String json, String code) {
        Log.e(TAG, "214============" + code);
        /**发送次数过于频繁**/
        if (code.equals("105") && second > 0) {

            second = 0;
        }
    }

    /**
     * Status 105 ends the countdown early in the same way. 404 closes this screen and passes the
     * status and message to closeProgram. Any other status becomes a toast through DataEerrorCode,
     * which ignores the message text.
     */
    @Override
    public void getGsonServerType(int status, String message) {

        if (status == 105) {/**发送次数过于频繁**/

            if (second > 0) {
                second = 0;
            }
        } else if (status == 404) {/**登录失效**/
            finish();
            closeProgram(status, message);
        } else {
            DataEerrorCode.setEerrorCode(status, message);

        }
    }

    @Override
    public void getGsonImg(String gsonImage, int types) {

    }

    @Override
    public void getImgStream(InputStream gsonImage) {

    }

    /**
     * Cancels any pending tick before the handler is dropped, so the runnable does not run against
     * this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler = null;
    }

}
