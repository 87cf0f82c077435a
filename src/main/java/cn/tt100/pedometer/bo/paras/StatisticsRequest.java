/*
 * Parameters for STATISTICS (1003): a search type, time string and count, with userid set
 * separately through setUserID.
 */
package cn.tt100.pedometer.bo.paras;

public class StatisticsRequest extends ParaBo{

	int userid;
	
	int type;
	
	String searchTime;
	
	int searchNumber;
	
	public enum DataSearchType{
		
		HOUR(0),
		
		DAY(1),
		
		WEEK(2),
		
		MOUTH(3);
		
		public int serverCode;
		
		DataSearchType(int serverCode){
			this.serverCode = serverCode;
		}
		
	}
	public StatisticsRequest(DataSearchType type,String searchTime,int searchNumber) {
		super(RequestAction.STATISTICS);
		// Stores the enum's number, so WEEK becomes 2; a null type throws NullPointerException.
		this.type = type.serverCode;
		this.searchTime = searchTime;
		this.searchNumber = searchNumber;
	}
	
	/**
	 * The constructor never sets userid, so it stays 0 unless this is called.
	 */
	public void setUserID(int userID){
		this.userid = userID;
	}
}
