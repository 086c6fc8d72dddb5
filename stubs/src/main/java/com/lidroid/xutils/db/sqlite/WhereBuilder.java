// Replacement of xUtils 2 WhereBuilder: one condition "column op ?" with its value bound as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	final String sql;
	final String[] args;

	private WhereBuilder(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName + " " + op + " ?", new String[] { String.valueOf(value) });
	}

	public String getSql() {
		return sql;
	}

	public String[] getArgs() {
		return args;
	}
}
