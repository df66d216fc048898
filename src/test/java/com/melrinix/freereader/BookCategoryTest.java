/*
 * Robolectric tests of BookCategoryActivity's expandable category list, each run on a fresh app
 * from TestSupport.freshApp. One test waits for the server's categories, opens a child category
 * and follows it through TypeBookListActivity to a book's detail page. The other seeds the
 * category preference and checks which parents become groups. groups flattens each group and its
 * children into one string so that a whole list compares in one assertion.
 */
package com.melrinix.freereader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.melrinix.freereader.tools.MallTest;
import com.melrinix.freereader.tools.TypeBookListActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** BookCategoryActivity: top categories as groups, their subcategories as children. */
@RunWith(RobolectricTestRunner.class)
public class BookCategoryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // With checkActivities on, starting an activity that the manifest does not declare fails
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void groupsChildrenUnderParentsAndOpensTheirBooks() throws Exception {
        BookCategoryActivity activity = Robolectric.buildActivity(BookCategoryActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.xListView);
        TestSupport.waitFor("the server's categories", () -> groups(list).equals(asList("国学 经典 诸子", "文学 散文 诗词", "小说 都市 科幻")));

        list.expandGroup(2);
        // With groups 0 and 1 collapsed and group 2 expanded, flat position 4 is group 2's second
        // child: 0 and 1 are groups, 2 is group 2 and 3 is its first child. That child is the one
        // opening code kehuan.
        list.performItemClick(null, 4, 0);
        Intent intent = MallTest.next(activity, TypeBookListActivity.class);
        assertEquals("kehuan", intent.getStringExtra("code"));
        ListView books = (ListView) MallTest.open(intent, asList("星海归途")).findViewById(R.id.xListView);
        // Header views take the first positions, so getHeaderViewsCount is the position of the
        // first book row.
        books.performItemClick(null, books.getHeaderViewsCount(), 0);
        assertEquals(1006L, MallTest.next(activity, BookDetailActivity.class).getLongExtra("bookId", 0));
    }

    @Test
    public void showsHeldMenusFirstAndLeavesOutChildlessParents() throws Exception {
        // The seed has a parent with one child, a childless parent, an entry with parentId 0 and a
        // top entry without parentId. Only the first becomes a group, with its child under it.
        SuperDataMan.savePref("dushu_categorys", "[{\"id\":7,\"parentId\":-1,\"name\":\"有子\"},{\"id\":8,\"parentId\":-1,\"name\":\"无子\"},"
                + "{\"id\":9,\"parentId\":7,\"name\":\"子\"},{\"id\":10,\"parentId\":0,\"name\":\"零\"},{\"id\":11,\"name\":\"顶\"}]");
        // Only create runs, so the groups checked come from the saved preference.
        ActivityController<BookCategoryActivity> controller = Robolectric.buildActivity(BookCategoryActivity.class).create();
        ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.xListView);
        assertEquals(asList("有子 子"), groups(list));
    }

    /** Each group's name followed by its children's names. */
    static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            String text = MallTest.text(adapter.getGroupView(g, false, null, list));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                text += " " + MallTest.text(adapter.getChildView(g, c, false, null, list));
            }
            groups.add(text);
        }
        return groups;
    }
}
