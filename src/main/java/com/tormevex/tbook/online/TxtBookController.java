/*
 * Paginates an online book through TxtBookPageParser and paints each page onto the two bitmaps of
 * a PageWidget, with a status bar for time, battery, progress and titles. createPageController
 * builds or reuses the single instance and binds a fresh parser for the book. setPageWidget and
 * setBookMarkBtn must be called before openBook or any page turn, since those paths use the widget
 * and the bookmark button. openBook shows an "opening" placeholder, fetches the chapter through
 * BookCacheDataMan, then finds the page for the requested offset, draws it and prefetches the
 * neighbouring chapters. Page turns draw the old page onto the widget's current bitmap and the new
 * page onto its next bitmap, and record the old page so cancelPage can restore it.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.R;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.util.BitmapLoader;
import com.tormevex.tbook.local.util.ViewUtils;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Suppresses Android lint's WrongCall check, which flags direct calls to a method named onDraw;
 * here onDraw is the controller's own bitmap painter, called directly from page turns and redraws.
 */
@SuppressLint("WrongCall")
public class TxtBookController {

    private static final String TAG = "TxtBookController";
    /**
     * Holds the application context, taken in the constructor, so the long-lived singleton does
     * not keep an Activity alive.
     */
    Context mContext;

    /**
     * Created lazily by createPageController and never reset in this class, so getInstance returns
     * null only before the first creation.
     */
    private static TxtBookController instance;

    /**
     * Updated by openBook and by onDraw when updateChapter is true; clear resets it to 0.
     */
    private int currentChapterIndex = 0;
    // 当前页的状态
    static public enum Status {
        /**
         * OPENING while a chapter is being fetched, FINISH once a page is built, FAIL after a
         * fetch or pagination error; drawStatus picks its placeholder text from this value.
         */
        OPENING, FINISH, FAIL;
    };

    /**
     * Static, so every caller of getStatus sees the state of the last openBook; it starts as
     * OPENING.
     */
    static Status mStatus = Status.OPENING;

    /* 唯一单例 */
    public static synchronized TxtBookController getInstance() {
        // Returns null until createPageController has run once.
        return instance;
    }

    /**
     * The context is used only when the instance is first built; every call replaces the parser
     * through setBook, so a different book reuses the same paint, background and page widget.
     */
    public static synchronized TxtBookController createPageController(Context context, Book book) {
        if(instance == null) {
            instance = new TxtBookController(context);
        }
        instance.setBook(book);
        return instance;
    }


    private int m_backColor = -24955; // / 背景颜色
    private Config config;
    // 字体颜色
    private int m_textColor = Color.rgb(50,65,78);
    /**
     * Full-screen background drawn first by drawStatus and onDraw; replaced by initBg and
     * setBookBg.
     */
    private Bitmap m_book_bg = null;// 背景图片
    /**
     * Passed to the parser when it lays out pages and also used to draw them, so its text size
     * must match m_fontSize or line breaks and drawing disagree.
     */
    Paint mPaint;// 绘制小说的笔
    PageWidget mBookPageWidget;// 绘制显示ui

    private int mWidth;// 屏幕宽
    private int mHeight;// 屏幕高
    /**
     * Computed by calculateLineCount and handed to the parser, which uses it as the page height in
     * lines.
     */
    private int mLineCount; // 每页可以显示的行数
    private Paint waitPaint; //第一次进入
    private float marginWidth; // 页面左右留的白宽
    private float marginHeight; // 页面上下留的白高
    private float statusMarginBottom;
    /**
     * Left x of every text line: marginWidth plus half of the width left over after fitting whole
     * full-width characters.
     */
    private float measureMarginWidth;
    private float lineSpace;//行间距
    private float paragraphSpace;//段间距
    private float mVisibleWidth; // 页面内容绘制区域宽
    private float mVisibleHeight; // 页面内容绘制区域高
    /**
     * Pixels below the last drawn line plus any trailing placeholder blank lines; page turns
     * compare it against 50dp to decide whether to show an ad.
     */
    private float mBottomEmpty;//底部剩余空间


    private float m_fontSize; // 字号
    /**
     * The first-page and last-page flags keep the boundary toast from repeating on each further
     * tap; the no-cache flag is set when the adjacent page is not available yet.
     */
    private boolean m_isfirstPage, m_islastPage,m_isNoCachePage; //是否是第一章第一页 是否是最后一章最后一页

    /**
     * Used both as the battery frame's stroke width and as a small gap after the time text in the
     * status bar.
     */
    private float mBorderWidth; // 电池的内镜高度
    private Paint mBatterryPaint;// 绘制电池的笔
    private float mBatterryFontSize;

    /**
     * Starts from the sticky battery broadcast read in the constructor; updateBattery changes it
     * later.
     */
    private int level = 0; //电池剩余电量
    private float mBatteryPercentage; //电池百分比
    /**
     * Both rectangles are reused on every draw; batteryInnerRect serves as the inner frame, the
     * fill and the battery head in turn.
     */
    private RectF batteryFrameRect = new RectF();
    private RectF batteryInnerRect = new RectF();

    /**
     * "HH:mm" formatter; date caches the last formatted minute so updateTime redraws only when the
     * text changes.
     */
    private SimpleDateFormat sdf;
    private String date;
    /**
     * Formats progress with one decimal, for example 45.67 becomes "45.7".
     */
    private DecimalFormat df;

    private float currentProgress;

    /**
     * Sticky battery intent returned by registerReceiver with a null receiver; onDraw reads only
     * its "scale" extra.
     */
    private Intent batteryInfoIntent;// 电池信息

    /**
     * prePage keeps the page left by the last forward turn; cancelPage keeps the page shown before
     * any turn so an abandoned turn can be undone.
     */
    private TxtPage prePage; //上一页
    private TxtPage cancelPage;//撤销的页
    TxtPage currentPage;

    /**
     * Must be supplied through setBookMarkBtn, because markBook and refreshBookMarks set its icon
     * without a null check.
     */
    private ImageView addBookMarkBtn;

    /**
     * Chapter passed to the last cache fetch in openBook, exposed through getCurrentBookChapter.
     */
    private BookChapter currentBookChapter;//标记章节,用来切换日夜背景

    ContentValues values = new ContentValues();


    /**
     * Created by setBook for each book and set to null by clear; most methods here use it without
     * a null check.
     */
    TxtBookPageParser txtBookParser;

    private PageEvent mPageEvent;

    private AdEvent adEvent;

    private float fontHeight;

    /**
     * Measures the screen, derives the text area and line count, sets up three paints, reads the
     * battery state and applies the saved day or night background.
     */
    private TxtBookController(Context context) {
        mContext = context.getApplicationContext();
        config = Config.getInstance();
        // 获取屏幕的宽高
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Sizes come from the default display's metrics in pixels and stay fixed for the life of
        // the singleton.
        wm.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        sdf = new SimpleDateFormat("HH:mm");
        date = sdf.format(new Date());

        df = new DecimalFormat("#0.0");

        // Margins are resource dimensions; for example a 1080-pixel-wide screen with a 40-pixel
        // margin leaves a 1000-pixel visible width.
        marginWidth = mContext.getResources().getDimension(R.dimen.readingMarginWidth);
        marginHeight = mContext.getResources().getDimension(R.dimen.readingMarginHeight);
        statusMarginBottom = mContext.getResources().getDimension(R.dimen.reading_status_margin_bottom);
        lineSpace = context.getResources().getDimension(R.dimen.reading_line_spacing);
        paragraphSpace = context.getResources().getDimension(R.dimen.reading_paragraph_spacing);
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;

        // The starting font size comes from the saved Config, so pagination matches the user's
        // last choice.
        m_fontSize = config.getFontSize();// 获得当前的字体大小

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置抗锯齿
        mPaint.setTextAlign(Paint.Align.LEFT);// 居左
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);
        mPaint.setSubpixelText(true);// 设置该项为true，将有助于文本在LCD屏幕上的显示效果


        // Separate paint at the largest reading text size, used only for the centred status
        // messages.
        waitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 设置抗锯齿
        // 第一次进入的初始页面
        waitPaint.setTextAlign(Paint.Align.LEFT);// 居左
        waitPaint.setTextSize(mContext.getResources().getDimension(R.dimen.reading_max_text_size));
        waitPaint.setColor(m_textColor);
        waitPaint.setSubpixelText(true);

        // 计算每页可以显示的行数
        calculateLineCount();

        // The status bar text uses a fixed 12sp size, independent of the reading font.
        mBorderWidth = mContext.getResources().getDimension(R.dimen.reading_board_battery_border_width);// 电池的内镜高度
        mBatterryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBatterryFontSize = ViewUtils.spToPx(context, 12);
        mBatterryPaint.setTextSize(mBatterryFontSize);
        mBatterryPaint.setTextAlign(Paint.Align.LEFT);
        mBatterryPaint.setColor(m_textColor);

        // 注册当电池信息变化时的接收器
        batteryInfoIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level starts from the sticky state; updateBattery keeps it current afterwards.
        level = batteryInfoIntent.getIntExtra("level", 0);

        // A day-night value of 1 selects night mode.
        initBg(SystemDataMan.getSystemDataMan().getDayNight() == 1);

        // Runs after mPaint has its text size, because the margin depends on the width of one
        // character.
        measureMarginWidth();

    }

    /**
     * Toggles a bookmark at the current chapter and the current page's start offset (cast to int):
     * removes it if one exists, otherwise adds it with the parser's current text as title, and
     * updates the button icon and toast to match.
     */
    public void markBook() {
        int curChapterIndex = txtBookParser.getCurrentChapterIndex();
        String title = txtBookParser.getCurrentText();
        int curPosition = (int) currentPage.getBegin();

        String bookId = String.valueOf(txtBookParser.getBook().getId());
        boolean isRecord = BookDataMan.getBookDataMan().containBookMarks(bookId, curChapterIndex, curPosition);
        if (!isRecord) {
            addBookMarkBtn.setImageResource(R.drawable.txtbook_shuqianed);
            BookDataMan.getBookDataMan().addBookMarks(bookId, title, curChapterIndex, curPosition);
            ToastUtils.show("已添加到书签栏");
        } else {
            addBookMarkBtn.setImageResource(R.drawable.txtbook_shuqian);
            BookDataMan.getBookDataMan().removeBookMarks(bookId, curChapterIndex, curPosition);
            ToastUtils.show("已删除书签");
        }
    }

    /**
     * Uses the width of a full-width ideographic space as a column unit and splits the remainder
     * across both sides; for example width 1000 and character 48 leave 1000 % 48 = 40, so the left
     * margin grows by 20.
     */
    private void measureMarginWidth() {
        float wordWidth = mPaint.measureText("　");// 得到汉字的宽度
        float marginWidthRemain = mVisibleWidth % wordWidth;// 剩余空间
        measureMarginWidth = marginWidth + marginWidthRemain / 2;
    }

    /**
     * Night mode builds a black bitmap, uses grey text and sets the widget background to black;
     * day mode delegates to setBookBg with the saved background type.
     */
    private void initBg(Boolean isNightMode) {
        // 先将背景图片初始化
        if (isNightMode) {
            Bitmap bgBitmap = Bitmap.createBitmap(mWidth, mHeight,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bgBitmap);
            canvas.drawColor(Color.BLACK);
            setBgBitmap(bgBitmap);
            m_textColor = Color.rgb(128, 128, 128);
            setBookPageBg(Color.BLACK);
        } else {
            setBookBg(config.getBookBgType());
        }
    }

    // 计算每页可以显示的行数
    private void calculateLineCount() {
        // Truncates to whole lines; for example height 1800, font 48 and line space 12 give 1800 /
        // 60 = 30 lines.
        mLineCount = (int) (mVisibleHeight / (m_fontSize + lineSpace));
    }

    /**
     * 绘制阅读界面底板
     */
    final void drawStatus(Bitmap bitmap) {
        // FINISH leaves the text empty, so only the background is painted in that state.
        String waitMsgText = "";
        switch (mStatus) {
            case OPENING:
                waitMsgText = "正在打开书本...";
                break;

            case FAIL:
                waitMsgText = "打开书本失败！";
                break;
            default:
                break;
        }
        // Paints directly into the widget's page bitmap, replacing whatever page was there.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getBgBitmap(), 0, 0, null);
        waitPaint.setColor(getTextColor());

        waitPaint.setTextAlign(Paint.Align.CENTER);
        Rect targetRect = new Rect(0, 0, mWidth,
                mHeight);
        Paint.FontMetricsInt fontMetrics = waitPaint.getFontMetricsInt();
        // Centres the text vertically on the screen; for example height 1920 with font top -50 and
        // bottom 12 gives (1920 - 12 + 50) / 2 = 979.
        int baseline = (targetRect.bottom + targetRect.top
                - fontMetrics.bottom - fontMetrics.top) / 2;

        waitPaint.setTextAlign(Paint.Align.CENTER);
        // 屏幕居中文字描述
        canvas.drawText(waitMsgText,
                targetRect.centerX(), baseline, waitPaint);

        // postInvalidate can be called off the UI thread, so this works from the cache listener
        // callbacks.
        mBookPageWidget.postInvalidate();
    }

    // 绘制阅读界面底板
    public void onDraw(Bitmap bitmap, List<String> lines, Boolean updateChapter) {
        // Page turns and jumps pass true to resync the chapter index from the parser; battery,
        // time and style redraws pass false.
        if (getDirectoryList().size() > 0&&updateChapter) {
            currentChapterIndex = txtBookParser.getCurrentChapterIndex();
        }

        if (currentPage != null) {
            new Thread() {
                @Override
                public void run() {
                }
            }.start();

        }

        // Requires a non-null currentPage and parser, since the status bar reads the page progress
        // and book titles.
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(getBgBitmap(), 0, 0, null);
        mPaint.setTextSize(getFontSize());
        mPaint.setColor(getTextColor());
        mBatterryPaint.setColor(getTextColor());
        // An empty page gets only the background, with no status bar and no progress event.
        if (lines.size() == 0)
            return;
        if (lines.size() > 0) {
            // y advances before each line, so the first baseline sits at marginHeight + fontSize +
            // lineSpace.
            float y = marginHeight;

            float blankLineHeight = 0;
            for (String strLine : lines) {//绘制文本
                y += m_fontSize + lineSpace;
                canvas.drawText(strLine, measureMarginWidth, y, mPaint);
                // Overwritten on each line, so the value left is for the last line; for example
                // height 1920, last baseline 1800, font 48 and spacing 12 give 60.
                mBottomEmpty = mHeight - y - m_fontSize - lineSpace;

                // Counts only a trailing run of placeholder blank lines: a non-blank line resets
                // the count, and the run is added to the bottom space afterwards, for example two
                // blank lines at 60 each add 120.
                if (WordUtils.isPlaceHolderBlank(strLine)) {
                    blankLineHeight += m_fontSize + lineSpace;

                } else {
                    blankLineHeight = 0;
                }
            }

            mBottomEmpty += blankLineHeight;
        }
        // 绘制下方的一些说明文字
        int dateWidth = (int) (mBatterryPaint.measureText(date) + mBorderWidth);
        // Progress is taken from currentPage, not from the lines argument, so callers must set
        // currentPage to the page whose lines they pass before the final draw.
        currentProgress = currentPage.getProgress();

        if (mPageEvent != null) {
            mPageEvent.changeProgress(currentProgress);
        }

        // Progress is a fraction from 0 to 1; 0.4567 prints as "45.7%".
        String progress = df.format(currentProgress * 100) + "%";


        // Width is measured from the widest possible text so the right-hand progress does not
        // shift as its digits change.
        int progressWidth = ((int) mBatterryPaint.measureText("999.9%") + 1);

        // 绘制进度
        canvas.drawText(progress, mWidth - progressWidth,
                mHeight - statusMarginBottom, mBatterryPaint);
        // 绘制当前时间
        canvas.drawText(date, marginWidth, mHeight
                - statusMarginBottom, mBatterryPaint);
        // 绘制电池电量


        int scale = batteryInfoIntent.getIntExtra("scale", 100);// 获得最大电池值
        // Fraction of charge; for example level 73 with scale 100 gives 0.73.
        mBatteryPercentage = (float) level / scale;//百分比


        // The battery sits after the time text and a gap; it is 20dp wide minus one border width.
        float left = marginWidth + dateWidth + statusMarginBottom;
        float right = left + ViewUtils.dpToPx(mContext, 20);
        right -= mBorderWidth;

        float height = ViewUtils.dpToPx(mContext, 10);

        // The outer frame is 10dp tall and shares the status text's bottom line.
        batteryFrameRect.set(left, mHeight - height - statusMarginBottom, right,
                mHeight - statusMarginBottom);// 电池外电镜的绘制区域

        batteryInnerRect.set(left + mBorderWidth, mHeight - height
                + mBorderWidth - statusMarginBottom, right
                - mBorderWidth, mHeight - mBorderWidth
                - statusMarginBottom);// 计算电池内镜的绘制区域

        // Clipping out the inner rectangle makes drawRect paint only the ring between frame and
        // inner rectangle, giving an outline; restore removes the clip before the fill.
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        canvas.clipRect(batteryInnerRect, Region.Op.DIFFERENCE);// 绘制电池外框

        canvas.drawRect(batteryFrameRect, mBatterryPaint);

        canvas.restore();

        // Insets one more border width to leave a gap inside the frame, then scales the width by
        // charge; for example 40 pixels at 0.73 fill 29.2.
        batteryInnerRect.left += mBorderWidth;
        batteryInnerRect.right -= mBorderWidth;
        batteryInnerRect.right = batteryInnerRect.left + batteryInnerRect.width() * mBatteryPercentage;

        batteryInnerRect.top += mBorderWidth;
        batteryInnerRect.bottom -= mBorderWidth;
        canvas.drawRect(batteryInnerRect, mBatterryPaint);// 绘制电池内镜

        // Half of 10dp in whole pixels; for example 30 pixels give 15, and 15 / 4 = 3 trims the
        // head's top and bottom.
        int batteryHeadHeight = (int) ViewUtils.dpToPx(mContext, 10) / 2;
        // batteryInnerRect is reused for the head: it starts at the outer frame's right edge and
        // is one border width wide.
        batteryInnerRect.left = batteryFrameRect.right;
        batteryInnerRect.top += batteryHeadHeight / 4;
        batteryInnerRect.right = batteryFrameRect.right + mBorderWidth;
        batteryInnerRect.bottom -= batteryHeadHeight / 4;
        canvas.drawRect(batteryInnerRect, mBatterryPaint);// 绘制电池头部

        // 绘制标题
        canvas.drawText(ViewUtils.ellipsize(txtBookParser.getBook().getTitle(), 12),
                marginWidth, statusMarginBottom + mBatterryFontSize,
                mBatterryPaint);

        // The book title goes on the left of the top line, this notice in its centre and the
        // chapter title on its right, all on the same baseline.
        String tishimsg = "转码声明";
        int tishimsgWidth = ((int) mBatterryPaint.measureText(tishimsg) + 1);

        canvas.drawText(tishimsg, (mWidth - tishimsgWidth) / 2,
                statusMarginBottom + mBatterryFontSize, mBatterryPaint);
        // 绘制章节标题
        if (getDirectoryList().size() > 0) {
            // Drawn only when the book has a chapter list; the title is shortened by
            // ViewUtils.ellipsize with a limit of 12.
            String articelTitle = ViewUtils.ellipsize(txtBookParser.getCurrentChapterTitle(), 12);
            // 章节标题的长度
            int titleWidth = ((int) mBatterryPaint.measureText(articelTitle) + 1);

            canvas.drawText(articelTitle, mWidth - marginWidth - titleWidth,
                    statusMarginBottom + mBatterryFontSize, mBatterryPaint);
        }


        // Requests a repaint so the widget shows the updated bitmap.
        mBookPageWidget.postInvalidate();
    }

    // 向前翻页
    public void prePage() {
        // Moves back one page: stops at the book's first page, requests the previous chapter when
        // its pages are not cached, otherwise prepares both bitmaps for the turn animation.
        if (txtBookParser != null) {
            if (txtBookParser.isFirstPage()) {

                Log.e(TAG, "当前是第一页");
                // The toast appears only on the first attempt; the flag stays true until a later
                // call finds the parser no longer on the first page.
                if (!m_isfirstPage) {
                    Toast.makeText(mContext, "当前是第一页", Toast.LENGTH_SHORT).show();
                }
                m_isfirstPage = true;
                return;
            } else {
                m_isfirstPage = false;
            }

            // A null result means the previous chapter is not cached; fetching index current - 1
            // lets a later tap succeed.
            TxtPage newPage = txtBookParser.getPrePage(mPaint);
            if (newPage == null) {
                // 如果上一页是null,则没有缓存
                ToastUtils.show("还未缓存，请检查网络");
                m_isNoCachePage = true;
                txtBookParser.cacheBookChapter(txtBookParser.getCurrentChapterIndex() - 1);

            } else {
                m_isNoCachePage = false;
                // The old page must be drawn onto the current bitmap before currentPage is
                // replaced, because onDraw takes the progress from currentPage; the new page then
                // goes onto the next bitmap.
                cancelPage = currentPage;
                onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), true);
                currentPage = newPage;
                txtBookParser.setCurrentPage(currentPage);
                onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);

                // Updates the bookmark icon for the page now shown.
                refreshBookMarks();

                if (this.adEvent != null) {
                    // mBottomEmpty now reflects the new page; an ad with direction 0 is shown only
                    // when more than 50dp of bottom space remains, otherwise it is hidden.
                    int defBottom = com.tormevex.base.util.DensityUtil.dip2px(mContext,50);
                    if (mBottomEmpty - defBottom > 0.0f) {
                        this.adEvent.showAd(0, mBottomEmpty);
                    } else {
                        this.adEvent.hideAd();
                    }
                } else if (this.adEvent != null) {
                    this.adEvent.hideAd();
                }
            }
        }
    }

    // 向后翻页
    @SuppressLint("WrongCall")
    public void nextPage() {
        // Mirror of prePage going forward: stops at the book's last page, fetches chapter current
        // + 1 when its pages are missing, and reports ads with direction 1.
        if (txtBookParser != null) {
            if (txtBookParser.isLastPage()) {//最后一页
                Log.e(TAG, "已经是最后一页了");
                if (!m_islastPage) {
                    Toast.makeText(mContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                }
                m_islastPage = true;
                return;
            } else {
                m_islastPage = false;
            }

            TxtPage newPage = txtBookParser.getNextPage(mPaint);
            if (newPage == null) {
                // 如果下一页是null,则没有缓存
                ToastUtils.show("还未缓存，请检查网络");
                m_isNoCachePage = true;
                txtBookParser.cacheBookChapter(txtBookParser.getCurrentChapterIndex() + 1);
            } else {
                m_isNoCachePage = false;
                cancelPage = currentPage;
                // 先赋值给背页，再赋值给下一页
                onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), true);
                // Kept as the page behind the one now shown.
                prePage = currentPage;
                currentPage = newPage;
                txtBookParser.setCurrentPage(newPage);
                onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
                Log.e("nextPage", "nextPagenext");
                refreshBookMarks();
                if (this.adEvent != null) {
                    int defBottom = com.tormevex.base.util.DensityUtil.dip2px(mContext,50);
                    if (mBottomEmpty - defBottom > 0.0f) {
                        this.adEvent.showAd(1, mBottomEmpty);
                    } else {
                        this.adEvent.hideAd();
                    }
                } else if (this.adEvent != null) {
                    this.adEvent.hideAd();
                }
            }
        }
    }

    /**
     * 刷新书签
     */
    final void refreshBookMarks() {
        // Sets the bookmark icon by whether a bookmark exists at the current chapter and page
        // start offset, cast to int as markBook stores it.
        String bookId = String.valueOf(txtBookParser.getBook().getId());
        int curChapterIndex = txtBookParser.getCurrentChapterIndex();
        long curPosition = currentPage.getBegin();
        boolean isRecord = BookDataMan.getBookDataMan().containBookMarks(bookId, curChapterIndex, (int) curPosition);
        if (isRecord) {
            addBookMarkBtn.setImageResource(R.drawable.txtbook_shuqianed);
        } else {
            addBookMarkBtn.setImageResource(R.drawable.txtbook_shuqian);
        }
    }

    /**
     * 对上次翻页进行撤销
     */
    public void cancelPage() {
        // Restores the page recorded by the last turn; any exception from the parser is caught and
        // ignored, so the controller's currentPage is still reassigned.
        currentPage = cancelPage;
        try {
            txtBookParser.setCurrentPage(currentPage);
        } catch (Exception e) {
        }
    }

    public void nextChapter() {
        // Opens the next chapter at offset 0 only when the index stays below the chapter count;
        // otherwise shows a toast.
        int currentchapterIndex = txtBookParser.getCurrentChapterIndex();
        if (currentchapterIndex + 1 < txtBookParser.getChapterSize()) {
            currentchapterIndex = currentchapterIndex + 1;
            openBook(currentchapterIndex, 0);

        } else {
            ToastUtils.show("已经是最后一章");
        }
    }

    public void prevChapter() {
        // Opens the previous chapter at offset 0 only when the index stays at 0 or above.
        int currentchapterIndex = txtBookParser.getCurrentChapterIndex();
        if (currentchapterIndex - 1 >= 0) {
            currentchapterIndex = currentchapterIndex - 1;
            openBook(currentchapterIndex, 0);
        } else {
            ToastUtils.show("已经是第一章");
        }
    }

    public int getCurrentChapterIndex() {
        // Returns 0 once clear has dropped the parser.
        return txtBookParser != null ? txtBookParser.getCurrentChapterIndex() : 0;
    }

    /**
     * 打开书本
     * @param chapterIndex 打开书本的章节
     * @param begin 打开书本阅读的进度**/

    public void openBook(final int chapterIndex, final int begin) {
        // Resets the background, shows the opening placeholder on both bitmaps, fills a missing
        // chapter list from the cached copy of the book, then fetches the chapter and builds the
        // page in the listener.
        currentChapterIndex = chapterIndex;
        // Reapplied on every open, so a day-night change made elsewhere takes effect.
        this.initBg(SystemDataMan.getSystemDataMan().getDayNight() == 1);//日夜模式

        TxtBookController.mStatus = TxtBookController.Status.OPENING;
        // Both bitmaps get the placeholder so either side of a page turn shows it.
        this.drawStatus(mBookPageWidget.getCurPage());
        this.drawStatus(mBookPageWidget.getNextPage());

        // The cached copy is looked up by the book id as a string and supplies only the chapter
        // list.
        if (txtBookParser.getBook().getChapters() == null || txtBookParser.getBook().getChapters().size() < 1) {
            Book book = BookDataMan.getBookDataMan().getCacheBook(txtBookParser.getBook().getId() + "");
            if (book != null) {
                txtBookParser.getBook().setChapters(book.getChapters());
            }
        }

        // An index with no chapter falls back to the first chapter.
        BookChapter bookChapter = txtBookParser.getBookChapter(chapterIndex);
        if (bookChapter == null) {
            bookChapter = txtBookParser.firstBookChapter();
        }

        // With no chapter at all, the status stays OPENING and the placeholder remains.
        if (bookChapter == null) {
            ToastUtils.show("本书没有章节");
            return;
        }
        currentBookChapter = bookChapter;
        BookCacheDataMan.getBookCacheDataMan().getBookChapter(txtBookParser.getBook(), currentBookChapter, new BookCacheDataMan.BookCacheListener() {
            @Override
            public void onResult(BookChapter bookChapter) {
                // FINISH is set before pagination; the catch below turns it into FAIL if building
                // the page throws.
                TxtBookController.mStatus = TxtBookController.Status.FINISH;
                try {
                    // If the saved offset yields no page, retries from the chapter start; a
                    // request that was already at offset 0 is not retried.
                    currentPage = txtBookParser.getPageForBegin(mPaint, chapterIndex, begin);
                    if (currentPage == null && begin != 0) {
                        currentPage = txtBookParser.getPageForBegin(mPaint, chapterIndex, 0L);
                    }

                    if (currentPage != null) {
                        synchronized (currentPage) {
                            txtBookParser.setCurrentPage(currentPage);

                            if (mBookPageWidget != null) {
                                currentPage(true);
                            }
                            refreshBookMarks();
                            // Requests caching of both adjacent chapters so the next turn in
                            // either direction can find its pages.
                            txtBookParser.cacheBookChapter(chapterIndex + 1);//缓存下一章节
                            txtBookParser.cacheBookChapter(chapterIndex - 1);//缓存上一张节
                        }
                    }
                } catch (Exception ex) {
                    try {
                        // The inner catch keeps a drawing failure, such as after clear has nulled
                        // the widget, from escaping the callback.
                        TxtBookController.mStatus = TxtBookController.Status.FAIL;
                        drawStatus(mBookPageWidget.getCurPage());
                        drawStatus(mBookPageWidget.getNextPage());
                        Toast.makeText(mContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
                    }catch (Exception e) {}

                }
            }

            @Override
            public void onError(String chapterId) {

                try {
                    // A failed fetch shows the same FAIL placeholder and toast as a pagination
                    // error.
                    TxtBookController.mStatus = TxtBookController.Status.FAIL;
                    drawStatus(mBookPageWidget.getCurPage());
                    drawStatus(mBookPageWidget.getNextPage());
                    Toast.makeText(mContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
                }catch (Exception e) {}

            }
        });
    }

    // 绘制当前页和下一页，刷新位图数据
    public void currentPage(Boolean updateChapter) {
        // Draws the same page on both bitmaps, so nothing visibly turns; used after jumps,
        // restyles and status updates.
        onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), updateChapter);
        onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), updateChapter);
    }

    public void updateBattery(int level) {
        // Redraws only for a changed level and when no turn is animating; a level skipped during
        // an animation is not stored, so the next broadcast that differs from the stored value
        // still triggers a redraw.
        if (currentPage != null && mBookPageWidget != null && !mBookPageWidget.isAnimating() && this.level != level) {
            this.level = level;
            currentPage(false);
        }
    }

    public void updateTime() {
        // Redraws only when the formatted minute differs from the cached one and no turn is
        // animating.
        if (currentPage != null && mBookPageWidget != null && !mBookPageWidget.isAnimating()) {
            String date = sdf.format(new Date());
            if (!date.equals(this.date)) {
                this.date = date;
                currentPage(false);
            }
        }
    }

    /**
     * 根据进度条的调节绘制界面
     *
     * @param pos
     */
    public void changeProgress(float pos) {
        // Maps a 0-to-1 position onto the chapter length; for example length 5000 at 0.5 gives
        // offset 2500, and 1.0 gives 5000, which is pulled back to 4999 so it stays inside the
        // chapter.
        long begin = (long) (currentPage.getChapterLen() * pos);
        if (begin == currentPage.getChapterLen()) {
            begin -= 1;
        }
        // This overload has no chapter index, so the jump stays within the parser's current
        // chapter.
        currentPage = txtBookParser.getPageForBegin(mPaint, begin);
        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    /**
     * The current page's place in its chapter, 0..1; the seek bar shows it times 10000.
     */
    public float getBookPercent() {
        return currentPage != null ? currentPage.getProgress() : 0;
    }

    /**
     * Moves to percent / 10000 of the chapter, unless the seek bar still shows the current page.
     */
    public void setBookPercent(int percent) {
        // For example progress 0.4567 shows as 4567; a seek bar value of 4567 does nothing, while
        // 5000 jumps to 0.5.
        if (percent != (int) (getBookPercent() * 10000)) {
            changeProgress(percent / 10000f);
        }
    }

    public void setPageMode(int pageMode) {
        // Delegates to the widget, so setPageWidget must have been called first.
        mBookPageWidget.setPageMode(pageMode);
    }

    public void changeChapter(int chapterIndex, long begin) {
        // The offset is cast to int before the parser looks up the page.
        currentPage = txtBookParser.getPageForBegin(mPaint, chapterIndex, (int) begin);

        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    public void changeFontSize(int fontSize) {
        // Steps run in order: resize the paint, recount lines, recentre the margin, push both to
        // the parser, re-lay out cached pages, then find the page holding the old start offset so
        // the reading position survives the reflow; for example font 48 to 54 with spacing 12
        // drops 1800 / 60 = 30 lines to 1800 / 66 = 27.
        m_fontSize = fontSize;
        mPaint.setTextSize(m_fontSize);
        calculateLineCount();
        measureMarginWidth();
        txtBookParser.setLineCount(mLineCount);
        txtBookParser.setVisibleWidth(mVisibleWidth);

        txtBookParser.rebuildCacheTxtPages(mPaint);
        currentPage = txtBookParser.getPageForBegin(mPaint, currentPage.getBegin());
        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    public void changeBookBg(int type) {
        // Both bitmaps are repainted with the current page in the new colours.
        setBookBg(type);
        currentPage(false);
    }

    public void setBookBg(int type) {
        // Type 0 discards this blank bitmap and the previous background and loads a paper texture
        // sized to the screen; types 1, 2, 3 and 4 fill a flat colour; any other type keeps the
        // blank bitmap and a TRANSPARENT text colour.
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        int fontColor = Color.TRANSPARENT;
        switch (type) {
            case 0:

                bitmap.recycle();
                if (getBgBitmap() != null) {
                    getBgBitmap().recycle();
                }
                bitmap = BitmapLoader.loadBitmap(mContext.getResources(), R.drawable.txt_paper, mWidth, mHeight);
                fontColor = mContext.getResources().getColor(R.color.read_font_default);
                this.setBookPageBg(mContext.getResources().getColor(R.color.read_bg_default));
                break;
            case 1:
                canvas.drawColor(mContext.getResources().getColor(R.color.read_bg_1));
                fontColor = mContext.getResources().getColor(R.color.read_font_1);
                this.setBookPageBg(mContext.getResources().getColor(R.color.read_bg_1));
                break;
            case 2:
                canvas.drawColor(mContext.getResources().getColor(R.color.read_bg_2));
                fontColor = mContext.getResources().getColor(R.color.read_font_2);
                this.setBookPageBg(mContext.getResources().getColor(R.color.read_bg_2));
                break;
            case 4:
                canvas.drawColor(mContext.getResources().getColor(R.color.read_bg_4));
                fontColor = mContext.getResources().getColor(R.color.read_font_4);
                this.setBookPageBg(mContext.getResources().getColor(R.color.read_bg_4));
                break;
            case 3:
                canvas.drawColor(mContext.getResources().getColor(R.color.read_bg_3));
                fontColor = mContext.getResources().getColor(R.color.read_font_3);
                // Type 3 sets the widget colour directly, with the same null check setBookPageBg
                // uses.
                if (mBookPageWidget != null) {
                    mBookPageWidget.setBgColor(mContext.getResources().getColor(R.color.read_bg_3));
                }
                break;
            default:
                break;
        }
        setBgBitmap(bitmap);
        setTextColor(fontColor);
    }

    /**
     * Ignored while no widget is attached, as during the constructor before setPageWidget.
     */
    public void setBookPageBg(int color) {

        if (mBookPageWidget != null) {
            mBookPageWidget.setBgColor(color);
        }
    }

    public void setBookMarkBtn(ImageView addBookMarkBtn) {
        this.addBookMarkBtn = addBookMarkBtn;
    }

    /**
     * Rebuilds the background for the chosen mode and repaints both bitmaps.
     */
    public void setDayOrNight(Boolean isNightMode) {
        initBg(isNightMode);
        currentPage(false);
    }

    /**
     * Drops the parser's caches and all page, widget and event references; the singleton with its
     * paints and background survives, so a new createPageController and setPageWidget are needed
     * before reuse.
     */
    public void clear() {
        if (txtBookParser != null) {
            txtBookParser.clearAllCache();
        }
        currentChapterIndex = 0;
        txtBookParser = null;
        mBookPageWidget = null;
        mPageEvent = null;
        cancelPage = null;
        prePage = null;
        currentPage = null;
    }

    public static Status getStatus() {
        return mStatus;
    }

    private void setBook(Book book) {
        // A new parser gets the current visible width and line count, so pagination matches the
        // present font size.
        txtBookParser = new TxtBookPageParser(book, this);
        txtBookParser.setVisibleWidth(mVisibleWidth);
        txtBookParser.setLineCount(mLineCount);
        // A newly opened book shows its first boundary toast again.
        m_isfirstPage = m_islastPage = false;
    }

    public TxtPage getCurrentPage() {
        return currentPage;
    }

    public List<BookChapter> getDirectoryList() {
        // Returns the book's chapter list as stored, which openBook treats as possibly null or
        // empty.
        return txtBookParser.getBook().getChapters();
    }

    public boolean isfirstPage() {
        return m_isfirstPage;
    }

    public boolean islastPage() {
        return m_islastPage;
    }

    public boolean isNoCachePage(){ return m_isNoCachePage; }

    public void setBgBitmap(Bitmap BG) {
        this.m_book_bg = BG;
    }

    public Bitmap getBgBitmap() {
        return m_book_bg;
    }

    public void setTextColor(int m_textColor) {
        this.m_textColor = m_textColor;
    }

    public int getTextColor() {
        return this.m_textColor;
    }

    public float getFontSize() {
        return m_fontSize;
    }

    public float getVisibleHeight() {
        return mVisibleHeight;
    }

    public void setPageWidget(PageWidget pageWidget) {
        mBookPageWidget = pageWidget;
    }

    public void setPageEvent(PageEvent pageEvent) {
        this.mPageEvent = pageEvent;
    }

    /**
     * Receives the current page's 0-to-1 progress on every onDraw that draws text.
     */
    public static interface PageEvent {
        public void changeProgress(float progress);
    }

    public BookChapter getCurrentBookChapter() {
        return currentBookChapter;
    }

    public void setAdEvent(AdEvent adEvent) {
        this.adEvent = adEvent;
    }

    /**
     * Direction is 0 for a backward turn and 1 for a forward turn; bottomEmpty is the free space
     * below the text, in pixels.
     */
    public static interface AdEvent {
        public void showAd(int direction,float bottomEmpty);//展示广告
        public void hideAd();//隐藏广告
    }

    /**
     * Returns the bottom space measured by the most recent onDraw that drew text.
     */
    public float getBottomEmpty() {
        return mBottomEmpty;
    }
}
