/*
 * Main screen with three pages in a HomeViewPager. The pages are kept in the same order as the tab
 * bar's text views, so a tab index is also a page index. selectTab moves the pager and recolours
 * every tab. A fourth tab, tabLocal, does not switch pages but goes to
 * TabhomeLocalBookClickListener.
 */
package com.melrinix.freereader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melrinix.freereader.tools.TxtNovelBookDiscoveryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page: shelf, mall and discovery in a HomeViewPager switched by the tab bar; the last
 * tab opens the local books.
 */
public class Tabhome extends FragmentActivity {
    HomeViewPager pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhome);
        pager = (HomeViewPager) findViewById(R.id.homepager);
        // The page order (shelf, mall, discovery) must match the order of the tabs array below.
        List<Fragment> fragments = new ArrayList<Fragment>(3);
        fragments.add(new MyBookTabFragment());
        fragments.add(new TxtNovelBookMallTabFragment());
        fragments.add(new TxtNovelBookDiscoveryFragment());
        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // All three pages stay alive across tab switches.
        pager.setOffscreenPageLimit(2);

        tabs = new TextView[]{(TextView) findViewById(R.id.tabShelf), (TextView) findViewById(R.id.tabMall),
                (TextView) findViewById(R.id.tabDiscovery)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index, for the click listener to capture.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        findViewById(R.id.tabLocal).setOnClickListener(new TabhomeLocalBookClickListener(this));
        // Starts on the shelf with its tab highlighted.
        selectTab(0);
    }

    public void selectTab(int index) {
        // Passing false jumps to the page without the smooth-scroll animation.
        pager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.length; i++) {
            // Only the selected tab gets main_color; the rest get gray 0xFF555555. For example,
            // index 1 colours the mall tab only.
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.main_color) : 0xFF555555);
        }
    }
}
