package com.ixsanix.client.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.MyApplication;
import com.ixsanix.client.TestServer;
import com.ixsanix.client.task.DictionaryTask;
import com.norretro.api.dict.plugin.stardict.StarDictReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** L13: a tapped word looked up in the shipped StarDict, shown in DictionaryDialog, then answered by searchWord. */
@RunWith(RobolectricTestRunner.class)

public class DictionaryDialogTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /**
     * Opens the dialog as a study page's showPopup does (word, head word, phonetic, meaning, 257 found / 256 not
     * found locally) and waits for the server's answer to replace the local one; returns {phonetic, meaning}.
     */
    private static String[] lookUp(String word) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String local = StarDictReader.getDefDict(activity).lookupData(word);
        String shown = local != null ? local : "本地词典查不到,可点击联网查询";
        new DictionaryTask(activity, false).execute(word, word, null, shown, local != null ? "257" : "256");
        TextView[] views = new TextView[2];
        TestServer.await(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            views[0] = dialog.findViewById(R.id.us_phonetic);
            views[1] = dialog.findViewById(R.id.mean);
            return !views[0].getText().toString().equals("[]") || !views[1].getText().toString().equals(shown);
        });
        assertEquals(word, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.word)).getText().toString());
        return new String[]{views[0].getText().toString(), views[1].getText().toString()};
    }

    @Test
    public void shippedWordShowsItsMeaningAndPhonetic() {
        String[] shown = lookUp("teacher");
        assertEquals("[ˈtiːtʃər]", shown[0]);
        assertEquals("n. 教师；老师", shown[1]);
    }

    @Test
    public void absentWordIsReportedAbsent() {
        String[] shown = lookUp("zebra");
        assertEquals("[]", shown[0]);
        assertTrue(shown[1], shown[1].startsWith("加载失败"));
    }
}
