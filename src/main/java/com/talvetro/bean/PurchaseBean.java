/*
 * Plain mutable holder for one purchase record. Each field stays null, or 0 for chargingPoint,
 * until its setter runs, and nothing checks the values it is given.
 */
package com.talvetro.bean;

/** A purchase made in play: number of type (diamonds when empty, keys) for a charging point of a game. */
public class PurchaseBean {

    /**
     * Held as a String rather than a number, so any text is accepted as is, and a caller that
     * needs arithmetic must parse it.
     */
    private String number;
    private String type;
    /**
     * A primitive int, so an instance never given a charging point reports 0 instead of null.
     */
    private int chargingPoint;
    private String gameId;
    private String mark;
    private String title;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChargingPoint() {
        return chargingPoint;
    }

    public void setChargingPoint(int chargingPoint) {
        this.chargingPoint = chargingPoint;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Concatenation prints an unset field as the text null, so this never throws on a partly
        // filled instance.
        return "PurchaseBean{" + "number=" + number + ", " + "type=" + type + ", " + "chargingPoint=" + chargingPoint + ", " + "gameId=" + gameId + ", " + "mark=" + mark + ", " + "title=" + title + "}";
    }
}
