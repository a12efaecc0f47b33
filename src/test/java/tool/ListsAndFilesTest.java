package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.MeiXinApp;

import entity.BeanFamliyMembers;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The list and file helpers as callers use them: GsonUtil's lists, the stored lists, FileTool's file. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndFilesTest {
    /** Mend: a JSON array becomes a list of the asked class, and a list never saved reads as empty. */
    @Test
    public void listsComeBackTypedAndEmptyWhenNeverSaved() {
        List<BeanFamliyMembers.data> members = GsonUtil.GsonToList("[{\"Name\":\"小美\"}]", BeanFamliyMembers.data.class);
        assertEquals("小美", members.get(0).getName());
        assertTrue(MeiXinApp.getInstance().getMeasureInfo("never_saved", BeanFamliyMembers.data.class).isEmpty());
    }

    /** Mend: newFile writes the content into the external file it returns. */
    @Test
    public void newFileHoldsTheContent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileTool tool = new FileTool(RuntimeEnvironment.getApplication());
        tool.newFile("note.txt", "LH 30");
        tool.newFile("note.txt", "LH 45");
        assertEquals("LH 45", new String(Files.readAllBytes(tool.getAbsolutePath().toPath())));
    }
}
