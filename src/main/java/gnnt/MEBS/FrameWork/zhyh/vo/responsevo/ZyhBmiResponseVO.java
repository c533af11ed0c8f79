/*
 * Holds the status and the member list for the bound-member lookup. ZyhBmiUtil reads getResult
 * first, then getResultList().getMemberInfoList(), and falls back to an empty list when either is
 * null before storing the list as JSON.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 用户绑定的会员信息响应实体类
 */
public class ZyhBmiResponseVO extends RepVO {
	private ZyhBmiResult RESULT;
	private MemberInfoResultList RESULTLIST;

	public ZyhBmiResult getResult() {
		return RESULT;
	}

	public MemberInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class ZyhBmiResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息


		/**
		 * 返回错误码
		 * 
		 * @return
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * 返回错误信息
		 * 
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class MemberInfoResultList {
		private ArrayList<MemberInfo> REC;

		/**
		 * 会员列表
		 * 
		 * @return
		 */
		public ArrayList<MemberInfo> getMemberInfoList() {
			return REC;
		}
	}

	/**
	 * 会员信息（字段名与TradeManagerVO.IMemberInfo相同，按JSON保存）
	 */
	public class MemberInfo {
		/**
		 * MemberInfo has no getters here; Gson writes these fields to JSON by name, so renaming
		 * any of them changes the stored keys.
		 */
		private String ID; // 会员ID
		private String NAME; // 会员名称
		private String SORT; // 排序值
	}
}
