/*
 * Static helpers that save app data in Android SharedPreferences files, all opened in MODE_PRIVATE
 * through MeiXinApp.getAppContext, so none of them work before the application's onCreate. Plain
 * strings, ints and booleans go to the "user" file. putObject writes serialized objects there as
 * uppercase hex text, and readObject reads them back. Bitmaps are stored as Base64 PNG text under
 * the key "image" in a file named by the caller. Lists are stored as Gson JSON in a file whose
 * name equals its key. The hex helpers serve the object path and ParameterizedTypeImpl serves the
 * list path. Writes that use commit report success, while writes that use apply return at once
 * without a result.
 */
package app;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharePreferencesUntils {
    public static final String TAG = SharePreferencesUntils.class.getName();
    public static final String NAME = "user";
    public static final String WIFI = "wifi";
    public static final String DEVICE_VERSION = "device_version";
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    public static final String USER_MESSAGE = "user_message";
    public static final String DEVICE_TEST = "DEVICE_TEST";
    /**
     * Shared across calls: each saveBitmap replaces it, and ColoseOutputStream closes whichever
     * stream was created last.
     */
    private static ByteArrayOutputStream byteArrayOutputStream;


    public static boolean removeFile(String name) {
        // Clears every key in the named file; commit makes this synchronous, and its result tells
        // whether the write succeeded.
        SharedPreferences preferences = MeiXinApp.getAppContext().getSharedPreferences(name, MODE_PRIVATE);
        if (preferences != null) {
            return preferences.edit().clear().commit();
        }
        return false;
    }

    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        Log.e(TAG,"34======================="+fileName);
         byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 80 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String imageString = new String(Base64.encodeToString(bytes, Base64.DEFAULT));

        // fileName is the preferences file and "image" is the fixed key, so each file holds one
        // picture and saving again overwrites it.
        SharedPreferences preferences = MeiXinApp.getAppContext().getSharedPreferences(fileName, MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("image", imageString);
        return editor.commit();
    }

    public static void ColoseOutputStream(){
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取保存的图片,没有数据时返回 null
     */
    public static Bitmap getBitmap(String name) {
        SharedPreferences preferences = MeiXinApp.getAppContext().getSharedPreferences(name, MODE_PRIVATE);
        String image = preferences.getString("image", "");
        byte[] datas = Base64.decode(image, Base64.DEFAULT);
        if (datas.length == 0) {
            return null;
        }
        // decodeStream returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(datas));
    }






    /**
     * @param key
     * @param object object对象
     */
    public static boolean putObject(String key, Object object) {
        // Stores the hex text in the "user" file with apply, which does not wait for the disk, so
        // true means serialization succeeded, not that the write finished.
        SharedPreferences preferences = MeiXinApp.getAppContext().getSharedPreferences(SharePreferencesUntils.NAME, MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] bytes = baos.toByteArray();
            String strBase64 = bytesToHexString(bytes);
            preferences.edit().putString(key, strBase64).apply();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 转化十六进制
     * @param src  字节数组
     */
    public static String bytesToHexString(byte[] src){
        if(src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        String hv;
        for(int i = 0; i < src.length; i++){
            // Masking with 0xff maps a negative byte into 0 to 255; e.g. byte -1 gives "ff",
            // uppercased to "FF", and byte 10 gives "a", padded to "0A".
            hv = Integer.toHexString(src[i] & 0xff);
            if (hv.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 将十六进制转为字节数组
     */
    public static byte[] StringToBytes(String hexString) {
        // Trimming and uppercasing first means lowercase hex is accepted; an odd length, or any
        // character outside 0-9 and A-F, makes the whole call return null.
        String hexString1 = hexString.toUpperCase().trim();
        if (hexString1.length() % 2 != 0)
            return null;
        byte[] retData = new byte[hexString1.length() / 2];

        for (int i = 0; i < hexString1.length(); i++){
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString1.charAt(i);
            int int_ch1;
            if (hex_char1 >= '0' && hex_char1 <= '9'){
                int_ch1 = (hex_char1 - 48) * 16;   // '0' 的Ascll为48
            }
            else if (hex_char1 >= 'A' && hex_char1 <= 'F') {
                int_ch1 = (hex_char1 - 55) * 16; // 'A' 的Ascll为65, 对应10
            } else {
                return null;
            } int_ch = int_ch1;
            // Each byte takes two characters: i moves to the low digit here and the loop step
            // moves past it. E.g. for "3F" the high digit gives 3*16=48 and 'F'-55 gives 15, so
            // retData[1/2], which is retData[0], becomes 63.
            i++;
            char hex_char2 = hexString1.charAt(i);
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9'){
                int_ch2 = (hex_char2 - 48); // '0' 的Ascll为48
            } else if (hex_char2 >= 'A' && hex_char2 <= 'F') {
                int_ch2 = hex_char2 - 55; // 'A' 的Ascll为65, 对应10
            } else {
                return null;
            } int_ch += int_ch2;
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        } return retData;
    }


    /**
     * 获取Object
     * @param key
     * @return object对象
     */
    public static Object readObject(String key) {
        try {
            SharedPreferences preferences = MeiXinApp.getAppContext().getSharedPreferences(SharePreferencesUntils.NAME, MODE_PRIVATE);
            // Every exception is caught below, so invalid hex (which leaves buffer null) or a
            // failed deserialization also ends in null, the same as an absent or empty key.
            if (preferences.contains(key)) {
                String objectVal = preferences.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) {
                    return null;
                }
                byte[] buffer = StringToBytes(objectVal);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 以json形式保存列表,列表为空时不保存
     */
    public static <T> boolean putDataList(String tag, List<T> datalist) {

        if (null == datalist || datalist.size() <= 0) {
            return false;
        }

        SharedPreferences sp = MeiXinApp.getAppContext().getSharedPreferences(tag, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();

        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Clears the whole file first, so it holds only this one entry; tag is both the file name
        // and the key.
        editor.clear();
        editor.putString(tag, strJson);
        // The result of commit is not checked, so true only means the list was not empty.
        editor.commit();

        return true;

    }

    public static <T> List<T> getDataList(String tag, Class<T> cls) {

        List<T> datalist = new ArrayList<T>();
        SharedPreferences sp = MeiXinApp.getAppContext().getSharedPreferences(tag, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        Gson gson = new Gson();
        datalist = new ArrayList<T>();
        // A missing key falls back to "[]", which parses to an empty list.
        String strJson = sp.getString(tag, "[]");
        // Gson needs the element class at run time; building List<cls> by hand makes it create cls
        // objects instead of generic maps.
        Type type = new ParameterizedTypeImpl(List.class, new Class[]{cls});
        datalist = gson.fromJson(strJson, type);
        return datalist;

    }

    public static void putString(String key, String value) {
        // These string, int and boolean helpers all use the "user" file with apply, so they return
        // before the disk write, but later reads in the same process already see the new value.
        MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void deleShare(String key) {
        MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void deleAll() {
        // Removes every key in the "user" file, including objects saved by putObject and the saved
        // host.
        MeiXinApp.getAppContext().getSharedPreferences(NAME, MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * A minimal ParameterizedType for getDataList. The owner type is null because List is a
     * top-level type, and null args become an empty array so getActualTypeArguments never returns
     * null.
     */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

}
