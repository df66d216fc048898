/*
 * Lists book categories nested so that each top-level category carries its children. Data comes
 * from a JSON array kept in preferences or, when that yields nothing, from
 * DushuDataMan.listCategorys through a TxtNovelCategoryLoadListener. Both paths go through
 * applyCategories, which stops the refresh spinner, nests the flat list and replaces the adapter's
 * contents in place.
 */
package com.melrinix.freereader.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.tbook.online.data.DuShuCategory;
import com.melrinix.freereader.CategoryAdapter;
import com.melrinix.freereader.TxtNovelCategoryLoadListener;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtNovelBookCategoryFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private CategoryAdapter<DuShuCategory> categoryAdapter;

	private ListView listView;

	/**
	 * Shared with the adapter by reference, so it is cleared and refilled rather than reassigned.
	 */
	private List<DuShuCategory> categories = new ArrayList<DuShuCategory>();
	public SwipeRefreshLayout refreshLayout;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.txtnovel_category_index,
				container, false);

		listView = (ListView) view.findViewById(R.id.xListView);

		categoryAdapter = new CategoryAdapter<DuShuCategory>(getActivity(), categories);
		listView.setAdapter(categoryAdapter);
		
		listView.setVerticalScrollBarEnabled(false);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈的颜色，可设置4个
        refreshLayout.setColorScheme(R.color.main_color, android.R.color.holo_red_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);
		return view;
	}

	@SuppressLint("NewApi")
	public void disableOverScroll() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is tried first and the network only if the list is still empty afterwards.
		if (categories.size() < 1) {
			loadCachedCategories();
			if (categories.size() < 1){
				fetchCategories();
			}
		}
	}

	public void loadCachedCategories() {

		// A missing preference defaults to an empty JSON array.
		String category_index_categorys = SuperDataMan.getPref("voalisten_index_category_menus","[]");
		try {
			// The array is wrapped as the value of a datas key so it can be parsed as an object,
			// and the parsed list is read back from that same key.
			String wrappedJson = "{\"datas\":" + category_index_categorys + "}";
			Map map = ReflectionUtil.fillMapByReflect(DuShuCategory.class, new JSONObject(wrappedJson));

			List<DuShuCategory> pulledCategories = (List<DuShuCategory>) map.get("datas");
			applyCategories(pulledCategories);
		} catch (JSONException e) {
			// On a parse error the failure is logged and the list is left as it was.
			Log.w("cache", e);
		}

	}

	public void applyCategories(List<DuShuCategory> pulledCategories) {
		// A null list is ignored, so the spinner is left in its current state.
		if (pulledCategories != null) {
			refreshLayout.setRefreshing(false);
			// Nesting rewrites pulledCategories in place, so it must happen before the list is
			// copied into categories.
			nestCategories(pulledCategories);
			categories.clear();
			categories.addAll(pulledCategories);
			categoryAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Example: A(id 1, parent -1), B(id 2, parent 1), C(id 3, parent 1), D(id 4, parent 9) returns
	 * [A] with A.datas = [B, C]; D is dropped because no top-level id is 9.
	 */
	private List<DuShuCategory> groupByParent(List<DuShuCategory> categories) {
		Map<Long, DuShuCategory> group = new HashMap<Long, DuShuCategory>();
		List<DuShuCategory> parents = new ArrayList<DuShuCategory>();
		for (DuShuCategory category : categories) {
			if (category.getParentId() == -1) {
				group.put(category.getId(), category);
				parents.add(category);
			}
		}

		Map<Long, List<DuShuCategory>> childrenMap = new HashMap<Long, List<DuShuCategory>>();
		for (DuShuCategory category : categories) {
			long parentId = category.getParentId();
			if (parentId != -1) {
				List<DuShuCategory> children = childrenMap.get(category.getParentId());
				if (children == null) {
					children = new ArrayList<DuShuCategory>();
					childrenMap.put(parentId, children);
				}
				children.add(category);
			}
		}

		// Parents and children keep their input order; a parent with no children keeps whatever
		// datas it already had.
		for (DuShuCategory category : parents) {
			List<DuShuCategory> children = childrenMap.get(category.getId());
			if (children != null) {
				category.datas = children;
			}
		}

		return parents;
	}

	/** 嵌套分类目录 **/
	public void nestCategories(List<DuShuCategory> pulledCategories) {
		// An empty list is left alone; otherwise its contents are replaced by the top-level
		// categories.
		if (pulledCategories.size() >= 1) {
			List<DuShuCategory> allCategories = groupByParent(pulledCategories);
			pulledCategories.clear();
			pulledCategories.addAll(allCategories);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches only after the view exists and while no categories are shown.
		if (isVisibleToUser && listView != null && categories.size() < 1) {
			fetchCategories();
		}
	}

	private void fetchCategories() {
		 // The spinner is turned on before the request; applyCategories turns it off when data
		 // arrives.
		 refreshLayout.setRefreshing(true);
		 DushuDataMan.getDataMan().listCategorys(new TxtNovelCategoryLoadListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
    public void onRefresh() {
        fetchCategories();
    }
}
