package com.calbedex.v2.vo;

/** A custom event of custom_event_flow: its id, one parameter with its value, and an extra text. */
public class CustomEventVo {

    public String EventId;
    public String EventParam;
    public String EventParamValue;
    public String extStr1;

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public void setEventParam(String eventParam) {
        EventParam = eventParam;
    }

    public void setEventParamValue(String eventParamValue) {
        EventParamValue = eventParamValue;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
