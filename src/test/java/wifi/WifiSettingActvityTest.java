/*
 * Drives the Wi-Fi settings screen under Robolectric: it ticks the router-name checkbox, enters a
 * network name and a short password, and presses send. It then checks the latest toast, that no
 * activity was started, and that no broadcast went out.
 */
package wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.example.pregnancy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, job 3's rule: a Wi-Fi password under 8 characters is refused and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActvityTest {

    @Test
    public void aShortPasswordIsRefusedAndNothingSent() {
        WifiSettingActvity wifi = Robolectric.buildActivity(WifiSettingActvity.class).setup().get();
        wifi.findViewById(R.id.import_router_name_chk).performClick();
        ((EditText) wifi.findViewById(R.id.import_router_name_ext)).setText("home-net");
        ((EditText) wifi.findViewById(R.id.import_router_pw_ext)).setText("1234567");
        // The password "1234567" has seven characters, one short of eight, so pressing send must
        // take the refusal path.
        wifi.findViewById(R.id.wifi_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();// lets ButterKnife take clicks again
        // The expected toast is the password label string directly followed by the length-error
        // string, with nothing between them.
        assertEquals(wifi.getString(R.string.wifi_pwd) + wifi.getString(R.string.ErrorLenght), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wifi).getNextStartedActivity());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
