/*
 * Shows one folder at a time as a list, under a grey text line with that folder's absolute path.
 * open() sets current, rebuilds the inherited rows and notifies the adapter, and bindRow then
 * labels the parent entry by comparing each row with current. onCreateView must create pathText
 * before the first open(), because open writes to it.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder browser from the external storage root: a tap on a folder opens it, on ".." goes up, on a
 * .txt file selects or unselects it.
 */
public class ManualAddLocalBookFragment extends FileSelectFragment<File> {
    /**
     * Upper bound for browsing: open adds no ".." row when the folder equals root, so the list
     * gives no way to go above it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private TextView pathText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, e.g. 24 px at density 2.0, used as the padding on all four sides of the
        // path line.
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        pathText = new TextView(getActivity());
        pathText.setPadding(p, p, p, p);
        pathText.setBackgroundColor(0xFFEEEEEE);
        layout.addView(pathText);
        layout.addView(createListView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Lists the folder last opened, which is root the first time.
        open(current);
        return layout;
    }

    @Override
    void bindRow(TextView tv, File f) {
        // The parent row is found by equality with current's parent, not by its position; any
        // other directory gets a trailing "/".
        if (f.equals(current.getParentFile())) {
            tv.setText("..");
        } else {
            tv.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        // Every row, directories included, takes its colour from the inherited background(f).
        tv.setBackgroundColor(background(f));
    }

    @Override
    void onRowClick(File f) {
        // Any directory opens, including the ".." entry; other rows can only be .txt files,
        // because open adds no other files, so they toggle.
        if (f.isDirectory()) {
            open(f);
        } else {
            toggle(f);
        }
    }

    final void open(File dir) {
        current = dir;
        pathText.setText(dir.getAbsolutePath());
        // The rows are rebuilt in a fixed order: the parent first, then the sorted directories,
        // then the sorted .txt files.
        rows.clear();
        if (!dir.equals(root)) {
            rows.add(dir.getParentFile());
        }
        // listFiles gives null when the folder cannot be listed, and then only the ".." row, if
        // any, stays.
        File[] children = dir.listFiles();
        if (children != null) {
            // The sort is by path name and runs once, so directories and .txt files each keep that
            // order; the suffix check ignores case, so "A.TXT" is listed.
            Arrays.sort(children);
            List<File> txts = new ArrayList<>();
            for (File f : children) {
                if (f.isDirectory()) {
                    rows.add(f);
                } else if (f.getName().toLowerCase().endsWith(".txt")) {
                    txts.add(f);
                }
            }
            rows.addAll(txts);
        }
        adapter.notifyDataSetChanged();
    }
}
