/*
 * Launches ProgressBarActivity with a message and a number of seconds, as the base screens do, and
 * records what its static listener is told. One test lets the countdown run out and checks the
 * single tick, the timeout call, and that Back is ignored. The other closes the screen through the
 * static setCloseActivity and checks that the listener is not called.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.pregnancy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The progress screen as BaseActivity/BaseFragment.showProgressBar start it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressBarActivityTest {
    /**
     * Each listener call in order: "tick n" for the one-argument form, "timeout" for the other.
     */
    private final List<String> told = new ArrayList<>();

    private ProgressBarActivity start(int seconds) {
        // The listener is static, so it is set before launch and replaced by each test's own
        // instance.
        ProgressBarActivity.setOnProgressBarListener(new ProgressBarActivity.onProgressBarListener() {
            public void onCloseProgressBar() { told.add("timeout"); }
            public void onCloseProgressBar(int secondLog) { told.add("tick " + secondLog); }
        });
        // The message and the countdown in seconds travel as the two intent extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressBarActivity.class)
                .putExtra(BaseActivity.ACTIVITY_ACTION, "分析仪正在升级，请稍候…")
                .putExtra(BaseActivity.ACTIVITY_ACTION_ADDITIONAL, seconds);
        return Robolectric.buildActivity(ProgressBarActivity.class, intent).setup().get();
    }

    @Test
    public void countsTheGivenSecondsTellsItsListenerAndCloses() {
        ProgressBarActivity screen = start(20);
        assertEquals("分析仪正在升级，请稍候…", ((TextView) screen.findViewById(R.id.loading_process_dialog_txt)).getText().toString());
        // Simulated time only: 18 s of the 20 s countdown pass without the screen closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertEquals(List.of("tick 0"), told);//at 15 s left
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));//Back is consumed
        assertFalse(screen.isFinishing());
        // One more simulated second brings the timeout call and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("tick 0", "timeout"), told);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesFromOutside() {
        // 600 s keeps the countdown far from firing, so any listener call would have come from the
        // close.
        ProgressBarActivity screen = start(600);
        ProgressBarActivity.setCloseActivity();
        assertTrue(screen.isFinishing());
        assertTrue(told.isEmpty());
    }
}
