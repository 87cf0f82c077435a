/*
 * Plain holder for two text values, a start and an end; each stays null until its setter runs, and
 * nothing here checks their format.
 */
package cn.tt100.pedometer.bo.dto;

/**
 * Start and end time pair kept by SharedPreferencesUtils.putDate.
 */
public class DateInfo {

	private String startDate;

	private String endDate;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
