/*
 * Comment screen built in code, an EditText above a send button, opened for a book by to(). send()
 * trims the text, rejects empty input with a toast, and otherwise posts it with the book id and
 * title through DushuDataMan; success toasts and closes the screen, failure toasts and leaves it
 * open.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;

/**
 * Comment box for a book; the text is sent to the server, which keeps it with the book's messages.
 */
public class SendCommentActivity extends Activity {
    public static final int CIRCLEMSG = 1;

    private EditText contentText;
    private Long bookId;
    private String title;

    /**
     * Starts the screen with type, bookId and title as extras; onCreate reads back bookId and
     * title.
     */
    public static void to(int type, Long bookId, String title, Activity act) {
        Intent it = new Intent(act, SendCommentActivity.class);
        it.putExtra("type", type);
        it.putExtra("bookId", bookId);
        it.putExtra("title", title);
        act.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the bookId extra is missing.
        bookId = getIntent().getLongExtra("bookId", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentText = new EditText(this);
        contentText.setHint("写下你的评论");
        contentText.setMinLines(4);
        layout.addView(contentText);
        Button sendBtn = new Button(this);
        sendBtn.setText("发送");
        layout.addView(sendBtn);
        setContentView(layout);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    final void send() {
        // Trimmed, so whitespace-only text counts as empty and is not sent.
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        DushuDataMan.getDataMan().sendBookMsg(bookId, title, content, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Object result) {
                ToastUtils.show("评论已发送");
                // Closes only after the server accepts the comment.
                finish();
            }

            @Override
            public void onFail(Object request, String msg) {
                // The screen stays open with the text kept, so the user can send again.
                ToastUtils.show("发送失败，请重试");
            }
        });
    }
}
