/*
 * Keeps the parent's list and changes only the order and the headings. Files are sorted by
 * modification time, newest first, and each heading is that time's date from TimeUtil.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.util.TimeUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scanned .txt files, newest first, under headings of the day they were modified.
 */
public class TimeLocalBookFragment extends LetterLocalBookFragment {

    public TimeLocalBookFragment(String fromWhere) {
        super(fromWhere);
    }

    @Override
    void sort(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a for descending order; Long.compare avoids overflow from
                // subtracting, and files with equal times keep their order because
                // Collections.sort is stable.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    @Override
    String heading(File f) {
        return TimeUtil.getDate(f.lastModified());
    }
}
