/*
 * Models a trade-query response made of a result header (return code, message, total record count,
 * query flag) and a list of trade records. Every field is kept as a raw string, and the numeric
 * getters convert it through StrConvertTool on each call rather than caching the value. The three
 * nested classes are non-static, so each instance belongs to an enclosing TradeQueryRepVO. Nothing
 * in this class assigns the fields; the getters only read them.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TradeQueryRepVO
  extends RepVO
{
  /**
   * Both fields are returned as they are, so callers get null if they were never filled.
   */
  private TradeQueryRepResult RESULT;
  private TradeInfoResultList RESULTLIST;
  
  public TradeQueryRepResult getResult()
  {
    return this.RESULT;
  }
  
  public TradeInfoResultList getResultList()
  {
    return this.RESULTLIST;
  }
  
  public class M_TradeInfo
    implements Comparable<M_TradeInfo>
  {
    private String TR_N;
    private String OR_N;
    private String TI;
    private String TY;
    private String CO_I;
    private String PR;
    private String QTY;
    private String O_PR;
    private String LIQPL;
    private String COMM;
    private String PI;
    private String OT;
    private String PON;
    
    public M_TradeInfo() {}
    
    public String getTradeNO()
    {
      return this.TR_N;
    }
    
    public long getOrderNO()
    {
      return StrConvertTool.strToLong(this.OR_N);
    }
    
    public String getTradeTime()
    {
      return this.TI;
    }
    
    public short getBuySell()
    {
      return StrConvertTool.strToShort(this.TY);
    }
    
    public String getCommodityID()
    {
      return this.CO_I;
    }
    
    public double getTradePrice()
    {
      return StrConvertTool.strToDouble(this.PR);
    }
    
    public double getTradeQuantity()
    {
      return StrConvertTool.strToDouble(this.QTY);
    }
    
    public double getTransferPrice()
    {
      return StrConvertTool.strToDouble(this.O_PR);
    }
    
    public double getTransferPL()
    {
      return StrConvertTool.strToDouble(this.LIQPL);
    }
    
    public double getComm()
    {
      return StrConvertTool.strToDouble(this.COMM);
    }
    
    public String getPendingPersonID()
    {
      return this.PI;
    }
    
    public int getOrderType()
    {
      return StrConvertTool.strToInt(this.OT);
    }
    
    public String getPendingNo()
    {
      return this.PON;
    }
    
    // Sorts by trade number in descending order.
    @Override
    public int compareTo(M_TradeInfo another)
    {
      // A null argument leaves value at 0, so it compares as equal rather than throwing.
      int value = 0;
      if (another != null)
      {
        // Unlike the other getters, this parses with Long.parseLong, so a null or non-numeric
        // trade number throws NumberFormatException. Example: this is 100 and another is 105, so
        // the result is 1 and 105 sorts ahead of 100.
        if (Long.parseLong(another.getTradeNO()) > Long.parseLong(getTradeNO())) {
          value = 1;
        } else if (Long.parseLong(another.getTradeNO()) == Long.parseLong(getTradeNO())) {
          value = 0;
        } else {
          value = -1;
        }
      }
      return value;
    }
  }
  
  public class TradeInfoResultList
  {
    /**
     * getTradeInfoList returns this same list object, so sorting or editing it changes the stored
     * response.
     */
    private ArrayList<TradeQueryRepVO.M_TradeInfo> REC;
    
    public TradeInfoResultList() {}
    
    public ArrayList<TradeQueryRepVO.M_TradeInfo> getTradeInfoList()
    {
      return this.REC;
    }
  }
  
  public class TradeQueryRepResult
  {
    private String RETCODE;
    private String MESSAGE;
    private String TTLREC;
    private String REW;
    
    public TradeQueryRepResult() {}
    
    public long getRetcode()
    {
      return StrConvertTool.strToLong(this.RETCODE);
    }
    
    public String getRetMessage()
    {
      return this.MESSAGE;
    }
    
    public int getTotalRecords()
    {
      return StrConvertTool.strToInt(this.TTLREC);
    }
    
    public int getQueryFlag()
    {
      // Unlike getTotalRecords, this calls the strToInt overload that is given 1 as a second
      // argument.
      return StrConvertTool.strToInt(this.REW, 1);
    }
  }
}
