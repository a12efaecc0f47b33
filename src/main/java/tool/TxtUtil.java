/*
 * Loads a whole text file from the app's assets into a String decoded as UTF-8, and returns ""
 * after logging when opening or reading fails.
 */
package tool;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文本
 */
public class TxtUtil {
    private static final String TAG = TxtUtil.class.getName();

    /** assets 中 fileName 的全部内容（UTF-8），读取失败时为空串 */
    public static String initAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies up to 4096 bytes at a time until read returns -1, so files of any size are
            // read in full.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "读取 " + fileName + " 失败", e);
            return "";
        }
    }
}
