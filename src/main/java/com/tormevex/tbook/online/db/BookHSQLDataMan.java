/*
 * Stores the reader's favorites, reading history, cached book snapshots, per-chapter download
 * records and pulled messages in five tables of the DbSupport system database. The singleton is
 * built on the first getDbDataManager call, which probes each table and creates any that is
 * missing before the instance is handed out. Books are kept as Gson JSON in a content column and
 * parsed back on read, with separate time and id columns for ordering and lookup. Every public
 * method is synchronized on the one instance, so calls from different threads run one at a time,
 * and methods that call each other reenter the same lock.
 */
package com.tormevex.tbook.online.db;

import com.tormevex.base.ETMan;
import com.tormevex.base.db.DbEntity;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.QuanziMsg;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.FavoriteBook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookHSQLDataMan extends DbSupport {
    private static BookHSQLDataMan dbDataManager;

    private BookHSQLDataMan() {
    }

    /**
     * The table checks run once, here, before the instance is returned, so the other methods can
     * assume the tables exist.
     */
    public synchronized static BookHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BookHSQLDataMan();
            dbDataManager.checkFavoriteBook();
            dbDataManager.checkHistoryRead();
            dbDataManager.checkBookDownload();
            dbDataManager.checkBookCache();
            dbDataManager.checkQuanziMsg();
        }
        return dbDataManager;
    }

    public synchronized void checkBookCache() {
        try {
            // Any exception from the probe query is taken to mean the table is missing, and the
            // create statement runs.
            getSystemDbContext().queryList("select id from book_cache limit 1");
        } catch (Exception e) {
            getSystemDbContext().execSQL("create table book_cache(" +
                    "id bigint auto_increment," +
                    "time bigint(20)," +
                    "bookid bigint(20)," +
                    "title text," +
                    "content text, " +
                    "primary key(id));");
        }
    }

    public synchronized void checkBookDownload() {
        try {
            getSystemDbContext().queryList("select id from book_download limit 1");
        } catch (Exception e) {
            // One row per downloaded chapter of a book; BookCacheDataMan reads these rows to pick
            // the chapters still to fetch, and compares their count with the chapter total.
            getSystemDbContext().execSQL("create table book_download(" +
                    "id bigint auto_increment," +
                    "bookId bigint(20)," +
                    "chapterId bigint(20)," +
                    "time bigint(20), " +
                    "primary key(id));");
        }
    }

    public synchronized void checkFavoriteBook() {
        try {
            getSystemDbContext().queryList("select id from favorite_book limit 1");
        } catch (Exception e) {
            // bookId is the book's own id, separate from the auto-increment row id; lookups and
            // deletes go by bookId.
            getSystemDbContext().execSQL("create table favorite_book(" +
                    "id bigint auto_increment," +
                    "bookId bigint(20)," +
                    "time bigint(20)," +
                    "title varchar(200)," +
                    "content text, " +
                    "primary key(id));");
        }
    }

    /**
     * Counts the records for one chapter of one book; gives 0 when no rows come back or the count
     * is not a number.
     */
    public synchronized int getBookDownloadCount(Long bookId, Long chapterid) {
        String sql = "select count(*) from book_download where bookId = ? and chapterId = ?";
        List<String[]> datas = getSystemDbContext().queryList(sql, String.valueOf(bookId), String.valueOf(chapterid));
        if (datas != null && datas.size() > 0) {
            String[] data = datas.get(0);
            try {
                return Integer.parseInt(data[0]);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else
            return 0;
    }

    public synchronized Set<Long> getBookDownloadIdSets(Long bookId) {
        // Only the first column, chapterId, is read; a book with no records gives an empty set,
        // not null.
        String sql = "select chapterId,id from book_download where bookId = ? ";
        List<String[]> datas = getSystemDbContext().queryList(sql, String.valueOf(bookId));
        Set<Long> longs = new HashSet<>();
        if (datas != null && datas.size() > 0) {
            for(String[] da : datas) {
                longs.add(Long.parseLong(da[0]));
            }
            return longs;
        } else
            return longs;
    }

    public synchronized int getBookDownloadCount(Long bookId) {
        // Total chapter records of the book; toggleCacheBook compares it with the book's chapter
        // number.
        String sql = "select count(*) from book_download where bookId = ? ";
        List<String[]> datas = getSystemDbContext().queryList(sql, String.valueOf(bookId));
        if (datas != null && datas.size() > 0) {
            String[] data = datas.get(0);
            try {
                return Integer.parseInt(data[0]);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else
            return 0;
    }

    public synchronized boolean insertBookDownload(Long bookId, Long chapterid) {
        // The check runs under the same lock as the insert, so two callers on this instance cannot
        // both pass it for one chapter; an existing record gives false.
        int count = getBookDownloadCount(bookId, chapterid);
        if(count > 0)
            return false;
        String sql = "insert into book_download(bookId,chapterId,time) values(?,?,?)";
        // time is the insert moment in epoch milliseconds.
        getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(bookId), String.valueOf(chapterid), String.valueOf(System.currentTimeMillis())});
        return true;
    }

    public synchronized void deleteHistoryRead(Book book) {
        String sql = "delete from history_read where bookid = ?";
        String bookid = String.valueOf(book.getId());
        getSystemDbContext().executeSQL(sql, new String[]{bookid});

        // After the history rows are deleted, the same book's favorite entry gets the current
        // time, which moves it to the top of the time-ordered favorite lists.
        updateBookReadTime(bookid);
    }

    public synchronized void deleteHistoryRead() {
        String sql = "delete from history_read";
        getSystemDbContext().executeSQL(sql);
    }

    public synchronized void saveHistoryRead(Book book) {
        // Deleting first keeps one history row per book, carrying the new time; the delete also
        // refreshes the book's favorite time.
        if (isExistHistoryRead(book.getId()))
            deleteHistoryRead(book);

        String content = ETMan.getMananger().getGson().toJson(book);
        String sql = "insert into history_read(time,bookid,title,content) values(?,?,?,?)";
        getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(book.getId()), book.getTitle(), content});
    }

    public synchronized boolean isExistHistoryRead(long bookId) {
        String sql = "select bookid from history_read where bookid = ?";
        List<String[]> result = getSystemDbContext().queryList(sql, String.valueOf(bookId));
        return result != null && result.size() > 0;
    }

    public synchronized List<Book> listHistoryRead() {
        // Newest first, at most 200 books; each parsed book gets the row's time as a string.
        String sql = "select time,bookid,title,content from history_read order by time desc limit 200";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        List<Book> result = new ArrayList<>();
        for (String[] data : datas) {
            String content = data[3];
            Book book = ETMan.getMananger().getGson().fromJson(content, Book.class);
            book.setTime(data[0]);
            result.add(book);
        }
        return result;
    }

    /**
     * The history entries whose book type equals type.
     */
    public synchronized List<Book> listHistoryRead(String type) {
        List<Book> result = new ArrayList<>();
        // type must not be null, since equals is called on it; the filter only sees the 200 newest
        // entries.
        for (Book book : listHistoryRead()) {
            if (type.equals(book.getType()))
                result.add(book);
        }
        return result;
    }

    public synchronized void checkHistoryRead() {
        try {
            getSystemDbContext().queryList("select id from history_read limit 1");
        } catch (Exception e) {
            getSystemDbContext().execSQL("create table history_read(" +
                    "id bigint auto_increment," +
                    "time bigint(20)," +
                    "bookid bigint(20)," +
                    "title text," +
                    "content text, " +
                    "primary key(id));");
        }
    }

    public synchronized List<FavoriteBook> listFavoriteBook() {
        // Newest favorite first; the time column is parsed to a long and the content to a Book.
        String sql = "select id,time,content from favorite_book order by time desc";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        List<FavoriteBook> result = new ArrayList<>();
        for (String[] data : datas) {
            String content = data[2];
            Book book = ETMan.getMananger().getGson().fromJson(content, Book.class);
            FavoriteBook favoriteBook = new FavoriteBook();
            favoriteBook.setBook(book);
            favoriteBook.setTime(Long.parseLong(data[1]));
            result.add(favoriteBook);
        }
        return result;
    }

    public synchronized List<Book> listFavoriteSimpleBook() {
        // Same order as listFavoriteBook, but only the parsed books are returned.
        String sql = "select id,time,content from favorite_book order by time desc";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        List<Book> result = new ArrayList<>();
        for (String[] dta : datas) {
            result.add(ETMan.getMananger().getGson().fromJson(dta[2], Book.class));
        }
        return result;
    }

    public synchronized int listFavorBookSize() {
        String sql = "select count(*) from favorite_book ";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        if (datas != null && datas.size() > 0) {
            String[] data = datas.get(0);
            try {
                return Integer.parseInt(data[0]);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else
            return 0;
    }

    public synchronized String listBookIds() {
        // Ordered by row id, latest insert first, and joined with a trailing comma: ids 12 then 7
        // give "12,7,", and no favorites give "".
        String sql = "select bookId,time from favorite_book order by id desc";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        StringBuilder result = new StringBuilder("");
        for (String[] dta : datas) {
            result.append(dta[0]).append(",");
        }
        return result.toString();
    }

    public synchronized void deleteFavoriteBook(Book book) {
        String sql = "delete from favorite_book where bookId = ?";
        getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(book.getId())});
    }

    public synchronized void deleteFavoriteBook(List<String> ids) {
        // one bound placeholder per id
        StringBuilder builder = new StringBuilder("");
        for (String str : ids) {
            builder.append("?").append(",");
        }
        String s = builder.toString();
        // Drops the trailing comma, so for ids ["5","9"] the statement reads "in (?,?)" and the
        // ids bind in list order.
        if (s.endsWith(","))
            s = s.substring(0, s.length() - 1);
        String sql = "delete from favorite_book where bookId  in (" + s + ")";
        getSystemDbContext().executeSQL(sql, ids.toArray(new String[0]));
    }

    public synchronized void updateBookReadTime(String bookid) {
        // Setting the time to now moves the book to the top of every time-ordered favorite list.
        String sql = "update favorite_book set time = ? where bookId = ?";
        getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(System.currentTimeMillis()), bookid});
    }

    public synchronized Book listFavoriteSimpleBook(String bookId) {
        // Returns the first matching row's book, or null when the book is not a favorite.
        String sql = "select id,time,content from favorite_book where bookId = ? order by time desc";
        List<String[]> datas = getSystemDbContext().queryList(sql, bookId);
        for (String[] data : datas) {
            String content = data[2];
            return ETMan.getMananger().getGson().fromJson(content, Book.class);
        }
        return null;
    }

    public synchronized void updateBookReaded(Long bookId) {
        // Only a favorite book is changed: its newMsgType is reset to 0 and its whole JSON content
        // is rewritten.
        Book book = listFavoriteSimpleBook(bookId + "");
        if (book != null) {
            book.setNewMsgType(0);
            String content = ETMan.getMananger().getGson().toJson(book);
            String sql = "update favorite_book set  content = ? where bookId = ?";
            String bookid = String.valueOf(bookId);
            getSystemDbContext().executeSQL(sql, new String[]{content, bookid});
        }
    }

    public synchronized void updateBookContent(Book book) {
        // Overwrites the stored JSON of a favorite; a book that is not a favorite matches no row,
        // and nothing changes.
        String content = ETMan.getMananger().getGson().toJson(book);
        String sql = "update favorite_book set  content = ? where bookId = ?";
        String bookid = String.valueOf(book.getId());
        getSystemDbContext().executeSQL(sql, new String[]{content, bookid});
    }

    public synchronized void saveFavoriteBook(final Book book) {
        // A null book, a book without an id, or one already favorited is left as is, so each book
        // has at most one favorite row.
        if (book == null || book.getId() == null) return;
        if (isExistBook(book.getId())) return;

        String content = ETMan.getMananger().getGson().toJson(book);
        String sql = "insert into favorite_book(time,title ,bookId,content ) values(?,?,?,?)";
        getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(System.currentTimeMillis()), book.getTitle(), String.valueOf(book.getId()), content});

        // The book_cache row is written on a background thread. saveBookCache is synchronized on
        // this instance, so it waits until this call has returned.
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                saveBookCache(book);
            }
        });
    }

    public synchronized boolean isExistBook(long id) {
        // True when any favorite row has this bookId.
        String sql = "select id,time from favorite_book where bookId = " + id;
        List<String[]> datas = getSystemDbContext().queryList(sql);
        return datas != null && datas.size() > 0;
    }

    public synchronized void deleteBookCache(Book book) {
        // Removes the snapshot and every chapter download record of the book, then refreshes its
        // favorite time.
        String sql = "delete from book_cache where bookid = ?";
        String bookid = String.valueOf(book.getId());
        getSystemDbContext().executeSQL(sql, new String[]{bookid});

        getSystemDbContext().executeSQL("delete from book_download where bookId = ?", new String[]{bookid});
        updateBookReadTime(bookid);
    }

    public synchronized void deleteBookCache() {
        // Clears the snapshots and download records of all books, leaving favorites and history as
        // they are.
        String sql = "delete from book_cache";
        getSystemDbContext().executeSQL(sql);
        getSystemDbContext().executeSQL("delete from book_download");
    }

    public synchronized void saveBookCache(Book book) {
        // Inserts only when no row exists, so a book's first snapshot stays and later calls with
        // newer data do not replace it.
        if (!isExistBookCache(book.getId())) {
            String content = ETMan.getMananger().getGson().toJson(book);
            String sql = "insert into book_cache(time,bookid,title,content) values(?,?,?,?)";
            getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(book.getId()), book.getTitle(), content});
        }
    }

    public synchronized boolean isExistBookCache(long bookId) {
        String sql = "select bookid from book_cache where bookid = ?";
        List<String[]> result = getSystemDbContext().queryList(sql, String.valueOf(bookId));
        return result != null && result.size() > 0;
    }

    public synchronized List<Book> listBookCaches() {
        // The newest 200 snapshots; each parsed book carries the row time as a string.
        String sql = "select time,bookid,title,content from book_cache order by time desc limit 200";
        List<String[]> datas = getSystemDbContext().queryList(sql);
        List<Book> result = new ArrayList<>();
        for (String[] data : datas) {
            String content = data[3];
            Book book = ETMan.getMananger().getGson().fromJson(content, Book.class);
            book.setTime(data[0]);
            result.add(book);
        }
        return result;
    }

    public synchronized void checkQuanziMsg() {
        try {
            getSystemDbContext().queryList("select id from quanzi_msg limit 1");
        } catch (Exception e) {
            // Here id is the message's own id rather than an auto-increment value, so it is the
            // key that insert-or-replace matches on.
            getSystemDbContext().execSQL("create table quanzi_msg(" +
                    "id bigint(20)," +
                    "isRead int," +
                    "content text, " +
                    "primary key(id));");
        }
    }

    /**
     * Keeps pulled messages (QuanziMsg) in quanzi_msg; a message stored again replaces its row.
     */
    public synchronized void saveEntities(List<DbEntity> entities) {
        String sql = "insert or replace into quanzi_msg(id,isRead,content) values(?,?,?)";
        for (DbEntity entity : entities) {
            // Every entity must be a QuanziMsg; the stored row carries its id, read flag and full
            // JSON.
            QuanziMsg msg = (QuanziMsg) entity;
            getSystemDbContext().executeSQL(sql, new String[]{String.valueOf(msg.getId()), String.valueOf(msg.getIsRead()), ETMan.getMananger().getGson().toJson(msg)});
        }
    }
}
