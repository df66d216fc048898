/*
 * A base Fragment that shows a ListView over the rows list and keeps the chosen files as absolute
 * paths in selected. createListView builds the adapter and click handler, handing each row to the
 * subclass's bindRow and onRowClick. The subclass calls toggle to change a file's selection and
 * background to tint its row. createListView must run before toggle or clearSelection, since both
 * use the adapter it creates.
 */
package com.tormevex.tbook.local;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of text rows in which .txt files are selected and unselected; the subclass fills the rows,
 * says how each reads and what a tap does.
 */
public abstract class FileSelectFragment<T> extends Fragment {
    final List<T> rows = new ArrayList<>();
    /**
     * Holds absolute paths, not File objects, so two File instances for the same path count as one
     * selection.
     */
    final List<String> selected = new ArrayList<>();
    BaseAdapter adapter;

    ListView createListView() {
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
                // Reuses the recycled row view and sets the padding again each time: 12 dp in
                // pixels, for example 36 px at density 3.
                TextView tv = convertView == null ? new TextView(getActivity()) : (TextView) convertView;
                int p = (int) (12 * getResources().getDisplayMetrics().density);
                tv.setPadding(p, p, p, p);
                bindRow(tv, rows.get(position));
                return tv;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        return listView;
    }

    abstract void bindRow(TextView tv, T row);

    abstract void onRowClick(T row);

    /**
     * A selected file's row is tinted.
     */
    int background(File f) {
        return selected.contains(f.getAbsolutePath()) ? 0xFFFFE0E0 : Color.TRANSPARENT;
    }

    void toggle(File f) {
        // remove returns false when the path was not selected, so this one call removes a present
        // path or adds a missing one.
        if (!selected.remove(f.getAbsolutePath())) {
            selected.add(f.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
    }

    public List<String> getSelectedFileNames() {
        // Returns the live list, not a copy, so later toggles change what the caller holds.
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
    }
}
