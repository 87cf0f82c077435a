package cn.tt100.pedometer.bo.dto;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepData {


    public int userid;

    public String taskid;

    public String gid;

    public double longitude;

    public double latitude;

    public float directionangle;

    public double altitude;

    public int stepnumber;

    public String runduration;

    /**
     * Builds the per-point text record that PersonUploadBo joins for upload. The runduration slot
     * holds the current wall-clock time, not the runduration field. Longitude and latitude are
     * rounded to six places, so longitude 116.3975123 gives "116.397512"; the other numbers to two.
     */
    @Override
    public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(new Date());
        return String.format("longitude<%.6f|latitude<%.6f|directionangle<%.2f|altitude<%.2f|stepnumber<%d|runduration<%s",
                longitude, latitude, directionangle, altitude, stepnumber, timeStr);
    }
}
