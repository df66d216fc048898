// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.TataAdAdapter: no ad is ever
// served, so it shows the wrapped adapter unchanged (same count, items, ids, views, view types and
// change notifications).
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class TataAdAdapter extends BaseAdapter {
    public interface TataNativeEventListener {
        void onAdImpressed(View view, NativeResponse response);

        void onAdClicked(View view, NativeResponse response);
    }

    private final ListAdapter adapter;

    public TataAdAdapter(Activity activity, ListAdapter adapter, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(TataNativeAdRenderer renderer) {
    }

    public void setNativeEventListener(TataNativeEventListener listener) {
    }

    public void loadAds(String slotKey) {
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }
}
