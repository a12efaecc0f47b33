/*
 * Static input checks for form screens: each method reads text from an EditText or TextView, tests
 * it for emptiness, equality, length or a regex, and on failure usually shows a long Toast built
 * from a string resource id or a literal message. The boolean results are not uniform: most
 * methods return true for valid input, but isVerifyEditText and isPwdIsItConsistent return true
 * when the check fails. Several methods treat msg_re == -1 as "stay silent", and verifyPhoneNumber
 * also uses msg_re as a mode number. No state is kept between calls.
 */
package tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验EditText数据是否合法
 */
public class EditTextUtils {
    // 判断TextView是否为空
    public static boolean TextviewDiffer(Context context, TextView textView,
                                         int msg_re, TextView textView2) {
        String richtext = textView.getText().toString();
        // Empty text puts the msg_re string into textView2 (when given), shows it as a Toast and
        // returns false; any non-empty text, even spaces, returns true.
        if (richtext.equals("") || richtext == null) {
            if (textView2 != null) {
                textView2.setText(context.getResources().getString(msg_re));
            }
            Toast.makeText(context, context.getResources().getString(msg_re),
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    public static boolean checkPassword(String password) {
        // Returns true when the password is empty or only whitespace, so callers read true as
        // "missing"; password must be non-null because trim() is called on it directly.
        boolean is=TextUtils.isEmpty(password.trim());
        Log.e("228","is=========================="+is);
        return is;
    }
    // 是否为邮箱
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern
                .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

        Matcher mc = pattern.matcher(email);
        return mc.matches();
    }
    // 是否为手机号
    public static boolean isPhoneNumber(String phoneNumber) {
        // TextUtils.isEmpty also covers null, so null and "" return false before the regex runs.
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // Exactly 11 digits starting with 1. For example, 13812345678 matches via 13[0-9] plus
            // the eight digits 12345678, while 14 and 15 prefixes need a third digit of 5, 7 or 9,
            // or anything but 4, respectively.
            String regex ="^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
            return phoneNumber.matches(regex);// 验证手机号
        }
    }
    // 校验序列号节点
    public static boolean serialverify(Context context, EditText editText,
                                       int msg_re, TextView textView2) {
        boolean flag=false;
        String serial = editText.getText().toString();
        if (TextUtils.isEmpty(serial)) {
            // A msg_re of -1 fails silently; any other value is looked up as a string resource.
            if (msg_re==-1) {

            }else{
                Toast.makeText(context, context.getResources().getString(msg_re),
                        Toast.LENGTH_LONG).show();

            }
            flag=false;
        } else {
            // A non-empty serial is accepted only at exactly 16 characters; other lengths show the
            // msg_re Toast and return false.
            if (serial.length()==16) {
                Pattern p=Pattern.compile("[0-9]*");
                Matcher m=p.matcher(serial);
                if (m.matches()) {
                    flag=true;
                }else{
                    editText.setError(null);
                    flag=true;
                }

            }else{
                flag=false;
                Toast.makeText(context, context.getResources().getString(msg_re),
                        Toast.LENGTH_LONG).show();
            }
        }
        return flag;

    }

    // 禁用文本选择操作菜单
    public static void setCustomSelectionActionModeCallback(EditText edittext) {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy, cut or paste toolbar appears for this field.
        edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    //是否为空的判断的错误页面显示
    public static void setEditError(Context context, EditText editText,
                                    String string, TextView textView2) {
        // Shows the literal message in textView2 when one is supplied, and as a Toast in every
        // case.
        if (textView2!=null) {
            textView2.setText(string);
        }
        Toast.makeText(context, string,
                Toast.LENGTH_LONG).show();


    }
    /**
     * 是否为空的判断
     * @param context
     * @return true 为空并已提示 否则不为空
     */
    public static boolean isVerifyEditText(Context context, EditText editText,
                                           int msg_re, int msg_re1) {
        String string = editText.getText().toString();
        // A msg_re of 0 turns the check off: empty text then returns false with no Toast, just
        // like filled text. A non-zero msg_re1 is appended to the message.
        if (TextUtils.isEmpty(string)&&msg_re!=0) {
            // msg_re1 is a second string resource appended to msg_re in the same toast.
            if (msg_re1!=0) {
                Toast.makeText(context,
                        context.getResources().getString(msg_re)+context.getResources().getString(msg_re1),
                        Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context, context.getResources().getString(msg_re),
                        Toast.LENGTH_LONG).show();
            }


            return true;
        } else {
            return false;
        }
    }


    /**
     * 格式是否正确
     * @param context
     * @param editText1
     * @param editText2
     * @return true 成功 否则失败
     */
    public static boolean verify(Context context, EditText editText1,
                                 EditText editText2, int msg_re, TextView textView2) {
        boolean flag = false;
        String string1 = editText1.getText().toString();
        String string2 = editText2.getText().toString();
        // The raw texts are compared exactly, so case and spaces count. Unlike
        // isPwdIsItConsistent, a match returns true and clears both fields' errors; -1 suppresses
        // both textView2 and the Toast.
        if (!string1.equals(string2)) {
            if (msg_re==-1) {

            }else{
                if (textView2!=null) {
                    textView2.setText(context.getResources().getString(msg_re));
                }
                Toast.makeText(context, context.getResources().getString(msg_re),
                        Toast.LENGTH_LONG).show();
            }


            flag = false;
        } else {
            editText1.setError(null);
            editText2.setError(null);

            flag = true;
        }
        return flag;

    }
    /**
     * 是否为空的判断
     * @param context
     * @return true 不为空 否则为空
     */
    public static boolean verify(Context context, EditText editText,
                                 String string, TextView view2) {
        boolean flag = false;
        String string2 = editText.getText().toString();
        // Empty text fails; a null string skips the Toast so the caller can report the failure
        // itself.
        if (TextUtils.isEmpty(string2)) {
            if (string==null) {

            }else{
                Toast.makeText(context,
                        string,
                        Toast.LENGTH_LONG).show();
            }


            flag = false;
        } else {
            editText.setError(null);
            flag = true;
        }
        return flag;

    }
    //密码格式是否正确
    public static boolean verifyPassword(Context context, EditText editText, int msg_re,int msg_re1) {
        boolean flag;
        String string1 = editText.getText().toString();
        // Blank or whitespace-only input fails at once without a Toast.
        if (checkPassword(string1)) {
            flag = false;
        } else {
            // The length test uses the untrimmed text, so spaces count: abc12 (5) fails with
            // msg_re and msg_re1 joined in one Toast, while abc123 (6) passes.
            if (string1.length()<6) {
                Toast.makeText(
                        context,
                        context.getResources().getString(msg_re)
                                + context.getResources().getString(msg_re1),
                        Toast.LENGTH_LONG).show();
                flag=false;
            }else{
                flag=true;
            }

        }
        return flag;

    }
    //手机格式是否正确
    public static boolean verifyPhoneNumber(Context context, EditText editText,
                                            int msg_re, String string) {
        boolean flag = true;
        String string1 = editText.getText().toString();
        // msg_re changes meaning with string. When a literal message is given, msg_re is a mode: 1
        // checks a phone number, 2 checks an e-mail, and any other mode keeps flag true. When
        // string is null, msg_re is a resource id for a phone check, with -1 meaning no Toast. For
        // example, mode 2 with text a@b shows the message and returns false.
        if (string!=null) {
            if (msg_re==1) {
                //验证手机号码
                if (isPhoneNumber(string1)) {
                    flag=true;
                }else{
                    flag=false;
                    Toast.makeText(context, string,Toast.LENGTH_LONG).show();
                }

            }else if (msg_re==2) {
                //验证邮箱
                if (isEmail(string1)) {
                    flag=true;


                }else{
                    flag=false;
                    Toast.makeText(context, string,Toast.LENGTH_LONG).show();
                }
            }
        }else{
            if (!isPhoneNumber(string1)) {
                if (msg_re==-1) {

                }else{
                    Toast.makeText(context, context.getResources().getString(msg_re),
                            Toast.LENGTH_LONG).show();
                }

                flag=false;
            }else{
                flag=true;
                editText.setError(null);
            }
        }






        return flag;

    }


    /**
     * 监听两次输入密码是否一致
     * @param context
     * @param msg_re
     * @param editText1
     * @param editText2
     * @return true 不一致 否则一致
     */
    public static boolean isPwdIsItConsistent(Context context, int msg_re, EditText editText1, EditText editText2) {
        // Both entries are trimmed first, so "abc " equals "abc"; the result is inverted, with
        // true meaning they differ and the Toast was shown.
        String new_password = editText1.getText().toString().trim();
        String new_account = editText2.getText().toString().trim();
        boolean flag;
        if (!new_password.equals(new_account)) {
            // 两次密码不一致，提示重新输入
            Toast.makeText(context, context.getResources().getString(msg_re), Toast.LENGTH_LONG).show();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


}
