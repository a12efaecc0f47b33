package analyser;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the home test analyser device. Over Bluetooth LE (driving Robolectric's Bluetooth
 * shadows) it advertises "pregnant helper" and offers one service with one data characteristic
 * (read, write, notify; the UUIDs of bluetooth.BluetoothLeService). Reads answer "ip=0.0.0.0"
 * until it has Wi-Fi; a written Wi-Fi JSON ({"ssid":..,"pwd":..}) makes it join, notify
 * "ip=127.0.0.1:port" and answer reads with that; after the write DA 01 reads answer nothing.
 * Over HTTP on 127.0.0.1:port it serves the test (camera paths answer the result it was given),
 * /getVersion ({"version":..}) and /ota ({"code":"200","data":"OK"}).
 */
public class Analyser {
    public static final String NAME = "pregnant helper";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[] CAMERA_PATHS = {"/camera", "/cameraDW", "/DWBDL", "/DWHCG", "/JXERHCG"};

    private final String address;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile String ssid, pwd;
    private volatile String result;
    private volatile String version = "1.0";
    private volatile int otaCount;

    /** Switches on: the HTTP side listens on 127.0.0.1 at a free port. */
    public Analyser(String address) throws IOException {
        this.address = address;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        for (String path : CAMERA_PATHS) {
            http.createContext(path, this::camera);
        }
        http.createContext("/getVersion", ex -> reply(ex, "{\"version\":\"" + version + "\"}"));
        http.createContext("/ota", ex -> {
            otaCount++;
            reply(ex, "{\"code\":\"200\",\"data\":\"OK\"}");
        });
        http.start();
    }

    public String address() { return address; }

    /** "http://127.0.0.1:port", what the analyser reports once it has Wi-Fi. */
    public String url() { return "http://" + ip(); }

    /** The firmware version /getVersion reports. */
    public void version(String version) { this.version = version; }

    public int otaCount() { return otaCount; }

    /** Already set up on a Wi-Fi: reads answer its address from the next connection on. */
    public void join(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    /** The Wi-Fi it was given (null before). */
    public String ssid() { return ssid; }

    public String pwd() { return pwd; }

    /** The camera paths requested so far. */
    public List<String> paths() { return paths; }

    /** The next tests answer this result: code (-1 redo) and text (LH value or HCG level). */
    public void result(int code, float text) {
        result = "{\"code\":" + code + ",\"text\":" + text + "}";
    }

    /** The next tests get no answer (until stop). */
    public void silent() { result = null; }

    /** Starts advertising: the adapter must be on. A scan then finds it, a GATT connect reaches it. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    public void stop() {
        stopped.countDown();
        http.stop(0);
        pool.shutdownNow();
    }

    private String ip() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** A new GATT link: offer the service, then report the connection from the main thread. */
    private void connected(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        data.setValue(ssid == null ? "ip=0.0.0.0" : "ip=" + ip());
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(data);
        shadow.setGattCallback(new Link(shadow.getGattCallback(), data));
        main.post(() -> shadow.notifyConnection(address));
    }

    /** Sits between the link and the app's callback: sees what the app writes, passes all on. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic data;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic data) {
            this.app = app;
            this.data = data;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(gatt, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            written(gatt, c.getValue());
            app.onCharacteristicWrite(gatt, c, status);
        }

        private void written(BluetoothGatt gatt, byte[] value) {
            if (value.length == 2 && value[0] == (byte) 0xDA && value[1] == 0x01) {
                data.setValue(new byte[0]);
                return;
            }
            String text = new String(value, StandardCharsets.UTF_8);
            if (!text.startsWith("{")) {
                return;
            }
            JsonObject wifi = JsonParser.parseString(text).getAsJsonObject();
            join(wifi.get("ssid").getAsString(), wifi.get("pwd").getAsString());
            final byte[] ip = ("ip=" + ip()).getBytes(StandardCharsets.UTF_8);
            data.setValue(ip);
            main.post(() -> app.onCharacteristicChanged(gatt, data, ip));
        }
    }

    private void camera(HttpExchange ex) throws IOException {
        paths.add(ex.getRequestURI().getPath());
        String answer = result;
        if (answer == null) {
            try {
                stopped.await();
            } catch (InterruptedException ignored) {
            }
            ex.close();
            return;
        }
        reply(ex, answer);
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
