package smoke;
import static org.junit.Assert.assertEquals;
import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
  @Test public void res() {
    assertEquals("验孕助手", RuntimeEnvironment.getApplication().getString(com.example.pregnancy.R.string.app_name));
  }
}
