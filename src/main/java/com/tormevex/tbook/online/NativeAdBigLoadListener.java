/*
 * Shows the reader's big native ad once it loads. The response is stored on the activity, then, if
 * the ad views exist and the activity is not finishing, a QQ-redirect ad is handed to QqAdLoader
 * in the QQ container, sized 340 wide by the reader's visible height after px2dip; any other ad
 * shows its own image with a close button and records an impression. A final isBigSpaceAd() check
 * can hide all three views again.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.tbook.ad.QqAdLoader;

class NativeAdBigLoadListener implements TataNative.TataNativeListener
{
	final TxtBookBrowserActivity activity;

	NativeAdBigLoadListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onNativeLoad(NativeResponse resp)
	{
		// Stored before the checks, so the response is kept even when nothing is shown.
		activity.adBig = resp;
		if ((activity.adImageViewBig == null) || (activity.qqAdContainerBig == null) || (activity.isFinishing())) {
			return;
		}
		// Case-insensitive, so "QQ" matches too; a missing redirect extra gives false.
		boolean isQQ = "qq".equalsIgnoreCase((String)resp.getExtra("redirect"));
		if (isQQ)
		{
			String appId = (String)resp.getExtra("appId");
			String posId = (String)resp.getExtra("posId");
			activity.adImageViewBig.setVisibility(View.GONE);
			activity.adImageViewCloseBig.setVisibility(View.GONE);
			activity.qqAdContainerBig.setVisibility(View.VISIBLE);
			int contentHeight = (int)activity.txtBookController.getVisibleHeight();
			int height = DensityUtil.px2dip(activity, contentHeight);
			QqAdLoader.load(activity, new ViewGroup[] { activity.qqAdContainerBig }, appId, posId, 340, height);
		}
		else
		{
			activity.adBig.recordImpression(activity.adImageViewBig);
			ImageManager.bindImage(activity.adImageViewBig, resp.getMainImageUrl());
			activity.adImageViewBig.setVisibility(View.VISIBLE);
			activity.adImageViewCloseBig.setVisibility(View.VISIBLE);
			activity.qqAdContainerBig.setVisibility(View.GONE);
		}
		if (!activity.isBigSpaceAd())
		{
			activity.adImageViewBig.setVisibility(View.GONE);
			activity.adImageViewCloseBig.setVisibility(View.GONE);
			activity.qqAdContainerBig.setVisibility(View.GONE);
		}
	}

	public void onNativeFail(NativeErrorCode errorCode) {}

	public void onNativeImpression(View view, NativeResponse nativeResponse)
	{
		String content = "" + nativeResponse.getCreativeId();
	}

	public void onNativeClick(View view, NativeResponse nativeResponse)
	{
		String content = "" + nativeResponse.getCreativeId();
	}
}
