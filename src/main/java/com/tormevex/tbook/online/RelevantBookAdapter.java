/*
 * Builds related-book cells in code instead of inflating a layout, reusing recycled cells and only
 * rebinding cover and title.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Grid cells of the related books on the detail page: cover above title.
 */
public class RelevantBookAdapter<T> extends AbstractListAdapter<Book> {

    public RelevantBookAdapter(Context context, List<Book> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views must be cells built here, or this cast fails.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            Context context = getContext();
            // Density turns dp into px: at 2.0 the cover is (int)(100 * 2.0) = 200 px tall, at
            // full width.
            float density = context.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            // Child order matters: binding reads child 0 as the image and child 1 as the title.
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * density)));
            TextView title = new TextView(context);
            // Titles show at most two lines.
            title.setMaxLines(2);
            cell.addView(title);
        }
        Book book = getItem(position);
        ImageManager.bindImage((ImageView) cell.getChildAt(0), book.getMainImage());
        ((TextView) cell.getChildAt(1)).setText(book.getTitle());
        return cell;
    }
}
