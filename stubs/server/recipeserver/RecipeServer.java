package recipeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Replacement for the recipe site's server, which can't be had here. It answers the requests the
 * app makes, computed from the files in stubs/data: image.tsv and video.tsv (the recipes, one
 * column per record key), keywords.txt (hot keywords, most searched first), versions.tsv (the
 * releases), and plain files (pictures, recipe pages, apks) under their request path.
 * Run: java stubs/server/recipeserver/RecipeServer.java [port]   (default 8765)
 */
public class RecipeServer {

	private final File data;
	private final Map<String, List<Map<String, String>>> recipes = new HashMap<>();

	private RecipeServer(File data) throws IOException {
		this.data = data;
		recipes.put("image", readTsv("image.tsv"));
		recipes.put("video", readTsv("video.tsv"));
	}

	public static HttpServer start(int port, File data) throws IOException {
		RecipeServer recipeServer = new RecipeServer(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", recipeServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port, new File("stubs/data"));
		System.out.println("Recipe server on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if (path.equals("/mobile/newsearchkeyword")) {
				send(ex, 200, "text/xml; charset=utf-8", keywords(q).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/mobile/updateversion")) {
				send(ex, 200, "application/json; charset=utf-8", versions().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/mobile/search")) {
				send(ex, 200, "application/json; charset=utf-8", search(q, base).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/page/common/smalltp.jsp")) {
				byte[] png = thumbnail(q);
				send(ex, png == null ? 404 : 200, "image/png", png);
			} else {
				File file = new File(data, path);
				boolean found = !path.contains("..") && file.isFile();
				send(ex, found ? 200 : 404, path.endsWith(".html") ? "text/html; charset=utf-8"
						: "application/octet-stream", found ? Files.readAllBytes(file.toPath()) : null);
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Hot keywords, in order, while they fit in width px: charwidth px a character, blank between. */
	private String keywords(Map<String, String> q) throws IOException {
		int width = Integer.parseInt(q.get("width"));
		int charwidth = Integer.parseInt(q.get("charwidth"));
		int blank = Integer.parseInt(q.get("blank"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<keywords>\n");
		int used = 0;
		for (String keyword : lines("keywords.txt")) {
			int need = (keyword.length() + (used > 0 ? blank : 0)) * charwidth;
			if (used + need > width) {
				break;
			}
			used += need;
			xml.append("<keyword>").append(keyword).append("</keyword>\n");
		}
		return xml.append("</keywords>\n").toString();
	}

	/** The releases, latest first. */
	private String versions() throws IOException {
		List<Map<String, String>> releases = readTsv("versions.tsv");
		releases.sort((a, b) -> Integer.parseInt(b.get("verCode")) - Integer.parseInt(a.get("verCode")));
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> release : releases) {
			json.append(json.length() > 1 ? "," : "").append("{\"verCode\":").append(release.get("verCode"));
			for (String key : new String[] { "verName", "path", "content" }) {
				json.append(",").append(string(key)).append(":").append(string(release.get(key)));
			}
			json.append("}");
		}
		return json.append("]").toString();
	}

	/**
	 * One result object. Every word of the twice-escaped keyword must occur in the recipe (in its
	 * main ingredients alone when z=true); t=true keeps recipes with a picture.
	 */
	private String search(Map<String, String> q, String base) {
		String keyword = unescape(unescape(q.get("keyword"))).trim();
		String[] words = keyword.split("\\s+");
		boolean mainOnly = "true".equals(q.get("z"));
		boolean withPicture = "true".equals(q.get("t"));
		int page = Integer.parseInt(q.get("page"));
		int count = Integer.parseInt(q.get("count"));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> recipe : recipes.get("image".equals(q.get("c")) ? "image" : "video")) {
			String text = mainOnly ? recipe.get("mainIngredients")
					: recipe.get("name") + " " + recipe.get("mainIngredients") + " " + recipe.get("label");
			boolean all = !keyword.isEmpty() && (!withPicture || !recipe.get("img").isEmpty());
			for (String word : words) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(recipe);
			}
		}
		StringBuilder records = new StringBuilder();
		for (int i = (page - 1) * count; i >= 0 && i < Math.min(found.size(), page * count); i++) {
			StringBuilder record = new StringBuilder();
			for (Map.Entry<String, String> field : found.get(i).entrySet()) {
				String value = field.getValue();
				if (field.getKey().equals("name")) {
					for (String word : words) {
						value = value.replace(word, "<font color='red'>" + word + "</font>");
					}
				} else if ((field.getKey().equals("url") || field.getKey().equals("swf")) && !value.isEmpty()) {
					value = base + value;
				}
				record.append(record.length() > 0 ? "," : "").append(string(field.getKey())).append(":").append(string(value));
			}
			records.append(records.length() > 0 ? "," : "").append("{").append(record).append("}");
		}
		return "[{\"currentpage\":" + page + ",\"totalpage\":" + (found.size() + count - 1) / count
				+ ",\"totalrecord\":" + found.size() + ",\"records\":[" + records + "]}]";
	}

	/** The picture of the recipe whose id and webName2 make idname, scaled to w x h. */
	private byte[] thumbnail(Map<String, String> q) throws IOException {
		for (Map<String, String> recipe : recipes.get("image".equals(q.get("c")) ? "image" : "video")) {
			if ((recipe.get("id") + recipe.get("webName2")).equals(q.get("idname")) && !recipe.get("img").isEmpty()) {
				int w = Integer.parseInt(q.get("w"));
				int h = Integer.parseInt(q.get("h"));
				BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = scaled.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(ImageIO.read(new File(data, recipe.get("img"))), 0, 0, w, h, null);
				g.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(scaled, "png", png);
				return png.toByteArray();
			}
		}
		return null;
	}

	/** JavaScript unescape(): %XX and %uXXXX. */
	static String unescape(String s) {
		// A malformed escape makes parseInt throw here, so handle answers 400. Examples are %zz,
		// or %u followed by fewer than four hex digits while more text follows. JavaScript's
		// unescape leaves such text unchanged instead.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			} else if (ch == '%' && i + 2 < s.length()) {
				sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String string(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return q;
	}

	private List<String> lines(String name) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	private List<Map<String, String>> readTsv(String name) throws IOException {
		List<String> lines = lines(name);
		String[] keys = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < keys.length; i++) {
				row.put(keys[i], i < values.length ? values[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body;
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
