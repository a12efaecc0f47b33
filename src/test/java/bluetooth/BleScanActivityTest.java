/*
 * Runs the analyser scan screen on MeasureRig's Bluetooth setup. A tapped analyser row is
 * connected by the pregnancy test screen, and the scan screen closes. A second tap on another row
 * restarts the connect countdown, and the row is enabled again when the countdown ends.
 * BleManagerServiceTool keeps one GATT link per address and closes it when the device disconnects.
 */
package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pregnant.MeasureRig.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import analyser.Analyser;

import pregnant.MeasureRig;
import pregnant.PregnancyMainActivity;

/** Issue 6, job 5: the scan screen lists the analyser; a tap has the test screen connect it. */
@RunWith(RobolectricTestRunner.class)
public class BleScanActivityTest {
    /**
     * Built fresh in setUp and stopped in tearDown for each test.
     */
    private MeasureRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MeasureRig();
        // the scan tool is a singleton that outlives a test; Robolectric gives each test a new adapter
        BleManagerServiceTool.getInstance(rig.app).initialize();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void aTappedAnalyserIsConnectedByTheTestScreenAndTheScanScreenCloses() {
        // The test screen must be open first, since it, not the scan screen, makes the connection.
        PregnancyMainActivity screen = open("LH");
        BleScanActivity scan = Robolectric.buildActivity(BleScanActivity.class).setup().get();
        RecyclerView list = scan.findViewById(R.id.ble_scan_device_rv);
        until(() -> list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.bonded_device_name_txt);
        // The row names the device with the device_pregnant_name string.
        assertEquals(scan.getString(R.string.device_pregnant_name), name.getText().toString());
        click(list.getChildAt(0).findViewById(R.id.bonded_device_layout));
        until(scan::isFinishing);
        // After the connection, the test screen's Bluetooth state text names the analyser's
        // address.
        assertTrue(((TextView) screen.findViewById(R.id.pregnanc_ble_state_txt)).getText().toString().contains(ADDRESS));
    }

    @Test
    public void aSecondTapRestartsTheCountdownWhoseEndFreesTheTappedRow() {
        // Adds a second analyser at another address so the scan lists two rows.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(other).setName(Analyser.NAME);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(other, null, -50, 0));
        BleScanActivity scan = Robolectric.buildActivity(BleScanActivity.class).setup().get();
        RecyclerView list = scan.findViewById(R.id.ble_scan_device_rv);
        until(() -> list.getChildCount() == 2);
        click(list.getChildAt(0).findViewById(R.id.bonded_device_layout));
        long first = System.currentTimeMillis();
        // Lets more than a second pass after the first tap before the second tap.
        until(() -> System.currentTimeMillis() - first > 1000);
        View second = list.getChildAt(1).findViewById(R.id.bonded_device_layout);
        click(second);
        long tapped = System.currentTimeMillis();
        // The tapped row stays disabled until the countdown ends.
        until(second::isEnabled);
        // The wait lasted more than 8 s from the second tap, so the countdown ran from that tap
        // and not from the first one, a second earlier.
        assertTrue(System.currentTimeMillis() - tapped > 8000);
        // When the countdown ends, the row's connecting text is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bonded_device_connect_txt).getVisibility());
    }

    @Test
    public void theScanToolReusesItsLinkToADeviceAndClosesItWhenItDrops() {
        BleManagerServiceTool tool = BleManagerServiceTool.getInstance(rig.app);
        assertTrue(tool.connect(ADDRESS));
        // Lets the first connection proceed before connect is called a second time.
        run(100);
        assertTrue(tool.connect(ADDRESS));
        List<BluetoothGatt> links = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        // Only one GATT object exists for the address, so the second connect reused the first
        // link.
        assertEquals(1, links.size());
        shadowOf(links.get(0)).notifyDisconnection(ADDRESS);
        // A disconnection on that link closes it.
        assertTrue(shadowOf(links.get(0)).isClosed());
    }
}
