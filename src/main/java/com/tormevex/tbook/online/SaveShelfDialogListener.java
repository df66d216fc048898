/*
 * Add-to-shelf confirm action: toasts, saves the book as a favorite on a background thread, logs a
 * favor event labelled id-title, then finishes the reader.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.tormevex.stat.event.EventStat;

import java.util.HashMap;

class SaveShelfDialogListener implements SwDialog.DialogListener
{
	final TxtBookBrowserActivity activity;

	SaveShelfDialogListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void handle()
	{
		ToastUtils.show("已添加到书架");

		ThreadHelper.run(new SaveFavoriteTask(this));

		EventStat.onEvent(activity, UserConfig.product + "_dushu_favor_book", activity.book.getId() + "-" + activity.book.getTitle(), new HashMap());

		// Finishing does not wait for the save, which reads activity.book later on its own thread.
		activity.finish();
	}
}
