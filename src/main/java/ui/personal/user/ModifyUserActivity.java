/*
 * Loads the signed-in user's family-member list, fills an editable profile form from the entry of
 * type 0, and posts edits back to the server. Every network reply arrives through getGson, and the
 * Number field decides how it is read: 0 for the member list, 1 for the profile update, 2 for the
 * follow-up user-message fetch. An avatar change runs from the source dialog, through a permission
 * check and the gallery or camera, to the system crop, then upload, and finally getGsonImg, which
 * stores the returned URL and resends the profile through setViewValue. mPhotoType carries the
 * chosen source across the permission callbacks into setPermissions.
 */
package ui.personal.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import app.SharePreferencesUntils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.example.pregnancy.R;

import custom_view.LoadingDialog;
import custom_view.TitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import entity.BeanBase;
import entity.BeanFamliyMembers;
import entity.BeanModifyPortrait;
import entity.BeanUser;
import entity.BeanUserMeeage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.BaseActivity;

import okhttp.LoginLogic;

import tool.GsonUtil;
import tool.Interface.OnPermissionsListener;

import ui.subsidiary.DataEerrorCode;

/**
 * @describe :  修改个人信息
 */
public class ModifyUserActivity extends BaseActivity implements LoginLogic.DataCallbackListener, View.OnClickListener,  OnPermissionsListener {
    private final String TAG = ModifyUserActivity.class.getName();
    @BindView(R.id.modify_tite_view)
    TitleView modify_tite_view;
    @BindView(R.id.modify_user_name_ext)
    EditText modify_user_name_ext;
    @BindView(R.id.modify_sex_ext)
    EditText modify_sex_ext;
    @BindView(R.id.modify_data_ext)
    EditText modify_data_ext;
    @BindView(R.id.modify_height_ext)
    EditText modify_height_ext;
    @BindView(R.id.modify_weight_ext)
    EditText modify_weight_ext;
    @BindView(R.id.register_user_riv)
    CircleImageView register_user_riv;


    /**
     * Read from mApp in initData and sent as "token" with every request this screen makes.
     */
    private String Token;
    /**
     * Index 0 holds the male string and index 1 the female one, so an index is both the "sex"
     * value sent and the checked item in the sex dialog.
     */
    private String[] sexArry;
    /**
     * Shared by every request; the update paths clear it first, while sendOkhttp() only overwrites
     * "token".
     */
    private Map<String, String> params;
    /*  拍照时标记照片已保存在默认路径 */
    boolean isNull = false;


    private LoadingDialog loadingDialog;
    private String UserAccountNumber;
    private Dialog dateDialog;
    private List<BeanFamliyMembers.data> lsitBeanData = null;
    /**
     * The member entry with type 0, or null until the list arrives; setViewValue sends nothing
     * while it is null.
     */
    BeanFamliyMembers.data beanData = null;
    BeanFamliyMembers beanFamliyMembers;
    /**
     * Reset to 0 by sendOkhttp(), set to 1 on confirm and for the avatar update, and set to 2 after a successful update.
     */
    private int Number = 0;
    private BeanUser beanUser;
    private BeanUserMeeage beanUserMeeage;
    /**
     * Avatar URL from the member list or from the upload reply; "00" is sent in its place while it
     * is null.
     */
    private String ImgUrl = null;

    /**
     * IMAGE and CAMERA are both request codes for startActivityForResult and the values of
     * mPhotoType.
     */
    private static final int IMAGE = 1;// 本地
    private static final int CAMERA = 2;// 相机
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Appended to the external storage directory to form the camera output file, which is the only
     * file onDestroy deletes.
     */
    private static final String PHOTO_FILE_NAME = "/qm_photo.jpg";// 头像文件
    private Bitmap bitmap;
    /**
     * File sent by the upload: resolved by setFile for a gallery pick, or the camera output file.
     */
    private File tempFile;// 上传文件地址
    /**
     * Where the crop activity writes its result; the crop branch of onActivityResult reads the
     * bitmap back from here.
     */
    private Uri uritempFile;//裁剪路径
    private int mPhotoType;
    private int second = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除缓存图片
        if (tempFile != null) {
            /*只删除拍照生成的图片，不删除相册中的原图*/
            if (tempFile.getPath().equals(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME)) {
                tempFile.delete();
            }
            uritempFile = null;
        }
    }

    @Override
    protected void customToolbar() {
        sexArry = new String[]{getResources().getString(R.string.nale), getResources().getString(R.string.female)};
        modify_tite_view.showTitletext(R.string.ModifyPersonalInfo, 0);
        // Back button closes the screen and removes this activity as the data callback listener.
        modify_tite_view.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                okHttp.setOnDataCallbackListener(null);
            }
        });

    }

    @Override
    protected void initData() {
        beanUser = getCurrentUser();
        beanUserMeeage = getUserMessage();
        beanFamliyMembers = new BeanFamliyMembers();
        Token = mApp.getToken();
        params = new HashMap<>();
        // Replies to every request of this screen come back through the getGson methods below.
        okHttp.setOnDataCallbackListener(this);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void initViews() {
        // Portrait is locked only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*使用空的VmPolicy，允许传递 file:// Uri*/
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        sendOkhttp();

    }

    private void sendOkhttp() {
        // Number 0 makes getGson parse the reply as the family-member list.
        Number = 0;
        params.put("token", Token);
        sendOkhttp("GetAllFamliyMembers", params);
    }

    /**
     * Only entries with type 0 fill the form and become beanData, so the avatar update resends the
     * user's own values, not another member's.
     */
    private void setUserInfo() {
        // Every entry with type 0 overwrites the form and beanData, so if several match, the last
        // one wins.
        for (int i = 0; i < lsitBeanData.size(); i++) {
            if (lsitBeanData.get(i).getType() == 0) {
                beanData = lsitBeanData.get(i);
                UserAccountNumber = beanUserMeeage.getData().getUserId();
                Log.e(TAG, "153===============" + SharePreferencesUntils.getBitmap("userPhoto" + UserAccountNumber));
                // A cached avatar bitmap stored under "userPhoto" plus the user id is shown when
                // one exists.
                if (SharePreferencesUntils.getBitmap("userPhoto" + UserAccountNumber) != null) {
                    register_user_riv.setImageBitmap(SharePreferencesUntils.getBitmap("userPhoto" + UserAccountNumber));
                }
                /*修改用户名*/
                modify_user_name_ext.setText(beanUserMeeage.getData().getNickName());
                /*修改用户性别*/
                modify_sex_ext.setText(beanData.getSex() == 0 ?
                        getResources().getString(R.string.nale) :
                        getResources().getString(R.string.female));
                /*修改用户出生时间*/
                modify_data_ext.setText(beanData.getBirthday());
                /* 修改用户身高*/
                modify_height_ext.setText(beanData.getHeight() + "");
                /*修改用户体重*/
                modify_weight_ext.setText(beanData.getWeight() + "");
                /*头像地址*/
                ImgUrl = beanData.getImageUrl();
            }
        }
    }

    /**
     * Resends the profile after an avatar upload. Birthday, height and weight come from beanData
     * and the nickname from the cached user message, not from the edit fields; only sex is read
     * from the form.
     */
    private void setViewValue() {
        // The map is cleared before the null check, so without beanData no request is sent.
        this.params.clear();
        if (beanData == null) {
            return;
        }
        this.params.put("token", Token);
        this.params.put("birthday", beanData.getBirthday());
        this.params.put("nickName", beanUserMeeage.getData().getNickName());
        this.params.put("imgUrl", ImgUrl == null ? "00" : ImgUrl);
        this.params.put("height", beanData.getHeight() + " ");
        this.params.put("weight", beanData.getWeight() + " ");
        // Any text other than the male string, including an empty field, sends "1".
        if (modify_sex_ext.getText().toString().trim().equals(sexArry[0])) {
            this.params.put("sex", "0");
        } else {
            this.params.put("sex", "1");
        }
        // Number 1 routes the reply to the update branch of getGson.
        Number = 1;
        sendOkhttp("UpadateMyMessage", this.params);
    }

    @OnClick({R.id.modify_sex_ext, R.id.modify_data_ext,
            R.id.modify_ok_btn, R.id.register_user_riv})
    public void OnClick(View view) {
        switch (view.getId()) {
            /*性别选择*/
            case R.id.modify_sex_ext:
                // Preselects the current value in the dialog: 0 when the field shows the male
                // string, otherwise 1.
                if (modify_sex_ext.getText().toString().equals(getResources().getString(R.string.nale))) {
                    showSexChooseDialog(0);
                } else {
                    showSexChooseDialog(1);
                }
                break;
            /*出生时间选择*/
            case R.id.modify_data_ext:
                // The field text is parsed into a list whose first three entries showDateDialog
                // reads as year, month and day.
                showDateDialog(DateUtil.getDateForString(modify_data_ext.getText().toString()));
                break;
            /*确认修改*/
            case R.id.modify_ok_btn:
                // The || chain stops at the first isEditText call that returns true, and in that
                // case no request is sent.
                if (isEditText(modify_user_name_ext, R.string.nickname, R.string.notNull) ||
                        isEditText(modify_sex_ext, R.string.userSex, R.string.notNull) ||
                        isEditText(modify_data_ext, R.string.userBirthday, R.string.notNull) ||
                        isEditText(modify_height_ext, R.string.userHeight, R.string.notNull) ||
                        isEditText(modify_weight_ext, R.string.userWeight, R.string.notNull)) {
                    return;
                } else {
                    this.params.clear();
                    // Set before sending so the reply is handled as an update.
                    Number = 1;
                    // The local user object gets the new name before the server has answered.
                    beanUser.setUserName(modify_user_name_ext.getText().toString().trim());
                    this.params.put("token", Token);
                    this.params.put("birthday", modify_data_ext.getText().toString().trim());
                    this.params.put("nickName", modify_user_name_ext.getText().toString().trim());
                    // The avatar URL is not edited here; the current one is resent.
                    this.params.put("imgUrl", ImgUrl == null ? "00" : ImgUrl);
                    this.params.put("height", modify_height_ext.getText().toString().trim());
                    this.params.put("weight", modify_weight_ext.getText().toString().trim());
                    if (modify_sex_ext.getText().toString().trim().equals(sexArry[0])) {
                        this.params.put("sex", "0");
                    } else {
                        this.params.put("sex", "1");
                    }
                    sendOkhttp("UpadateMyMessage", this.params);
                }
                break;
            /*添加头像*/
            case R.id.register_user_riv:
                initDialog();
                break;
        }
    }


    /**
     * 初始化头像选择提示
     */
    private void initDialog() {
        // Bottom sheet with the gallery and camera buttons, both handled by onClick(View). It is
        // kept in loadingDialog so setNoPermissions can close it.
        View view = View.inflate(this, R.layout.dialog_head_portrait_select, null);
        view.findViewById(R.id.headPortraitLocal_btn).setOnClickListener(this);
        view.findViewById(R.id.headPortraitCamera_btn).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this, R.style.Dialog_Fullscreen);
        loadingDialog.setContentView(view);
        WindowManager.LayoutParams windowManagerParams = loadingDialog.getWindow().getAttributes();
        windowManagerParams.dimAmount = (float) 0.3;
        loadingDialog.getWindow().setAttributes(windowManagerParams);
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /**
     * 显示性别选择对话框
     */
    private void showSexChooseDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // id is the preselected row; picking a row writes sexArry[which] into the field and closes
        // the dialog.
        builder.setSingleChoiceItems(sexArry, id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                modify_sex_ext.setText(sexArry[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 出生时间筛选
     */
    private void showDateDialog(List<Integer> list) {
        DatePickerDialog.Builder dateBuilder = new DatePickerDialog.Builder(this);
        dateBuilder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                // Month and day below 10 get a leading zero, e.g. 2020, 3, 7 gives "2020-03-07".
                modify_data_ext.setText(new StringBuilder().append(dates[0]).append("-").
                        append(dates[1] > 9 ? dates[1] : "0" + dates[1]).append("-").
                        append(dates[2] > 9 ? dates[2] : "0" + dates[2]).toString());
            }

            @Override
            public void onCancel() {

            }
        });
        dateBuilder.setSelectYear(list.get(0) - 1).setSelectMonth(list.get(1) - 1).
                setSelectDay(list.get(2) - 1);
        // The upper limits come from today's date, and getToday is parsed separately for the month
        // and the day.
        dateBuilder.setMaxYear(DateUtil.getYear());
        dateBuilder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        dateBuilder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = dateBuilder.create();
        dateDialog.show();
    }

    /**
     * 接受json，通知界面刷新
     */
    @Override
    public void getGson(String result) {
        // Only a reply whose code is "200" changes anything in each branch; any other code leaves
        // the form and the cache as they were.
        if (Number == 0) {
            BeanFamliyMembers familyMembers = GsonUtil.GsonToBean(result, BeanFamliyMembers.class);
            if (familyMembers.getCode().equals("200")) {
                lsitBeanData = familyMembers.getData();
                setUserInfo();
            }
        } else if (Number == 1) {
            BeanBase beanBase = GsonUtil.GsonToBean(result, BeanBase.class);
            if (beanBase.getCode().equals("200")) {
                // The cached user message takes the nickname from the form and is saved under
                // "user_message".
                beanUserMeeage.getData().setNickName(modify_user_name_ext.getText().toString().trim());
                mApp.setUserInfo("user_message", beanUserMeeage);
                showToast(R.string.ModifyPersonalInfo, R.string.app_success, 0, 0);
                params.clear();
                params.put("token", mApp.getToken());
                try {
                    /*修改成功后 更新用户信息*/
                    Number = 2;
                    okHttp.sendPost("GetUserMeeageByToken", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Number == 2) {
            // The fetched message replaces the stored "user_message" without its code being
            // checked.
            BeanUserMeeage beanUserMeeage = GsonUtil.GsonToBean(result, BeanUserMeeage.class);
            mApp.setUserInfo("user_message", beanUserMeeage);
        }
    }

    @Override
    public void getGson(String json, String code) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }

    /**
     * 接受上传图片json，通知界面刷新
     */
    @Override
    public void getGsonImg(String result, int code) {
        // On code "200" the new URL is stored and setViewValue resends the profile, setting Number
        // to 1 again.
        BeanModifyPortrait item = GsonUtil.GsonToBean(result, BeanModifyPortrait.class);
        if (item.getCode().equals("200")) {
            ImgUrl = item.getData().getImgUrl();
            setViewValue();
        }
    }


    /**
     * @param ServerType 接口返回错误码类型
     * @param Message    返回错误码码详细信息
     */
    @Override
    public void getGsonServerType(int ServerType, String Message) {
        // 303 and 404 close this screen and call closeProgram; every other code is only recorded.
        DataEerrorCode.setEerrorCode(ServerType, Message);
        switch (ServerType) {
            case 303:
            case 404:
                finish();
                closeProgram(ServerType, Message);
                break;
            default:
                DataEerrorCode.setEerrorCode(ServerType, Message);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons store the source in mPhotoType and then request the three permissions in
        // the permission array; the permission callbacks act on that stored type.
        switch (v.getId()) {
            case R.id.headPortraitLocal_btn:
                mPhotoType = IMAGE;
                initPermission(permission, this);
                break;
            case R.id.headPortraitCamera_btn:
                mPhotoType = CAMERA;
                initPermission(permission, this);
                break;
        }
    }

    @Override
    public void setOnCancelClickButton(boolean bool) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the upload file is resolved from the picked Uri before the same Uri goes
        // to the crop activity.
        if (requestCode == IMAGE && resultCode == Activity.RESULT_OK && data != null) {// 本地相册
            Uri uri = data.getData();
            tempFile = setFile(uri);
            crop(uri);
            showImage();
        } else if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {// 拍照
            Uri uri = null;
            // The camera result is handled only while external storage is mounted.
            if (hasSdcard()) {

                // A camera given EXTRA_OUTPUT may return no Intent, or one without a data Uri. isNull
                // then confirms that the photo was written to the default path. If neither case
                // applies, crop gets a null Uri.
                if (data == null || data.getData() == null) {
                    if (isNull) {
                        tempFile = new File(Environment
                                .getExternalStorageDirectory() + PHOTO_FILE_NAME);
                        uri = Uri.fromFile(tempFile);
                        isNull = false;
                    }
                } else {
                    uri = data.getData();
                }
                crop(uri);
                showImage();
            } else {
                Toast.makeText(ModifyUserActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {// 返回的结果

            if (data != null) {

                bitmap = null;
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uritempFile);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If decoding fails, the avatar view keeps its image and nothing is uploaded.
                if (bitmap == null) {
                    return;
                }
                register_user_riv.setImageBitmap(bitmap);
                // The upload sends tempFile, the picked or captured file, while the cropped bitmap
                // is only shown in the avatar view.
                if (tempFile != null)
                    sendPostImage(tempFile, "UploadImage");
                else
                    Toast.makeText(ModifyUserActivity.this, getResources().getString(R.string.img_not_found), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column, using the first
     * row. Without that column or with an empty path it returns null, and the upload is refused.
     */
    private File setFile(Uri uri) {
        File file = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = column_index < 0 ? null : cursor.getString(column_index);
        file = TextUtils.isEmpty(imgPath) ? null : new File(imgPath);
        return file;
    }

    /**
     * 调用系统裁剪
     */
    private void crop(Uri uri) {
        // Asks for a 1:1, 200×200 JPEG crop written to small.jpg on external storage;
        // onActivityResult reads it back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        uritempFile = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; any other state, such as read-only storage, returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void showImage() {
    }


    @Override
    public void setHavePermissions(int requestCode) {
        // With permissions granted, and on the lower-version path below, the chosen picker is
        // started.
        setPermissions(2);
    }

    @Override
    public void setNoPermissions(int requestCode) {
        // Denied permissions close the source dialog, which initDialog created before either
        // button could be pressed.
        loadingDialog.cancel();
    }

    @Override
    public void setLowerVersionPermissions(int requestCode) {
        setPermissions(1);
    }

    private void setPermissions(int type) {
        // mPhotoType selects the picker; without external storage the camera case starts nothing.
        switch (mPhotoType) {
            case IMAGE:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE);
                break;
            case CAMERA:
                if (hasSdcard()) {
                    Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to the default file, and isNull lets the camera branch of
                    // onActivityResult fall back to it when no data Uri comes back.
                    captureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory() + PHOTO_FILE_NAME)));
                    isNull = true;
                    startActivityForResult(captureIntent, CAMERA);
                }
                break;
        }
    }

    /**
     * Requested before both the gallery and the camera sources.
     */
    private String[] permission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
