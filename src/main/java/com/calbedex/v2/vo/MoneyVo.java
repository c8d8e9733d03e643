/*
 * A plain holder whose public fields may be set directly or through one setter each; no setter
 * checks its argument, so unset ints stay 0 and extStr1 stays null.
 */
package com.calbedex.v2.vo;

/** One change of a player's money for money_flow. */
public class MoneyVo {

    public int AddOrReduce;
    /**
     * Nothing here ties AfterMoney to iMoney or AddOrReduce; the caller keeps them consistent.
     */
    public int AfterMoney;
    public int iMoney;
    public int iMoneyType;
    public int Reason;
    public int Level;
    public String extStr1;

    public void setAddOrReduce(int addOrReduce) {
        AddOrReduce = addOrReduce;
    }

    public void setAfterMoney(int afterMoney) {
        AfterMoney = afterMoney;
    }

    public void setiMoney(int iMoney) {
        this.iMoney = iMoney;
    }

    public void setiMoneyType(int iMoneyType) {
        this.iMoneyType = iMoneyType;
    }

    public void setReason(int reason) {
        Reason = reason;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
