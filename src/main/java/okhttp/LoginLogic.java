/*
 * Sends the app's HTTP requests through the OkHttp client held by OkHttpUtils and turns each reply
 * into a call on one shared DataCallbackListener. Form posts and image uploads go to the host plus
 * a method path and are graded by the "code" field of the JSON reply. GETs, file downloads and the
 * file upload report plain strings, while image downloads report through a caller's Handler.
 * Listener replies are posted to the main looper and reach whatever listener is set when they run.
 * downLoadFile records the saved file that uploadFile later sends.
 */
package okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.MeiXinApp;

import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 后台接口的请求类：所有界面共用一个实例，结果通过最后设置的 DataCallbackListener 在主线程返回。
 */
public class LoginLogic {
    /**
     * Lazily created by Instance and shared by every caller, so the listener and lastFile below
     * are shared as well.
     */
    private static LoginLogic loginLogic;
    /**
     * Holds one receiver at a time: each setOnDataCallbackListener call replaces the previous
     * screen's listener.
     */
    private DataCallbackListener listener;
    /**
     * Written on an OkHttp callback thread by downLoadFile and read by uploadFile; null until a
     * download succeeds.
     */
    private File lastFile;//最后下载保存的文件

    public interface DataCallbackListener {
        void getGson(String json);//code 为 "200" 的返回，或 Get 请求的返回

        void getGson(String json, String code);//Get 请求失败："4"+HTTP状态码，"41000" 网络异常

        void getGsonImg(String json, int code);//图片上传的返回

        void getImgStream(InputStream inputStream);

        void getGsonServerType(int code, String message);//服务器错误码，1000 网络超时
    }

    public static synchronized LoginLogic Instance(Context context) {
        if (loginLogic == null) loginLogic = new LoginLogic();
        return loginLogic;
    }

    public void setOnDataCallbackListener(DataCallbackListener listener) {
        this.listener = listener;
    }

    private OkHttpClient client() {
        return OkHttpUtils.getInstance().getOkHttpClient();
    }

    /** 在主线程回调当时设置的监听 */
    private void post(final Reply reply) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread at delivery time, so a reply arriving
                // after the listener was cleared is dropped, and one arriving after another screen
                // registered goes to that screen.
                if (listener != null) reply.to(listener);
            }
        });
    }

    private interface Reply {
        void to(DataCallbackListener l);
    }

    /** POST 表单到 getHost()+method */
    public void sendPost(String method, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Entries with null values are left out of the form rather than sent as empty fields;
        // params itself must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
        }
        enqueueServer(new Request.Builder().url(MeiXinApp.getInstance().getHost() + method).post(form.build()).build(), false);
    }

    /** 上传图片（multipart，字段 file）到 getHost()+method */
    public void PostImage(File file, String method) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueueServer(new Request.Builder().url(MeiXinApp.getInstance().getHost() + method).post(body).build(), true);
    }

    private void enqueueServer(Request request, final boolean image) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Any transport failure, a timeout included, becomes code 1000; String.valueOf
                // turns a null message into "null" instead of throwing.
                post(l -> l.getGsonServerType(1000, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so this path needs no separate
                // close.
                final String body = response.body().string();
                int code;
                try {
                    // A non-2xx status, a body that is not a JSON object, or one without a numeric
                    // "code" all end as 501; an HTTP 200 carrying {"code":303} yields 303 and goes
                    // to getGsonServerType.
                    code = response.isSuccessful() ? JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt() : 501;
                } catch (RuntimeException e) {
                    code = 501;//不是服务器的数据格式：服务器内部错误
                }
                final int serverCode = code;
                // Only code 200 counts as success; image uploads then get getGsonImg with the
                // code, and other posts get getGson with the body.
                if (serverCode != 200) post(l -> l.getGsonServerType(serverCode, body));
                else if (image) post(l -> l.getGsonImg(body, serverCode));
                else post(l -> l.getGson(body));
            }
        });
    }

    /** GET 绝对地址（分析仪的 HTTP 接口） */
    public void sendGet(String url) {
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Failure codes are strings here: "41000" for a transport error, and for an HTTP
                // error "4" plus the status, so 404 becomes "4404".
                post(l -> l.getGson(String.valueOf(e.getMessage()), "41000"));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                if (response.isSuccessful()) post(l -> l.getGson(body));
                else post(l -> l.getGson(response.message(), "4" + response.code()));
            }
        });
    }

    /** 下载图片：成功 what=0（obj 为 Bitmap），没有地址或失败 what=1 */
    public void onLoadImage(String url, final Handler handler) {
        Request request;
        try {
            // The builder throws for a null or malformed URL; catching it reports what=1 at once
            // without any network call.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {//地址为空或无效
            handler.sendEmptyMessage(1);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A decode failure and a non-2xx status both leave bitmap null; the body is closed
                // afterwards either way.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                if (bitmap == null) handler.sendEmptyMessage(1);
                else handler.sendMessage(Message.obtain(handler, 0, bitmap));
            }
        });
    }

    /** 下载文件保存为 savePath/fileName，结果 "SUCCESS" 或 "FAIL" */
    public void downLoadFile(String url, final String savePath, final String fileName) {
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(l -> l.getGson("FAIL"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = new File(savePath, fileName);
                // The parent of the target is savePath; it is created when missing, and if that
                // fails the download reports "FAIL".
                if (response.isSuccessful() && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    // Set only after the write completes, so uploadFile sends the last fully saved
                    // file.
                    lastFile = file;
                    post(l -> l.getGson("SUCCESS"));
                } else {
                    response.close();
                    post(l -> l.getGson("FAIL"));
                }
            }
        });
    }

    /** 上传最后下载的文件（调用方已在子线程），结果 "OK" 或 "FAIL" */
    public void uploadFile(String url) {
        String result = "FAIL";
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", lastFile.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), lastFile))
                    .build();
            // execute() blocks the calling thread until the reply arrives, which is why the caller
            // must already be off the main thread.
            try (Response response = client().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (response.isSuccessful()) result = "OK";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String reply = result;
        post(l -> l.getGson(reply));
    }
}
