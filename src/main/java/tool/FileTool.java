/*
 * Writes and reads small text files in two places: app-private storage through the Context
 * (setWriteFile, readFile) and a Pregnant folder under the external storage root (newFile).
 * getSDPath picks that root, falling back to a fixed internal path when external storage is not
 * mounted. newFile records the file it wrote in fileTxt, so getAbsolutePath returns null before
 * any newFile call.
 */
package tool;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关于本地文件的类
 */
public class FileTool {

    private Context context;
    FileOutputStream fos = null;
    private String path = "/Pregnant";
    private File fileTxt;
    String strPath = null;
    File file = new File(getSDPath() + path);

    public FileTool() {
    }

    /**
     * Only this constructor sets context, which setWriteFile and readFile need.
     */
    public FileTool(Context ctx) {
        this.context = ctx;
        strPath = getSDPath();
    }

    public void setWriteFile(String name, String content) {
        try {
            // MODE_PRIVATE replaces an existing file of that name rather than appending.
            fos = context.openFileOutput(name, context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void newFile(String name, String content) throws IOException {
        File file = new File(getSDPath() + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileTxt = new File(file, name);
        if (!fileTxt.exists()) {
            fileTxt.createNewFile();
        }
        // Overwrites the file with content in the platform default charset; the stream closes even
        // if the write fails, and IOException reaches the caller.
        try (FileOutputStream out = new FileOutputStream(fileTxt)) { out.write(content.getBytes()); }
        Log.e("TAG","58==============content:"+fileTxt.getPath());
    }

    public void readFile(String name) {
        try {
            FileInputStream fis = context.openFileInput(name);
            Log.e("TAG","62==============content:"+fis);
            // Reads in 20-byte chunks and logs each chunk; nothing is returned.
            byte[] buffer = new byte[20];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
              String content =new String(buffer, 0, len);
                Log.e("TAG","72==============content:"+content);
            }
            fis.close();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSDPath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();// 获取跟目录
        }

        if (sdDir == null) {
            return "/data/data/package";

        } else {
            return sdDir;
        }
    }

    public File getAbsolutePath() {
        return fileTxt;
    }

}
