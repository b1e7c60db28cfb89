/*
 * The editorial server stand-in's data: tables of records (field -> text), seeded from a plain
 * file whose lines read "table | field=value | field=value"; "{today-3}" in a value stands for
 * the date three days before the day the server starts. Part of the stand-in server (stubs/).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Data {
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	public Data(File seed) throws IOException {
		Pattern day = Pattern.compile("\\{today([+-]\\d+)?\\}");
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|");
			Map<String, String> rec = new LinkedHashMap<String, String>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq < 0) continue;
				Matcher m = day.matcher(parts[i].substring(eq + 1).trim());
				StringBuffer v = new StringBuffer();
				while (m.find()) {
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
					m.appendReplacement(v, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
				}
				m.appendTail(v);
				rec.put(parts[i].substring(0, eq).trim(), v.toString());
			}
			add(parts[0].trim(), rec);
		}
	}

	/** The live list of a table's records (empty when the table has none). */
	public List<Map<String, String>> all(String table) {
		List<Map<String, String>> l = tables.get(table);
		if (l == null) {
			l = new ArrayList<Map<String, String>>();
			tables.put(table, l);
		}
		return l;
	}

	public List<Map<String, String>> where(String table, String field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : all(table)) {
			if (value != null && value.equals(r.get(field))) out.add(r);
		}
		return out;
	}

	/** The first record whose field equals value, or null. */
	public Map<String, String> find(String table, String field, String value) {
		List<Map<String, String>> l = where(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public Map<String, String> add(String table, Map<String, String> rec) {
		all(table).add(rec);
		return rec;
	}

	/** A new 32-hex id. */
	public static String guid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
