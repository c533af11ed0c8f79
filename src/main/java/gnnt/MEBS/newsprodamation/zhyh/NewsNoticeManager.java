/*
 * Keeps one lazily created instance holding the NewsNoticeVO and I_FrameworkInterface that init
 * stores. destroy drops the instance, so the next getInstance returns a fresh one with both fields
 * null, and init must be called again.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;

/**
 * 公告模块入口：保存框架交给公告页面的参数
 */
public class NewsNoticeManager {
    private static NewsNoticeManager sInstance;

    private NewsNoticeVO newsNoticeVO;
    private I_FrameworkInterface frameworkInterface;

    private NewsNoticeManager() {
    }

    public static synchronized NewsNoticeManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewsNoticeManager();
        }
        return sInstance;
    }

    /**
     * Overwrites both fields on every call, and null values are stored as given.
     */
    public void init(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface) {
        this.newsNoticeVO = newsNoticeVO;
        this.frameworkInterface = frameworkInterface;
    }

    public static synchronized void destroy(Context context) {
        sInstance = null;
    }
}
