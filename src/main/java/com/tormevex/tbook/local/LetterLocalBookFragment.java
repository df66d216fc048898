package com.tormevex.tbook.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scanned .txt files under headings of their first letter; a tap selects or unselects a file.
 */
public class LetterLocalBookFragment extends FileSelectFragment<Object> implements Runnable {

    /**
     * fromWhere names the screen that opened the local books; the list is the same for all.
     */
    public LetterLocalBookFragment(String fromWhere) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createListView must come before run(), which notifies the adapter it creates.
        View listView = createListView();
        LocalBookScanManager.getInstance().addListener(this);
        // Fills the list from the results already scanned. Later scan updates call run again
        // through the listener.
        run();
        return listView;
    }

    @Override
    void bindRow(TextView tv, Object row) {
        if (row instanceof File) {
            File f = (File) row;
            tv.setBackgroundColor(background(f));
            tv.setText(f.getName());
        } else {
            // Heading rows are grey, and onRowClick ignores them.
            tv.setBackgroundColor(0xFFEEEEEE);
            tv.setText((String) row);
        }
    }

    @Override
    void onRowClick(Object row) {
        if (row instanceof File) {
            toggle((File) row);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters so a later scan does not rebuild rows for a destroyed view.
        LocalBookScanManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds the rows from the scan results.
     */
    @Override
    public void run() {
        List<File> files = LocalBookScanManager.getInstance().getFiles();
        // Names are compared ignoring case, so files with the same first letter sit together and
        // one pass can insert each heading.
        sort(files);
        rows.clear();
        String last = null;
        for (File f : files) {
            String heading = heading(f);
            // A heading is added only when it differs from the previous one. "1.txt" sorts before
            // "a.txt" and a CJK name after "z.txt", so "#" can head two groups.
            if (!heading.equals(last)) {
                rows.add(heading);
                last = heading;
            }
            rows.add(f);
        }
        adapter.notifyDataSetChanged();
    }

    void sort(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    /**
     * A file whose name does not start with a Latin letter goes under "#".
     */
    String heading(File f) {
        // Only A to Z count as letters; an accented or CJK first character goes under "#".
        char c = Character.toUpperCase(f.getName().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
