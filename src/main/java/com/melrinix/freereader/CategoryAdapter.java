/*
 * Builds the category screen's rows. Each big row shows one top-level DuShuCategory's name above a
 * container of small rows, and each small row shows two of its subcategories side by side with
 * round images. getView inflates a row and its view holder once, then rebinds the title and small
 * rows on every call. bindSmallRows rebuilds the container's children each time and gives each
 * cell a listener that opens that category's book list.
 */
package com.melrinix.freereader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.List;

public class CategoryAdapter<T> extends ArrayAdapter {
    /**
     * Read directly by getCount and getItem. It is kept by reference, so edits to the caller's
     * list show up after notifyDataSetChanged.
     */
    List<DuShuCategory> categories;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }


    public CategoryAdapter(Context context, List<DuShuCategory> categories) {
        // Resource 0 and no items are passed to ArrayAdapter, because rows are inflated here and
        // the count comes from categories.
        super(context, 0);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public DuShuCategory getCategory(int position) {
        return categories.get(position);
    }


    public View createRowView(int position, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // Passing false applies the parent's layout params without attaching the row, since the
        // list adds the row itself.
        return li.inflate(R.layout.txtnovel_category_big_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row gets a new holder; a recycled row keeps the one stored in its tag.
        if (convertView == null) {
            convertView = createRowView(position, parent);
            CategoryViewHolder holder = new CategoryViewHolder();
            if (convertView != null) {
                holder.titleView = (TextView) convertView.findViewById(R.id.category);
                holder.container = (LinearLayout) convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            }

        }

        DuShuCategory category = getCategory(position);
        if (convertView != null) {
            CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
            holder.titleView.setText(category.getName());

            // Sections without subcategories must not keep a recycled row's subcategories.
            if (category.datas != null) {
                bindSmallRows(category.getName(), category.datas, category.getCode(), holder.container);
            } else {
                holder.container.removeAllViews();
            }
        }

        return convertView;
    }


    public void bindSmallRows(String categoryName, List<DuShuCategory> links, String categoryCode, LinearLayout container) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // Clearing first stops a recycled row from showing its old small rows ahead of the new
        // ones.
        container.removeAllViews();
        // each small row shows two categories side by side
        for (int i = 0; i < links.size(); i += 2) {
            // For 5 links, i takes 0, 2 and 4, giving three small rows: (0, 1), (2, 3), and 4
            // alone with its right cell hidden.
            final DuShuCategory leftcategory = links.get(i);

            View small_row_view = li.inflate(R.layout.txtnovel_category_small_row, container, false);

            TextView ltitleView = (TextView) small_row_view.findViewById(R.id.title);
            ImageView ltitleImage = (ImageView) small_row_view.findViewById(R.id.mainimage);
            TextView rtitleView = (TextView) small_row_view.findViewById(R.id.title2);
            ImageView rtitleImage = (ImageView) small_row_view.findViewById(R.id.mainimage2);
            View right = small_row_view.findViewById(R.id.right);
            View left = small_row_view.findViewById(R.id.left);

            ltitleView.setText(leftcategory.getName());

            // The last argument is 4 dp converted to pixels for the device's density.
            ImageManager.bindCircleImage(ltitleImage, leftcategory.getImgUrl(), DensityUtil.dip2px(super.getContext(), 4.0F));

            container.addView(small_row_view);

            left.setOnClickListener(new CategoryLeftClickListener(this, leftcategory));


            if (i + 1 < links.size()) {
                final DuShuCategory rightcategory = links.get(i + 1);

                rtitleView.setText(rightcategory.getName());

                ImageManager.bindCircleImage(rtitleImage, rightcategory.getImgUrl(), DensityUtil.dip2px(super.getContext(), 4.0F));

                right.setOnClickListener(new CategoryRightClickListener(this, rightcategory));
            } else {
                // INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
                // stays where it would be in a full row.
                right.setVisibility(View.INVISIBLE);
            }

        }

    }

    class CategoryViewHolder {
        TextView titleView;
        LinearLayout container;
    }


}
