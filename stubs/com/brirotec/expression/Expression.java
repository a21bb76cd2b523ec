// Stand-in for the maker's expression engine: parses and evaluates the forms that the BTX steps
// generate (sources, table operations, set operators, export) and plain user expressions.
package com.brirotec.expression;

import com.brirotec.dm.Context;
import com.brirotec.dm.Param;
import com.brirotec.dm.Table;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Expression {
	/** A parsed expression; r is the current record and f its field names, or both null. */
	public interface Node {
		Object v(Object[] r, String[] f) throws Exception;
	}

	/** One part of a call argument (parts are separated by ':'): the parsed node and its text. */
	record P(Node n, String t) {
	}

	static final String[][] OPS = { { "||" }, { "&&" }, { "==", "!=", "<=", ">=", "<", ">" },
			{ "+", "-", "&", "|", "^", "\\" }, { "*", "/" } };
	String s, var;
	int p;
	Context ctx;
	Node root;

	public Expression(Context ctx, String exp) {
		s = exp.trim();
		if (s.startsWith(">")) {
			int e = s.indexOf('=');
			var = s.substring(1, e).trim();
			s = s.substring(e + 1);
		}
		root = bin(0);
		ws();
		if (p < s.length()) throw error();
	}

	public Object calculate(Context ctx) {
		this.ctx = ctx;
		try {
			Object v = root.v(null, null);
			if (var != null) ctx.setParamValue(var, v, (byte) 0);
			return v;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e.toString(), e);
		}
	}

	RuntimeException error() {
		return new RuntimeException("Syntax error at " + p + ": " + s);
	}

	void ws() {
		while (p < s.length() && s.charAt(p) <= ' ') p++;
	}

	boolean eat(String t) {
		ws();
		if (!s.startsWith(t, p)) return false;
		p += t.length();
		return true;
	}

	Node bin(int level) {
		if (level == OPS.length) return unary();
		Node a = bin(level + 1);
		for (;;) {
			ws();
			String op = null;
			for (String t : OPS[level]) {
				if (op == null && s.startsWith(t, p) && !s.startsWith(t + t, p)) op = t;
			}
			if (op == null) return a;
			p += op.length();
			Node x = a, y = bin(level + 1);
			String o = op;
			a = (r, f) -> op(o, x.v(r, f), y.v(r, f));
		}
	}

	Node unary() {
		if (eat("-")) {
			Node a = unary();
			return (r, f) -> op("-", 0L, a.v(r, f));
		}
		if (eat("!")) {
			Node a = unary();
			return (r, f) -> !Boolean.TRUE.equals(a.v(r, f));
		}
		Node a = primary();
		while (eat(".")) {
			String m = name(), o = eat("@") ? name() : "";
			List<P[]> args = args();
			Node t = a;
			a = (r, f) -> call(t.v(r, f), m, o, args, r, f);
		}
		return a;
	}

	String name() {
		ws();
		int b = p;
		while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_'
				|| s.charAt(p) == '.' && Character.isDigit(s.charAt(b)))) p++;
		if (p == b) throw error();
		return s.substring(b, p);
	}

	Node primary() {
		if (eat("(")) {
			Node a = bin(0);
			if (!eat(")")) throw error();
			return a;
		}
		if (eat("[")) {
			List<Node> l = new ArrayList<Node>();
			do l.add(bin(0)); while (eat(","));
			if (!eat("]")) throw error();
			return (r, f) -> {
				List<Object> v = new ArrayList<Object>();
				for (Node n : l) v.add(n.v(r, f));
				return v;
			};
		}
		if (eat("\"")) {
			StringBuilder b = new StringBuilder();
			for (; s.charAt(p) != '"'; p++) b.append(s.charAt(p) == '\\' ? s.charAt(++p) : s.charAt(p));
			p++;
			String v = b.toString();
			return (r, f) -> v;
		}
		String t = name();
		if (Character.isDigit(t.charAt(0))) {
			Object v = t.contains(".") ? (Object) Double.valueOf(t) : Long.valueOf(t);
			return (r, f) -> v;
		}
		if (s.startsWith("(", p)) {
			List<P[]> args = args();
			return (r, f) -> call(null, t, "", args, r, f);
		}
		return (r, f) -> {
			int i = f == null ? -1 : Arrays.asList(f).indexOf(t);
			if (i >= 0) return r[i];
			Param x = ctx.getParam(t);
			if (x == null) throw new RuntimeException("Unknown name: " + t);
			return x.getValue();
		};
	}

	/** Arguments: items separated by ',', each of parts separated by ':'; a null item stands for ';'. */
	List<P[]> args() {
		List<P[]> a = new ArrayList<P[]>();
		if (!eat("(")) throw error();
		while (!eat(")")) {
			if (eat(";")) a.add(null);
			else if (!eat(",")) {
				List<P> parts = new ArrayList<P>();
				do {
					ws();
					int b = p;
					Node n = bin(0);
					parts.add(new P(n, s.substring(b, p).trim()));
				} while (eat(":"));
				a.add(parts.toArray(new P[0]));
			}
		}
		return a;
	}

	Object call(Object t, String m, String o, List<P[]> a, Object[] r, String[] f) throws Exception {
		Table x = t instanceof Table ? (Table) t : null;
		switch (m) {
		case "file":
			return new File((String) a.get(0)[0].n.v(r, f));
		case "connect":
			return DriverManager.getConnection((String) a.get(0)[0].n.v(r, f));
		case "query":
			try (Connection c = (Connection) t; ResultSet rs = c.createStatement().executeQuery((String) a.get(0)[0].n.v(r, f))) {
				return Table.read(rs);
			}
		case "import":
			return o.contains("b") ? Table.readBtx((File) t) : Table.readText((File) t);
		case "xlsimport":
			return Table.readXls((File) t);
		case "export":
			((Table) a.get(0)[0].n.v(r, f)).write((File) t, o.contains("b"));
			return t;
		case "select":
			return x.select(a.get(0)[0].n);
		case "derive":
			return x.derive(a.get(0)[0].n, a.get(0)[1].t);
		case "join":
			return x.join(a.get(0)[0].t, (Table) a.get(1)[0].n.v(r, f), a.get(1)[1].t);
		case "merge":
			List<?> l = (List<?>) t;
			return ((Table) l.get(0)).set(String.valueOf("^&|\\".charAt("iued".indexOf(o.charAt(1)))), (Table) l.get(1));
		}
		List<String> keys = new ArrayList<String>(), aggs = new ArrayList<String>(), names = new ArrayList<String>();
		List<Boolean> desc = new ArrayList<Boolean>();
		int semi = a.indexOf(null);
		for (int i = 0; i < a.size(); i++) {
			P[] it = a.get(i);
			if (i > semi && semi >= 0) {
				aggs.add(it[0].t);
				names.add(it[it.length - 1].t);
			} else if (it != null) {
				keys.add(it[0].t);
				desc.add(it.length > 1 && it[1].t.startsWith("-"));
			}
		}
		if (m.equals("sort")) return x.sort(keys, desc);
		if (m.equals("groups")) return x.groups(o, keys, aggs, names);
		throw new RuntimeException("Unknown function: " + m);
	}

	public static int cmp(Object a, Object b) {
		if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return ((Comparable<Object>) a).compareTo(b);
	}

	static boolean eq(Object a, Object b) {
		return a instanceof Number && b instanceof Number ? cmp(a, b) == 0 : Objects.equals(a, b);
	}

	public static Object op(String o, Object a, Object b) {
		switch (o) {
		case "||": return Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b);
		case "&&": return Boolean.TRUE.equals(a) && Boolean.TRUE.equals(b);
		case "==": return eq(a, b);
		case "!=": return !eq(a, b);
		case "<": return cmp(a, b) < 0;
		case ">": return cmp(a, b) > 0;
		case "<=": return cmp(a, b) <= 0;
		case ">=": return cmp(a, b) >= 0;
		}
		if (a instanceof Table) return ((Table) a).set(o, (Table) b);
		if (o.equals("+") && (a instanceof String || b instanceof String)) return "" + a + b;
		Number x = (Number) a, y = (Number) b;
		if ((x instanceof Long || x instanceof Integer) && (y instanceof Long || y instanceof Integer)) {
			long i = x.longValue(), j = y.longValue();
			switch (o) {
			case "+": return i + j;
			case "-": return i - j;
			case "*": return i * j;
			}
		}
		double i = x.doubleValue(), j = y.doubleValue();
		switch (o) {
		case "+": return i + j;
		case "-": return i - j;
		case "*": return i * j;
		case "/": return i / j;
		}
		throw new RuntimeException("Operator " + o + " does not apply to numbers");
	}
}
