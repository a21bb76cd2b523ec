// Stand-in for the maker's PgmNormalCell: parsing of constant cell texts.
package com.brirotec.cellset.datamodel;

public class PgmNormalCell {
	public static Object parseConstValue(String s) {
		if (s == null || s.isEmpty()) return null;
		if (s.equals("true") || s.equals("false")) return Boolean.valueOf(s);
		if (s.matches("-?\\d{1,18}")) return Long.valueOf(s);
		if (s.matches("-?\\d*\\.\\d+")) return Double.valueOf(s);
		if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
		return s;
	}
}
