/*
 * Mirrors part of the app's generated R class as the nested classes anim, color, drawable, id and
 * layout. Code can then write ResourceIds.id.title and the like. R must define every name used
 * here, or this class fails to compile. A resource renamed or removed under res has to be renamed
 * or removed here as well. A newly added resource cannot be reached through this class until a
 * constant is added for it.
 */
package com.tormevex.tbook;

/**
 * Names the app resources the tbook screens read; each value is the generated R id, so both match.
 */
public final class ResourceIds {
    /**
     * Animation ids, one for each file under res/anim with the same name; usable, for example,
     * with overridePendingTransition or AnimationUtils.loadAnimation.
     */
    public static final class anim {
        public static final int rbook_activity_open_in_anim = R.anim.rbook_activity_open_in_anim;
        public static final int rbook_activity_open_out_anim = R.anim.rbook_activity_open_out_anim;
        public static final int txt_dialog_enter = R.anim.txt_dialog_enter;
        public static final int txt_dialog_exit = R.anim.txt_dialog_exit;
        public static final int txt_dialog_top_enter = R.anim.txt_dialog_top_enter;
        public static final int txt_dialog_top_exit = R.anim.txt_dialog_top_exit;
        public static final int txt_in_from_right = R.anim.txt_in_from_right;
        public static final int txt_out_to_left = R.anim.txt_out_to_left;
    }

    /**
     * Colour ids, not colours. Pass one to Resources.getColor, or to PagerSlidingTabStrip's
     * ...Resource setters, to get the ARGB int.
     */
    public static final class color {
        public static final int main_color = R.color.main_color;
        public static final int read_dialog_bg = R.color.read_dialog_bg;
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids, named after files in res/drawable or its density variants; paired names such
     * as rbook_save and rbook_save_no are separate images.
     */
    public static final class drawable {
        public static final int rbook_btn_round_bg_tushu = R.drawable.rbook_btn_round_bg_tushu;
        public static final int rbook_btn_round_bg_unpressed = R.drawable.rbook_btn_round_bg_unpressed;
        public static final int rbook_save = R.drawable.rbook_save;
        public static final int rbook_save_no = R.drawable.rbook_save_no;
        public static final int txtbook_rijian = R.drawable.txtbook_rijian;
        public static final int txtbook_yejian = R.drawable.txtbook_yejian;
    }

    /**
     * View ids declared with @+id in layout files. Each name is copied unchanged, keeping the case
     * used in the XML.
     */
    public static final class id {
        public static final int TextView_empty = R.id.TextView_empty;
        /**
         * Ids that differ only by a suffix such as 0, 2 or Big belong to separate views and are
         * looked up one by one.
         */
        public static final int adContainer0 = R.id.adContainer0;
        public static final int adImageView = R.id.adImageView;
        public static final int adImageView0 = R.id.adImageView0;
        public static final int adImageView2 = R.id.adImageView2;
        public static final int adImageViewBig = R.id.adImageViewBig;
        public static final int adImageViewClose = R.id.adImageViewClose;
        public static final int adImageViewClose0 = R.id.adImageViewClose0;
        public static final int adImageViewClose2 = R.id.adImageViewClose2;
        public static final int adImageViewCloseBig = R.id.adImageViewCloseBig;
        public static final int adVideo = R.id.adVideo;
        public static final int addBookMarkBtn = R.id.addBookMarkBtn;
        public static final int addCommentBtn = R.id.addCommentBtn;
        public static final int author = R.id.author;
        public static final int authorText = R.id.authorText;
        public static final int bookDetailBtn = R.id.bookDetailBtn;
        public static final int bookMarksList = R.id.bookMarksList;
        public static final int bookpage = R.id.bookpage;
        public static final int bookpop_bottom = R.id.bookpop_bottom;
        public static final int catalogBtn = R.id.catalogBtn;
        public static final int chapterNumText = R.id.chapterNumText;
        public static final int clearAll = R.id.clearAll;
        public static final int commentHeader = R.id.commentHeader;
        public static final int descText = R.id.descText;
        public static final int detailContainer = R.id.detailContainer;
        public static final int divider_drawLayout = R.id.divider_drawLayout;
        public static final int downloadBtn = R.id.downloadBtn;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int editTitle = R.id.editTitle;
        public static final int emptyTip = R.id.emptyTip;
        public static final int headBar = R.id.headBar;
        public static final int lastChapterBtn = R.id.lastChapterBtn;
        public static final int lastChapterText = R.id.lastChapterText;
        public static final int lastUpdateTimeText = R.id.lastUpdateTimeText;
        public static final int mainCatagoryText = R.id.mainCatagoryText;
        public static final int mainImage = R.id.mainImage;
        /**
         * Differs from mainImage only in case; resource names are case-sensitive, so these are two
         * distinct ids.
         */
        public static final int mainimage = R.id.mainimage;
        public static final int mulu = R.id.mulu;
        public static final int navigationList = R.id.navigationList;
        public static final int pageSettings = R.id.pageSettings;
        public static final int qqAdContainer = R.id.qqAdContainer;
        public static final int qqAdContainer0 = R.id.qqAdContainer0;
        public static final int qqAdContainer2 = R.id.qqAdContainer2;
        public static final int qqAdContainerBig = R.id.qqAdContainerBig;
        public static final int readBtn = R.id.readBtn;
        public static final int relevantBookList = R.id.relevantBookList;
        public static final int relevantRL = R.id.relevantRL;
        public static final int rl_bottom = R.id.rl_bottom;
        public static final int rl_progress = R.id.rl_progress;
        public static final int rl_read_top = R.id.rl_read_top;
        public static final int saveBtn = R.id.saveBtn;
        public static final int sb_progress = R.id.sb_progress;
        public static final int shareBtn = R.id.shareBtn;
        public static final int shuqian = R.id.shuqian;
        public static final int sizeText = R.id.sizeText;
        public static final int subtitle = R.id.subtitle;
        public static final int swipe_container = R.id.swipe_container;
        public static final int title = R.id.title;
        public static final int titleText = R.id.titleText;
        public static final int topicList = R.id.topicList;
        public static final int tv_dayornight = R.id.tv_dayornight;
        public static final int tv_directory = R.id.tv_directory;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_pagemode = R.id.tv_pagemode;
        public static final int tv_pre = R.id.tv_pre;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_setting = R.id.tv_setting;
        public static final int typeBtn = R.id.typeBtn;
        public static final int userImage = R.id.userImage;
        public static final int userShareLabel = R.id.userShareLabel;
        public static final int xListView = R.id.xListView;
        public static final int zhuanmaBtn = R.id.zhuanmaBtn;
    }

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int rbook_chapter_header = R.layout.rbook_chapter_header;
        public static final int rbook_detail = R.layout.rbook_detail;
        public static final int rbook_detail_head = R.layout.rbook_detail_head;
        public static final int rbook_discovery_query_row = R.layout.rbook_discovery_query_row;
        public static final int rbook_favorite_index = R.layout.rbook_favorite_index;
        public static final int rbook_history_read_day_row = R.layout.rbook_history_read_day_row;
        public static final int rbook_history_read_list = R.layout.rbook_history_read_list;
        public static final int rbook_news_query_history_row = R.layout.rbook_news_query_history_row;
        public static final int txt_activity_read_browser = R.layout.txt_activity_read_browser;
    }
}
