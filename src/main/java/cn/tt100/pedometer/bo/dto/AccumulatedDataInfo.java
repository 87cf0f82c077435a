/*
 * Serializable value holder used for each entry of CumulativeDataInfo's Data list. It holds two
 * integer totals and a double mileage, set and read through plain accessors.
 */
package cn.tt100.pedometer.bo.dto;

import java.io.Serializable;

public class AccumulatedDataInfo implements Serializable {

    private int Eventlong; //事件
    private int Integral; //积分
    private double Mileage; //里程

    public int getEventlong() {
        return Eventlong;
    }

    public void setEventlong(int eventlong) {
        Eventlong = eventlong;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public double getMileage() {
        return Mileage;
    }

    public void setMileage(double mileage) {
        Mileage = mileage;
    }
}
