/*
 * Holds one exercise test as pairs of text values. Each measure (time, distance, steps, speed,
 * points) has an initial value and a new value to compare with it, and there is one unpaired step
 * length. Every value is a String, so any arithmetic or comparison needs parsing by the caller,
 * and an unset field is null.
 */
package cn.tt100.pedometer.bo.dto;

/**运动测试实体类*/
public class UserExerciseInfo {

    /**
     * Baseline of the first pair: each exerciseX field is the initial reading, and its
     * newExerciseX partner is the value compared against it.
     */
    private String exerciseTime;   //初始化运动时间
    private String newExerciseTime;  //对比数据时间
    private String exerciseDistance; //初始化运动距离
    private String newExerciseDistance;  //对比初始距离
    private String exerciseStep; //初始化运动步数
    private String newExerciseStep; //对比初始化步数
    /**
     * Unpaired: the class holds a single step length and no compared value for it.
     */
    private String exerciseStepValue; //步长
    private String exerciseVelocity; //初始化速度
    private String newExerciseVelocity; //对比数据速度
    /**
     * Points are kept as text like every other field here, while AccumulatedDataInfo stores its
     * points as an int.
     */
    private String exerciseIntegral; //初始化积分
    private String newExerciseIntegral; //对比积分

    public String getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(String exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public String getNewExerciseTime() {
        return newExerciseTime;
    }

    public void setNewExerciseTime(String newExerciseTime) {
        this.newExerciseTime = newExerciseTime;
    }

    public String getExerciseDistance() {
        return exerciseDistance;
    }

    public void setExerciseDistance(String exerciseDistance) {
        this.exerciseDistance = exerciseDistance;
    }

    public String getNewExerciseDistance() {
        return newExerciseDistance;
    }

    public void setNewExerciseDistance(String newExerciseDistance) {
        this.newExerciseDistance = newExerciseDistance;
    }

    public String getExerciseStep() {
        return exerciseStep;
    }

    public void setExerciseStep(String exerciseStep) {
        this.exerciseStep = exerciseStep;
    }

    public String getNewExerciseStep() {
        return newExerciseStep;
    }

    public void setNewExerciseStep(String newExerciseStep) {
        this.newExerciseStep = newExerciseStep;
    }

    public String getExerciseStepValue() {
        return exerciseStepValue;
    }

    public void setExerciseStepValue(String exerciseStepValue) {
        this.exerciseStepValue = exerciseStepValue;
    }

    public String getExerciseVelocity() {
        return exerciseVelocity;
    }

    public void setExerciseVelocity(String exerciseVelocity) {
        this.exerciseVelocity = exerciseVelocity;
    }

    public String getNewExerciseVelocity() {
        return newExerciseVelocity;
    }

    public void setNewExerciseVelocity(String newExerciseVelocity) {
        this.newExerciseVelocity = newExerciseVelocity;
    }

    public String getExerciseIntegral() {
        return exerciseIntegral;
    }

    public void setExerciseIntegral(String exerciseIntegral) {
        this.exerciseIntegral = exerciseIntegral;
    }

    public String getNewExerciseIntegral() {
        return newExerciseIntegral;
    }

    public void setNewExerciseIntegral(String newExerciseIntegral) {
        this.newExerciseIntegral = newExerciseIntegral;
    }
}
