/*
 * Robolectric tests of ModifyUserActivity for a user that SignedIn registers and signs in on a
 * local ApiServer; setUp opens the screen and waits until the nickname has loaded. The profile
 * tests change fields through the screen's text fields and pickers, save, and then read the stored
 * values back from the server's family member list through owner(). The head portrait tests
 * register Gallery as the content provider for the "media" authority, answer the screen's pick,
 * camera and crop requests with fake activity results, write small PNG files wherever an output
 * path is expected, and then wait for the stored user's ImageUrl to be set by the upload.
 */
package ui.personal.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static main.HomeApi.click;
import static org.robolectric.Shadows.shadowOf;
import static ui.personal.SignedIn.await;
import static ui.personal.SignedIn.stored;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.example.pregnancy.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import main.HomeApi;

import ui.personal.SignedIn;

/** Edit profile and head portrait against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserActivityTest {
    private SignedIn me;
    /**
     * Replaced in the avatar test, so the screen's helpers act on whichever screen was built most
     * recently.
     */
    private ModifyUserActivity screen;

    /** The gallery's media store: every picture row points at {@link #picture} (no path when null). */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric builds the provider and query reads it
         * later.
         */
        static File picture;
        public boolean onCreate() { return true; }
        /**
         * Ignores its projection, selection and sort arguments, and always returns a cursor with a
         * single row in the DATA column.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture == null ? null : picture.getPath()});
            return c;
        }
        /**
         * Gives the same type for any Uri.
         */
        public String getType(Uri u) { return "image/png"; }
        /**
         * The insert, delete and update methods change nothing, because these tests only read from
         * the provider.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        me = new SignedIn();
        screen = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
        // The profile arrives over HTTP, so the test waits until the nickname field holds the
        // registered "小美".
        await(() -> "小美".equals(text(R.id.modify_user_name_ext)));
    }

    @After
    public void tearDown() {
        me.server.stop();
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Collects matches depth first in child order, so list positions follow the view tree, which
     * is what the index choices below rely on.
     */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, into);
        return into;
    }

    private JsonObject owner() throws Exception {
        String reply = me.post("GetAllFamliyMembers", "token", me.token);
        // Takes the first entry of the "data" array as the user's own record, even in the test
        // that adds a second member after it.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        // Sex "1" at registration shows as "女"; picking item 0 below shows "男" and is saved as Sex
        // 0.
        assertEquals("女", text(R.id.modify_sex_ext));
        assertEquals("1995-03-08", text(R.id.modify_data_ext));
        assertEquals("160", text(R.id.modify_height_ext));
        assertEquals("50", text(R.id.modify_weight_ext));
        ((EditText) screen.findViewById(R.id.modify_user_name_ext)).setText("小丽");
        click(screen.findViewById(R.id.modify_sex_ext));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", text(R.id.modify_sex_ext));
        click(screen.findViewById(R.id.modify_data_ext));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(picker, NumberPicker.class, new ArrayList<>());
        // The wheels are set to 1996, 4 and 9 in tree order, and the field then reads
        // "1996-04-09".
        wheels.get(0).setValue(1996);
        wheels.get(1).setValue(4);
        wheels.get(2).setValue(9);
        // Clicking the second Button in the picker is what writes the chosen date back to the
        // field.
        click(all(picker, Button.class, new ArrayList<>()).get(1));
        assertEquals("1996-04-09", text(R.id.modify_data_ext));
        ((EditText) screen.findViewById(R.id.modify_height_ext)).setText("165");

        click(screen.findViewById(R.id.modify_ok_btn));
        // The save goes over HTTP, so the test waits for its success toast before reading the
        // server.
        await(() -> "修改个人信息成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject owner = owner();
        assertEquals("小丽", owner.get("Name").getAsString());
        assertEquals(0, owner.get("Sex").getAsInt());
        assertEquals("1996-04-09", owner.get("Birthday").getAsString());
        assertEquals(165, owner.get("Height").getAsInt());
        SignedIn.settle();//GetUserMeeageByToken refreshes the stored user
        assertEquals("小丽", stored().getData().getNickName());
        // personalTab builds a new MainActivity, so its name text comes from the refreshed stored
        // user.
        View tab = SignedIn.personalTab().get().findViewById(R.id.personal_user_txt);
        assertEquals("小丽", ((android.widget.TextView) tab).getText().toString());
    }

    @Test
    public void anEmptyFieldStopsWithItsToast() throws Exception {
        ((EditText) screen.findViewById(R.id.modify_weight_ext)).setText("");
        click(screen.findViewById(R.id.modify_ok_btn));
        // The toast is checked without await, since validation stops the save before any request
        // is made.
        assertEquals("体重(kg)不能为空", ShadowToast.getTextOfLatestToast());
        // The weight of 50 from registration is still on the server, so nothing was sent.
        assertEquals(50, owner().get("Weight").getAsInt());
    }

    /** Grants the pictures' permissions and opens the chooser's source (gallery or camera). */
    private Intent choose(int source) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.register_user_riv));
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(chooser.findViewById(source));
        // Returns the intent the screen started for a result after the chosen chooser button was
        // clicked.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Also the mends: the avatar's UpadateMyMessage reply is read as the save reply, not as the member
     * list, and it resends the user's own values when another member follows in the family list.
     */
    @Test
    public void picksCropsAndUploadsTheHeadPortrait() throws Exception {
        // Adds a second family member with the owner's ShipGuid, so the member list that comes
        // back holds more than the user's own entry.
        HomeApi.members(me.server).add(Map.of("Type", 1, "ShipGuid", owner().get("ShipGuid").getAsString(), "Sex", 0,
                "Name", "宝宝", "Birthday", "2020-01-01", "Height", 90, "Weight", 13));
        // Rebuilt so that the screen loads the list with the added member.
        screen = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
        await(() -> "小美".equals(text(R.id.modify_user_name_ext)));
        // A 36×36 PNG in the cache dir becomes the path that every gallery row points to.
        Gallery.picture = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.png"));
        Robolectric.buildContentProvider(Gallery.class).create("media");

        Intent pick = choose(R.id.headPortraitLocal_btn);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a PNG at the crop's EXTRA_OUTPUT path, playing the part of the cropper's output
        // before its result is delivered.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        await(() -> stored().getData().getImageUrl() != null);
        // The URL points at the local server's port under /Images/, and the owner's record on the
        // server holds the same value.
        assertTrue(stored().getData().getImageUrl().startsWith("http://127.0.0.1:" + me.server.port() + "/Images/"));
        assertEquals(stored().getData().getImageUrl(), owner().get("ImageUrl").getAsString());
        ImageView head = SignedIn.personalTab().get().findViewById(R.id.personal_fragment_head_portrait);
        // A width of 36 matches the uploaded PNG, so the tab is showing the new portrait.
        await(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 36);
        // Birthday and height keep their registered values after the upload.
        assertEquals("1995-03-08", owner().get("Birthday").getAsString());
        assertEquals(160, owner().get("Height").getAsInt());
    }

    /** Mends: a gallery picture without a file path is refused after the crop; a camera reply without a Uri is cropped and uploaded. */
    @Test
    public void aPictureWithoutPathIsRefusedAndACameraPhotoIsUploaded() throws Exception {
        // With null, the gallery row has no file path.
        Gallery.picture = null;
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Intent pick = choose(R.id.headPortraitLocal_btn);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Once the crop's result arrives, the screen shows img_not_found instead of uploading.
        assertEquals(screen.getString(R.string.img_not_found), ShadowToast.getTextOfLatestToast());

        // Marks external storage as mounted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = choose(R.id.headPortraitCamera_btn);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo file is written where the camera intent asked for its output.
        File photo = png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop receives the camera photo's file Uri, even though the camera's result intent
        // carried no data.
        assertEquals(Uri.fromFile(photo), crop.getData());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await(() -> stored().getData().getImageUrl() != null);
    }

    private static File png(File file) throws Exception {
        // Creates the parent directories first, because the EXTRA_OUTPUT paths may point into
        // folders that do not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(36, 36, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
