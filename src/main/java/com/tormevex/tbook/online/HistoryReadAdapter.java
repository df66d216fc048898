/*
 * Adapts history books and day headings to list rows. A row counts as a heading when its book has
 * neither category nor id. Headings use the day-row layout and all other rows the query-row
 * layout, reported as two view types so Android recycles a view only into a row of the same kind.
 * getView fills whichever of the row's views exist, so heading rows show just their title. Book
 * rows also toggle their favorite state in the database and open a type search when their type
 * label is tapped.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETIntent;
import com.tormevex.base.Resource;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.StatisticsManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

public class HistoryReadAdapter extends AbstractListAdapter<Book> {

    public String keyword;

    public HistoryReadAdapter(Context context, List<Book> list) {
        super(context, list);
    }

    /**
     * Type 1 is a heading and type 0 a book; both values must stay below the count of 2 returned
     * by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Book book = items.get(position);
        if (isHead(book)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Chooses the layout from the row at this position; getView calls it only when there is no
     * view to recycle.
     */
    public View createView(int position, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        Book book = items.get(position);
        if (isHead(book)) {
            view = inflater.inflate(ResourceIds.layout.rbook_history_read_day_row, parent, false);
        } else {
            view = inflater.inflate(ResourceIds.layout.rbook_discovery_query_row, parent, false);
        }

        return view;
    }

    /**
     * Heading rows built by HistoryReadActivity.fixBooks set only a title, so both of these fields
     * are null there.
     */
    private boolean isHead(Book book) {
        return book.getCategory() == null && book.getId() == null;
    }

    /**
     * Replaces all items. With null, the items stay and only a redraw is requested.
     */
    public void updateTailNews(List<Book> books) {
        if (books != null) {
            items.clear();
            items.addAll(books);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Inserts the books before the current items, so callers that want only the new list must
     * clear first. A null list is ignored without a redraw.
     */
    public void addNews(List<Book> books) {
        if (books != null) {
            items.addAll(0, books);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated view and kept in its tag. Views missing from a
        // layout stay null, which the checks below rely on.
        if (convertView == null) {
            convertView = this.createView(position, parent);

            ViewHolder viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.author = (TextView) convertView.findViewById(ResourceIds.id.author);
                viewHolder.title = (TextView) convertView.findViewById(ResourceIds.id.title);
                viewHolder.subtitle = (TextView) convertView.findViewById(ResourceIds.id.subtitle);
                viewHolder.mainimage = (ImageView) convertView.findViewById(ResourceIds.id.mainimage);
                viewHolder.saveBtn = (ImageView) convertView.findViewById(ResourceIds.id.saveBtn);
                viewHolder.typeBtn = (TextView) convertView.findViewById(ResourceIds.id.typeBtn);

                convertView.setTag(viewHolder);
            }
        }

        final Book item = this.getItem(position);

        if (convertView != null) {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            String title = item.getTitle();
            // A recycled view must not keep the previous row's author when this book has none
            // (day headings have no author view).
            if (!TextUtils.isEmpty(item.getAuthor())) {
                viewHolder.author.setText("作者：" + item.getAuthor());
            } else if (viewHolder.author != null) {
                viewHolder.author.setText("");
            }

            if (viewHolder.title != null)
                viewHolder.title.setText(title);

            if (viewHolder.subtitle != null) {
                String subtitle = item.getSubtitle();
                if (subtitle == null)
                    subtitle = "";
                subtitle = subtitle.trim();

                viewHolder.subtitle.setText(subtitle);
            }

            if (viewHolder.mainimage != null) {
                ImageManager.bindImage(viewHolder.mainimage, item.getMainImage());
            }

            // The click decides by asking the database at tap time, not by the icon shown. An
            // existing book is removed from favorites, otherwise it is saved, and the icon is
            // switched to match.
            if (viewHolder.saveBtn != null) {
                viewHolder.saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BookHSQLDataMan.getDbDataManager().isExistBook(item.getId())) {
                            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(item);
                            viewHolder.saveBtn.setImageResource(ResourceIds.drawable.rbook_save_no);
                        } else {
                            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(item);
                            viewHolder.saveBtn.setImageResource(ResourceIds.drawable.rbook_save);
                        }
                    }
                });

                // The icon is set on every bind because a recycled view still shows the previous
                // row's state.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(item.getId())) {
                    viewHolder.saveBtn.setImageResource(ResourceIds.drawable.rbook_save);
                } else {
                    viewHolder.saveBtn.setImageResource(ResourceIds.drawable.rbook_save_no);
                }

            }

            if (viewHolder.typeBtn != null) {
                // Opens NewsQueryActivity searching for this book's type with lastReqTime 0. It
                // then records a "Chooser" statistics event, marks "Chooser" as the current page
                // and uploads the statistics.
                viewHolder.typeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ETIntent intent = new ETIntent();
                        intent.setClass(getContext(), NewsQueryActivity.class);
                        intent.put("lastReqTime", 0L);
                        intent.put("query", item.getType());
                        getContext().startActivity(intent.toInnerIntent());

                        StatisticsManager.getStatisticsManager().addEvent("Chooser", "type", item.getType(), 1);
                        StatisticsManager.getStatisticsManager().onPagePause("Chooser");
                        Resource.statisticPageName = "Chooser";

                        StatisticsManager.getStatisticsManager().onPageResume(Resource.statisticPageName);
                        StatisticsManager.getStatisticsManager().upload();
                    }
                });

                // Rows with no type hide the label. VISIBLE must be set again here, since a
                // recycled view may have been hidden.
                if (TextUtils.isEmpty(item.getType())) {
                    viewHolder.typeBtn.setVisibility(View.GONE);
                } else {
                    viewHolder.typeBtn.setText(item.getType());
                    viewHolder.typeBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Only empties the list; callers call notifyDataSetChanged themselves, as
     * HistoryReadActivity.clearData does.
     */
    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Per-view cache of child views; each field is null when the layout lacks that view.
     */
    class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        ImageView saveBtn;
        TextView typeBtn;

        TextView author;
    }


}
