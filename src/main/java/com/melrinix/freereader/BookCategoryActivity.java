/*
 * Shows book categories as a two-level expandable list, with top categories as groups and their
 * subcategories as children. On creation the list is filled from menus cached by DushuDataMan. On
 * resume a fresh category list is requested with a load listener. populateCategories rebuilds the
 * two lists the adapter was built with, then tells the adapter to redraw.
 */
package com.melrinix.freereader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.tbook.online.data.DuShuCategory;
import com.melrinix.freereader.tools.CategoryExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryActivity extends ETActivity {
	private ExpandableListView listView;
	/**
	 * True until the first resume, so the first onResume always requests categories; later resumes
	 * request only while no group is shown.
	 */
	private boolean needLoad = true;
	private CategoryExpandableAdapter adapter;

	private List<DuShuCategory> categories = new ArrayList<DuShuCategory>();
	/**
	 * Index i holds the children of categories.get(i); populateCategories clears and fills both
	 * lists together, so positions match.
	 */
	List<List<DuShuCategory>> groupedChildren = new ArrayList<List<DuShuCategory>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qb_category_index);
		listView = (ExpandableListView) findViewById(R.id.xListView);
		adapter = new CategoryExpandableAdapter(this, categories, groupedChildren);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);

		listView.setOnChildClickListener(new BookCategoryChildClickListener(this));
		loadCachedMenus();
	}

	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needLoad || categories.size() < 1) {
			needLoad = false;
			requestCategories();
		}
	}

	private void loadCachedMenus() {
		List<DuShuCategory> list = DushuDataMan.getDataMan().loadMenus();
		populateCategories(list);
	}


	private void requestCategories() {
		DushuDataMan.getDataMan().listCategorys(new BookCategoryLoadListener(this));
	}

	private List<DuShuCategory> getTopCategories(List<DuShuCategory> categories) {
		List<DuShuCategory> list = new ArrayList<DuShuCategory>();
		for (DuShuCategory category : categories) {
			// A null or negative parent id marks a top category; a parent id of zero counts as
			// neither top nor sub, so such a category is never shown.
			if (category.getParentId() == null || category.getParentId() < 0) {
				list.add(category);
			}
		}
		return list;
	}

	private List<DuShuCategory> getSubCategories(List<DuShuCategory> categories) {
		List<DuShuCategory> list = new ArrayList<DuShuCategory>();
		for (DuShuCategory category : categories) {
			if (category.getParentId() != null && category.getParentId() > 0) {
				list.add(category);
			}
		}
		return list;
	}

	/**
	 * The parameter shadows the field: it is the raw input, and this.categories receives the
	 * groups. Example: A(id 1, parent null), B(id 2, parent -1), C and D (parent 1) and E (parent
	 * 5) give the single group A with [C, D]. B has no children and E's parent is not a top
	 * category, so both are dropped.
	 */
	final void populateCategories(List<DuShuCategory> categories) {
		// Cleared in place rather than replaced, because these same list objects were passed to
		// the adapter in onCreate.
		this.categories.clear();
		this.groupedChildren.clear();
		List<DuShuCategory> list = getSubCategories(categories);
		List<DuShuCategory> parents = getTopCategories(categories);
		Map<Long, List<DuShuCategory>> map = new HashMap<Long, List<DuShuCategory>>();
		for (DuShuCategory category : list) {
			Long parentId = category.getParentId();
			List<DuShuCategory> children = map.get(parentId);
			if (children == null) {
				children = new ArrayList<DuShuCategory>();
				map.put(parentId, children);
			}
			children.add(category);
		}
		for (DuShuCategory category : parents) {
			List<DuShuCategory> children = map.get(category.getId());
			if (children != null) {
				this.groupedChildren.add(children);
				this.categories.add(category);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
