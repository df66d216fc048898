/*
 * Mall tab of the main page. onCreateView builds a two-page pager (top books, categories) in a
 * child fragment manager and wires the header tabs and search button to listeners. It then caches
 * the tab texts and underlines that selectTab restyles. selectTab treats index 0 as the top page
 * and any other index as the categories.
 */
package com.melrinix.freereader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinix.freereader.tools.QuickReaderBookTopFragment;
import com.melrinix.freereader.tools.TxtNovelBookCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall as a main-page tab: TxtBookMallActivity's top books and categories pages under a
 * two-tab header with a search button.
 */
public class TxtNovelBookMallTabFragment extends Fragment {
    /**
     * Holds the view fields set in onCreateView; selectTab uses them, so it works only after the
     * view is created.
     */
    private ViewPager pager;
    private TextView topText;
    private TextView categoryText;
    private View topLine;
    private View categoryLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_tab, container, false);
        // Taps on empty parts of the page stay here.
        view.setOnClickListener(new MallFragmentEmptyClickListener(this));
        pager = (ViewPager) view.findViewById(R.id.mallpager);
        List<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(new QuickReaderBookTopFragment());
        fragments.add(new TxtNovelBookCategoryFragment());
        // The child fragment manager keeps the nested pages tied to this fragment rather than to
        // the activity.
        pager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        pager.setOnPageChangeListener(new TxtNovelBookMallPageChangeListener(this));

        view.findViewById(R.id.mallTopTab).setOnClickListener(new MallTabFirstClickListener(this));
        view.findViewById(R.id.mallCategoryTab).setOnClickListener(new MallTabSecondClickListener(this));
        view.findViewById(R.id.queryBtn).setOnClickListener(new MallFragmentClickListener(this));
        topText = (TextView) view.findViewById(R.id.mallTopText);
        categoryText = (TextView) view.findViewById(R.id.mallCategoryText);
        topLine = view.findViewById(R.id.mallTopLine);
        categoryLine = view.findViewById(R.id.mallCategoryLine);
        // Called after all five view fields are found, because selectTab dereferences each of
        // them.
        selectTab(0);
        return view;
    }

    /**
     * 0 selects the top books, any other index the categories.
     */
    public void selectTab(int index) {
        // Without a second argument, the pager scrolls to the page smoothly.
        pager.setCurrentItem(index);
        int mainColor = getResources().getColor(R.color.main_color);
        // For example, index 1 makes the top text gray 0xFF808080 and the category text
        // main_color, hides topLine and shows categoryLine.
        topText.setTextColor(index == 0 ? mainColor : 0xFF808080);
        categoryText.setTextColor(index == 0 ? 0xFF808080 : mainColor);
        topLine.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        categoryLine.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
