/*
 * Parameters for PERSONDATA (1004): task id, gid and numeric user id, all set by the constructor.
 */
package cn.tt100.pedometer.bo.paras;

public class PersonDataRequest extends ParaBo{

    private String taskid;

    private String gid;

    private int userid ;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * The UserID accessors read and write the lowercase userid field.
	 */
	public int getUserID() {
		return userid;
	}

	public void setUserID(int userID) {
		this.userid = userID;
	}

	public PersonDataRequest(String taskid, String gid, int userID) {
		super(RequestAction.PERSONDATA);
		this.taskid = taskid;
		this.gid = gid;
		userid = userID;
	}
	
	
}
