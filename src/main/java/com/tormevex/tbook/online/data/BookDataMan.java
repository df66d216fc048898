/*
 * Singleton data layer for an online text-book reader. It fetches book details, summaries, chapter
 * text, listings, malls and search results over HTTP POST, and turns each response into model
 * objects through an IHttpJsonConvert callback. It also keeps reader state: the reading position,
 * bookmarks and cached lists are stored in preferences, and book JSON, summaries, related-book
 * lists and chapter text are stored as files in one directory per book under BOOK_PATH. Most
 * fetches add a millisecond salt to the URL, plus a token that ApiTokenGenerator computes from the
 * salt and the requested id. Converters that cache write the files through ThreadHelper, so the
 * parsed result goes back to the caller without waiting for disk I/O. Any exception inside a
 * converter becomes a null result, which handleBackground and pullBookChapterByBlock report as
 * onFail.
 */
package com.tormevex.tbook.online.data;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tormevex.token.ApiTokenGenerator;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadRunnableBackTask;
import com.tormevex.base.http.EToolLog;
import com.tormevex.base.http.HttpClient;
import com.tormevex.base.http.HttpHandleListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.HttpResponses;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SwUrlGenerator;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.TTLog;
import com.tormevex.base.util.XiaoYouLog;
import com.tormevex.tbook.online.BookCategoryItem;
import com.tormevex.tbook.online.RelativeKeywords;
import com.tormevex.tbook.online.TxtBookPageParserUtils;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Relies on SuperDataMan for savePref/getPref, the asynchronous handle pipeline and
 * fullRequestParams. Obtain the instance through getBookDataMan.
 */
public class BookDataMan extends SuperDataMan{

    /**
     * Created lazily by getBookDataMan. The private constructor below rules out any other
     * instance.
     */
    private static BookDataMan bookDataMan;
    private BookDataMan() {

    }

    /**
     * Root of the file cache. Each book has a subdirectory named by its id that holds <id>_book,
     * <id>_book_summary, <id>_revbook and one file per chapter, named by the chapter id.
     */
    public static final String BOOK_PATH="/sdcard/tatatimes/txtbook/book";
    /**
     * Clears the cache to a depth of two levels: loose files under the root, and each book
     * directory's files followed by the directory itself.
     */
    public void deleteCache(){
        File f = new File(BOOK_PATH);
        if(f.exists()&&f.isDirectory()){
            File[] files = f.listFiles();
            for(int i=0;i<files.length;i++){
                // A book directory's files are deleted before the directory, because File.delete
                // does not remove a non-empty directory.
                if(files[i].isDirectory()){
                    File[] f2 = files[i].listFiles();
                    for(int j=0;j<f2.length;j++)
                        f2[j].delete();
                    files[i].delete();
                }else{
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Removes one book's directory: its chapter and JSON files first, then the directory, for the
     * same reason as in deleteCache().
     */
    public void deleteCache(String bookId){
        File f = new File(BOOK_PATH,bookId);
        if(f.exists()){
            File[] files = f.listFiles();
            for(int i=0;i<files.length;i++){
                files[i].delete();
            }
            f.delete();
        }
    }

    /**
     * The whole BooksList is stored as one JSON string under config_book_index.
     * getCacheLastIndexBook reads it back.
     */
    public void putCacheLastIndexBook(BooksList list){
        savePref("config_book_index", ETMan.getMananger().getGson().toJson(list));
    }

    public void setFirstDefaultBookIndex(int index){
        savePref("config_book_index_default", index);
    }

    /**
     * Gives true while the stored value is 0, and 0 is also the default when nothing has been
     * saved. For example, after setFirstDefaultBookIndex(1) this gives false, and saving 0 again
     * makes it true.
     */
    public boolean isFirstDefaultBookIndex(){
        int v = getPref("config_book_index_default", 0);
        return v==0?true:false;
    }

    public BooksList getCacheLastIndexBook(){
        // The default "{}" makes Gson return a BooksList with default field values instead of null
        // when nothing has been cached yet.
        String str = getPref("config_book_index", "{}");
        return ETMan.getMananger().getGson().fromJson(str, BooksList.class);
    }

    public BookInfo getBookInfo(String bookId){
        // Reads the same key that markBookPosition writes, so the chapterIndex and begin saved
        // there come back in this BookInfo.
        String str = getPref("config_book_bookinfo_"+bookId, "{}");
        return ETMan.getMananger().getGson().fromJson(str, BookInfo.class);
    }

    /**
     * Reads exactly the same preference key as getBookInfo and builds its result in the same way.
     */
    public BookInfo getlocalBookInfo(String bookId){
        String str = getPref("config_book_bookinfo_"+bookId, "{}");
        return ETMan.getMananger().getGson().fromJson(str, BookInfo.class);
    }

    /**
     * Saved at once, not on a thread of its own: the reader opened right after reads it, and
     * page turns must not land out of order.
     */
    public void markBookPosition(String bookId, final int pageIndex, final int begin){
        try {
            // Starts from the JSON already stored, so only chapterIndex and begin are replaced and
            // any other fields kept under this key survive.
            JSONObject info = new JSONObject(getPref("config_book_bookinfo_"+bookId, "{}"));
            info.put("chapterIndex", pageIndex);
            info.put("begin", begin);
            savePref("config_book_bookinfo_"+bookId, info.toString());
        } catch (Exception e) {
            // If the stored string is not valid JSON, the error is logged and the position is not
            // saved.
            TTLog.d("mark book position", e);
        }
    }

    public List<BookMark> getBookMarks(String bookId){
        // Bookmarks are stored as a JSON array under bookmarks_ids_<bookId>. An empty value means
        // no bookmarks, and an empty list is returned.
        String ids = getPref("bookmarks_ids_"+bookId, "");
        List<BookMark> bookMarks = new ArrayList<BookMark>();
        if(!TextUtils.isEmpty(ids)){
            // Gson builds an untyped list of maps. It is put under "datas", the same map shape the
            // pull converters pass to fillMapByReflect, so that it can be turned into BookMark
            // objects.
            List list = ETMan.getMananger().getGson().fromJson(ids, List.class);
            Map params = new HashMap();
            params.put("datas", list);
            bookMarks = ReflectionUtil.fillMapByReflect(BookMark.class, params);
        }
        return bookMarks;
    }

    /**
     * A bookmark matches only when both the chapter index and the begin offset are equal. The
     * label and time are not compared.
     */
    public boolean containBookMarks(String bookId,int chapter,int pos){
        List<BookMark> bookMarks = getBookMarks(bookId);
        for(BookMark mark : bookMarks){
            int ch = mark.getChapterIndex();
            int p = mark.getBegin();
            if(ch==chapter&&pos==p)
                return true;
        }
        return false;
    }

    /**
     * Removes at most the first bookmark that matches, then writes the list back even when nothing
     * matched.
     */
    public void removeBookMarks(String bookId,int chapter,int pos){
        List<BookMark> bookMarks = getBookMarks(bookId);
        for(int i=0;i<bookMarks.size();i++){
            BookMark mark = bookMarks.get(i);
            int ch = mark.getChapterIndex();
            int p = mark.getBegin();
            if(ch==chapter&&pos==p){
                bookMarks.remove(mark);
                // Breaking right after the removal also stops the loop before the index could skip
                // the element that shifted into slot i.
                break;
            }
        }
        saveBookMarks(bookId,bookMarks);
    }

    /**
     * Refuses a duplicate at the same chapter and offset. The existence check and the append each
     * load the list from preferences separately.
     */
    public void addBookMarks(String bookId,String label,int chapterIndex,int pos){
        if(!containBookMarks(bookId,chapterIndex,pos)){
            List<BookMark> bookMarks = getBookMarks(bookId);
            BookMark bookMark = new BookMark();
            bookMark.setChapterIndex(chapterIndex);
            bookMark.setBegin(pos);
            bookMark.setLabel(label);
            // The timestamp is wall-clock milliseconds at the moment the bookmark is added.
            bookMark.setTime(System.currentTimeMillis());
            bookMarks.add(bookMark);
            saveBookMarks(bookId,bookMarks);
        }
    }

    /**
     * Writes the whole list back as one JSON array, replacing the previous value under the same
     * key.
     */
    private void saveBookMarks(String bookId,List<BookMark> bookMarks){
        String v = ETMan.getMananger().getGson().toJson(bookMarks);
        savePref("bookmarks_ids_"+bookId, v);
    }

    /**
     * Blocking variant: requestByUrl runs on the calling thread and this method returns the inner
     * Book (object.getDatas()), or null if the request or the conversion fails.
     */
    public Object pullBookByBookIdWithBlock(final Long bookId){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryDetailBookWithCatalogTHandler&id="+bookId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(bookId);
        // The token is computed from the book id as a string and the salt. The salt is the current
        // millisecond time, so each request carries a new salt/token pair.
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        // Salt and token travel in the query string, while form fields go in the POST body built
        // by requestByUrl.
        url+="&salt="+salt;
        url+="&token="+token;
        return requestByUrl(url, book, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookData object = null;
                try {
                    JSONObject json = new JSONObject(source);
                    // The server sends "datas" as a Base64 string of encrypted JSON. It is
                    // decoded, decrypted, parsed and put back as an object, so the whole response
                    // then maps onto BookData.
                    String datas = json.getString("datas");
                    String decode = EncryptUtil.decodeBase64(datas);
                    String na = EncryptUtil.decrypt(decode);
                    json.put("datas", new JSONObject(na));
                    // t holds the decrypted form, so the cached <id>_book file contains plain JSON
                    // that getCacheBook can parse without decrypting.
                    final String t = json.toString();
                    object = ETMan.getMananger().getGson().fromJson(t, BookData.class);
                    //cache  t
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().putCacheBook(String.valueOf(bookId), t);
                        }
                    });
                } catch (Exception e) {
                    // Any failure in decoding, decrypting or parsing makes the result null.
                    // Nothing is cached in that case, because the background write is only
                    // scheduled after parsing succeeds.
                    object = null;
                }
                return object==null?null:object.getDatas();
            }
        });
    }

    /**
     * Asynchronous form of pullBookByBookIdWithBlock. It goes through handle, and the listener
     * receives the BookData wrapper, not the inner Book.
     */
    public void pullBookByBookId(final Long bookId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryDetailBookWithCatalogTHandler&id="+bookId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(bookId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookData object = null;
                try {
                    JSONObject json = new JSONObject(source);
                    String datas = json.getString("datas");
                    String decode = EncryptUtil.decodeBase64(datas);
                    String na = EncryptUtil.decrypt(decode);
                    json.put("datas", new JSONObject(na));
                    final String t = json.toString();
                    object = ETMan.getMananger().getGson().fromJson(t, BookData.class);
                    //cache  t
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().putCacheBook(String.valueOf(bookId),t);
                        }
                    });
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * Same decrypt-and-cache steps as pullBookByBookId, but against the summary handler. The
     * result is cached as <id>_book_summary for getCacheBookSummary.
     */
    public void pullSummaryBookByBookId(final Long bookId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryDetailBookSummaryHandler&id="+bookId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(bookId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookData object = null;
                try {
                    JSONObject json = new JSONObject(source);
                    String datas = json.getString("datas");
                    String decode = EncryptUtil.decodeBase64(datas);
                    String na = EncryptUtil.decrypt(decode);
                    json.put("datas", new JSONObject(na));
                    final String t = json.toString();
                    object = ETMan.getMananger().getGson().fromJson(t, BookData.class);
                    //cache  t
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().putCacheBookSummary(String.valueOf(bookId),t);
                        }
                    });
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * Same request and conversion as pullBookByBookId, but sent through handleBackground.
     * backLoadUpdate uses it to refresh a book's cached file.
     */
    public void pullBookByBookIdWithBackground(final Long bookId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryDetailBookWithCatalogTHandler&id="+bookId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(bookId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handleBackground(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookData object = null;
                try {
                    JSONObject json = new JSONObject(source);
                    String datas = json.getString("datas");
                    String decode = EncryptUtil.decodeBase64(datas);
                    String na = EncryptUtil.decrypt(decode);
                    json.put("datas", new JSONObject(na));
                    final String t = json.toString();
                    object = ETMan.getMananger().getGson().fromJson(t, BookData.class);
                    //cache  t
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().putCacheBook(String.valueOf(bookId),t);
                        }
                    });
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * ids goes into the URL and into the token unchanged. Every returned book is written to the
     * local database inside convert, before the listener sees the list.
     */
    public void pullMultiBookByIds(final String ids,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryMultiDetailBookTHandler&ids="+ids;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(ids);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);

                    for(Book b : books){
                        BookHSQLDataMan.getDbDataManager().updateBookContent(b);
                    }
                    final List<Book> tb=books;
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            // The blacklist check gets both the requested ids and the parsed
                            // books, and runs off the converter's thread.
                            BlackDataMan.getBlackDataMan().checkBlack(ids,tb);
                        }
                    });
                } catch (Exception e) {
                    books = null;
                }
                return books;
            }
        });
    }

    /**
     * Like pullMultiBookByIds, but it also sets each book's newMsgType by comparing it with the
     * favourites stored in the local database.
     */
    public void pullMultiBookByIds2(final String ids,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=DuShuQueryMultiDetailBookHandler&ids="+ids;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(ids);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);
                    List<Book> fb = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
                    // Indexes favourites by id, so each returned book needs one map lookup instead
                    // of a scan of the favourites list.
                    Map<Long,Book> fbm = new HashMap<Long,Book>();
                    for(Book b : fb){
                        fbm.put(b.getId(),b);
                    }
                    for(Book b : books){
                        // Books that are not favourites end up with newMsgType 0. For a favourite,
                        // the starting value is its stored flag, so a flag that was already set
                        // stays set.
                        int value = 0;
                        Book cb = fbm.get(b.getId());
                        if(cb!=null){
                            value = cb.getNewMsgType();
                            // Example: a favourite has flag 0, a stored updateTime of 100 and a
                            // server updateTime of 150. Its flag becomes 1 and a background
                            // refresh of the book is started. With equal times the flag stays 0
                            // and nothing is fetched.
                            if(cb.getNewMsgType()==0){
                                //check update
                                try{
                                    if(cb.getUpdateTime()<b.getUpdateTime()){
                                        value = 1;
                                        //update back
                                        backLoadUpdate(b);
                                    }
                                }catch(Exception e){}
                            }else{
                                //check again
                                try{
                                    // The flag is already set here, so it is kept. A newer server
                                    // time still triggers a refresh of the cached book file.
                                    if(cb.getUpdateTime()<b.getUpdateTime()){
                                        backLoadUpdate(b);
                                    }
                                }catch(Exception e){}
                            }
                        }
                        // The flag is written into the server's Book before the database update,
                        // so the stored row carries it.
                        b.setNewMsgType(value);
                        BookHSQLDataMan.getDbDataManager().updateBookContent(b);
                    }
                    final List<Book> tb=books;
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BlackDataMan.getBlackDataMan().checkBlack(ids,tb);
                        }
                    });
                } catch (Exception e) {
                    books = null;
                }
                return books;
            }
        });
    }

    /**
     * Fire-and-forget refresh. Both callbacks are empty, and the useful effect is the cache write
     * that happens inside pullBookByBookIdWithBackground's converter.
     */
    final void backLoadUpdate(Book book){
        BookDataMan.getBookDataMan().pullBookByBookIdWithBackground(book.getId(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object input, Object result) {

            }

            @Override
            public void onFail(Object input, String reason) {

            }
        });
    }

    /**
     * The related-book list is not cached here. Callers store it with putCacheRelevantBook. A
     * parse failure gives null.
     */
    public void pullRelevantBookByBookId(Long bookId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryRelevantBookTHandler&id="+bookId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(bookId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);
                } catch (Exception e) {}
                return books;
            }
        });
    }

    /**
     * The raw response text, not the parsed list, is saved under bookdata_booklastest, on a
     * background thread and only after parsing succeeds.
     */
    public void pullLastestBooks(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryLastestNovelHandler", book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(final String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            savePref("bookdata_booklastest",source);
                        }
                    });
                } catch (Exception e) {
                    books = null;
                }
                return books;
            }
        });
    }

    /**
     * Parses category items instead of books and keeps the raw response under bookdata_booktops.
     */
    public void pullBookTops(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDDuShuTopCategorysHandler", book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(final String source) {
                List<BookCategoryItem> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(BookCategoryItem.class,params);
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            savePref("bookdata_booktops",source);
                        }
                    });
                } catch (Exception e) {
                    books = null;
                }
                return books;
            }
        });
    }

    /**
     * Plain list fetch: no token and no caching. A parse error gives null.
     */
    public void pullNovelReaderDefaultIndexBooks(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryDefaultBooksNovelReaderHandler", book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);
                } catch (Exception e) {}
                return books;
            }
        });
    }

    /**
     * Same as pullNovelReaderDefaultIndexBooks, but against a different handler.
     */
    public void pullDefaultIndexBooks(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryDefaultBooksHandler", book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<Book> books = null;
                try {
                    Map<String,Object> params = ETMan.getMananger().getGson().fromJson(source,HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class,params);
                } catch (Exception e) {}
                return books;
            }
        });
    }

    /**
     * The token is computed from chapterId, not bookId. The body is a bare BookChapter, so it is
     * wrapped in a new BookChapterData here.
     */
    public void pullBookChapterByNewUrl(final Long bookId,final Long chapterId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=DuShuNewDetailBookChapterTHandler&id="+chapterId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(chapterId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookChapterData object = null;
                try {
                    object = new BookChapterData();
                    object.setDatas(ETMan.getMananger().getGson().fromJson(source, BookChapter.class));
                    String tc = object.getDatas().getContent();
                    // Empty content is neither cleaned nor cached, yet the wrapper is still
                    // returned as a non-null result.
                    if (!TextUtils.isEmpty(tc)) {
                        String contnet = TxtBookPageParserUtils.cleanBookContent(tc);
                        object.getDatas().setContent(contnet);
                        final BookChapterData tdt = object;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                // The chapter text goes into the book's directory under the
                                // chapter id, and the database records the chapter as downloaded.
                                // Both happen on a background thread.
                                BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, tdt.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId,chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * Uses a handler whose response is already BookChapterData-shaped, with Base64-encoded
     * encrypted content. No salt or token is added to this URL.
     */
    public void _pullBookChapterByUrl(final Long bookId,final Long chapterId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=BJDuShuQueryEncryptDetailBookChapterHandler&id="+chapterId;
        handle(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookChapterData object = null;
                try {
                    object = ETMan.getMananger().getGson().fromJson(source, BookChapterData.class);
                    String tc = object.getDatas().getContent();
                    if (!TextUtils.isEmpty(tc)) {
                        // The content is decoded and decrypted before cleaning, so the chapter
                        // file gets plain text, the same as the other chapter fetches write.
                        String decode = EncryptUtil.decodeBase64(tc);
                        tc = EncryptUtil.decrypt(decode);
                        String contnet = TxtBookPageParserUtils.cleanBookContent(tc);
                        object.getDatas().setContent(contnet);
                        final BookChapterData tdt = object;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, tdt.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId,chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * Same as pullBookChapterByNewUrl, but sent through handleBackground, which turns a null
     * conversion into onFail.
     */
    public void pullBookChapterByNewUrlBackground(final Long bookId,final Long chapterId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=DuShuNewDetailBookChapterTHandler&id="+chapterId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(chapterId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handleBackground(url, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookChapterData object = null;
                try {
                    object = new BookChapterData();
                    object.setDatas(ETMan.getMananger().getGson().fromJson(source, BookChapter.class));
                    String tc = object.getDatas().getContent();
                    if (!TextUtils.isEmpty(tc)) {
                        String contnet = TxtBookPageParserUtils.cleanBookContent(tc);
                        object.getDatas().setContent(contnet);
                        final BookChapterData tdt = object;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, tdt.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId,chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
    }

    /**
     * Blocking: the request runs on the calling thread, then the listener is called on that same
     * thread before this method returns.
     */
    public void pullBookChapterByBlock(final Long bookId,final Long chapterId,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = URLS.getApiUrl()+"h=DuShuNewDetailBookChapterTHandler&id="+chapterId;
        String salt = String.valueOf(System.currentTimeMillis());
        String acs = String.valueOf(chapterId);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        Object obj = requestByUrl(url, book, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                BookChapterData object = null;
                try {
                    object = new BookChapterData();
                    object.setDatas(ETMan.getMananger().getGson().fromJson(source, BookChapter.class));
                    String tc = object.getDatas().getContent();
                    if (!TextUtils.isEmpty(tc)) {
                        String contnet = TxtBookPageParserUtils.cleanBookContent(tc);
                        object.getDatas().setContent(contnet);
                        final BookChapterData tdt = object;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                BookDataMan.getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, tdt.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId,chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    object = null;
                }
                return object;
            }
        });
        // The callbacks receive the URL as their first argument, whereas handleBackground passes
        // the request input object.
        if(obj==null){
            httpHandleListener.onFail(url,"no result");
        }else{
            httpHandleListener.onComplete(url,obj);
        }
    }

    /**
     * 线程方式请求
     */
    protected void handleBackground(final String url,final Object input,final HttpModuleHandleListener httpHandleListener,final IHttpJsonConvert iHttpJsonConvert) {
        HttpHandleListener resultListener = new HttpHandleListener() {
            @Override
            public void onComplete(String requestUrl,
                                   DownloadResponse downloadResponse,String result) {
                Object object = iHttpJsonConvert.convert(result);
                if (object == null){
                    // Callbacks receive the request input object, not the URL, so listeners shared
                    // with handle-based calls see the same first argument.
                    httpHandleListener.onFail(input,"result is null");
                }else{
                    httpHandleListener.onComplete(input, object);
                }
            }

            @Override
            public void onFail(String requestUrl,String reason) {
                httpHandleListener.onFail(input,reason);
            }
        };
        // The actual sending is delegated. This method only wires conversion and failure
        // reporting.
        handleRequestBackground(url, input, resultListener);
    }

    /**
     * 相应的block
     */
    protected Object requestByUrl(final String url,final Object input,final IHttpJsonConvert iHttpJsonConvert) {
        Object object = null;
        if (AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            AndroidHttpClient httpClient = null;
            EToolLog.d("request url:" + url);
            HttpPost httpPost = null;
            List requestParams = new ArrayList<>();
            // A List input is taken as ready-made form pairs. Any other object has its fields
            // turned into pairs by reflection.
            if (input instanceof List) {
                requestParams.addAll((List) input);
            } else {
                requestParams.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
            }
            // Order of the body fields: the input's pairs first, then those added by
            // fullRequestParams, then the SwUrlGenerator pairs. generateParams must run before
            // getValuePairs.
            fullRequestParams(requestParams);
            String postUrl = url;
            SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication
                    .getInstance());
            swUrlGenerator.generateParams();
            requestParams.addAll(swUrlGenerator.getValuePairs());
            DownloadResponse downloadResponse = null;
            try {
                httpPost = new HttpPost(postUrl);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(requestParams);
                httpPost.setEntity(urlEncodedFormEntity);
                httpPost.getURI().toString();
                HttpResponse mHttpResponse;

                try {
                    // The client is closed in finally, whether execute succeeds or throws.
                    httpClient = HttpClient.getHttpClient();
                    mHttpResponse = httpClient.execute(httpPost);
                    downloadResponse = new DownloadResponse(mHttpResponse);
                    if (downloadResponse != null){
                        String result = HttpResponses.asResponseString(downloadResponse);
                        Object converted = iHttpJsonConvert.convert(result);
                        // A null conversion leaves the result null instead of replacing anything.
                        if(converted!=null){
                            object = converted;
                        }
                    }
                } catch (Exception e) {
                    TTLog.d("Download task 2 threw an internal exception", e);
                } finally {
                    if (httpClient != null) {
                        httpClient.close();
                    }
                }
            } catch (Exception e) {
                XiaoYouLog.d("fail to fetch data: ", e);
            }
        }

        return object;
    }

    /**
     * 被线程请求
     */
    protected void handleRequestBackgroundWithBlock(final String url, final Object input,
                                          final HttpHandleListener httpHandleListener,final IHttpJsonConvert iHttpJsonConvert) {
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            httpHandleListener.onFail("","");
            return;
        }
        AndroidHttpClient httpClient = null;
        EToolLog.d("request url:" + url);
        HttpPost httpPost = null;
        List requestParams = new ArrayList<>();
        if (input instanceof List) {
            requestParams.addAll((List) input);
        } else {
            requestParams.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
        }
        fullRequestParams(requestParams);
        String postUrl = url;
        SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication
                .getInstance());
        swUrlGenerator.generateParams();
        requestParams.addAll(swUrlGenerator.getValuePairs());

        DownloadResponse downloadResponse = null;
        try {
            httpPost = new HttpPost(postUrl);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(requestParams);
            httpPost.setEntity(urlEncodedFormEntity);
            httpPost.getURI().toString();
            HttpResponse mHttpResponse;

            try {
                httpClient = HttpClient.getHttpClient();
                mHttpResponse = httpClient.execute(httpPost);
                downloadResponse = new DownloadResponse(mHttpResponse);
                // The URL is passed to the listener as-is. Reading the body into a string happens
                // before onComplete is called.
                if (downloadResponse == null) {
                    httpHandleListener.onFail(url,"data is null");
                } else {
                    String result = HttpResponses.asResponseString(downloadResponse);
                    httpHandleListener.onComplete(url, downloadResponse,result);
                }
            } catch (Exception e) {
                TTLog.d("Download task 2 threw an internal exception", e);
                // Any exception from execute or from reading the response is reported as "data is
                // null", not with the exception's message.
                httpHandleListener.onFail(url,"data is null");
            } finally {
                if (httpClient != null) {
                    httpClient.close();
                }
            }
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch data: ", e);
            // Failures while building the request report the exception's message instead.
            httpHandleListener.onFail(url, e.getMessage());
        }
    }

    /**
     * * 被线程请求
     */
    protected void handleRequestBackground(final String url, final Object input,
                                                        final HttpHandleListener httpHandleListener) {
        // Offline failure is reported on the caller's thread before any task is created.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            httpHandleListener.onFail("","");
            return;
        }
        EToolLog.d("request url:" + url);
        List requestParams = new ArrayList<>();
        if (input instanceof List) {
            requestParams.addAll((List) input);
        } else {
            requestParams.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
        }
        fullRequestParams(requestParams);
        String postUrl = url;
        SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication
                .getInstance());
        swUrlGenerator.generateParams();
        requestParams.addAll(swUrlGenerator.getValuePairs());
        try {
            HttpPost httpPost = new HttpPost(postUrl);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(requestParams);
            httpPost.setEntity(urlEncodedFormEntity);
            DownloadRunnableBackTask downloadRunnableTask = new DownloadRunnableBackTask(new DownloadRunnableBackTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse downloadResponse) {
                    // A null response becomes onFail. Otherwise the body is read into a string and
                    // passed on with the response object.
                    if (downloadResponse == null) {
                        httpHandleListener.onFail(url,"data is null");
                    } else {
                        String result = HttpResponses.asResponseString(downloadResponse);
                        httpHandleListener.onComplete(url, downloadResponse,result);
                    }
                }
            },httpPost);
            // Only start() is called here, so every later callback comes from the task, not from
            // this method.
            downloadRunnableTask.start();

        } catch (Exception e) {
            // Exceptions from building the POST or starting the task reach the listener
            // synchronously, with the exception's message as the reason.
            XiaoYouLog.d("fail to fetch data: ", e);
            httpHandleListener.onFail(url, e.getMessage());
        }

    }

    /**
     * Parses the whole response as BooksList, with no "datas" unwrapping. A parse error gives
     * null.
     */
    public void pullBookIndex(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryBookIndexHandler", book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                }catch (Exception e){}
                return object;
            }
        });
    }

    /**
     * Each mall type is cached under its own key, cache_book_mall_<type>.
     */
    public void putCacheBookMall(final String type,BookMall bookMall){
        String t = ETMan.getMananger().getGson().toJson(bookMall);
        savePref("cache_book_mall_"+type,t);
    }

    public BookMall getCacheBookMall(String type){
        // Returns null when nothing is stored for this type, so callers must check for it before
        // use.
        BookMall bookMall = null;
        String v = getPref("cache_book_mall_"+type,"");
        if(!TextUtils.isEmpty(v))
            bookMall = ETMan.getMananger().getGson().fromJson(v,BookMall.class);
        return bookMall;
    }

    /**
     * The type value is appended to the query string without URL-encoding.
     */
    public void pullNovelReaderBookMallByQBMall(final String type,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=DuShuQueryNovelReaderBookIndexHandler&type="+type, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BookMall.class);
                }catch (Exception e){}
                return object;
            }
        });
    }

    /**
     * Same conversion as pullNovelReaderBookMallByQBMall, but against a different handler.
     */
    public void pullNovelReaderBookMall(final String type,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryNovelReaderBookIndexHandler&type="+type, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source, BookMall.class);
                }catch (Exception e){}
                return object;
            }
        });
    }

    /**
     * Same BookMall conversion as the two methods above, with the type value appended unencoded to
     * the query string.
     */
    public void pullBookMall(final String type,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        handle(URLS.getApiUrl()+"h=BJDuShuQueryBookIndexHandler&type="+type, book, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source, BookMall.class);
                }catch (Exception e){}
                return object;
            }
        });
    }

    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized BookDataMan getBookDataMan() {
        if(bookDataMan == null)
            bookDataMan = new BookDataMan();
        return bookDataMan;
    }

    /**
     * Called before most cache reads and writes, so the root directory exists before any book
     * subdirectory is made under it.
     */
    private void checkCacheBase(){
        File f = new File(BOOK_PATH);
        if(f.exists()){
            return;
        }else{
            f.mkdirs();
        }
    }

    /**
     * name is resolved relative to BOOK_PATH, so passing a book id checks for that book's
     * directory.
     */
    public static boolean isExistFile(String name){
        String path = BOOK_PATH+"/"+name;
        File f = new File(path);
        return f.exists();
    }

    /**
     * Only builds a path string; it does not check whether the file exists.
     */
    public static String getFile(String dir,String file){
        return BOOK_PATH+File.separator+dir+File.separator+file;
    }

    public static String getBookPath(String dir){
        return BOOK_PATH+File.separator+dir;
    }

    /**
     * A null id is ignored. Otherwise the book directory is created if needed and the summary file
     * is overwritten.
     */
    public void putCacheBookSummary(String bookId,String request){
        if(bookId!=null){
            checkCacheBase();
            File dir = new File(getBookPath(bookId));
            if(!dir.exists())
                dir.mkdirs();
            File f = new File(dir,bookId+"_book_summary");
            FileUtil.writeFileString(request,f.getAbsolutePath());
        }
    }

    /**
     * Parse errors, and the NullPointerException raised when Gson yields no BookData, are caught,
     * so the method gives null.
     */
    public Book getCacheBookSummary(String bookId){
        checkCacheBase();
        File dir = new File(getBookPath(bookId));
        File f = new File(dir,bookId+"_book_summary");
        String v = FileUtil.getStrByFile(f.getAbsolutePath());
        Book book = null;
        try{
            BookData ds = ETMan.getMananger().getGson().fromJson(v, BookData.class);
            book = ds.getDatas();
        }catch(Exception e){}

        return book;
    }

    /**
     * Stores the decrypted response text written by the pull methods. Each call overwrites the
     * previous copy.
     */
    public void putCacheBook(String bookId,String request){
        if(bookId!=null){
            checkCacheBase();
            File dir = new File(getBookPath(bookId));
            if(!dir.exists())
                dir.mkdirs();
            File f = new File(dir,bookId+"_book");
            FileUtil.writeFileString(request,f.getAbsolutePath());
        }
    }

    /**
     * Checks only that the file exists, not that its content parses.
     */
    public boolean existCacheBook(String bookId){
        checkCacheBase();
        File dir = new File(getBookPath(bookId));
        File f = new File(dir,bookId+"_book");
        return f.exists();
    }

    /**
     * Parses the file as a full BookData and returns its inner Book, or null on any error, in the
     * same way as getCacheBookSummary.
     */
    public Book getCacheBook(String bookId){
        checkCacheBase();
        File dir = new File(getBookPath(bookId));
        File f = new File(dir,bookId+"_book");
        String v = FileUtil.getStrByFile(f.getAbsolutePath());
        Book book = null;
        try{
            BookData ds = ETMan.getMananger().getGson().fromJson(v, BookData.class);
            book = ds.getDatas();
        }catch(Exception e){}

        return book;
    }

    public void putCacheRelevantBook(List<Book> books,Book book){
        // Writes only when the book has at least one chapter and the list is non-empty. books must
        // not be null, because isEmpty is called on it.
        if(book!=null&&book.getChapters()!=null&&book.getChapters().size()>=1&&!books.isEmpty()){
            checkCacheBase();
            // The book directory is not created here, so the write only lands if an earlier cache
            // step already made it.
            File dir = new File(getBookPath(String.valueOf(book.getId())));
            File f = new File(dir,book.getId()+"_revbook");
            String str = ETMan.getMananger().getGson().toJson(books);
            FileUtil.writeFileString(str,f.getAbsolutePath());
        }
    }

    /**
     * Creates the book directory as a side effect, even when nothing will be found in it.
     */
    public List<Book> getCacheRelevantBook(String bookId){
        checkCacheBase();
        File dir = new File(getBookPath(bookId));
        if(!dir.exists())
            dir.mkdirs();

        File f = new File(dir,bookId+"_revbook");
        String v = FileUtil.getStrByFile(f.getAbsolutePath());
        List<Book> books = null;
        try{
            // The parameterized List<Book> type makes Gson build Book elements instead of untyped
            // maps. Only syntax errors are caught.
            books = ETMan.getMananger().getGson().fromJson(v,TypeToken.getParameterized(List.class, Book.class).getType());
        }catch(JsonSyntaxException e){}
        return books;
    }

    public void queryIndexBooksByCategory(String keyword,int page,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = null;
        try{
            // The keyword is URL-encoded as the code parameter. UTF-8 is always present on the
            // Java platform, so the catch branch below is not expected to run.
            url = URLS.getApiUrl()+"h=BJDuShuQueryBookIndexByCategoryHandler"+"&code="+ URLEncoder.encode(keyword,"utf-8");
        }catch(UnsupportedEncodingException e){
            httpHandleListener.onFail(null,null);
            return;
        }
        handle(url,book,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    public void queryBooksByCategory(String keyword,int page,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        String url = null;
        try{
            // Both page and the encoded keyword go into the query string, while the reflected Book
            // supplies the body fields.
            url = URLS.getApiUrl()+"h=BJDuShuQueryBookByCategoryHandler"+"&page="+page+"&k="+URLEncoder.encode(keyword,"utf-8");
        }catch(UnsupportedEncodingException e){
            httpHandleListener.onFail(null,null);
            return;
        }
        handle(url,book,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    public void queryBooksByType(String keyword,int page,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        List list = new ArrayList();
        String url = null;
        try{
            // The keyword is sent as form field k inside a List input. requestByUrl-style builders
            // take a List input as-is, so k becomes the first body field.
            url = URLS.getApiUrl()+"h=BJDuShuQueryBookByTypeHandler&page="+page;
            list.add(new BasicNameValuePair("k",URLEncoder.encode(keyword,"utf-8")));
        }catch(UnsupportedEncodingException e){
            httpHandleListener.onFail(null,null);
            return;
        }
        handle(url,list,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    public void queryBooksBySpecialType(String ltp,int page,HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        List list = new ArrayList();
        String url = null;
        try{
            // Like queryBooksByType, but the encoded value goes into the form field code and a
            // different handler is called.
            url = URLS.getApiUrl()+"h=BJDuShuQueryBookByTypeBookHandler&page="+page;
            list.add(new BasicNameValuePair("code",URLEncoder.encode(ltp,"utf-8")));
        }catch(UnsupportedEncodingException e){
            httpHandleListener.onFail(null,null);
            return;
        }
        handle(url,list,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    public void queryRandomBooks(HttpModuleHandleListener httpHandleListener){
        Book book = new Book();
        List list = new ArrayList();
        String url = null;
        // An empty list input means the body holds only the common fields added by the request
        // builder.
        url = URLS.getApiUrl()+"h=BJDuShuTxtRandomBookHandler";
        handle(url,list,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    public void queryBook(String keyword,int page,HttpModuleHandleListener httpHandleListener){
        String url = URLS.getApiUrl()+"h=BJDuShuQueryBookByKeywordTHandler";
        List list = new ArrayList();
        try{
            // The keyword and page become form fields. If encoding failed, the list would stay
            // empty and the request would still be sent.
            list.add(new BasicNameValuePair("k",URLEncoder.encode(keyword,"utf-8")));
            list.add(new BasicNameValuePair("page",String.valueOf(page)));
        }catch(UnsupportedEncodingException e){

        }
        String salt = String.valueOf(System.currentTimeMillis());
        // The token is computed from the raw keyword, not the encoded form sent in the body.
        String acs = String.valueOf(keyword);
        String token = ApiTokenGenerator.generate(ETApplication.getInstance(),"",acs,salt);
        url+="&salt="+salt;
        url+="&token="+token;
        handle(url,list,httpHandleListener,new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try{
                    object = ETMan.getMananger().getGson().fromJson(source,BooksList.class);
                } catch (JsonSyntaxException e) {}
                return object;
            }
        });
    }

    /**
     * Empty or null content is skipped, so an existing chapter file is never overwritten with
     * nothing.
     */
    public void putCacheChapterContent(String bookId,Long chapterId,String content){
        checkCacheBase();
        if(!TextUtils.isEmpty(content)||!TextUtils.isEmpty(content)){
            File dir = new File(getBookPath(bookId));
            if(!dir.exists()){
                dir.mkdirs();
            }
            // The file name is the chapter id's decimal string, for example chapter 305 goes to
            // <BOOK_PATH>/<bookId>/305.
            String fileName = chapterId+"";
            FileUtil.writeFileString(content, new File(dir,fileName).getAbsolutePath());
        }
    }

    /**
     * Creates the book directory as a side effect, then checks for the chapter file named by
     * chapterId.
     */
    public boolean isExistBookChapterCache(String bookId,Long chapterId){
        File dir = new File(getBookPath(bookId));
        if(!dir.exists()){
            dir.mkdirs();
        }
        String fileName = chapterId+"";
        File destFile = new File(dir,fileName);
        return destFile.exists();
    }

    public boolean existCacheChapterContentFile(String bookId,BookChapter bookChapter){
            // Looks up the file named by bookChapter.getChapter(). It finds what
            // putCacheChapterContent wrote only when that value equals the chapterId used there.
            String fileName = bookChapter.getChapter()+"";
            File destFile = new File(getBookPath(bookId),fileName);
            return destFile.exists();
    }

    public String getCacheChapterContent(String bookId,BookChapter bookChapter){
            String fileName = bookChapter.getChapter()+"";
            File destFile = new File(getBookPath(bookId),fileName);
            String content = FileUtil.getStrByFile(destFile.getAbsolutePath());
            // The chapter's content is set only when the file gave non-empty text. The raw value,
            // which may be empty, is returned either way.
            if(!TextUtils.isEmpty(content)){
                bookChapter.setContent(content);
            }
            return content;
    }

    public List<Book> loadCacheBooks(String key){
        // Lists are keyed per category under dushu_book_by_category_<key>. An empty value gives an
        // empty list, never null.
        String result = getPref("dushu_book_by_category_"+key,"");
        List<Book> books = new ArrayList<Book>();
        if (!TextUtils.isEmpty(result)) {
            // The untyped list is wrapped under "datas" so that fillMapByReflect can turn it into
            // Book objects, in the same way as getBookMarks.
            List list = ETMan.getMananger().getGson().fromJson(result, List.class);
            Map params = new HashMap();
            params.put("datas", list);
            books = ReflectionUtil.fillMapByReflect(Book.class, params);
        }
        return books;
    }

    /**
     * Overwrites the stored list for this key with the given books as one JSON array.
     */
    public void saveBooks(String key,List<Book> books){
        String str = ETMan.getMananger().getGson().toJson(books);
        savePref("dushu_book_by_category_"+key,str);
    }

    /**
     * This converter never returns null: a parse failure gives an empty list, and only a
     * successful parse saves the raw JSON under novelbook_hotwords.
     */
    public void listHotwords(HttpModuleHandleListener httpHandleListener) {
        Map<String, String> params = new HashMap<>();
        handle(URLS.getApiUrl()+"&h=BJDhuShuQueryBookHotWordHandler", params, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(final String json) {
                List list;
                try {
                    Map<String, Object> params = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    list = ReflectionUtil.fillMapByReflect(BookCategoryItem.class, params);
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            savePref("novelbook_hotwords",json);
                        }
                    });
                } catch (Exception e) {
                    list = new ArrayList<>();
                }

                return list;
            }
        });
    }

    public void pullQueryRelativeWord(String v,HttpModuleHandleListener httpHandleListener) {
        String url = URLS.getApiUrl()+"h=BJDuShuQueryRelevantKeywordsHandler";
        List list = new ArrayList();
        // With an empty v no keyword field is sent, and the request goes out with only the common
        // fields.
        if (!TextUtils.isEmpty(v)){
            try {
                list.add(new BasicNameValuePair("keyword",
                        URLEncoder.encode(v, "utf-8")));
            } catch (Exception e) {

            }
        }
        handle(url, list, httpHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                Object object = null;
                try {
                    // Parses the whole response as RelativeKeywords, and any error leaves the
                    // result null.
                    object = ETMan.getMananger().getGson().fromJson(source,
                            RelativeKeywords.class);
                } catch (Exception e) {
                }
                return object;
            }
        });
    }
}
