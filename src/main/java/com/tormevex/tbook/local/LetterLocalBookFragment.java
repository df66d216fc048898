package com.tormevex.tbook.local;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scanned .txt files under headings of their first letter; a tap selects or unselects a file.
 */
public class LetterLocalBookFragment extends Fragment implements Runnable {
    String fromWhere;
    final List<Object> rows = new ArrayList<>();
    final List<String> selected = new ArrayList<>();
    private BaseAdapter adapter;

    public LetterLocalBookFragment(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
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
                int p = (int) (12 * getResources().getDisplayMetrics().density);
                tv.setPadding(p, p, p, p);
                Object row = rows.get(position);
                if (row instanceof File) {
                    File f = (File) row;
                    tv.setBackgroundColor(selected.contains(f.getAbsolutePath()) ? 0xFFFFE0E0 : Color.TRANSPARENT);
                    tv.setText(f.getName());
                } else {
                    tv.setBackgroundColor(0xFFEEEEEE);
                    tv.setText((String) row);
                }
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rows.get(position) instanceof File) {
                    String path = ((File) rows.get(position)).getAbsolutePath();
                    if (!selected.remove(path)) {
                        selected.add(path);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        LocalBookScanManager.getInstance().addListener(this);
        run();
        return listView;
    }

    @Override
    public void onDestroyView() {
        LocalBookScanManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds the rows from the scan results.
     */
    @Override
    public void run() {
        List<File> files = LocalBookScanManager.getInstance().getFiles();
        sort(files);
        rows.clear();
        String last = null;
        for (File f : files) {
            String heading = heading(f);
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
        char c = Character.toUpperCase(f.getName().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public List<String> getSelectedFileNames() {
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
    }
}
