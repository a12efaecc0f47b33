/*
 * Signs in through SignedIn, binds two devices on the server and opens the bonded-device screen.
 * It checks that the screen lists both devices and asks before removing one. It then checks that
 * the removal happens on the server and in the list, and that the devices still bound are
 * broadcast.
 */
package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.personal.SignedIn.await;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ui.personal.SignedIn;

/** Bound devices against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleBondedDeviceActivityTest {
    private SignedIn me;

    @After
    public void tearDown() {
        // Stops the server that SignedIn runs, so each test starts its own.
        me.server.stop();
    }

    private String row(RecyclerView list, int position, int id) {
        // Reads a text from a laid-out child row; with both rows on screen, the child index equals
        // the list position.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDevicesAndRemovesOneAfterAsking() throws Exception {
        me = new SignedIn();
        me.post("BindEquipment", "token", me.token, "equipName", "验孕分析仪", "equipType", "MR100", "blueMacAddress", "AA:BB:CC:00:00:01");
        me.post("BindEquipment", "token", me.token, "equipName", "体脂秤", "equipType", "BF100", "blueMacAddress", "AA:BB:CC:00:00:02");
        BleBondedDeviceActivity screen = Robolectric.buildActivity(BleBondedDeviceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ble_bonded_device_recyclerView);
        // The list is loaded from the server asynchronously, so the test polls until both rows are
        // laid out.
        await(() -> list.getChildCount() == 2);
        // The name column shows the device type, not the device name, in the order the devices
        // were bound.
        assertEquals("MR100", row(list, 0, R.id.bonded_device_name_txt));
        assertEquals("AA:BB:CC:00:00:01", row(list, 0, R.id.bonded_device_mac_txt));
        assertEquals("BF100", row(list, 1, R.id.bonded_device_name_txt));

        list.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the device as name(type) followed by its MAC.
        assertTrue(shadowOf(ask).getMessage().toString().endsWith("验孕分析仪(MR100) AA:BB:CC:00:00:01"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the success toast and the shortened list, since the delete answer arrives
        // asynchronously.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals("BF100", row(list, 0, R.id.bonded_device_name_txt));
        // Queries the server directly, so the removal is checked beyond what the screen shows.
        String left = me.post("GetBandEquipment", "token", me.token);
        assertEquals(1, JsonParser.parseString(left).getAsJsonObject().getAsJsonArray("data").size());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast announces the deletion and carries the single device still bound.
        assertEquals(BleBondedDeviceActivity.ACTION_BLE_BONDE_DELETE, sent.get(sent.size() - 1).getAction());
        assertEquals(1, ((List<?>) sent.get(sent.size() - 1).getSerializableExtra("APP_BLE_SCAN_RESULT")).size());
    }
}
