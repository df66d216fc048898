/*
 * Shows three equal buttons in an untitled dialog that spans the screen width at the bottom.
 * pageMode starts from the stored Config value. A tap overwrites it before the listener runs and
 * the dialog cancels, so after a tap getPageMode() returns the chosen mode, and otherwise it
 * returns the stored one. setPageModeListener must be called before any button can be tapped.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormevex.tbook.local.data.Config;

/**
 * Bottom dialog with one button per page mode. A button tells the listener, then cancels the
 * dialog, so the owner's cancel listener can read getPageMode().
 */
public class PageModeDialog extends Dialog {
    /**
     * Holds the stored mode from construction, or the mode just tapped; the dialog does not write
     * it back to Config.
     */
    private int pageMode;
    private PageModeListener pageModeListener;

    public PageModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pageMode = Config.getInstance().getPageMode();
        LinearLayout panel = new LinearLayout(context);
        // In the order of PageWidget.PAGE_MODE_COVER, PAGE_MODE_SLIDE, PAGE_MODE_NONE (0, 1, 2).
        String[] names = {"覆盖", "平移", "无"};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so that each click listener keeps its own index, and that
            // index is the mode it passes on.
            final int mode = i;
            Button button = new Button(context);
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageMode = mode;
                    pageModeListener.changePageMode(mode);
                    cancel();
                }
            });
            // Zero width with weight 1 gives each of the three buttons a third of the row.
            panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(panel);
        // Set after setContentView: the window fills the width, takes only the height of its
        // content and sits at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * True whenever the dialog is not on screen, including before it is first shown.
     */
    public boolean isDismiss() {
        return !isShowing();
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageModeListener(PageModeListener pageModeListener) {
        this.pageModeListener = pageModeListener;
    }

    public interface PageModeListener {
        void changePageMode(int pageMode);
    }
}
