/*
 * Robolectric tests of the settings screen and of the market rating dialog. Each test starts from
 * a fresh app state. open() builds SettingActivity and polls until its background update check has
 * set latestUpdate. Only after that may a test inspect the update prompt or the update text. The
 * tests drive alert dialogs through title() and ok(). They check that the prompt appears only when
 * the installed version code is lower than the server's, and that accepting starts one download
 * while a second tap only toasts. They also check that each button starts its screen or dialog,
 * and that the rating dialog returns after delay but not after like or dislike.
 */
package com.melrinix.freereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tormevex.base.WebActivity;
import com.tormevex.tbook.online.DownloadBookActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        // Clears the static managers and the book cache and starts the book server, so no state
        // carries over from an earlier test.
        TestSupport.freshApp();
    }

    SettingActivity open() throws Exception {
        // setup() runs the activity through create, start and resume, but the update check answers
        // later on the main looper; inspecting dialogs before latestUpdate is set would see none.
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.waitFor("the update check", () -> a.latestUpdate != null);
        return a;
    }

    static String title(Dialog d) {
        // String.valueOf turns a missing title into the text "null" rather than throwing, so a
        // dialog without a title fails the equality check instead of crashing.
        return String.valueOf(shadowOf((AlertDialog) d).getTitle());
    }

    /**
     * The cast fails for a dialog that is not an AlertDialog; the positive button is the one that
     * accepts.
     */
    static void ok(Dialog d) {
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void openingPromptsOnlyForANewerVersion() throws Exception {
        SettingActivity a = open();
        Dialog prompt = ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本：发现新版本 1.1.0 2", title(prompt));
        assertEquals("发现新版本1.1.0", ((android.widget.TextView) a.findViewById(R.id.updateInfo)).getText().toString());

        prompt.dismiss();
        // Raising the installed long version code to 2 makes the next update check find nothing
        // newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(2);
        a = open();
        // The same dismissed prompt is still the latest dialog, which proves the second open
        // created no new prompt.
        assertSame(prompt, ShadowAlertDialog.getLatestDialog());
        assertEquals("已是最新版本", ((android.widget.TextView) a.findViewById(R.id.updateInfo)).getText().toString());
    }

    @Test
    public void acceptingDownloadsOnceAndASecondTapOnlyToasts() throws Exception {
        final SettingActivity a = open();
        Dialog prompt = ShadowAlertDialog.getLatestDialog();
        ok(prompt);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The stand-in file takes about a second to come: tap the same button meanwhile.
        ok(prompt);
        assertEquals("已在下载了，请稍后!", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("the download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly three toasts (start, refusal, completion) show that the second tap added no
        // download of its own.
        assertEquals(3, ShadowToast.shownToastCount());
        File[] files = a.getExternalFilesDir(null).listFiles();
        // A single file in the external files directory confirms that only one download was
        // written.
        assertEquals(1, files.length);
        assertEquals("freereader update placeholder\n", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        SettingActivity a = open();
        // The update prompt is dismissed first so that later getLatestDialog calls return the
        // dialogs these buttons open.
        ShadowAlertDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.marketBtn).performClick();
        // getNextStartedActivity removes each intent from the queue, so every click must be
        // checked right after it, in order.
        assertEquals("market://details?id=com.melrinix.freereader", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.xieyiBtn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("使用协议", web.getStringExtra("title"));
        a.findViewById(R.id.downloadBtn).performClick();
        assertEquals(DownloadBookActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ArrayList<View> about = new ArrayList<>();
        // The about entry is found by its visible text, because the test reaches it without an id.
        a.getWindow().getDecorView().findViewsWithText(about, a.getString(R.string.about), View.FIND_VIEWS_WITH_TEXT);
        about.get(0).performClick();
        AlertDialog aboutDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("关于", title(aboutDialog));
        assertTrue(String.valueOf(shadowOf(aboutDialog).getMessage()).contains("1.0"));

        a.findViewById(R.id.feedbackBtn).performClick();
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("意见反馈", title(feedback));
        ((EditText) shadowOf(feedback).getView()).setText("翻页太慢");
        ok(feedback);
        // The answer to the feedback comes back asynchronously, so the test polls until the
        // thank-you toast appears.
        TestSupport.waitFor("the feedback answer", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratingLikeAndDislikeStopTheDialogDelayDoesNot() throws Exception {
        // A plain Activity is enough as a host, since showMarketScoresDialog only takes an
        // Activity.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AppMarketUtils.showMarketScoresDialog(a);
        Dialog first = ShadowDialog.getLatestDialog();
        // Delay dismisses the dialog without recording a choice, so the next call must build a new
        // dialog.
        first.findViewById(R.id.delayBtn).performClick();
        assertFalse(first.isShowing());
        AppMarketUtils.showMarketScoresDialog(a);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.likeBtn).performClick();
        assertEquals("market://details?id=com.melrinix.freereader", shadowOf(a).getNextStartedActivity().getDataString());
        AppMarketUtils.showMarketScoresDialog(a);
        // After like, the call shows nothing new: the latest dialog is still the second one.
        assertSame(second, ShadowDialog.getLatestDialog());

        // Clearing the "tbook_prefs" file forgets the earlier like, which shows that the choice is
        // kept there; the dialog is then shown again.
        a.getSharedPreferences("tbook_prefs", 0).edit().clear().commit();
        AppMarketUtils.showMarketScoresDialog(a);
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(second, third);
        third.findViewById(R.id.hateBtn).performClick();
        assertFalse(third.isShowing());
        AppMarketUtils.showMarketScoresDialog(a);
        assertSame(third, ShadowDialog.getLatestDialog());
    }
}
