/*
 * Parameters for COLLECT (1001) describing one location sample: user, task and gid ids plus
 * longitude, latitude, direction angle, altitude, step count and run duration, all held as
 * strings. Because every value is already a string, the caller decides number formatting, unlike
 * StepData.toString, which formats its own numbers.
 */
package cn.tt100.pedometer.bo.paras;

public class CollectInfo extends ParaBo{
	
	String userid;
	
	String Taskid;
	
	String Gid;
	
	String Longitude;
	
	String Latitude;
	
	String DirectionAngle;
	
	String Altitude;
	
	String StepNumber;
	
	String RunDuration;

	/**
	 * The constructor stores each argument unchanged into the field of matching name; no parsing
	 * or validation happens, so null or non-numeric strings pass straight through to the request.
	 */
	public CollectInfo(RequestAction action,String userid, String taskid, String gid, String longitude, String latitude,
			String directionAngle, String altitude, String stepNumber, String runDuration) {
		super(RequestAction.COLLECT);
		this.userid = userid;
		Taskid = taskid;
		Gid = gid;
		Longitude = longitude;
		Latitude = latitude;
		DirectionAngle = directionAngle;
		Altitude = altitude;
		StepNumber = stepNumber;
		RunDuration = runDuration;
	}

	/**
	 * Plain accessors follow; setters overwrite a value without checks.
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTaskid() {
		return Taskid;
	}

	public void setTaskid(String taskid) {
		Taskid = taskid;
	}

	public String getGid() {
		return Gid;
	}

	public void setGid(String gid) {
		Gid = gid;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getDirectionAngle() {
		return DirectionAngle;
	}

	public void setDirectionAngle(String directionAngle) {
		DirectionAngle = directionAngle;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	public String getStepNumber() {
		return StepNumber;
	}

	public void setStepNumber(String stepNumber) {
		StepNumber = stepNumber;
	}

	public String getRunDuration() {
		return RunDuration;
	}

	public void setRunDuration(String runDuration) {
		RunDuration = runDuration;
	}
	
	
	

}
