/*
 * Builds the discovery tab: a book list wrapped in a native-ad adapter, topped by a swipeable
 * header of two category cards with eight buttons each. Books come from the local cache first and
 * from a default pull only when the cache is empty, while a swipe refresh always pulls the
 * defaults again and reloads ads. The listener classes created here receive the fragment itself
 * and reach its package-level fields such as books, adapter and refreshLayout. onCreateView runs
 * createHeadView before categorySections is filled, so the pager is told to rebuild once both
 * sections exist.
 */
package com.melrinix.freereader.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.rtxtbook.DiscoveryBookAdapter;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TxtNovelBookDiscoveryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ViewPager headPager;
    HeadPagerAdapter pagerAdapter;
    private View headView;
    private CirclePageIndicator pageIndicator;
    int pageIndex;
    private ListView listView;
    DiscoveryBookAdapter adapter;
    /**
     * Backing list shared with DiscoveryBookAdapter; loadCachedBooks replaces its content in place
     * so the adapter sees the change after notifyDataSetChanged.
     */
    List<Book> books = new ArrayList<Book>();
    SwipeRefreshLayout refreshLayout;

    /**
     * The adapter actually set on the list; it wraps adapter and is given the fixed ad positions
     * from buildAdPositioning.
     */
    TataAdAdapter adAdapter;
    private TataNativeAdPositioning.TataClientPositioning adPositioning;

    /**
     * Inflates the header with listView as parent only for layout parameters, since attachToRoot
     * is false and addHeaderView attaches it later. The pager adapter receives categorySections by
     * reference while the list is still empty.
     */
    public View createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.quickreader_head_viewpager, listView, false);
        headPager = (ViewPager) headView.findViewById(R.id.headviewpager);
        pagerAdapter = new HeadPagerAdapter(categorySections);
        // Keeps up to two pages on each side alive, so with only two sections both cards stay
        // built while swiping.
        headPager.setOffscreenPageLimit(2);
        headPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(headPager);
        // The radius is 5dp converted to pixels for the current screen density.
        pageIndicator.setRadius(DensityUtil.dip2px(getActivity(), 5));
        pageIndicator.setStrokeColor(Color.BLACK);
        pageIndicator.setStrokeWidth(1);
        pageIndicator.setFillColor(Color.BLACK);
        pageIndicator.setPageColor(Color.TRANSPARENT);
        pageIndicator.setOnPageChangeListener(new HeadPageChangeListener(this));

        headPager.setOnTouchListener(new HeadTouchListener(this));
        return headView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.txtnovel_discovery_index, container, false);
        listView = (ListView) view.findViewById(R.id.xListView);
        View head = createHeadView();
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(head);
        adapter = new DiscoveryBookAdapter(getActivity(), books);
        adPositioning = buildAdPositioning();
        adAdapter = new TataAdAdapter(getActivity(), adapter, adPositioning);
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(R.layout.rbook_query_row_ad)
                .mainImageId(R.id.mainimage)
                .titleId(R.id.title)
                .textId(R.id.author).build());
        adAdapter.registerAdRenderer(adRenderer);
        adAdapter.setNativeEventListener(new DiscoveryAdEventListener(this));
        listView.setAdapter(adAdapter);
        // Pauses image loading while the list scrolls and while it flings, which cuts decoding
        // work during fast scrolling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnItemClickListener(new DiscoveryItemClickListener(this));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        view.findViewById(R.id.queryBtn).setOnClickListener(new DiscoveryQueryClickListener(this));
        view.findViewById(R.id.woBtn).setOnClickListener(new DiscoveryWoClickListener(this));

        // Clears first so a second onCreateView, for example when the view is recreated, does not
        // add the two sections again.
        categorySections.clear();
        // Names, ids and images are parallel arrays: index i of each forms one CategoryItem, so
        // the three arrays of a section must keep the same length and order; each has eight
        // entries to fill the eight buttons of one card.
        String[] catNames = new String[]{"言情", "玄幻", "都市", "校园", "历史", "武侠", "军事", "科幻"};
        String[] catIds = new String[]{"1", "9", "18", "33", "41", "50", "58", "74"};
        int[] catImgs = new int[]{R.drawable.test1, R.drawable.test2, R.drawable.test3, R.drawable.test4, R.drawable.test5, R.drawable.test6, R.drawable.test7, R.drawable.test8};
        String[] catNames2 = new String[]{"灵异", "侦探", "纪实", "名著", "轻小说", "剧情", "网游", "其他"};
        String[] catIds2 = new String[]{"82", "90", "93", "97", "26", "64", "69", "104"};
        int[] catImgs2 = new int[]{R.drawable.test9, R.drawable.test10, R.drawable.test11, R.drawable.test12, R.drawable.test13, R.drawable.test14, R.drawable.test15, R.drawable.test16};

        CategorySection section = null;
        CategoryItem item = null;
        // Each section becomes one header page, and its sectionId keys the pager's cached card
        // view, so the two ids must differ.
        section = new CategorySection();
        section.sectionId = "id1";
        for (int i = 0; i < catNames.length; i++) {
            item = new CategoryItem();
            item.categoryId = catIds[i];
            item.name = catNames[i];
            item.imageRes = catImgs[i];
            section.items.add(item);
        }
        categorySections.add(section);


        section = new CategorySection();
        section.sectionId = "id2";
        for (int i = 0; i < catNames2.length; i++) {
            item = new CategoryItem();
            item.categoryId = catIds2[i];
            item.name = catNames2[i];
            item.imageRes = catImgs2[i];
            section.items.add(item);
        }
        categorySections.add(section);
        // Needed because the pager adapter was attached while the list was empty; with
        // getItemPosition returning POSITION_NONE this rebuilds every page.
        pagerAdapter.notifyDataSetChanged();
        pageIndicator.refreshDrawableState();
        pageIndicator.requestLayout();
        pageIndicator.notifyDataSetChanged();

        loadBooks();
        loadDiscoveryAds();
        return view;
    }

    /**
     * Requests ads only when the ad manager lists at least one discovery position; with no
     * positions the list shows books alone.
     */
    private void loadDiscoveryAds() {
        if (AdMgr.getAdMgr().getDiscovery().size()>0){
            adAdapter.loadAds("YOUR_DISCOVERY_SLOT_KEY");
        }
    }


    /**
     * Adds one fixed position per entry from the ad manager; an empty list yields a positioning
     * with no fixed positions.
     */
    private TataNativeAdPositioning.TataClientPositioning buildAdPositioning(){
        List<Integer> discoveryAds = AdMgr.getAdMgr().getDiscovery();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (discoveryAds.size() > 0) {
            for (Integer ad : discoveryAds) {
                builder.addFixedPosition(ad);
            }
        }
        return builder.build();
    }

    /**
     * Cache first, network second: loadDefaultBooks runs only when loadCachedBooks left books
     * empty.
     */
    private void loadBooks() {
        loadCachedBooks();
        if (books.size() < 1) {
            loadDefaultBooks();
        }
    }

    /**
     * A null or empty cache result leaves books and the list untouched.
     */
    private void loadCachedBooks() {
        List<Book> list = BookDataMan.getBookDataMan().loadCacheBooks("txtbook_ds_discovery");
        if (list != null && list.size() > 0) {
            books.clear();
            books.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDefaultBooks() {
        BookDataMan.getBookDataMan().pullDefaultIndexBooks(new DefaultBooksListener(this));
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadDefaultBooks();
        loadDiscoveryAds();
    }

    /**
     * Pages the category sections, one card per section, reusing one card view per sectionId
     * across instantiate calls.
     */
    class HeadPagerAdapter extends PagerAdapter {
        private List<CategorySection> sections;

        public HeadPagerAdapter(List<CategorySection> sections) {
            this.sections = sections;
        }

        /**
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged drops and recreates
         * all pages instead of keeping stale cards.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check covers a position that no longer exists after the sections list
            // shrank; the card is only detached and stays in cardViews for reuse.
            if (position < (sections.size()) && position >= 0) {
                CategorySection section = sections.get(position);
                View view = (View) cardViews.get(section.sectionId);
                container.removeView(view);
            }

        }

        // card views keyed by section id
        private Map cardViews = new WeakHashMap<String, View>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CategorySection section = sections.get(position);
            View view = (View) cardViews.get(section.sectionId);
            // A cached card is reused as it is, but its images, texts and click listeners are
            // still set again below.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.quickreader_head_viewpager_card, headPager, false);
                cardViews.put(section.sectionId, view);
            }
            View[] btns = new View[8];
            ImageView[] imgs = new ImageView[8];
            TextView[] txts = new TextView[8];
            btns[0] = view.findViewById(R.id.btn1);
            btns[1] = view.findViewById(R.id.btn2);
            btns[2] = view.findViewById(R.id.btn3);
            btns[3] = view.findViewById(R.id.btn4);
            btns[4] = view.findViewById(R.id.btn5);
            btns[5] = view.findViewById(R.id.btn6);
            btns[6] = view.findViewById(R.id.btn7);
            btns[7] = view.findViewById(R.id.btn8);

            imgs[0] = (ImageView) view.findViewById(R.id.img1);
            imgs[1] = (ImageView) view.findViewById(R.id.img2);
            imgs[2] = (ImageView) view.findViewById(R.id.img3);
            imgs[3] = (ImageView) view.findViewById(R.id.img4);
            imgs[4] = (ImageView) view.findViewById(R.id.img5);
            imgs[5] = (ImageView) view.findViewById(R.id.img6);
            imgs[6] = (ImageView) view.findViewById(R.id.img7);
            imgs[7] = (ImageView) view.findViewById(R.id.img8);

            txts[0] = (TextView) view.findViewById(R.id.txt1);
            txts[1] = (TextView) view.findViewById(R.id.txt2);
            txts[2] = (TextView) view.findViewById(R.id.txt3);
            txts[3] = (TextView) view.findViewById(R.id.txt4);
            txts[4] = (TextView) view.findViewById(R.id.txt5);
            txts[5] = (TextView) view.findViewById(R.id.txt6);
            txts[6] = (TextView) view.findViewById(R.id.txt7);
            txts[7] = (TextView) view.findViewById(R.id.txt8);

            // Each section must hold at least eight items, one per button, or get(i) throws
            // IndexOutOfBoundsException; each button gets a CategoryClickListener with the section
            // and its index i.
            for (int i = 0; i < btns.length; i++) {
                imgs[i].setImageResource(section.items.get(i).imageRes);
                txts[i].setText(section.items.get(i).name);
                btns[i].setOnClickListener(new CategoryClickListener(this, section, i));
            }
            // A reused card may still be attached to the pager, and adding a view that already has
            // a parent throws, so it is detached first.
            container.removeView(view);
            container.addView(view);
            return view;
        }
    }

    /**
     * One header button: its label, its category id and the drawable shown in its image view.
     */
    public class CategoryItem {
        public String name;
        public String categoryId;
        public int imageRes;
    }

    /**
     * One header card; items holds its buttons in order, and sectionId keys the card view cache.
     */
    public class CategorySection {
        public String sectionId;
        public List<CategoryItem> items = new ArrayList<CategoryItem>();
    }

    /**
     * Shared by reference with HeadPagerAdapter, so changes here reach the pager after
     * notifyDataSetChanged.
     */
    private List<CategorySection> categorySections = new ArrayList<CategorySection>();
}
