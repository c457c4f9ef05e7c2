/*
 * Plain holder for three wallet figures: income, recharge and balance. Each is kept as a String
 * with a matching getter and setter, and nothing is parsed or checked.
 */
package com.lorredor.supei.model.bean.mine;

public class CenterWalletBean {

    /**
     * Amounts stay as text and are null until set, so any arithmetic must parse them first.
     */
    private String incomeAmount;
    private String rechargeAmount;
    private String userBalance;

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }
}
