/*
 * When tapped, passes a fixed URL, with UserConfig.product appended as its p query parameter, and
 * a fixed title to ForwardHelper.toWebActivity, so the link varies with the product setting.
 */
package com.tormevex.tbook.online;

import android.view.View;

import com.tormevex.base.ForwardHelper;
import com.tormevex.base.UserConfig;

class ConvertStatementClickListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    ConvertStatementClickListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        String url = "http://www.transcode-notice.example/zhuanma.html?p="+ UserConfig.product;
        ForwardHelper.toWebActivity(activity,url,"转码声明");
    }
}
