/*
 * Keeps one SQLite database file open behind a lazily created singleton. destory() closes it and
 * drops the instance, so the next getInstance call opens a new connection.
 */
package gnnt.MEBS.FrameWork.zhyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 会员资讯数据库管理
 */
public class MemberNewsDBManager {
	/** 数据库名 */
	private static final String DB_NAME = "memberNews.db";

	private static MemberNewsDBManager instance;

	private SQLiteDatabase db;

	private MemberNewsDBManager(Context context) {
		// The application context is used, so the singleton keeps no reference to the caller's
		// activity.
		db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static synchronized MemberNewsDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new MemberNewsDBManager(context);
		}
		return instance;
	}

	/**
	 * 关闭数据库，下次使用时重新打开
	 */
	public void destory() {
		// Locks on the class, the same lock as the static synchronized getInstance, so closing
		// cannot interleave with creating.
		synchronized (MemberNewsDBManager.class) {
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			instance = null;
		}
	}
}
