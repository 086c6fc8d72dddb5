/*
 * Each field, date, income and balance included, is a string with a getter and setter, so nothing
 * here parses, checks or sums amounts.
 */
package com.cy666.model;

/**
 * One line of an account statement, as the server's statement calls return it.
 */
public class Stored {

	private String date;
	private String type;
	private String income;
	private String detail;
	private String balance;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
