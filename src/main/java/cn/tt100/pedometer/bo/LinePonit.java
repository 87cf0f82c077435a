/*
 * Pairs a text x label with a float y value.
 */
package cn.tt100.pedometer.bo;

public class LinePonit {

	public String xInfo;
	public float yVal;
	
	public LinePonit(String xInfo, float yVal){
		this.xInfo = xInfo;
		this.yVal = yVal;
	}
}
