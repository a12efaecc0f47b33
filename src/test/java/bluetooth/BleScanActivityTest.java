package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pregnant.MeasureRig.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pregnant.MeasureRig;
import pregnant.PregnancyMainActivity;

/** Issue 6, job 5: the scan screen lists the analyser; a tap has the test screen connect it. */
@RunWith(RobolectricTestRunner.class)
public class BleScanActivityTest {
    private MeasureRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new MeasureRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void aTappedAnalyserIsConnectedByTheTestScreenAndTheScanScreenCloses() {
        PregnancyMainActivity screen = open("LH");
        BleScanActivity scan = Robolectric.buildActivity(BleScanActivity.class).setup().get();
        RecyclerView list = scan.findViewById(R.id.ble_scan_device_rv);
        until(() -> list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.bonded_device_name_txt);
        assertEquals(scan.getString(R.string.device_pregnant_name), name.getText().toString());
        click(list.getChildAt(0).findViewById(R.id.bonded_device_layout));
        until(scan::isFinishing);
        assertTrue(((TextView) screen.findViewById(R.id.pregnanc_ble_state_txt)).getText().toString().contains(ADDRESS));
    }
}
