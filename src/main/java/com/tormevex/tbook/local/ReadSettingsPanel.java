/*
 * Builds three rows: two font buttons, five background buttons, and a system-brightness button
 * beside a 0..100 seek bar. Each handler writes Config before it calls readSettingsListener, so
 * the listener can read the new value from Config as well. setReadSettingsListener must be called
 * before any control is used. The seek bar starts at the stored brightness, and only changes made
 * by the user are handled.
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
import android.widget.SeekBar;

import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.local.util.ViewUtils;

/**
 * Bottom dialog for font size, book background and brightness. Each change is kept in Config, then
 * passed to the listener.
 */
public class ReadSettingsPanel extends Dialog {
    /**
     * Null until set; it is told of each change after Config already holds it.
     */
    private ReadSettingsListener readSettingsListener;

    public ReadSettingsPanel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Final so that the anonymous listeners can use it; Config.createConfig must already have
        // run, or getInstance returns null.
        final Config config = Config.getInstance();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout fontRow = addRow(panel);
        addButton(fontRow, "A-", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps of 2 dp each way, which changeFontSize turns into pixels.
                changeFontSize(-2);
            }
        });
        addButton(fontRow, "A+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(2);
            }
        });

        // Types 0 to 4, as TxtBookController.setBookBg knows them.
        LinearLayout bgRow = addRow(panel);
        // The labels count from 1 ("背景1" to "背景5") while the stored type counts from 0.
        for (int i = 0; i < 5; i++) {
            final int type = i;
            addButton(bgRow, "背景" + (i + 1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.setBookBgType(type);
                    readSettingsListener.changeBookBg(type);
                }
            });
        }

        LinearLayout lightRow = addRow(panel);
        addButton(lightRow, "系统亮度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored own brightness is left as it is and passed along, so the listener has
                // it even in system mode.
                config.setSystemLight(true);
                readSettingsListener.changeSystemBright(true, config.getLight());
            }
        });
        SeekBar light = new SeekBar(context);
        light.setMax(100);
        // The stored value runs from 0 to 1 and the bar from 0 to 100; 0.5 gives 50, and the cast
        // drops any fraction.
        light.setProgress((int) (config.getLight() * 100));
        light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves count; one turns system brightness off and stores progress /
                // 100, e.g. 73 gives 0.73.
                if (fromUser) {
                    config.setSystemLight(false);
                    config.setLight(progress / 100f);
                    readSettingsListener.changeSystemBright(false, progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Weight 3 against the button's weight 1 gives the bar three quarters of the row.
        lightRow.addView(light, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));

        setContentView(panel);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Steps the font size by the given dp, kept between 12sp and 36sp.
     */
    private void changeFontSize(int stepDp) {
        // Adds the step in pixels to the stored size in pixels and clamps the sum between 12sp and
        // 36sp in pixels. With density and scaled density both at 2, the default of 36 px becomes
        // 40 px after A+, and at 72 px A+ gives 76, which is clamped back to 72.
        Config config = Config.getInstance();
        float size = config.getFontSize() + ViewUtils.dpToPx(getContext(), stepDp);
        // The cast stores a whole pixel count, which is also what the listener gets.
        int fontSize = (int) Math.max(ViewUtils.spToPx(getContext(), 12), Math.min(ViewUtils.spToPx(getContext(), 36), size));
        config.setFontSize(fontSize);
        readSettingsListener.changeFontSize(fontSize);
    }

    /**
     * Each row fills the width, and the buttons inside share it by weight 1 each.
     */
    private LinearLayout addRow(LinearLayout panel) {
        LinearLayout row = new LinearLayout(getContext());
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * True whenever the panel is not on screen, including before it is first shown.
     */
    public boolean isDismiss() {
        return !isShowing();
    }

    public void setReadSettingsListener(ReadSettingsListener readSettingsListener) {
        this.readSettingsListener = readSettingsListener;
    }

    public interface ReadSettingsListener {
        void changeSystemBright(Boolean isAuto, float brightness);

        void changeFontSize(int fontSize);

        void changeBookBg(int type);
    }
}
