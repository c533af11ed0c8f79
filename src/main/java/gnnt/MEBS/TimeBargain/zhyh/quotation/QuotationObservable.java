/*
 * Keeps the most recent pushed quotation list and passes it on to observers. changeCurPrice stores
 * each quote in MemoryData's getDelayHQList map, keyed by commodity ID, and replaces the held
 * list. It then notifies every registered observer, and observers read the new list back through
 * getCommodityQuotaionList.
 */
package gnnt.MEBS.TimeBargain.zhyh.quotation;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayHQRepVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 行情推送，通知所有观察者
 */
public class QuotationObservable extends Observable {
	// 最新一次推送的行情集合
	private List<DelayHQRepVO.DelayHQInfo> commodityQuotaionList = new ArrayList<DelayHQRepVO.DelayHQInfo>();

	/**
	 * 得到最新的行情集合，通知观察者做个更新
	 * @param qutations 最新行情集合
	 */
	public void changeCurPrice(List<DelayHQRepVO.DelayHQInfo> qutations) {
		// A null or empty list leaves the map and the held list unchanged and notifies no one.
		if (qutations != null && qutations.size() > 0) {
			for (int i = 0; i < qutations.size(); i++) {
				DelayHQRepVO.DelayHQInfo q = qutations.get(i);
				String key = q.getCommodityId();
				//修改键值对方式
				MemoryData.getInstance().getDelayHQList().put(key, q);
			}
			commodityQuotaionList = qutations;
			// 状态改变,由于此类中只维护一个值，所以需要通知的就是所有观察者
			setChanged();
			// 所有观察者执行update方法
			notifyObservers();
		}
	}

	/** 得到行情
	 * @return List<DelayHQInfo> 行情
	 */
	public List<DelayHQRepVO.DelayHQInfo> getCommodityQuotaionList() {
		return commodityQuotaionList;
	}
}
