/*
 * Checks the book and catalogue data managers against the HTTP endpoints the test app is
 * configured with. Every call reports to a listener, so Result records the request tag, the result
 * or the failure message and sets done last, and await() polls done. The tests cover a signed
 * single-book fetch, the category list and a place-name query, tokens bound to one book id,
 * behaviour with no network, and the shelf check that removes favourites missing from a multi-id
 * answer.
 */
package com.tormevex.tbook.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melrinix.freereader.TestSupport;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.tormevex.token.ApiTokenGenerator;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BookDataMan's and DushuDataMan's calls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataCallsTest {

    /** Records what a data call hands its listener. */
    static class Result implements HttpModuleHandleListener {
        /**
         * The fields are volatile because the listener may run on a thread other than the polling
         * test's.
         */
        volatile boolean done;
        volatile Object request;
        volatile Object result;
        volatile String fail;

        @Override
        public void onComplete(Object request, Object result) {
            this.request = request;
            this.result = result;
            // done is written after the other fields, so by volatile ordering a test that sees
            // done also sees the values stored before it.
            done = true;
        }

        @Override
        public void onFail(Object request, String msg) {
            this.request = request;
            fail = msg;
            done = true;
        }
    }

    /**
     * Waits only for done, whether the call succeeded or failed, and returns the same Result so
     * calls can chain.
     */
    static Result await(Result r) throws Exception {
        TestSupport.waitFor("the listener", () -> r.done);
        return r;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    @Test
    public void signedBookCallComesBackDecrypted() throws Exception {
        Result r = new Result();
        BookDataMan.getBookDataMan().pullBookByBookId(1001L, r);
        // The result is a BookData wrapper, and getDatas gives the Book inside it.
        Book book = ((BookData) await(r).result).getDatas();
        assertEquals("论语", book.getTitle());
        assertEquals(4, book.getChapters().size());
        assertEquals("为政第二", book.getChapters().get(1).getName());
        assertEquals(Long.valueOf(100102), book.getChapters().get(1).getChapter());
    }

    @Test
    public void dushuCategoriesReachListenerAsJsonDatas() throws Exception {
        Result r = new Result();
        DushuDataMan.getDataMan().listCategorys(r);
        List<DuShuCategory> categories = (List<DuShuCategory>) await(r).result;
        // The request argument carries a tag: "json" for a parsed answer here, and "message" in
        // the offline test below.
        assertEquals("json", r.request);
        assertEquals(9, categories.size());
        assertEquals("guoxue", categories.get(0).getCode());
        assertEquals(Long.valueOf(1), categories.get(3).getParentId());
        assertEquals(9, DushuDataMan.getDataMan().loadMenus().size());
        // A place name with a space and an ampersand still makes a request the server answers.
        Result round = new Result();
        DushuDataMan.getDataMan().pullRoundBookMsg("北京 朝阳&海淀", 0, round);
        assertEquals("json", await(round).request);
    }

    @Test
    public void tokenSignedForAnotherBookIsRefused() throws Exception {
        // The token is generated over the book id and the salt. A token made for 1002 on a URL
        // asking for 1001 ends in onFail with a null result, while one made for 1001 is accepted.
        String salt = String.valueOf(System.currentTimeMillis());
        String url = URLS.getApiUrl() + "h=BJDuShuQueryDetailBookWithCatalogTHandler&id=1001&salt=" + salt + "&token=";
        // Pulls the datas field out as a string, or returns null when the answer does not parse.
        IHttpJsonConvert datas = source -> {
            try {
                return new JSONObject(source).getString("datas");
            } catch (Exception e) {
                return null;
            }
        };
        Result refused = new Result();
        Result accepted = new Result();
        BookDataMan man = BookDataMan.getBookDataMan();
        man.handleBackground(url + ApiTokenGenerator.generate(ETApplication.getInstance(), "", "1002", salt), new Book(), refused, datas);
        man.handleBackground(url + ApiTokenGenerator.generate(ETApplication.getInstance(), "", "1001", salt), new Book(), accepted, datas);
        assertNull(await(refused).result);
        assertNotNull(refused.fail);
        assertNotNull(await(accepted).result);
    }

    @Test
    public void offlineCallsFailWithoutRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ETApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the book call fails with a message and the category call reports
        // the "message" tag. The blocking pull returns null, and nothing is cached.
        shadowOf(cm).setActiveNetworkInfo(null);
        Result book = new Result();
        Result categories = new Result();
        BookDataMan.getBookDataMan().pullBookByBookId(1001L, book);
        DushuDataMan.getDataMan().listCategorys(categories);
        assertNotNull(await(book).fail);
        assertEquals("message", await(categories).request);
        assertNull(BookDataMan.getBookDataMan().pullBookByBookIdWithBlock(1001L));
        assertFalse(BookDataMan.getBookDataMan().existCacheBook("1001"));
    }

    /** The shelf check drops only server books the server no longer returns. */
    @Test
    public void shelfCheckKeepsLocalBooksAndSurvivesEmptyAnswer() throws Exception {
        BookHSQLDataMan db = BookHSQLDataMan.getDbDataManager();
        // 999 is asked for but missing from the answer, so it is dropped. 1001 comes back, and -5
        // is kept.
        for (long id : new long[]{1001, 999, 998, -5}) {
            Book b = new Book();
            b.setId(id);
            b.setTitle("book" + id);
            db.saveFavoriteBook(b);
        }
        Result r = new Result();
        BookDataMan.getBookDataMan().pullMultiBookByIds2("1001,999,-5", r);
        TestSupport.waitFor("the taken-down book dropped", () -> !db.isExistBook(999));
        assertTrue(db.isExistBook(1001));
        assertTrue(db.isExistBook(-5));
        Result empty = new Result();
        // An empty answer removes nothing, and 998 is still present after settling.
        BookDataMan.getBookDataMan().pullMultiBookByIds2("998", empty);
        assertTrue(((List) await(empty).result).isEmpty());
        TestSupport.settle(500);
        assertTrue(db.isExistBook(998));
    }
}
