/*
 * Shelf "more" menu built in code on each click. A vertical LinearLayout of three text items sits
 * in a NewsPopupWindow below the anchor view. Each item first dismisses the popup, then opens
 * reading history, runs the fragment's update check, or opens settings. The item's position in
 * names picks its action.
 */
package com.melrinix.freereader.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;
import com.tormevex.tbook.online.HistoryReadActivity;
import com.melrinix.freereader.NewsPopupWindow;
import com.melrinix.freereader.SettingActivity;

/**
 * The shelf's more button: a menu below it with reading history, update check and settings.
 */
class MoreBtnClickListener implements View.OnClickListener {
    final MyTxtBookFragment fragment;
    /**
     * The view the menu drops down from; it can differ from the clicked view.
     */
    final View anchor;

    MoreBtnClickListener(MyTxtBookFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        // Final so the item listeners can use it after onClick returns.
        final Activity activity = fragment.getActivity();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        final NewsPopupWindow popup = new NewsPopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The order here is the index tested in each item's listener: 0 is history, 1 is the
        // update check, 2 is settings.
        String[] names = new String[]{"阅读历史", "检查更新", "设置"};
        // 12dp in pixels, for example 24px at density 2, giving each item 24px of vertical and
        // 48px of horizontal padding.
        int padding = DensityUtil.dip2px(activity, 12);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(names[i]);
            item.setTextColor(0xFF333333);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed first, so the menu does not stay over the next screen or the
                    // update check.
                    popup.dismiss();
                    if (index == 0) {
                        activity.startActivity(new Intent(activity, HistoryReadActivity.class));
                    } else if (index == 1) {
                        fragment.checkAppUpdate();
                    } else {
                        activity.startActivity(new Intent(activity, SettingActivity.class));
                    }
                }
            });
            menu.addView(item);
        }
        // A background lets a touch outside the menu close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // Shown below the anchor.
        popup.showAsDropDown(anchor);
    }
}
