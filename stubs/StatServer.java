// Stand-in for the game's stat server, which can't be had here; not the real one.
// A single-file program on the JDK's own HTTP server: java stubs/StatServer.java PORT
// It answers under /gearsgame/stat/ and keeps players and their best totals while it runs.
// reg.php, haveuser.php and submit.php answer in text, "0" for success; add.php, top.php and
// getres.php are plain pages.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatServer {
	static class Player {
		String pass, mail;
		int best;
	}

	static final Map<String, Player> players = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/gearsgame/stat/", ex -> {
			String page = ex.getRequestURI().getPath().substring("/gearsgame/stat/".length());
			String body = answer(page, query(ex.getRequestURI().getRawQuery()));
			byte[] b = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (body != null && body.startsWith("<html>") ? "text/html" : "text/plain") + "; charset=utf-8");
			ex.sendResponseHeaders(body == null ? 404 : 200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		server.start();
		System.out.println("Stat server stand-in on http://127.0.0.1:" + args[0] + "/gearsgame/stat/");
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static synchronized String answer(String page, Map<String, String> q) {
		String name = q.getOrDefault("name", ""), pass = q.getOrDefault("pass", "");
		Player p = players.get(name);
		boolean known = p != null && p.pass.equals(pass);
		switch (page) {
		case "reg.php":
			if (name.isEmpty() || pass.isEmpty())
				return "Name and password are needed";
			if (p != null)
				return "The name " + name + " is taken";
			p = new Player();
			p.pass = pass;
			p.mail = q.getOrDefault("mail", "");
			players.put(name, p);
			return "0";
		case "haveuser.php":
			return known ? "0" : "1";
		case "submit.php":
			if (!known)
				return "Wrong name or password";
			try {
				p.best = Math.max(p.best, Integer.parseInt(q.getOrDefault("score", "")));
			} catch (NumberFormatException e) {
				return "Bad score";
			}
			return "0";
		case "add.php":
			return page("Register", "<p>Register to send your total score to the top.</p>");
		case "top.php":
			StringBuilder top = new StringBuilder("<ol>");
			players.entrySet().stream().sorted((a, b) -> b.getValue().best - a.getValue().best)
					.forEach(e -> top.append("<li>").append(html(e.getKey())).append(' ').append(e.getValue().best).append("</li>"));
			return page("Top", top.append("</ol>").toString());
		case "getres.php":
			int score;
			try {
				score = Integer.parseInt(q.getOrDefault("score", ""));
			} catch (NumberFormatException e) {
				return "Bad score";
			}
			long place = 1 + players.values().stream().filter(o -> o.best > score).count();
			return page("Result", "<p>Your score " + score + " is number " + place + ".</p>");
		default:
			return null;
		}
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
