package com.melrinix.freereader.tools;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;
import com.melrinix.freereader.R;

/**
 * Paged book list of one type, special type or category (BookForwardHelper): a title above the
 * latest-list fragment, which gets the intent's "mode" and "code" as its arguments.
 */
public class TypeBookListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int padding = DensityUtil.dip2px(this, 12);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(18);
        // With no "title" extra, getStringExtra gives null and the title shows no text.
        title.setText(getIntent().getStringExtra("title"));
        root.addView(title);
        FrameLayout container = new FrameLayout(this);
        // The container needs a fixed id so the fragment manager can put a restored fragment back
        // into it.
        container.setId(R.id.mall_book_list_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            QuerySpecialTypeBookLastestFragment fragment = new QuerySpecialTypeBookLastestFragment();
            // All extras, the title included, become the arguments, so "mode" and "code" reach the
            // fragment unchanged.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.mall_book_list_container, fragment).commit();
        }
    }
}
