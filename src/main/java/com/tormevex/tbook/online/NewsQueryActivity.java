package com.tormevex.tbook.online;

import android.os.Bundle;
import android.widget.EditText;

import com.melrinix.freereader.R;
import com.melrinix.freereader.tools.TxtNovelQueryBookActivity;

/**
 * Search screen started with a query (the "query" extra, e.g. a book type): searches it at once.
 */
public class NewsQueryActivity extends TxtNovelQueryBookActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.queryText)).setText(getIntent().getStringExtra("query"));
        // Runs after the text is set, so the search uses the passed query; a missing extra leaves
        // the field empty.
        startSearch();
    }
}
