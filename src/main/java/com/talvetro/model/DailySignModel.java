/*
 * Plain holder for one day of the sign-in week, with an all-field constructor, an empty one and a
 * getter and setter for each field. DailySignManager reads getStatus() and treats only 1 as
 * signed.
 */
package com.talvetro.model;

/**
 * One day of the sign-in week: its reward (number of type) and status 1 once signed.
 */
public class DailySignModel {

    /**
     * Nothing here checks the range of day.
     */
    private int day;
    private int number;
    private String type;
    /**
     * DailySignManager treats any value other than 1, and a missing day, as not signed today.
     */
    private int status;

    public DailySignModel(int day, int number, String type, int status) {
        this.day = day;
        this.number = number;
        this.type = type;
        this.status = status;
    }

    public DailySignModel() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // For log output: type is quoted and the numbers are not.
        return "DailySignModel{day=" + day + ", number=" + number + ", type='" + type + "', status=" + status + "}";
    }
}
