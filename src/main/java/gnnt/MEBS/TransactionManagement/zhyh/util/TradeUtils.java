/*
 * Collects helpers shared by the trade management screens. Accounts are stored as Gson JSON in two
 * SharedPreferences files keyed by unique tag: one for accounts that have logged in, with the
 * trade password removed, and one for bound accounts. The mode helpers look up a TradeModeVO in
 * the account's mode list to answer permission checks and to build the TraderVO and URL that a
 * module's init needs. switchTradeSystem uses that data to start the issue or order module on the
 * calling thread, then posts the new fragment to the main thread, where addFragmentShowOperty
 * stacks it in the trade container.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 交易管理的公共处理：账户的本地保存、交易模式权限、页面切换
 */
public class TradeUtils {

	/** 交易员没有该交易模式权限时校验的返回码 */
	public static final long NO_PERMISSION = -201;

	/** 已登录过的账户 */
	public static final String TRADE_LOGIN_LOCAL = "trade_login_local";
	/** 绑定的账户（交易密码用保护密码加密保存） */
	public static final String TRADE_BIND_LOCAL = "trade_bind_local";

	/**
	 * 读出保存的所有账户，按账户唯一标识排列
	 *
	 * @param context 上下文
	 * @param sharedName trade_login_local 或 trade_bind_local
	 */
	public static List<TradeMangerVO> tradesQuerySharedPreferences2(Context context, String sharedName) {

		// Every value in the file is read as the JSON string of a TradeMangerVO; the map gives no
		// useful order, so the list is sorted afterwards.
		Map<String, ?> all = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getAll();
		List<TradeMangerVO> list = new ArrayList<TradeMangerVO>();
		Gson gson = new Gson();

		for (Object json : all.values()) {
			list.add(gson.fromJson((String) json, TradeMangerVO.class));
		}

		// Tags compare character by character, so "10" sorts before "2".
		Collections.sort(list, new Comparator<TradeMangerVO>() {

			@Override
			public int compare(TradeMangerVO lhs, TradeMangerVO rhs) {
				return lhs.getTradeUniqueTag().compareTo(rhs.getTradeUniqueTag());
			}
		});
		return list;
	}

	/**
	 * 已登录过但没有绑定的账户
	 */
	public static List<TradeMangerVO> tradesQueryNOBindSharedPreferences(Context context) {

		// An account counts as bound if the bind file has its tag as a key, whatever value is
		// stored under it.
		SharedPreferences bind = context.getSharedPreferences(TRADE_BIND_LOCAL, Context.MODE_PRIVATE);
		List<TradeMangerVO> list = new ArrayList<TradeMangerVO>();

		for (TradeMangerVO vo : tradesQuerySharedPreferences2(context, TRADE_LOGIN_LOCAL)) {
			if (!bind.contains(vo.getTradeUniqueTag())) {
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * 读出一个保存的账户
	 *
	 * @return 没有时返回null
	 */
	public static TradeMangerVO tradesQuerySharedPreferences(Context context, String tradeTag,
			String sharedName) {

		// A missing key gives null without any parsing.
		String json = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getString(tradeTag, null);
		return json == null ? null : new Gson().fromJson(json, TradeMangerVO.class);
	}

	/**
	 * 保存账户；trade_login_local 中不保存交易密码
	 */
	public static void tradesSaveSharedPreferences(Context context, TradeMangerVO vo, String sharedName) {

		// The caller's password is saved and put back after serializing, so the object passed in
		// keeps its password even when the stored copy has none; saving the same object to the
		// bind file afterwards still includes the password.
		String pwd = vo.getTradePwd();

		if (TRADE_LOGIN_LOCAL.equals(sharedName)) {
			vo.setTradePwd(null);
		}
		String json = new Gson().toJson(vo);
		vo.setTradePwd(pwd);

		// commit writes at once and replaces any entry with the same tag, so saving an account
		// twice leaves a single entry.
		context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit()
				.putString(vo.getTradeUniqueTag(), json).commit();
	}

	public static void tradesDeleteSharedPreferences(Context context, String tradeTag, String sharedName) {

		// Removing a tag that is not there changes nothing.
		context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit().remove(tradeTag).commit();
	}

	/**
	 * 交易主界面隐藏时关闭其上的账户失效对话框，再次显示时可重新提示
	 *
	 * @param hidden 交易主界面是否隐藏
	 */
	public static void InvalidTradeMainTraderState(boolean hidden) {

		// Only hiding does anything; the global reference is cleared along with the dismiss, so
		// later checks see that no dialog is open.
		if (hidden && DialogControl.getGlobalDialog() != null) {

			DialogControl.getGlobalDialog().dismiss();
			DialogControl.setGlobalDialog(null);
		}
	}

	/**
	 * 账户在该交易模式是否有权限；市场没有该交易模式时为false
	 */
	public static boolean tradeModePermissionWithTag(TradeMangerExtVO trade, String tradeModeId) {

		// Only the exact mode ID is checked here; unlike tradeModeInterfaceInitData, mode 1 does
		// not fall back to 8.
		TradeModeVO modeVO = findTradeMode(trade, tradeModeId);
		return modeVO != null && modeVO.isHasPermission();
	}

	/**
	 * 初始化交易模块所需的交易员信息和该模式的通讯地址；投资品模式"1"也匹配模式"8"
	 *
	 * @return 账户没有该交易模式时返回null
	 */
	public static TradeModeInitDataVO tradeModeInterfaceInitData(TradeMangerExtVO trade, String tradeModeId) {

		TradeModeVO modeVO = findTradeMode(trade, tradeModeId);

		// Example: for an account whose list has mode 8 but not 1, a request for 1 gets its data
		// from mode 8, and the TraderVO's trader type becomes "8".
		if (modeVO == null && "1".equals(tradeModeId)) {
			modeVO = findTradeMode(trade, "8");
		}

		if (modeVO == null) {
			return null;
		}

		TraderVO traderVo = new TraderVO();
		traderVo.setMarketId(trade.getTradeVO().getMarketId());
		traderVo.setMarketName(trade.getTradeVO().getMarketNm());
		// The account session ID is stored as a string and parsed here; a value that is not a
		// number throws NumberFormatException to the caller.
		traderVo.setSessionID(Long.parseLong(trade.getSessonId()));
		traderVo.setTraderId(trade.getTradeVO().getTrade());
		traderVo.setTraderIDForDisplay(trade.getLoginProtocolReturnTraderId());
		traderVo.setTraderNameForDisplay(trade.getLoginProtocolReturnTraderNm());
		traderVo.setTraderType(modeVO.getTradeModeId());

		return new TradeModeInitDataVO(traderVo, modeVO.getUrl());
	}

	/**
	 * 校验返回码是否仍表示有该交易模式的权限：只有"无权限"返回码表示没有权限
	 *
	 * @param tradeModeId 交易模式
	 * @param retCode 校验返回码
	 * @param isSupportM6 是否M6市场
	 */
	public static boolean tradeModePermission(String tradeModeId, long retCode, boolean isSupportM6) {

		// Example: -201 gives false, and any other code, success or failure, gives true.
		return retCode != NO_PERMISSION;
	}

	/**
	 * 在交易管理界面的容器中显示页面
	 *
	 * @param fragment 要显示的页面
	 * @param fragmentManager 容器所在的FragmentManager
	 * @param operty 0：清空返回栈并替换容器中的页面；1：隐藏当前页面，叠加显示并加入返回栈
	 */
	public static void addFragmentShowOperty(Fragment fragment, FragmentManager fragmentManager, int operty) {

		// The simple class name becomes the fragment's tag, and displayReLoginDialog uses that tag
		// to find TradeMainFragment.
		String fragmentTag = fragment.getClass().getSimpleName();

		if (operty == 0) {

			// Mode 0 first pops the whole back stack, so the replaced pages cannot be returned to;
			// any operty other than 0 takes the stacking branch.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction().replace(R.id.tm_ll_trans_frame, fragment, fragmentTag)
					.commitAllowingStateLoss();

		} else {

			FragmentTransaction ft = fragmentManager.beginTransaction();

			// Every visible fragment in the container is hidden so the new one shows alone; going
			// back pops this transaction and shows them again.
			List<Fragment> fragments = fragmentManager.getFragments();
			if (fragments != null) {
				for (Fragment f : fragments) {
					if (f != null && f.getId() == R.id.tm_ll_trans_frame && !f.isHidden()) {
						ft.hide(f);
					}
				}
			}

			ft.add(R.id.tm_ll_trans_frame, fragment, fragmentTag);
			ft.addToBackStack(fragmentTag);
			// commitAllowingStateLoss lets this run even after the activity has saved its state,
			// and the change may then be lost on restore.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 清除从行情跳转交易时指定的市场和交易模式
	 */
	public static void clearMemberMarketInMemory() {

		// Both jump targets are cleared together; onDestroy calls this during teardown.
		MemoryData.getInstance().setQfMarketID(null);
		MemoryData.getInstance().setQFTradeMode(null);
	}

	/**
	 * 从行情跳转时直接进入指定交易模式的交易界面：TZSG 投资品申购，1、8 投资品买入，4 订单买入
	 *
	 * @param trade 账户
	 * @param fragmentManager 交易管理容器所在的FragmentManager
	 * @param tradeMode 指定的交易模式
	 */
	public static void switchTradeSystem(TradeMangerExtVO trade, final FragmentManager fragmentManager,
			String tradeMode) {

		final Fragment fragment;

		// TZSG, 1 and 8 all look up the issue data with mode 1, which falls back to 8.
		if ("TZSG".equals(tradeMode) || "1".equals(tradeMode) || "8".equals(tradeMode)) {

			TradeModeInitDataVO initData = tradeModeInterfaceInitData(trade, "1");
			// If the account has no matching mode, the jump ends quietly with no page shown.
			if (initData == null) {
				return;
			}
			new IssueHarmonize(trade.getTradeVO().isSupportM6()).init(initData.getTraderVo(), initData.getUrl(),
					IpUtil.getIP(initData.getUrl()), TradeManagementInterface.getInstance().getI_FrameworkInterface());

			if ("TZSG".equals(tradeMode)) {
				fragment = new SaleManager().gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey.Business_Subscribe);
			} else {
				fragment = new SaleManager().gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Buy);
			}

		} else if ("4".equals(tradeMode)) {

			TradeModeInitDataVO initData = tradeModeInterfaceInitData(trade, "4");
			if (initData == null) {
				return;
			}
			new TimerBargainHarmonize(trade.getTradeVO().isSupportM6()).init(initData.getTraderVo(),
					initData.getUrl(), TradeManagementInterface.getInstance().getI_FrameworkInterface());

			fragment = new TimeBargainManager().gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Buy);

		} else {
			// 报价、调期没有可进入的交易模块
			return;
		}

		// Module init and fragment creation run on the calling thread; only adding the fragment is
		// posted to the main looper, because fragment transactions belong on the UI thread.
		// Stacking mode 1 lets back return to the page underneath.
		new Handler(Looper.getMainLooper()).post(new ThreadTry() {

			@Override
			public void runTry() {
				addFragmentShowOperty(fragment, fragmentManager, 1);
			}
		});
	}

	/**
	 * 解除全部绑定后清除本地保留的保护密码：已没有用它加密的账户
	 */
	public static void clearLocalAsset(Activity activity) {

		// Only the in-memory copy of the protection password is cleared here.
		MemoryData.getInstance().setProtectPwd(null);
	}

	/**
	 * 创建点击外部可关闭的弹出窗口
	 */
	public static PopupWindow initPopupWindow(Context context, View view, int width, int height) {

		PopupWindow popupWindow = new PopupWindow(view, width, height, true);
		// A background drawable is set because PopupWindow needs one for an outside touch to
		// dismiss it on older platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	/**
	 * Returns the first mode whose ID matches exactly; a null mode list or no match gives null.
	 */
	private static TradeModeVO findTradeMode(TradeMangerExtVO trade, String tradeModeId) {

		if (trade.getModeList() != null) {
			for (TradeModeVO modeVO : trade.getModeList()) {
				if (modeVO.getTradeModeId().equals(tradeModeId)) {
					return modeVO;
				}
			}
		}
		return null;
	}
}
