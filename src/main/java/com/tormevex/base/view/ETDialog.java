/*
 * Builds a titleless dialog whose content is made in code. setDialogView puts the message above a
 * row or column of two equal-weight buttons. Each button dismisses the dialog, then calls onOkBtn
 * or onCancelBtn. setDialogView must run before show, since the constructor sets no content.
 */
package com.tormevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;

/**
 * A message with ok / cancel buttons laid out in the given orientation; either button closes it.
 */
public class ETDialog extends Dialog {

    public interface ButtonOptListener {
        void onOkBtn();

        void onCancelBtn();
    }

    public ETDialog(Context context) {
        super(context);
        // Must come before any content is set; a window feature cannot be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * orientation takes LinearLayout.HORIZONTAL or VERTICAL; with a weight of 1 each, the two
     * buttons split a horizontal row evenly.
     */
    public void setDialogView(int orientation, String msg, ButtonOptListener listener, String ok, String cancel) {
        Context context = getContext();
        int p = DensityUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(p, p, p, p);

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextSize(16);
        text.setPadding(0, 0, 0, p);
        root.addView(text);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(orientation);
        buttons.addView(button(ok, true, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(cancel, false, listener), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String label, final boolean ok, final ButtonOptListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is closed whichever button was pressed, before
                // the listener's code runs.
                dismiss();
                if (ok) {
                    listener.onOkBtn();
                } else {
                    listener.onCancelBtn();
                }
            }
        });
        return button;
    }
}
