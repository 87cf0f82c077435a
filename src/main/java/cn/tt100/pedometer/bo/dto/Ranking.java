package cn.tt100.pedometer.bo.dto;

/**
 * One user's figures (Statistics) with the user's id and place, in the ranking, person-rank,
 * person-data and statistics replies. mileage is in metres.
 */
public class Ranking extends Statistics {

	private static final long serialVersionUID = 1L;

	private Integer userID;

	private int rank;

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
