// Stand-in for the maker's table type: field names (one array a structure, shared by the tables
// of the same shape) and records, with the data work of the expression stand-in.
package com.brirotec.dm;

import com.brirotec.cellset.datamodel.PgmNormalCell;
import com.brirotec.expression.Expression;
import com.brirotec.expression.Expression.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Table implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String[] fields;
	public final List<Object[]> rows;

	public Table(String[] fields, List<Object[]> rows) {
		this.fields = fields;
		this.rows = rows;
	}

	int col(String name) {
		int i = Arrays.asList(fields).indexOf(name);
		if (i < 0) throw new RuntimeException("No field: " + name);
		return i;
	}

	public Table select(Node exp) throws Exception {
		List<Object[]> l = new ArrayList<Object[]>();
		for (Object[] r : rows) if (Boolean.TRUE.equals(exp.v(r, fields))) l.add(r);
		return new Table(fields, l);
	}

	public Table derive(Node exp, String name) throws Exception {
		String[] f = Arrays.copyOf(fields, fields.length + 1);
		f[fields.length] = name;
		List<Object[]> l = new ArrayList<Object[]>();
		for (Object[] r : rows) {
			Object[] x = Arrays.copyOf(r, f.length);
			x[r.length] = exp.v(r, fields);
			l.add(x);
		}
		return new Table(f, l);
	}

	public Table sort(List<String> keys, List<Boolean> desc) {
		List<Object[]> l = new ArrayList<Object[]>(rows);
		for (int i = keys.size() - 1; i >= 0; i--) {
			int k = col(keys.get(i)), d = desc.get(i) ? -1 : 1;
			l.sort((a, b) -> d * Expression.cmp(a[k], b[k]));
		}
		return new Table(fields, l);
	}

	/** Options: u keeps the order groups are first met in, o groups adjacent values only, 0 drops groups with a null key. */
	public Table groups(String opt, List<String> keys, List<String> aggs, List<String> names) {
		List<List<Object>> ks = new ArrayList<List<Object>>();
		List<List<Object[]>> gs = new ArrayList<List<Object[]>>();
		HashMap<List<Object>, Integer> at = new HashMap<List<Object>, Integer>();
		for (Object[] r : rows) {
			List<Object> k = new ArrayList<Object>();
			for (String key : keys) k.add(r[col(key)]);
			if (opt.contains("0") && k.contains(null)) continue;
			Integer i = !opt.contains("o") ? at.get(k) : ks.isEmpty() || !ks.get(ks.size() - 1).equals(k) ? null : ks.size() - 1;
			if (i == null) {
				at.put(k, i = ks.size());
				ks.add(k);
				gs.add(new ArrayList<Object[]>());
			}
			gs.get(i).add(r);
		}
		List<String> f = new ArrayList<String>(keys);
		f.addAll(names);
		List<Object[]> l = new ArrayList<Object[]>();
		for (int g = 0; g < ks.size(); g++) {
			List<Object> row = new ArrayList<Object>(ks.get(g));
			for (String a : aggs) {
				int c = col(a.substring(a.indexOf('(') + 1, a.length() - 1));
				List<Object> v = new ArrayList<Object>();
				for (Object[] r : gs.get(g)) if (r[c] != null) v.add(r[c]);
				row.add(aggregate(a.substring(0, a.indexOf('(')), v));
			}
			l.add(row.toArray());
		}
		Table t = new Table(f.toArray(new String[0]), l);
		return opt.contains("u") || opt.contains("o") ? t : t.sort(keys, Collections.nCopies(keys.size(), false));
	}

	static Object aggregate(String fn, List<Object> v) {
		switch (fn) {
		case "count": return (long) v.size();
		case "icount": return (long) new HashSet<Object>(v).size();
		case "max":
		case "min":
			Object m = null;
			for (Object x : v) if (m == null || Expression.cmp(x, m) * (fn.equals("max") ? 1 : -1) > 0) m = x;
			return m;
		}
		Object s = 0L;
		for (Object x : v) s = Expression.op("+", s, x);
		if (fn.equals("sum")) return s;
		if (fn.equals("avg")) return v.isEmpty() ? null : ((Number) s).doubleValue() / v.size();
		throw new RuntimeException("Unknown function: " + fn);
	}

	/** Inner join on key = other's okey; the other's fields but okey are added. */
	public Table join(String key, Table other, String okey) {
		int k = col(key), ok = other.col(okey);
		List<String> f = new ArrayList<String>(Arrays.asList(fields)), of = new ArrayList<String>(Arrays.asList(other.fields));
		of.remove(ok);
		f.addAll(of);
		List<Object[]> l = new ArrayList<Object[]>();
		for (Object[] r : rows) {
			for (Object[] o : other.rows) {
				if (Expression.cmp(r[k], o[ok]) != 0) continue;
				List<Object> x = new ArrayList<Object>(Arrays.asList(r)), y = new ArrayList<Object>(Arrays.asList(o));
				y.remove(ok);
				x.addAll(y);
				l.add(x.toArray());
			}
		}
		return new Table(f.toArray(new String[0]), l);
	}

	/** Set operators on records compared by value: ^ intersection, & union, | concatenation, \ difference. */
	public Table set(String op, Table b) {
		Set<List<Object>> inB = values(b), inA = values(this);
		boolean both = op.equals("&") || op.equals("|");
		List<Object[]> l = new ArrayList<Object[]>();
		for (Object[] r : rows) if (both || inB.contains(Arrays.asList(r)) == op.equals("^")) l.add(r);
		if (both) for (Object[] r : b.rows) if (op.equals("|") || !inA.contains(Arrays.asList(r))) l.add(r);
		return new Table(fields, l);
	}

	static Set<List<Object>> values(Table t) {
		Set<List<Object>> s = new HashSet<List<Object>>();
		for (Object[] r : t.rows) s.add(Arrays.asList(r));
		return s;
	}

	/** Tab separated text, titles on the first line. */
	public static Table readText(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		String[] f = lines.get(0).split("\t");
		List<Object[]> l = new ArrayList<Object[]>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) continue;
			String[] v = line.split("\t", -1);
			Object[] r = new Object[f.length];
			for (int i = 0; i < r.length && i < v.length; i++) r[i] = PgmNormalCell.parseConstValue(v[i]);
			l.add(r);
		}
		return new Table(f, l);
	}

	public static Table readBtx(File file) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Table) in.readObject();
		}
	}

	/** Writes the btx form (this stand-in's own: the serialized table) or tab separated text. */
	public void write(File file, boolean btx) throws Exception {
		if (btx) {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
				out.writeObject(this);
			}
			return;
		}
		List<String> lines = new ArrayList<String>();
		lines.add(String.join("\t", fields));
		for (Object[] r : rows) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < r.length; i++) b.append(i > 0 ? "\t" : "").append(r[i] == null ? "" : r[i]);
			lines.add(b.toString());
		}
		Files.write(file.toPath(), lines);
	}

	/** The first sheet, titles in the first row. */
	public static Table readXls(File file) throws Exception {
		try (Workbook w = WorkbookFactory.create(file, null, true)) {
			Sheet sheet = w.getSheetAt(0);
			List<String> f = new ArrayList<String>();
			for (Cell c : sheet.getRow(0)) f.add(new DataFormatter().formatCellValue(c));
			List<Object[]> l = new ArrayList<Object[]>();
			for (Row row : sheet) {
				if (row.getRowNum() == 0) continue;
				Object[] r = new Object[f.size()];
				for (int i = 0; i < r.length; i++) {
					Cell c = row.getCell(i);
					CellType t = c == null ? CellType.BLANK : c.getCellType();
					double d = t == CellType.NUMERIC ? c.getNumericCellValue() : 0;
					r[i] = t == CellType.NUMERIC ? (d == (long) d ? (Object) (long) d : d)
							: t == CellType.BOOLEAN ? c.getBooleanCellValue() : t == CellType.STRING ? c.getStringCellValue() : null;
				}
				l.add(r);
			}
			return new Table(f.toArray(new String[0]), l);
		}
	}

	public static Table read(ResultSet rs) throws Exception {
		ResultSetMetaData m = rs.getMetaData();
		String[] f = new String[m.getColumnCount()];
		for (int i = 0; i < f.length; i++) f[i] = m.getColumnLabel(i + 1);
		List<Object[]> l = new ArrayList<Object[]>();
		while (rs.next()) {
			Object[] r = new Object[f.length];
			for (int i = 0; i < f.length; i++) r[i] = rs.getObject(i + 1);
			l.add(r);
		}
		return new Table(f, l);
	}
}
