package main;

import static main.HomeApi.click;
import static main.HomeApi.text;
import static main.HomeApi.type;
import static main.HomeApi.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.MeiXinApp;
import app.SharePreferencesUntils;

import com.example.pregnancy.R;
import com.zhy.http.okhttp.OkHttpUtils;

import entity.BeanUser;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.subsidiary.PasswordRetrievalActivity;

/** Issue 4, jobs 1-6: start, agreements, register, account and SMS login, password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "13800000001";
    private HomeApi api;

    @Before
    public void setUp() throws Exception {
        api = new HomeApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Peeks without consuming, so repeated calls keep seeing the same started screen; null when
     * none has been started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstStartShowsVersionAndAgreementWhoseOkOpensLogin() throws Exception {
        welcomeActivity activity = start(welcomeActivity.class);
        assertEquals("版本号 V1.0.0", text(activity, R.id.welcome_version_txt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", text(dialog.getWindow().getDecorView(), R.id.view_dialog_title_txt));
        TextView content = dialog.findViewById(R.id.view_dialog_content_txt);
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        // get rather than peek removes this intent, so next() below sees only the screen started
        // after OK.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("KEY_PRIVACY_POLICY", privacy.getStringExtra(BaseActivity.ACTIVITY_ACTION));

        click(dialog.findViewById(R.id.dialog_ok_txt));
        // OK stores false; getBoolean falls back to true when nothing is stored.
        assertFalse(SharePreferencesUntils.getBoolean("FIRST_LOGIN", true));
        // Login is not opened at once; it appears only after the wait below.
        assertNull(next(activity));
        // Sleeps just over two seconds of wall time, then runs the main looper until a screen has
        // been started.
        Thread.sleep(2100);
        waitUntil(() -> next(activity) != null);
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        welcomeActivity activity = start(welcomeActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_txt));
        assertTrue(activity.isFinishing());
        // Cancel leaves the flag unset, so the agreement shows again on the next start.
        assertTrue(SharePreferencesUntils.getBoolean("FIRST_LOGIN", true));
    }

    @Test
    public void laterStartWithAStoredUserSkipsTheDialogAndOpensMain() throws Exception {
        api.signIn(PHONE, "abc123");
        // With the flag false and a stored user, the welcome screen skips the dialog and opens
        // main.
        SharePreferencesUntils.putBoolean("FIRST_LOGIN", false);
        welcomeActivity activity = start(welcomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        Thread.sleep(2100);
        waitUntil(() -> next(activity) != null);
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void privacyScreenShowsTheChosenTextAndBackCloses() {
        // The extra chooses which text the privacy screen shows and titles.
        Intent intent = new Intent(MeiXinApp.getInstance(), PrivacyActivity.class).putExtra(BaseActivity.ACTIVITY_ACTION, "KEY_SERVICE_AGREEMENT");
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals("用户协议", text(activity, R.id.title_center_txt));
        assertTrue(text(activity, R.id.privacy_txt).startsWith("用户协议\n\n一、服务内容"));
        click(activity, R.id.title_left_layout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerWithTheIssuedCodeCreatesTheAccountAndOpensLogin() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class);
        type(activity, R.id.register_phone_ext, PHONE);
        click(activity, R.id.verification_code_btn);
        // The code button starts a 60-second countdown and is disabled during it.
        assertEquals("60 s", text(activity, R.id.verification_code_btn));
        assertFalse(activity.findViewById(R.id.verification_code_btn).isEnabled());
        // Sending is a request, so the test waits for its success toast before using the code.
        waitUntil(() -> "获取验证码成功".equals(toast()));
        type(activity, R.id.register_user_pwd_ext, "abc123");
        // Send type "0" matches the registration code that HomeApi.register also reads.
        type(activity, R.id.register_pin_ext, api.server.smsCode(PHONE, "0"));
        ((CheckBox) activity.findViewById(R.id.register_tips_chb)).setChecked(true);
        click(activity, R.id.register_ok_btn);
        waitUntil(() -> next(activity) != null);
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertEquals("注册成功", toast());
        assertTrue(api.post("UidLogin", "uid", PHONE, "pwd", "abc123").contains("\"200\""));
    }

    @Test
    public void registerStopsAtEmptyFieldsAndAnUntickedAgreement() {
        RegisterActivity activity = start(RegisterActivity.class);
        click(activity, R.id.register_ok_btn);
        assertEquals("手机号不能为空", toast());
        type(activity, R.id.register_phone_ext, PHONE);
        click(activity, R.id.register_ok_btn);
        assertEquals("密码不能为空", toast());
        type(activity, R.id.register_user_pwd_ext, "abc123");
        click(activity, R.id.register_ok_btn);
        assertEquals("验证码不能为空", toast());
        type(activity, R.id.register_pin_ext, "123456");
        click(activity, R.id.register_ok_btn);
        assertEquals("请先阅读并勾选用户协议与隐私政策", toast());
        assertNull(next(activity));
    }

    @Test
    public void accountLoginStoresTheUserAndOpensMain() throws Exception {
        api.register(PHONE, "abc123");
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.login_phone_ext, PHONE);
        type(activity, R.id.login_pwd_ext, "abc123");
        click(activity, R.id.login_login_bt);
        waitUntil(() -> next(activity) != null);
        assertEquals(MainActivity.class.getName(), next(activity));
        BeanUser user = (BeanUser) MeiXinApp.getInstance().getUserInfo("user");
        assertEquals(PHONE, user.getUserName());
        // A login through the screen stores the user with permission level 100, as signIn in
        // HomeApi does.
        assertEquals(100, user.getUserJurisdiction());
        assertNotNull(SharePreferencesUntils.readObject("user_message"));
    }

    @Test
    public void aWrongPasswordShowsTheServersTextAndStays() throws Exception {
        api.register(PHONE, "abc123");
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.login_phone_ext, PHONE);
        type(activity, R.id.login_pwd_ext, "wrong1");
        click(activity, R.id.login_login_bt);
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        assertNull(next(activity));
    }

    @Test
    public void smsLoginSwitchesTheFormAndLogsInWithTheCode() throws Exception {
        api.register(PHONE, "abc123");
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.login_sms_login_txt);
        assertEquals("账号登录", text(activity, R.id.login_sms_login_txt));
        assertEquals("手机号", text(activity, R.id.login_AccountNnumber_txt));
        assertEquals("验证码", text(activity, R.id.login_pass_txt));
        assertEquals("请输入手机号", ((TextView) activity.findViewById(R.id.login_phone_ext)).getHint().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_code_layout).getVisibility());
        // SMS mode relabels the fields, shows the code row and hides the forgot-password row.
        assertEquals(View.GONE, activity.findViewById(R.id.login_forgetPwd_layout).getVisibility());

        type(activity, R.id.login_phone_ext, PHONE);
        click(activity, R.id.verification_code_btn);
        assertEquals("60 s", text(activity, R.id.verification_code_btn));
        waitUntil(() -> api.server.smsCode(PHONE, "5") != null && "验证码发送成功".equals(toast()));
        type(activity, R.id.login_pwd_ext, api.server.smsCode(PHONE, "5"));
        click(activity, R.id.login_login_bt);
        waitUntil(() -> next(activity) != null);
        assertEquals(MainActivity.class.getName(), next(activity));

        click(activity, R.id.login_sms_login_txt);
        assertEquals("短信登录", text(activity, R.id.login_sms_login_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.login_code_layout).getVisibility());
        // Switching back restores account mode with a masked text-password field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((TextView) activity.findViewById(R.id.login_pwd_ext)).getInputType());
    }

    @Test
    public void aLoginWhoseUserInfoRequestFailedCanBeRepeated() throws Exception {
        api.register(PHONE, "abc123");
        boolean[] failed = {false};
        // Replaces the shared client with one whose interceptor fails only the first user-info
        // request with an IOException and passes every other request on.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("GetUserMeeageByToken") && !failed[0]) {
                failed[0] = true;
                throw new IOException("timeout");
            }
            return chain.proceed(chain.request());
        }).build());
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.login_phone_ext, PHONE);
        type(activity, R.id.login_pwd_ext, "abc123");
        click(activity, R.id.login_login_bt);
        // The failed request leaves a toast and no started screen, so the login can be retried.
        waitUntil(() -> failed[0] && toast() != null);
        assertNull(next(activity));
        // The second attempt reaches the user-info request again, which now succeeds.
        click(activity, R.id.login_login_bt);
        waitUntil(() -> next(activity) != null);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals(PHONE, ((BeanUser) MeiXinApp.getInstance().getUserInfo("user")).getUserName());
    }

    @Test
    public void passwordResetSetsTheNewPasswordWithTheCode() throws Exception {
        api.register(PHONE, "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forget_pass_txt);
        // The forgot link only records the start, so the reset screen is launched directly below.
        assertEquals(PasswordRetrievalActivity.class.getName(), next(login));

        PasswordRetrievalActivity activity = start(PasswordRetrievalActivity.class);
        type(activity, R.id.pad_phone_ext, PHONE);
        click(activity, R.id.pad_retrievala_code_btn);
        waitUntil(() -> "验证码发送成功".equals(toast()));
        // Password-reset codes use send type "2".
        type(activity, R.id.pad_retrievala_ext, api.server.smsCode(PHONE, "2"));
        click(activity, R.id.pad_retrievala_ok_btn);
        // A correct code swaps the verification row for the new-password row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pwd_ConfirmPwd_External_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pwd_Verification_External_layout).getVisibility());
        type(activity, R.id.pad_pwd_ext, "new456");
        type(activity, R.id.pwd_retrievala_pwd_ext, "new457");
        click(activity, R.id.pad_retrievala_pwd_ok_btn);
        // Mismatched passwords are rejected on the screen, before any request is made.
        assertEquals("两次输入的密码不一致", toast());
        type(activity, R.id.pwd_retrievala_pwd_ext, "new456");
        click(activity, R.id.pad_retrievala_pwd_ok_btn);
        waitUntil(activity::isFinishing);
        assertEquals("密码修改成功", toast());
        assertTrue(api.post("UidLogin", "uid", PHONE, "pwd", "new456").contains("\"200\""));
    }
}
