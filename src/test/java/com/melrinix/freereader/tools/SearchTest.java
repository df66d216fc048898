/*
 * Drives the keyword search screen through Robolectric: hot words, related-word suggestions as the
 * user types, paged results, search history, empty or blank keywords, a failed search, and opening
 * a result's detail. setUp calls TestSupport.freshApp and builds a new activity, so no screen
 * carries over between tests. The helpers read what the lists show by building each adapter row
 * and reading its R.id.title view. search types a word, presses the query button and polls with
 * waitFor, because results, history and suggestions all arrive asynchronously.
 */
package com.melrinix.freereader.tools;

import static com.melrinix.freereader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrinix.freereader.R;
import com.melrinix.freereader.TestSupport;
import com.tormevex.tbook.online.BookDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search screen (issue 9) against the stand-in server; expected books come from stubs/bookapi-data.json. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Rebuilt in each setUp; the tests read its package-visible fields (resultList, queryInput,
     * progressDialog, hotwordPanel, page, loading, closeButton) directly instead of finding views.
     */
    private TxtNovelQueryBookActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // setup() takes the activity through create, start and resume, so its views exist and the
        // hot-word request has begun before any test body runs.
        activity = Robolectric.buildActivity(TxtNovelQueryBookActivity.class).setup().get();
    }

    /** The title text of each row the list shows (header and footer rows have none). */
    private static List<String> texts(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The count includes header and footer rows, which is why rows without a title view are
        // skipped below.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static void tap(AdapterView<?> list, int position) {
        // The row view is built fresh with a null convertView, and the position is passed as the
        // row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private GridView grid(int id) {
        return (GridView) activity.findViewById(id);
    }

    /** The "load more" line at the end of the result list. */
    private TextView footer() {
        ListAdapter adapter = activity.resultList.getAdapter();
        // This assumes the last adapter row is the footer, a ViewGroup whose first child is the
        // text. With no results the footer is still the last row, which the close-button test
        // relies on.
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, activity.resultList)).getChildAt(0);
    }

    private void search(String word, final String... books) throws Exception {
        activity.queryInput.setText(word);
        activity.findViewById(R.id.queryBtn).performClick();
        // Waiting for the progress dialog to close as well keeps later assertions from seeing a
        // half-finished load. With no books given, as in search("红楼梦"), it waits for an empty
        // list.
        waitFor("results of " + word, () -> texts(activity.resultList).equals(Arrays.asList(books))
                && !activity.progressDialog.isShowing());
    }

    @Test
    public void hotwordsShowAndATapSearchesThatWord() throws Exception {
        waitFor("hotwords", () -> grid(R.id.topicList).getCount() > 0);
        assertEquals(Arrays.asList("论语", "道德经", "唐诗", "桃花源记", "星海归途", "老子"), texts(grid(R.id.topicList)));
        // Position 5 is "老子" in the list above; the tap must fill the box, run the search and hide
        // the hot-word panel.
        tap(grid(R.id.topicList), 5);
        waitFor("results of 老子", () -> texts(activity.resultList).equals(Arrays.asList("道德经")));
        assertEquals("老子", activity.queryInput.getText().toString());
        assertEquals(View.GONE, activity.hotwordPanel.getVisibility());
    }

    @Test
    public void typingShowsRelatedWordsWhichATapSearches() throws Exception {
        activity.queryInput.setText("唐诗");
        // Setting the text alone, with no button press, must bring up the suggestions.
        waitFor("related words", () -> grid(R.id.relativeList).getCount() > 0);
        assertEquals(Arrays.asList("唐诗 李白", "唐诗 杜甫", "唐诗小集"), texts(grid(R.id.relativeList)));
        tap(grid(R.id.relativeList), 2);
        waitFor("results of 唐诗小集", () -> texts(activity.resultList).equals(Arrays.asList("唐诗小集")));
        // Erasing the text empties the related words; the late answer for the erased word is dropped.
        activity.queryInput.setText("论");
        // Typing and erasing at once leaves the request for "论" still in flight; the 500 ms settle
        // gives its answer time to arrive, and the grid must stay empty.
        activity.queryInput.setText("");
        TestSupport.settle(500);
        assertEquals(0, grid(R.id.relativeList).getCount());
        assertEquals(View.VISIBLE, activity.hotwordPanel.getVisibility());
    }

    @Test
    public void searchListsBooksAndLoadsPagesUntilTheLast() throws Exception {
        search("等", "古文选读", "唐诗小集");
        // The whole first page fits, so the list's end asks for page 1, which is empty: loading stops.
        waitFor("last page", () -> footer().getVisibility() == View.GONE);
        assertEquals(Arrays.asList("古文选读", "唐诗小集"), texts(activity.resultList));
        // page stays at 1 after the empty page, and loading is false, so no further request is
        // waiting.
        assertEquals(1, activity.page);
        assertFalse(activity.loading);
        // A new search replaces the list and pages from its start again.
        search("论语", "论语");
        // The settle lets any late page from the previous search arrive, so the check below would
        // catch stale books appended to the new list.
        TestSupport.settle(500);
        assertEquals(Arrays.asList("论语"), texts(activity.resultList));
        // No match: a toast, and no page is asked for.
        search("红楼梦");
        assertEquals("没有找到相关书籍", ShadowToast.getTextOfLatestToast());
        // A hidden footer means the end of the list triggers no page request.
        assertEquals(View.GONE, footer().getVisibility());
    }

    @Test
    public void keywordJoinsHistoryATapReusesItAndClearEmptiesIt() throws Exception {
        search("论语", "论语");
        search("道德经", "道德经");
        // History lists the newest keyword first.
        waitFor("history", () -> texts(grid(R.id.historyList)).equals(Arrays.asList("道德经", "论语")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyLabel).getVisibility());
        // Position 1 is "论语"; reusing it must run that search and move it to the front rather than
        // add a second entry.
        tap(grid(R.id.historyList), 1);
        waitFor("reused history word", () -> texts(activity.resultList).equals(Arrays.asList("论语"))
                && texts(grid(R.id.historyList)).equals(Arrays.asList("论语", "道德经")));
        activity.findViewById(R.id.clearBtn).performClick();
        assertEquals(0, grid(R.id.historyList).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.historyLabel).getVisibility());
        // Clearing hides the label and the button along with the entries.
        assertEquals(View.GONE, activity.findViewById(R.id.clearBtn).getVisibility());
    }

    @Test
    public void emptyOrBlankKeywordOnlyShowsTheToast() throws Exception {
        // The first toast comes from pressing the button with an empty box.
        activity.findViewById(R.id.queryBtn).performClick();
        activity.queryInput.setText("   ");
        // Enter in the box searches like the button.
        activity.queryInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.queryInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.settle(300);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());
        // No progress dialog was ever created, so no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.hotwordPanel.getVisibility());
        assertEquals(0, grid(R.id.historyList).getCount());
    }

    @Test
    public void aResultOpensItsBooksDetail() throws Exception {
        search("论语", "论语");
        // Position 0 holds no book, so nothing starts; the first book is at position 1, as the tap
        // below shows.
        activity.resultList.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity.resultList, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail receives the book's id and title as extras.
        assertEquals(1001L, next.getLongExtra("bookId", 0));
        assertEquals("论语", next.getStringExtra("bookTitle"));
    }

    @Test
    public void closeButtonClearsTheKeywordAndResults() throws Exception {
        search("等", "古文选读", "唐诗小集");
        assertEquals("×", ((TextView) activity.closeButton).getText().toString());
        activity.closeButton.performClick();
        assertEquals("", activity.queryInput.getText().toString());
        assertEquals(0, texts(activity.resultList).size());
        assertEquals(View.VISIBLE, activity.hotwordPanel.getVisibility());
        assertEquals(View.GONE, footer().getVisibility());
    }

    @Test
    public void failedSearchShowsItsToastAndKeepsTheKeyword() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the search fails; the dialog must still close and the keyword
        // must still enter history.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.queryInput.setText("论语");
        activity.findViewById(R.id.queryBtn).performClick();
        waitFor("failure", () -> "搜索失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());
        waitFor("history", () -> texts(grid(R.id.historyList)).equals(Arrays.asList("论语")));
    }
}
