/*
 * Keeps the online reading module's data in one process-wide instance. Category lists, the
 * selected category, per-category book lists and the last read book are stored as JSON in
 * preferences, while books, groups and book messages are fetched or changed through the server
 * API. Each network method builds a URL from URLS.getApiUrl() plus a handler name and passes it,
 * with its parameters, to the inherited handle method. In the callback, a "ret" other than "succ"
 * or a JSON error sends a "message" with MsgIDs.FAILED, and success sends a "json" map whose
 * "code" is MsgIDs.LT_SUC and, for list requests, whose "datas" holds the parsed items. The two
 * category requests also cache their lists for loadDuShuCategoryItems and loadMenus. pullQuanziMsg
 * saves messages to the database and advances a saved last-message id that its next call sends.
 */
package com.tormevex.tbook.online;

import android.net.Uri;
import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.db.DbEntity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.HttpResponseObject;
import com.tormevex.base.http.MsgIDs;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.data.DuShuCategory;
import com.tormevex.tbook.online.data.URLS;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DushuDataMan extends SuperDataMan {
    /**
     * Single shared instance, created on the first call of getDataMan; the private constructor
     * keeps other code from making a second one.
     */
    private static DushuDataMan dataMan;

    /**
     * Lazily creates the instance. The method is synchronized on the class, so two threads calling
     * at once cannot each build their own.
     */
    public synchronized static DushuDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new DushuDataMan();
        }
        return dataMan;
    }

    private DushuDataMan() {

    }

    /**
     * Rebuilds the mall categories written by saveMallCategorys, which listMallCategorys calls
     * after a successful request. Gson parses the stored JSON into an untyped list, so each
     * element is a generic map. The list is wrapped under the "datas" key and
     * ReflectionUtil.fillMapByReflect turns it into DuShuCategory objects. With nothing stored,
     * the empty default skips parsing and an empty list is returned.
     */
    public List<DuShuCategory> loadDuShuCategoryItems() {
        String datasJson = this.getPref("dushu_mall_categorys", "");
        List<DuShuCategory> result = new ArrayList();
        if (!TextUtils.isEmpty(datasJson)) {
            List datas = ETMan.getMananger().getGson().fromJson(datasJson, List.class);
            Map<String, Object> data = new HashMap();
            data.put("datas", datas);

            result = (List) ReflectionUtil.fillMapByReflect(DuShuCategory.class, data);
        }
        return result;
    }

    /**
     * Stores the whole list as one JSON string under the key loadDuShuCategoryItems reads; each
     * call replaces the previous list.
     */
    public void saveMallCategorys(final List<DuShuCategory> menus) {
        this.savePref("dushu_mall_categorys", ETMan.getMananger().getGson().toJson(menus));
    }

    /**
     * Requests the mall category list with no parameters. On success the list is cached before the
     * listener is told, so a later loadDuShuCategoryItems returns the same items.
     */
    public void listMallCategorys(final HttpModuleHandleListener moduleListener) {
        handle(URLS.getApiUrl() + "h=BJDuShuQueryMallCategorysHandler", new HashMap(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    // getString throws JSONException when "ret" is missing; the catch below turns
                    // that into the same FAILED message as a non-"succ" reply. The same pattern
                    // repeats in every callback in this class.
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    // BooksList.fillData converts the response into DuShuCategory objects, and
                    // getDatas yields them as the list that is both cached and forwarded.
                    List<DuShuCategory> categories = BooksList.fillData(response, DuShuCategory.class).getDatas();
                    saveMallCategorys(categories);

                    Map<String, Object> data = new HashMap();
                    data.put("datas", categories);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }


    public void saveSelectCategory(String category) {
        this.savePref("dushu_select_category", category);
    }

    /**
     * Returns the last name saved by saveSelectCategory, or a fixed default label if none was ever
     * saved.
     */
    public String getSelectCategory() {
        return this.getPref("dushu_select_category", "全部");
    }

    /**
     * Each category gets its own preference key made of a prefix plus the category text, so caches
     * for different categories do not overwrite each other. For example, category "x" is stored
     * under dushu_book_cache_x.
     */
    public void saveBook(String category, List<Book> books) {
        String datasJson = ETMan.getMananger().getGson().toJson(books);
        this.savePref("dushu_book_cache_" + category, datasJson);
    }

    /**
     * Uses the same decode path as loadDuShuCategoryItems, but for the list saveBook wrote under
     * this category. A category never saved gives an empty list.
     */
    public List<Book> loadBook(String category) {

        String datasJson = this.getPref("dushu_book_cache_" + category, "");
        List<Book> result = new ArrayList<Book>();
        if (!TextUtils.isEmpty(datasJson)) {
            List datas = ETMan.getMananger().getGson().fromJson(datasJson, List.class);
            Map<String, Object> data = new HashMap();
            data.put("datas", datas);

            result = (List) ReflectionUtil.fillMapByReflect(Book.class, data);

        }
        return result;
    }

    /**
     * Stores the caller's JSON text as is, one entry per group id; string concatenation turns a
     * null id into a key ending in "null".
     */
    public void saveGroup(Long id, String datasJson) {
        this.savePref("dushu_group_detail_" + id, datasJson);
    }

    /**
     * Reads the list that saveMenus writes; listCategorys refreshes it after each successful
     * request. Decoding matches loadDuShuCategoryItems.
     */
    public List<DuShuCategory> loadMenus() {
        String datasJson = this.getPref("dushu_categorys", "");
        List<DuShuCategory> result = new ArrayList();
        if (!TextUtils.isEmpty(datasJson)) {
            List datas = ETMan.getMananger().getGson().fromJson(datasJson, List.class);
            Map<String, Object> data = new HashMap();
            data.put("datas", datas);

            result = (List) ReflectionUtil.fillMapByReflect(DuShuCategory.class, data);
        }
        return result;

    }

    /**
     * Queries categories by category and type. Unlike listCategorys, the result is only passed to
     * the listener and not cached.
     */
    public void listMyNote(String category, String type, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuQueryByCategoryMenusHandler";

        List param = new ArrayList();
        // Values are percent-encoded as UTF-8 before going into the pairs. UTF-8 is a charset
        // every Java platform must support, so the empty catch is not reached in practice; the
        // same holds for the other encoding blocks here.
        try {
            param.add(new BasicNameValuePair("category", URLEncoder.encode(category, "utf-8")));
            param.add(new BasicNameValuePair("type", URLEncoder.encode(type, "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }

        handle(path, param, moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<DuShuCategory> categories = BooksList.fillData(response, DuShuCategory.class).getDatas();
                    Map<String, Object> data = new HashMap();
                    data.put("datas", categories);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Fetches the category menus and, on success, stores them through saveMenus before notifying
     * the listener, which keeps loadMenus in step with the last successful reply.
     */
    public void listCategorys(final HttpModuleHandleListener moduleListener) {
        handle(URLS.getApiUrl() + "h=BJDuShuQueryCategoryMenusHandler", new HashMap(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<DuShuCategory> categories = BooksList.fillData(response, DuShuCategory.class).getDatas();
                    saveMenus(categories);

                    Map<String, Object> data = new HashMap();
                    data.put("datas", categories);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Sends the group id with type "add". removeFromGroup calls the same handler with type
     * "delete", so this value alone selects the action. The reply carries only a success code, no
     * data.
     */
    public void addToGroup(String groupId, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuAddRemoveGroupHandler";

        List param = new ArrayList();
        try {
            param.add(new BasicNameValuePair("groupId", URLEncoder.encode(groupId, "utf-8")));
            param.add(new BasicNameValuePair("type", URLEncoder.encode("add", "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }

        handle(path, param, moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }

                    Map<String, Object> data = new HashMap();
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });

    }

    /**
     * Mirror of addToGroup; only the type value differs.
     */
    public void removeFromGroup(String groupId, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuAddRemoveGroupHandler";

        List param = new ArrayList();
        try {
            param.add(new BasicNameValuePair("groupId", URLEncoder.encode(groupId, "utf-8")));
            param.add(new BasicNameValuePair("type", URLEncoder.encode("delete", "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }

        handle(path, param, moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }

                    Map<String, Object> data = new HashMap();
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });

    }

    /**
     * The message id travels in the query string, so the parameter object passed to handle carries
     * nothing. Success reports only a code.
     */
    public void deleteBookMsg(Long msgId, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuDeleteBookMsgHandler&id=" + msgId;
        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }

                    Map<String, Object> data = new HashMap();
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * The group id is appended to the query string; a null id is appended as the text "null".
     * Success reports only a code.
     */
    public void deleteMyQuanzi(Long groupId, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuDeleteQuanziHandler&groupId=" + groupId;
        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }

                    Map<String, Object> data = new HashMap();
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    e.printStackTrace();
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Uploads a local book's details in one request. Every field except author is always sent;
     * author is added only when non-empty. groupId goes through String.valueOf, so a null id is
     * sent as "null".
     */
    public void submitLocalBook(String book, String author, String title, String subtitle, String imgUrl, String category, String type, Long groupId, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuImportLocalBookHandler";


        List param = new ArrayList();
        try {
            param.add(new BasicNameValuePair("book", URLEncoder.encode(book, "utf-8")));
            param.add(new BasicNameValuePair("title", URLEncoder.encode(title, "utf-8")));
            param.add(new BasicNameValuePair("subtitle", URLEncoder.encode(subtitle, "utf-8")));
            param.add(new BasicNameValuePair("imgUrl", URLEncoder.encode(imgUrl, "utf-8")));
            param.add(new BasicNameValuePair("category", URLEncoder.encode(category, "utf-8")));
            param.add(new BasicNameValuePair("type", URLEncoder.encode(type, "utf-8")));
            param.add(new BasicNameValuePair("groupId", URLEncoder.encode(String.valueOf(groupId), "utf-8")));
            if (!TextUtils.isEmpty(author)) {
                param.add(new BasicNameValuePair("author", URLEncoder.encode(author, "utf-8")));
            }
        } catch (UnsupportedEncodingException e) {

        }

        handle(path, param, moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");

                    // Uses a positive check instead of the early return used elsewhere, with the
                    // same outcomes. A JSON error here is reported without printing a stack trace.
                    if (ret.equals("succ")) {
                        Map<String, Object> data = new HashMap();
                        data.put("code", MsgIDs.LT_SUC);
                        moduleListener.sendMessage("json", new Object[]{data});
                        return;
                    }
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                    return;

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                    return;
                }
            }
        });
    }

    /**
     * Cursor for pullQuanziMsg; it stays 0 until a successful pull that returns messages stores a
     * real id.
     */
    private Long getLastQuanziMsgId() {
        return this.getPref("quanzi_msg_last_pull_id", 0L);
    }

    /**
     * Called by pullQuanziMsg after a batch is saved, with the id of the first message in that
     * reply.
     */
    final void saveLastQuanziMsgId(Long pullId) {
        this.savePref("quanzi_msg_last_pull_id", pullId);
    }

    /**
     * Asks the server about a batch of messages identified by their ids. A null or empty list
     * returns at once without any call to the listener, so callers must not wait for a reply in
     * that case.
     */
    public void pullBookMsgUps(List<BookMsg> datas, final HttpModuleHandleListener moduleListener) {
        if (datas == null || datas.size() < 1) {
            return;
        }
        // Joins the ids with commas, the first without a leading comma. For example, messages with
        // ids 4, 8 and 15 give "4,8,15", which becomes the ids query value.
        boolean first = true;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < datas.size(); i++) {
            if (first) {
                first = false;
                sb.append(datas.get(i).getId());
            } else {
                sb.append(",").append(datas.get(i).getId());
            }
        }
        String path = URLS.getApiUrl() + "h=QueryUpsCommentHandler&ids=" + sb.toString();

        handle(path, new HashMap(), moduleListener, new HttpHandleListener() {
            @Override
            public void afterAllFinished(HttpResponseObject responseObject) {
                JSONObject response = responseObject.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }

                    List<BookMsgCheck> list = BooksList.fillData(response, BookMsgCheck.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });

    }

    /**
     * Pages through messages for a location. The location is escaped with Uri.encode because it
     * goes straight into the query string, and page is appended as a plain number; the ids in the
     * paged methods below are appended as given.
     */
    public void pullRoundBookMsg(String location, int page, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuQueryRoundMsgHandler&location=" + Uri.encode(location) + "&page=" + page;
        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Uses the same reply handling as pullRoundBookMsg; userId and page go into the query string
     * as given.
     */
    public void pullBookMsgByPersonId(String userId, int page, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuQueryBookMsgByUserIdHandler&id=" + userId + "&page=" + (page);
        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }


    /**
     * Book-scoped variant of the paged message query; bookId is appended as given.
     */
    public void pullBookMsgByBookId(String bookId, int page, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuQueryBookMsgByBookIdHandler&id=" + bookId + "&page=" + page;
        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Fetches messages from DuShuQueryMyBookMsgHandler with no query parameters; the reply is
     * forwarded without caching.
     */
    public void pullMyNoteMsg(final HttpModuleHandleListener moduleListener) {
        Long lastId = this.getLastQuanziMsgId();
        String path = URLS.getApiUrl() + "h=DuShuQueryMyBookMsgHandler";

        handle(path, new HashMap(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Group-scoped variant of the paged query; groupId and page are appended to the query string.
     */
    public void pullBookMsgByGroup(String groupId, int page, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuQueryGroupMsgHandler&id=" + groupId + "&page=" + page;

        handle(path, new Object(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();

                    Map<String, Object> data = new HashMap();
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Incremental pull: sends the saved cursor as lastId, which is 0 on the first run.
     */
    public void pullQuanziMsg(final HttpModuleHandleListener moduleListener) {
        Long lastId = this.getLastQuanziMsgId();
        String path = URLS.getApiUrl() + "h=DuShuBookMsgHandler&lastId=" + lastId;

        handle(path, new HashMap(), moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    String ret = response.getString("ret");
                    if (!ret.equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    List<BookMsg> list = BooksList.fillData(response, BookMsg.class).getDatas();
                    // When messages arrive, each is copied field by field into a QuanziMsg marked
                    // unread (isRead 0), and all are saved in one saveEntities call. The first
                    // message's id then becomes the new cursor. With an empty reply the cursor
                    // stays, so the next call asks from the same point.
                    if (list != null && list.size() > 0) {
                        List<DbEntity> entitys = new ArrayList();
                        for (BookMsg msg : list) {
                            QuanziMsg quanziMsg = new QuanziMsg();
                            quanziMsg.setId(msg.getId());
                            quanziMsg.setTitle(msg.getTitle());
                            quanziMsg.setSubtitle(msg.getSubtitle());
                            quanziMsg.setMainImage(msg.getMainImage());
                            quanziMsg.setIsRead(0);
                            quanziMsg.setUserName(msg.getUserName());
                            quanziMsg.setUserIcon(msg.getUserIcon());
                            quanziMsg.setCreateTime(msg.getCreateTime());
                            entitys.add(quanziMsg);
                        }
                        BookHSQLDataMan.getDbDataManager().saveEntities(entitys);

                        saveLastQuanziMsgId(list.get(0).getId());
                    }
                    // Called on every successful reply, whether or not new messages were saved.
                    EventNotifyDataMan.getDataMan().notifyQuanziUpdate();

                    Map<String, Object> data = new HashMap();
                    // The same list is forwarded whether or not it was empty.
                    data.put("datas", list);
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});

                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Posts a comment on a book; the server keeps it with that book's messages.
     */
    public void sendBookMsg(Long bookId, String title, String content, final HttpModuleHandleListener moduleListener) {
        String path = URLS.getApiUrl() + "h=DuShuSendBookMsgHandler";

        List param = new ArrayList();
        try {
            // bookId is sent through String.valueOf without encoding, so a null id becomes "null";
            // title and content are UTF-8 percent-encoded.
            param.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
            param.add(new BasicNameValuePair("title", URLEncoder.encode(title, "utf-8")));
            param.add(new BasicNameValuePair("content", URLEncoder.encode(content, "utf-8")));
        } catch (UnsupportedEncodingException e) {

        }

        handle(path, param, moduleListener, new SuperDataMan.HttpHandleListener() {
            public void afterAllFinished(HttpResponseObject obj) {
                JSONObject response = obj.getJsonData();
                try {
                    if (!response.getString("ret").equals("succ")) {
                        moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                        return;
                    }
                    Map<String, Object> data = new HashMap();
                    data.put("code", MsgIDs.LT_SUC);
                    moduleListener.sendMessage("json", new Object[]{data});
                } catch (JSONException e) {
                    moduleListener.sendMessage("message", new Object[]{MsgIDs.FAILED});
                }
            }
        });
    }

    /**
     * Writes the category list that loadMenus reads; listCategorys calls it after each successful
     * fetch.
     */
    public void saveMenus(List<DuShuCategory> menus) {
        this.savePref("dushu_categorys", ETMan.getMananger().getGson().toJson(menus));
    }

    /**
     * Stores a single book, replacing any earlier one.
     */
    public void saveLastReadNetBook(Book book) {
        this.savePref("lastread_netbook", ETMan.getMananger().getGson().toJson(book));
    }

    /**
     * Returns null when nothing was saved, because Gson returns null when asked to parse the empty
     * default string.
     */
    public Book getLastReadNetBook() {
        String datasJson = this.getPref("lastread_netbook", "");
        return ETMan.getMananger().getGson().fromJson(datasJson, Book.class);
    }

}
