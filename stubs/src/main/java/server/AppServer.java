// Replacement of the app's own server: a small HTTP server on the JDK's com.sun.net.httpserver, data in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Every call is http://host/path, its parameters in the query string and/or a form body.
 * A call is found by its path, or by its path plus "?action=x" or "?call=x" when it carries one.
 * A SOAP 1.1 call (it carries a SOAPAction header) is found by its path plus "?call=method", its
 * properties are its parameters, and the answer's text goes back inside the method's result element.
 * The parameter "Host" is the request's host, for links back to this server.
 * Uploaded files are kept in a folder and served back at /files/name, as are the pictures shipped in server/files/.
 * Each area adds its calls as small handlers through on(name, call).
 */
public class AppServer {
	public interface Call {
		/** The answer's text (JSON or plain text, as the app reads it). */
		String answer(Map<String, String> p) throws Exception;
	}

	private final Map<String, Call> calls = new HashMap<String, Call>();
	private HttpServer http;
	final Random random = new Random();
	/** Accounts by userId; each holds the fields of User and of the user's profile. */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** Stand-in for the SMS gateway: every text sent, as {phone, text}. */
	final List<String[]> sms = new ArrayList<String[]>();
	/** The last SMS code sent to each phone, kept until a reset uses it. */
	final Map<String, String> codes = new HashMap<String, String>();
	/** Each user's accounts, by userId. */
	final Map<String, AccountBook> books = new HashMap<String, AccountBook>();
	/** Feedback by id - 1: its fields, as sent. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** The folder of uploaded files. */
	public final File files;

	public AppServer() {
		try {
			files = Files.createTempDirectory("cy666-files").toFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Accounts.install(this);
		Community.install(this);
		AccountBook.install(this);
		Profile.install(this);
		Business.install(this);
		Media.install(this);
		Settings.install(this);
	}

	public void on(String name, Call call) {
		calls.put(name, call);
	}

	/** The answer of another call, for a call that builds on it. */
	String answer(String name, Map<String, String> p) throws Exception {
		return calls.get(name).answer(p);
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File f = new File(files, new File(ex.getRequestURI().getPath()).getName());
				// an upload, else a picture shipped with the data files (server/files/)
				InputStream in = f.isFile() ? new FileInputStream(f) : AppServer.class.getResourceAsStream("files/" + f.getName());
				byte[] body = in == null ? new byte[0] : read(in);
				if (in != null)
					in.close();
				ex.sendResponseHeaders(in == null ? 404 : 200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String text;
		String soapNs = null;
		Map<String, String> p = new HashMap<String, String>();
		try {
			parse(ex.getRequestURI().getRawQuery(), p);
			p.put("Host", ex.getRequestHeaders().getFirst("Host"));
			if (ex.getRequestHeaders().containsKey("SOAPAction"))
				soapNs = soap(read(ex.getRequestBody()), p);
			else
				parse(new String(read(ex.getRequestBody()), "UTF-8"), p);
			String path = ex.getRequestURI().getPath();
			Call call = calls.get(path);
			if (call == null)
				call = calls.get(path + "?action=" + p.get("action"));
			if (call == null)
				call = calls.get(path + "?call=" + p.get("call"));
			if (call == null) {
				status = 404;
				text = "no such call: " + path;
			} else {
				synchronized (this) {
					text = call.answer(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			text = String.valueOf(e);
		}
		if (soapNs != null) {
			String m = p.get("call");
			text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><"
					+ m + "Response xmlns=\"" + soapNs + "\"><" + m + "Result>" + text.replace("&", "&amp;").replace("<", "&lt;")
					+ "</" + m + "Result></" + m + "Response></s:Body></s:Envelope>";
		}
		byte[] body = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", (soapNs != null ? "text/xml" : "text/plain") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(key), decode(value));
		}
	}

	/** Reads a SOAP envelope: the method's name goes to "call", its properties to parameters; returns its namespace. */
	private static String soap(byte[] xml, Map<String, String> p) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node body = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml))
				.getElementsByTagNameNS("*", "Body").item(0);
		Node method = body.getFirstChild();
		while (!(method instanceof Element))
			method = method.getNextSibling();
		p.put("call", method.getLocalName());
		for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				p.put(n.getLocalName(), n.getTextContent());
		return method.getNamespaceURI();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;// a value the app sent unencoded
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		return bytes.toByteArray();
	}

	/** The account whose userId and md5 password match, else null. */
	Map<String, String> user(String userId, String md5Pwd) {
		Map<String, String> u = users.get(userId);
		return u != null && u.get("md5Pwd").equals(md5Pwd) ? u : null;
	}

	/** A path of this server (e.g. /files/name) as a URL on the host the call came to; "" and full URLs stay. */
	static String url(Map<String, String> p, String path) {
		return path.isEmpty() || path.startsWith("http") ? path : "http://" + p.get("Host") + path;
	}

	/** JSON {"code":code,"message":message} plus further key/value pairs. */
	static String json(String code, String message, Object... more) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		for (int i = 0; i < more.length; i += 2)
			m.put((String) more[i], more[i + 1]);
		return JSON.toJSONString(m);
	}

	/** The editable data file stubs/src/main/resources/server/NAME.json, e.g. the content of an area. */
	static JSONObject data(String name) throws IOException {
		InputStream in = AppServer.class.getResourceAsStream(name + ".json");
		try {
			return JSON.parseObject(new String(read(in), "UTF-8"));
		} finally {
			in.close();
		}
	}

	/** Writes an uploaded file into the folder, or appends to it; it is served at /files/name. */
	void saveFile(String name, byte[] data, boolean append) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(files, name), append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Upper-case hex, as the app's MD5 writes it. */
	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/** Sends a text through the SMS stand-in: kept in the outbox and printed. */
	void sendSms(String phone, String text) {
		sms.add(new String[] { phone, text });
		System.out.println("SMS to " + phone + ": " + text);
	}

	/** Whether yzm is the last code sent to the phone; a code that matches is used up. */
	boolean useCode(String phone, String yzm) {
		if (yzm == null || !yzm.equals(codes.get(phone)))
			return false;
		codes.remove(phone);
		return true;
	}

	/** The last text sent to a phone, or null. */
	public synchronized String lastSms(String phone) {
		for (int i = sms.size() - 1; i >= 0; i--)
			if (sms.get(i)[0].equals(phone))
				return sms.get(i)[1];
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = new AppServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8666);
		System.out.println("server on port " + port);
	}
}
