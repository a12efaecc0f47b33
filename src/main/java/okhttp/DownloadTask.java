/*
 * Uploads a file to an HTTP endpoint and downloads an APK from one, while a horizontal
 * ProgressDialog counts whole megabytes. sendFile and downLoadApk show the dialog on the calling
 * thread, then start a worker thread that runs sendFileFromServer or getFileFromServer. The
 * download path hands the file to installApk, which starts the system package installer. Both
 * transfers need external storage reported as mounted and copy data in 1024-byte chunks. The
 * Context given to the constructor is used for the dialogs, toasts and the installer intent.
 */
package okhttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class DownloadTask {
    /**
     * Random per instance. It opens the single part and, with a trailing --, closes the body, so
     * it must match the Content-Type header.
     */
    String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
    String CONTENT_TYPE = "multipart/mixed"; //内容类型
    private ProgressDialog progressDialog;
    private Context context;
    private String TAG=DownloadTask.class.getName();

    public DownloadTask(Context context) {
        this.context = context;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    //发送文件
    public String sendFileFromServer(String path, String fileName, ProgressDialog progressDialog) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Replaced by the success text only when the server answers 200.
            String msgResult = "上传失败";//代表是否成功上传
            //定义请求的路径
            URL url = new URL(path);
            //打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);//允许输入流
            conn.setDoOutput(true);//允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");//设置编码
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // Progress is counted in whole megabytes by integer division. A 5,242,880-byte file
            // gives a maximum of 5, and anything under 1,048,576 bytes gives 0.
            int length = (int) new File(fileName).length();
            length = (length / 1024 / 1024);
            progressDialog.setMax(length);
            Log.e(TAG, "196=====================================");
            /**
             * 把文件包装并且上传
             */
            DataOutputStream outputSteam = new DataOutputStream(conn.getOutputStream());
            Log.e(TAG, "193=====================================" + outputSteam);
            FileInputStream inputSteam = new FileInputStream(fileName);
            Log.e(TAG, "74upgrade===========" + inputSteam.available());
            long l = inputSteam.available();
            byte[] buffer = new byte[1024];
            int len = 0;
            long temp_length = 0;
            // Part header: the boundary line, then a Content-Disposition naming the field file and
            // the file's base name, then a blank line before the raw bytes.
            outputSteam.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(fileName).getName() + "\"\r\n\r\n");
            while ((len = inputSteam.read(buffer)) != -1) {
                outputSteam.write(buffer, 0, len);
                temp_length += len;
                // Uses the same megabyte units as the maximum, so the bar moves once per 1,048,576
                // bytes sent.
                int cuLen = (int) (temp_length / 1024 / 1024);
                progressDialog.setProgress(cuLen);
            }
            // The closing delimiter ends the multipart body and must come after the last chunk.
            outputSteam.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            outputSteam.close();
            inputSteam.close();
            // getResponseCode completes the request and blocks until the status line arrives.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                msgResult = "上传成功";
            return msgResult;
        } else {
            return "上传失败";
        }
    }

    //发送文件
    public void sendFile(final String path, final String fileName) {
        final ProgressDialog pd;    //进度条对话框
        //初始化
        pd = new ProgressDialog(context);
        // Shows progress and maximum as integers, for example 3 M /5 M, in the megabyte units the
        // transfer sets.
        pd.setProgressNumberFormat("%1d M /%2d M");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在上传更新");
        // 设置ProgressDialog 提示信息
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // 设置ProgressDialog 是否可以取消
        pd.show();
        // The network I/O runs on this worker thread because Android does not allow it on the main
        // thread.
        new Thread() {//开启一个新的线程
            @Override
            public void run() {
                try {
                    sendFileFromServer(path, fileName, pd);
                    pd.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "250===========" + e.toString());
                }
            }
        }.start();
    }

    //下载APP
    public void downLoadApk(final String path) {
        final ProgressDialog pd;    //进度条对话框
        //初始化
        pd = new ProgressDialog(context);
        pd.setProgressNumberFormat("%1d M /%2d M");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        // 设置ProgressDialog 提示信息
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        // 设置ProgressDialog 是否可以取消
        pd.show();
        // The download, install hand-off and dismiss all run on this worker thread.
        new Thread() {//开启一个新的线程
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(path, pd);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    // On any failure the dialog is closed and the toast is posted to the main
                    // looper, because Toast needs a Looper thread and this worker has none.
                    pd.dismiss();
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "下载出错", Toast.LENGTH_LONG).show());
                }
            }
        }.start();
    }

    //从服务器获取文件
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // getContentLength returns -1 when the server sends no length, and integer division
            // turns that into a maximum of 0.
            int length = conn.getContentLength();
            length = (length / 1024 / 1024);
            pd.setMax(length);
            //下载文件
            InputStream inputStream = conn.getInputStream();
            int len = 0;
            int l_x = 0;
            // Saved in the app's cache directory under a fixed name, so each download overwrites
            // the previous one.
            File file = new File(pd.getContext().getCacheDir(), "youyun" + ".apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buf = new byte[1024];
            while ((l_x = bis.read(buf)) != -1) {
                fos.write(buf, 0, l_x);
                len += l_x;
                // len counts bytes, so 3,145,728 bytes read shows as 3.
                pd.setProgress(len / 1024 / 1024);
            }
            //关闭当前流
            fos.close();
            bis.close();
            inputStream.close();

            return file;
        } else {
            // Null when external storage is not mounted.
            return null;
        }
    }

    //重点：安装app
    protected void installApk(File file) {
        if (!file.exists())
            Toast.makeText(context, "下载出错", Toast.LENGTH_LONG).show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.example.pregnancy.fileProvider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because context may not be an Activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            //为这个新apk开启一个新的activity栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //开始安装
            context.startActivity(intent);
        }
    }
}
