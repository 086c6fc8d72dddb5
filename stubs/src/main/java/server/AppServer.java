// Replacement of the app's own server: a small HTTP server on the JDK's com.sun.net.httpserver, data in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Every call is http://host/path, its parameters in the query string and/or a form body.
 * A call is found by its path, or by its path plus "?action=x" or "?call=x" when it carries one.
 * A SOAP request (an XML body) is found by its path plus "?call=" its method; the method's child
 * elements are its parameters, and the answer goes back as the method's result, or as a fault.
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
	/** Where uploaded files are written: a folder of its own for each server. */
	public final File uploads = new File(System.getProperty("java.io.tmpdir"), "cy666-uploads-" + System.nanoTime());

	public AppServer() {
		Accounts.install(this);
		Settings.install(this);
	}

	public void on(String name, Call call) {
		calls.put(name, call);
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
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
		String soap = null;
		try {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			String body = new String(read(ex.getRequestBody()), "UTF-8");
			if (body.startsWith("<"))
				soap = soap(body, p);
			else
				parse(body, p);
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
		if (soap != null) {
			text = text.replace("&", "&amp;").replace("<", "&lt;");
			text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ (status == 200 ? "<" + soap + "Response><" + soap + "Result>" + text + "</" + soap + "Result></" + soap + "Response>"
							: "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + text + "</faultstring></soap:Fault>")
					+ "</soap:Body></soap:Envelope>";
		}
		byte[] body = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", (soap != null ? "text/xml" : "text/plain") + "; charset=UTF-8");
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

	/** Puts the parameters of a SOAP request into p, "call" naming its method; returns the method. */
	private static String soap(String body, Map<String, String> p) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node method = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)))
				.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
		while (method.getNodeType() != Node.ELEMENT_NODE)
			method = method.getNextSibling();
		for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				p.put(n.getLocalName(), n.getTextContent());
		p.put("call", method.getLocalName());
		return method.getLocalName();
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
