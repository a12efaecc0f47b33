/*
 * Drives AboutActivity against a signed-in session from SignedIn, whose settings choose the
 * offered version and its description. Every test opens the screen through open, which keeps the
 * session in me so that tearDown can stop its server. Version checks and downloads finish off the
 * test thread, so each step waits with await for a dialog, a started intent or a toast text before
 * asserting. The install check opens the downloaded APK as a zip to confirm its content came from
 * the server.
 */
package ui.about;

import static main.HomeApi.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.personal.SignedIn.await;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.MeiXinApp;

import com.example.pregnancy.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import main.CompanyWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ui.personal.SignedIn;

/** About: version check and update against the API stand-in, and the company pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Set by open; tearDown dereferences it, so every test must call open first.
     */
    private SignedIn me;
    private AboutActivity about;

    @After
    public void tearDown() {
        me.server.stop();
    }

    /**
     * The settings go straight to SignedIn as key=value strings such as "app=1.1.0", and the
     * activity is built only once the session exists.
     */
    private void open(String... serverSettings) throws Exception {
        me = new SignedIn(serverSettings);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void downloadsANewerVersionAndOffersTheInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is mounted and permissions are granted before the update is asked for, so the OK
        // path can write the APK into the cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The comma-separated describe text is expected below as a heading line followed by one
        // line per item, each ending in a newline.
        open("app=1.1.0", "describe=修复已知问题,新增体温记录");
        assertEquals("For Android V1.0.0", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());

        click(about, R.id.about_version_layout);
        // While the check runs, the spinner shows and the row is disabled, so a second tap cannot
        // start another check.
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_version_refresh_pb).getVisibility());
        assertFalse(about.findViewById(R.id.about_version_layout).isEnabled());
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：\n修复已知问题\n新增体温记录\n",
                ((TextView) dialog.findViewById(R.id.dialog_content_txt)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        Intent[] install = new Intent[1];
        // The lambda both polls and keeps the first started intent. The one-slot array gives it
        // somewhere it can write, and once the slot is filled the check short-circuits, so a later
        // poll cannot overwrite it with null.
        await(() -> install[0] != null || (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.example.pregnancy.fileProvider/cache/youyun.apk", install[0].getData().toString());
        File apk = new File(about.getCacheDir(), "youyun.apk");
        // The download is checked by content: version.txt inside the zip must hold the version
        // that was offered.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("1.1.0", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Mend: a failed download closes its progress dialog and says so, in the update and in About's own download. */
    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("app=1.1.0");
        click(about, R.id.about_version_layout);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The port is saved before stopping, so the direct download below aims at the same, now
        // closed, address.
        int port = me.server.port();
        // Stopping the server once the dialog is up makes the download started by OK fail.
        me.server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        await(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is now the download's progress dialog, and it must have been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Calls About's own download method directly, a second route that reports a different
        // toast text.
        about.downLoadApk("http://127.0.0.1:" + port + "/Files/youyun.apk");
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Mend: opened before any version check (no stored version) it shows the dot instead of failing. */
    @Test
    public void sameVersionIsSaidAndTheDotFollowsTheStoredVersion() throws Exception {
        // No version is stored yet, and the tip dot is expected to show.
        open();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_version_tip_img).getVisibility());
        MeiXinApp.getInstance().setVersion("1.0.0");
        // Rebuilt so the stored version "1.0.0", equal to the shown "V1.0.0", is read at creation.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.about_version_tip_img).getVisibility());
        click(about, R.id.about_version_layout);
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyPagesOpenFromAbout() throws Exception {
        open();
        click(about, R.id.about_corporateCulture_layout);
        // Each click queues one started intent, and assertPage takes the next one, so every click
        // must be followed by its check.
        assertPage("企业文化", "id=13942");
        click(about, R.id.about_company_info_layout);
        assertPage("公司信息", "id=13941");
    }

    /**
     * Starts the web activity with the captured intent, then checks its title and that the last
     * loaded URL contains the page id.
     */
    private void assertPage(String title, String page) {
        Intent intent = shadowOf(about).getNextStartedActivity();
        CompanyWebviewActivity web = Robolectric.buildActivity(CompanyWebviewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.title_center_txt)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.company_webview)).getLastLoadedUrl().contains(page));
    }
}
