package com.tormevex.tbook.local;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder browser from the external storage root: a tap on a folder opens it, on ".." goes up, on a
 * .txt file selects or unselects it.
 */
public class ManualAddLocalBookFragment2 extends Fragment {
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private final List<File> rows = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private TextView pathText;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final int p = (int) (12 * getResources().getDisplayMetrics().density);
        pathText = new TextView(getActivity());
        pathText.setPadding(p, p, p, p);
        pathText.setBackgroundColor(0xFFEEEEEE);
        layout.addView(pathText);
        ListView listView = new ListView(getActivity());
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView == null ? new TextView(getActivity()) : (TextView) convertView;
                tv.setPadding(p, p, p, p);
                File f = rows.get(position);
                if (f.equals(current.getParentFile())) {
                    tv.setText("..");
                } else {
                    tv.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
                tv.setBackgroundColor(selected.contains(f.getAbsolutePath()) ? 0xFFFFE0E0 : Color.TRANSPARENT);
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = rows.get(position);
                if (f.isDirectory()) {
                    open(f);
                } else {
                    if (!selected.remove(f.getAbsolutePath())) {
                        selected.add(f.getAbsolutePath());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        open(current);
        return layout;
    }

    final void open(File dir) {
        current = dir;
        pathText.setText(dir.getAbsolutePath());
        rows.clear();
        if (!dir.equals(root)) {
            rows.add(dir.getParentFile());
        }
        File[] children = dir.listFiles();
        if (children != null) {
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

    public List<String> getSelectedFileNames() {
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
    }
}
