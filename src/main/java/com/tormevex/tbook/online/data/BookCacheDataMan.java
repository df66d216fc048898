/*
 * Queues whole books for offline download and tracks which books are queued, downloading or done,
 * next to helpers that fetch single chapters into the cache. toggleCacheBook appends a book id to
 * waitingBookIds. A timer tick calls handleDownload every 100 ms; it expands the first waiting
 * book into its unrecorded chapters in queues and waitingChapterIds, then starts two pool workers
 * that drain them through cacheBookChapterNotSetContent. downloadingBookId names the book the
 * workers are on and drops to 0 once its chapter map empties. The list of finished books and the
 * per-book info are kept as Gson JSON in preferences.
 */
package com.tormevex.tbook.online.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.TaskMgr;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class BookCacheDataMan extends SuperDataMan {

    /**
     * Values held in downloadStatus; isNeedDownloaded treats only DOWNLOAD_STATUS_START as in
     * progress.
     */
    public static final int DOWNLOAD_STATUS_NOT = 0;
    public static final int DOWNLOAD_STATUS_START = 1;
    public static final int DOWNLOAD_STATUS_FINISHED = 2;
    private static BookCacheDataMan bookCacheDataMan;
    /**
     * Ids of finished books, replaced by a freshly parsed list on every getDownloadedBook call.
     */
    private List<String> downloadedBooks = new ArrayList<>();
    /**
     * Per-book status; an id with no entry counts as not started in isNeedDownloaded.
     */
    private Map<String, Integer> downloadStatus = new HashMap<>();
    /**
     * Used by the timer tick and by callers' threads, only under this object's lock.
     */
    private List<String> waitingBookIds = new ArrayList<>();
    /**
     * Chapters of the current book still to fetch; both workers poll it at the same time, so it is
     * a concurrent queue.
     */
    final ConcurrentLinkedQueue<BookChapter> queues = new ConcurrentLinkedQueue<>();
    /**
     * Chapter numbers, as strings, that are enqueued but not finished. The values are only
     * placeholders; an empty map is what marks the book as done.
     */
    Map<String, Object> waitingChapterIds = new ConcurrentHashMap();
    /**
     * Volatile because workers write it while the timer and UI callers read it; 0 means no book is
     * downloading.
     */
    volatile long downloadingBookId = 0;
    /**
     * Workers of the current book that have not returned yet, counting one still in its pause.
     */
    final AtomicInteger runningWorkers = new AtomicInteger();
    /**
     * java.util.Timer runs all ticks on one thread, so ticks never overlap each other.
     */
    private Timer timer = new Timer();

    private BookCacheDataMan() {

    }

    /**
     * Compares boxed Long equality with the current id, so a null id is never reported as
     * downloading.
     */
    public boolean isDownloadingBook(Long bookId) {
        return bookId != null && bookId.equals(downloadingBookId);
    }

    public boolean isWaitingBook(Long bookId) {
        // Waiting ids are stored as strings, so the Long is turned into its decimal text first;
        // 42L is looked up as "42".
        return waitingBookIds.contains(bookId + "");
    }

    public long getDownloadingBookId() {
        return downloadingBookId;
    }

    public boolean isDownloadedBook(String bookid) {
        return downloadedBooks.contains(bookid);
    }

    /**
     * True only when the book is not in downloadedBooks and its status is not
     * DOWNLOAD_STATUS_START; a null or DOWNLOAD_STATUS_FINISHED status still gives true.
     */
    public boolean isNeedDownloaded(String bookid) {
        Integer status = downloadStatus.get(bookid);
        return !isDownloadedBook(bookid) && (status == null || status != DOWNLOAD_STATUS_START);
    }

    public List<String> getDownloadedBook() {
        // Defaults to an empty JSON array, so with nothing saved the list is empty rather than
        // null.
        String pref = getPref("config_book_downloaded_bookinfo", "[]");
        downloadedBooks = ETMan.getMananger().getGson().fromJson(pref, List.class);
        return downloadedBooks;
    }

    public BookInfo getBookInfo(String bookid) {
        // With no saved entry, the "{}" default parses to a BookInfo whose book is null, and the
        // next check turns that into a null result.
        String pref = getPref("config_book_bookinfo_" + bookid, "{}");
        BookInfo bookInfo = ETMan.getMananger().getGson().fromJson(pref, BookInfo.class);
        if (bookInfo.getBook() == null) {
            return null;
        }
        return bookInfo;
    }

    public void addDownloadedBook(String bookid, Book book) {
        getPref("config_book_downloaded_bookinfo", "[]");
        // getDownloadedBook assigns this same list to downloadedBooks, so adding to
        // downloadedBooks below also changes bookList, which is what gets serialized.
        List<String> bookList = getDownloadedBook();

        if (!downloadedBooks.contains(bookid)) {
            downloadedBooks.add(bookid);
            String s = ETMan.getMananger().getGson().toJson(bookList);
            savePref("config_book_downloaded_bookinfo", s);

            // Book info is written only the first time; an already stored BookInfo is kept
            // unchanged.
            BookInfo bookInfo = getBookInfo(bookid);
            if (bookInfo == null) {
                bookInfo = new BookInfo(book);
                s = ETMan.getMananger().getGson().toJson(bookInfo);
                savePref("config_book_bookinfo_" + bookid, s);
            }
        }
    }




    /**
     * Synchronized so that the instance, the loaded list and the timer are created once; the timer
     * starts on first access.
     */
    public synchronized static BookCacheDataMan getBookCacheDataMan() {
        if(bookCacheDataMan == null) {
            bookCacheDataMan = new BookCacheDataMan();
            bookCacheDataMan.getDownloadedBook();
            bookCacheDataMan.startTimer();
        }
        return bookCacheDataMan;
    }

    public void startTimer() {
        // Fixed-delay schedule: the first tick comes after 1000 ms, then each next one 100 ms
        // after the previous tick ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handleDownload();
            }
        }, 1000, 100);
    }

    final synchronized void handleDownload() {
        // Starting the next book only when the queue and the chapter map are empty and the previous
        // book's workers have returned keeps two books from interleaving on the workers.
        if (waitingBookIds.size() >= 1 && waitingChapterIds.size() <= 0 && queues.size() <= 0 && runningWorkers.get() == 0) {
            String waitbookid = waitingBookIds.get(0);
            // The cached book is preferred; a missing book, or one without chapters, is fetched
            // with pullBookByBookIdWithBlock on the timer thread while this lock is held.
            Book book = BookDataMan.getBookDataMan().getCacheBook(waitbookid);
            if (book == null || book.getChapters() == null || book.getChapters().size() < 1)
                book = (Book) BookDataMan.getBookDataMan().pullBookByBookIdWithBlock(Long.parseLong(waitbookid));

            if (book != null) {
                final Book bookFinal = book;

                // Chapter numbers already recorded in book_download. Only the other chapters are
                // queued, so a resumed book continues where it stopped.
                Set<Long> haves = BookHSQLDataMan.getDbDataManager().getBookDownloadIdSets(Long.parseLong(waitbookid));

                for (BookChapter bookChapter : book.getChapters()) {
                    if (!haves.contains(bookChapter.getChapter())) {
                        queues.add(bookChapter);
                        // Uses the same string key form that the workers remove, so the map size
                        // counts the unfinished chapters.
                        waitingChapterIds.put(bookChapter.getChapter()+"", new Object());
                    }
                }
                // The book leaves the waiting list even when it has no missing chapters; the queue
                // then stays empty and both workers return at once.
                waitingBookIds.remove(0);

                // two workers drain the chapter queue
                for (int i = 0; i<2; i++) {
                    // Counted before the task is submitted, so the next tick sees a non-zero count
                    // even if the pool has not started the worker yet.
                    runningWorkers.incrementAndGet();
                    TaskMgr.getTaskMgr().executeTask(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                BookChapter chapter = queues.poll();
                                if(chapter == null) {
                                    runningWorkers.decrementAndGet();
                                    return;
                                }

                                downloadingBookId = bookFinal.getId();
                                cacheBookChapterNotSetContent(bookFinal, chapter);
                                // Removing the finished chapter and then checking the map size
                                // clears downloadingBookId when the last chapter of the book
                                // completes.
                                waitingChapterIds.remove(chapter.getChapter()+"");
                                if(waitingChapterIds.size()<1)
                                    downloadingBookId = 0;

                                try {
                                    // Each worker pauses 150 ms between chapters; an interrupt
                                    // only ends the pause early.
                                    Thread.sleep(150);
                                } catch (InterruptedException e) { }
                            }
                        }
                    });
                }
            } else {
                // A book that could not be loaded is dropped, so it does not hold the head of the
                // waiting list.
                waitingBookIds.remove(0);
            }
        }
    }

    public synchronized void toggleCacheBook(Book book) {
        // Called on the book now downloading, this pauses it. Clearing the queue and the map makes
        // each worker return at its next poll, while a chapter already being fetched still
        // completes.
        if(isDownloadingBook(book.getId())) {
            queues.clear();
            waitingChapterIds.clear();
            downloadingBookId = 0;
            ToastUtils.show("已暂停");
        } else {

            // A book is queued only when its recorded chapter count differs from getChapterNum().
            // saveBookCache keeps the book's first book_cache row, and an id already waiting is
            // not added twice.
            if(BookHSQLDataMan.getDbDataManager().getBookDownloadCount(book.getId()) != book.getChapterNum()) {
                ToastUtils.show("已加入下载队列");
                BookHSQLDataMan.getDbDataManager().saveBookCache(book);
                String bookid = String.valueOf(book.getId());
                if (!waitingBookIds.contains(bookid))
                    waitingBookIds.add(bookid);
            } else {
                ToastUtils.show("已下载过了");
            }
        }
    }

    /**
     * Drops the waiting books, the queued chapters and the current id; the workers exit at their
     * next poll.
     */
    public synchronized void clearAllDownload() {
        waitingBookIds.clear();
        queues.clear();
        downloadingBookId = 0;
        waitingChapterIds.clear();
    }

    /**
     * Fire-and-forget fetch: on success, non-empty content is copied onto the chapter; failures
     * are ignored.
     */
    public void cacheBookChapter(final BookChapter chapter, long bookid) {
        HttpModuleHandleListener handleListener = new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object data) {
                BookChapterData chapterData = (BookChapterData) data;
                if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
                    chapter.setContent(chapterData.getDatas().getContent());
            }

            @Override
            public void onFail(Object tag, String error) {
            }
        };
        BookDataMan.getBookDataMan().pullBookChapterByNewUrl(bookid, chapter.getChapter(), handleListener);
    }

    public void cacheBookChapter(final Book book, final BookChapter chapter) {

        // Skips the network when the chapter file is already cached; otherwise it fetches through
        // the background pull variant.
        boolean exist = BookDataMan.getBookDataMan().existCacheChapterContentFile("" + book.getId(), chapter);
        if (!exist) {
            HttpModuleHandleListener handleListener = new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object tag, Object data) {
                    BookChapterData chapterData = (BookChapterData) data;
                    if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
                        chapter.setContent(chapterData.getDatas().getContent());
                }

                @Override
                public void onFail(Object tag, String error) {
                }
            };
            BookDataMan.getBookDataMan().pullBookChapterByNewUrlBackground(book.getId(), chapter.getChapter(), handleListener);
        }
    }

    /**
     * Worker step. A chapter file already on disk is only recorded in book_download, where
     * insertBookDownload ignores duplicates. Otherwise pullBookChapterByBlock is called with a
     * listener that does nothing.
     */
    public void cacheBookChapterNotSetContent(final Book book, final BookChapter chapter) {
        boolean exist = BookDataMan.getBookDataMan().existCacheChapterContentFile("" + book.getId(), chapter);
        if (exist) {
            BookHSQLDataMan.getDbDataManager().insertBookDownload(book.getId(), chapter.getChapter());
        } else {
            HttpModuleHandleListener handleListener = new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object tag, Object data) {
                }

                @Override
                public void onFail(Object tag, String error) {
                }
            };
            BookDataMan.getBookDataMan().pullBookChapterByBlock(book.getId(), chapter.getChapter(), handleListener);
        }
    }

    /**
     * Does nothing when the listener is null. Cached content is delivered at once; otherwise the
     * chapter is fetched, onResult fires only for non-empty content and onError on failure, so an
     * empty response calls neither.
     */
    public void getBookChapter(final Book book, final BookChapter chapter, final BookCacheListener chapterListener) {
        if (chapterListener != null) {
            String str = BookDataMan.getBookDataMan().getCacheChapterContent("" + book.getId(), chapter);
            if (!TextUtils.isEmpty(str)) {
                chapter.setContent(str);
                chapterListener.onResult(chapter);
            } else {
                HttpModuleHandleListener handleListener = new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Object data) {
                        BookChapterData chapterData = (BookChapterData) data;
                        if (!TextUtils.isEmpty(chapterData.getDatas().getContent())) {
                            chapter.setContent(chapterData.getDatas().getContent());
                            chapterListener.onResult(chapter);
                        }
                    }

                    @Override
                    public void onFail(Object tag, String error) {
                        chapterListener.onError("加载错误");
                    }
                };
                BookDataMan.getBookDataMan().pullBookChapterByNewUrl(book.getId(), chapter.getChapter(), handleListener);
            }
        }

    }

    /**
     * Callback for getBookChapter: onResult receives the chapter with its content set, and onError
     * receives a message string.
     */
    public interface BookCacheListener {
        public void onError(String err);

        public void onResult(BookChapter bookChapter);
    }
}
