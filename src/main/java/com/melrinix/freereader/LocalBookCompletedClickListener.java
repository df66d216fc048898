/*
 * Imports the text files ticked on the current page as shelf books, then closes the screen. Each
 * readable file is stored through BookDataMan as a one-chapter book: the book JSON goes in first,
 * then the cleaned chapter text, then the stored book is read back and saved as a favourite. Files
 * that yield no content are skipped and not counted.
 */
package com.melrinix.freereader;

import android.view.View;

import com.tormevex.base.ETMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.FileSelectFragment;
import com.tormevex.tbook.online.TxtBookPageParserUtils;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.FileUtil;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the files selected on the current page on the shelf. Each file becomes a cached book of one
 * chapter (the book JSON and the chapter file in BookDataMan's cache), so the reader opens it
 * without the server; its id is negative, so it never meets a server book id.
 */
class LocalBookCompletedClickListener implements View.OnClickListener {
    /**
     * Its currentFragment is read to find the selected files, and the activity is finished when
     * the import is done.
     */
    final LoadLocalBookActivity activity;

    LocalBookCompletedClickListener(LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> paths = new ArrayList<>();
        // Only a FileSelectFragment page has a selection; on any other page the list stays empty
        // and the toast below is shown.
        if (activity.currentFragment instanceof FileSelectFragment) {
            paths.addAll(((FileSelectFragment<?>) activity.currentFragment).getSelectedFileNames());
        }
        if (paths.isEmpty()) {
            ToastUtils.show("请选择要导入的书");
            // Returns without finishing, so the user stays on the screen to pick files.
            return;
        }
        int count = 0;
        for (String path : paths) {
            String content = FileUtil.getStrByFile(path);
            if (content == null) continue;
            File file = new File(path);
            // The masked hash lies in 0 to 2147483647, so the id lies in -1 to -2147483648; for
            // example, a hash of 5 gives -6. Importing the same path again gives the same id, so
            // its cache entries are overwritten.
            long id = -1L - (path.hashCode() & 0x7fffffffL);
            String bookId = String.valueOf(id);
            // Drops the last four characters, for example "story.txt" becomes "story".
            String title = file.getName().substring(0, file.getName().length() - 4);

            Map<String, Object> chapter = new HashMap<>();
            chapter.put("chapter", id);
            chapter.put("name", title);
            List<Object> chapters = new ArrayList<>();
            chapters.add(chapter);
            Map<String, Object> book = new HashMap<>();
            book.put("id", id);
            book.put("title", title);
            book.put("chapterNum", 1);
            book.put("chapters", chapters);
            Map<String, Object> data = new HashMap<>();
            data.put("datas", book);

            BookDataMan.getBookDataMan().putCacheBook(bookId, ETMan.getMananger().getGson().toJson(data));
            BookDataMan.getBookDataMan().putCacheChapterContent(bookId, id, TxtBookPageParserUtils.cleanBookContent(content));
            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(BookDataMan.getBookDataMan().getCacheBook(bookId));
            count++;
        }
        ToastUtils.show("已导入" + count + "本书");
        activity.finish();
    }
}
