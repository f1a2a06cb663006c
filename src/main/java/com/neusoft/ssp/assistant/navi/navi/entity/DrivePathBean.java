/*
 * Mutable bean for one drive record: date, time, start and end location, total length and drive
 * status are kept as strings, and speed as an int. Each field has a plain getter and setter with
 * no checks or conversion, so values come back exactly as stored.
 */
package com.neusoft.ssp.assistant.navi.navi.entity;

public class DrivePathBean {

    private String drivestatus;
    private String date;
    private String time;
    private String startlocation;
    private String endlocation;
    private String sumlength;
    private int speed;

    /**
     * Leaves every String field null and speed 0, for callers that fill the bean through setters.
     */
    public DrivePathBean(){

    }

    /**
     * drivestatus comes last here though it is the first field declared. Because sumlength and
     * drivestatus are both Strings, a call that swaps them still compiles.
     */
    public DrivePathBean(String date, String time, String startlocation, String endlocation, String sumlength,int speed,String drivestatus) {
        this.date = date;
        this.time = time;
        this.startlocation = startlocation;
        this.endlocation = endlocation;
        this.sumlength = sumlength;
        this.speed=speed;
        this.drivestatus=drivestatus;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStartlocation() {
        return startlocation;
    }

    public String getEndlocation() {
        return endlocation;
    }

    public String getSumlength() {
        return sumlength;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStartlocation(String startlocation) {
        this.startlocation = startlocation;
    }

    public void setEndlocation(String endlocation) {
        this.endlocation = endlocation;
    }

    public void setSumlength(String sumlength) {
        this.sumlength = sumlength;
    }


    public String getDrivestatus() {
        return drivestatus;
    }

    public void setDrivestatus(String drivestatus) {
        this.drivestatus = drivestatus;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
