/*
 * AsyncTask whose background step does no work and always returns null.
 */
package okhttp;

import android.os.AsyncTask;

/**
 * 设备版本查询异步类
 * */
public class DeviceVersionQueryTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] param) {
        return null;
    }
}
