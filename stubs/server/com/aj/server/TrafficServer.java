/*
 * Stand-in for the traffic server that the app calls (it can't be had here). Not part of the app:
 * compiled with the tests and started by them or by the README's start command.
 * TCP on 127.0.0.1:6222 speaks SocketBinaryClientChannel's frames with the project's encoder and beans;
 * HTTP on 127.0.0.1:8085 serves the attachments and photos whose URLs it hands out, and the about pages.
 * Its state starts from seed.json beside this file and grows with what the app sends.
 */
package com.aj.server;

import com.aj.cst.frame.beans.BridgeObj;
import com.aj.cst.frame.beans.CstErrors;
import com.aj.cst.frame.beans.CstSessionData;
import com.aj.cst.frame.beans.EventObj;
import com.aj.cst.frame.beans.MainObj;
import com.aj.cst.frame.beans.MyRouteObj;
import com.aj.cst.frame.beans.NewsObj;
import com.aj.cst.frame.beans.NewsRequestObj;
import com.aj.cst.frame.beans.NoticeObj;
import com.aj.cst.frame.beans.PhotoSortObj;
import com.aj.cst.frame.beans.QueryCarDetailObj;
import com.aj.cst.frame.beans.QueryCarObj;
import com.aj.cst.frame.beans.SuggestionObj;
import com.aj.cst.frame.beans.TrafficGuideObj;
import com.aj.cst.frame.beans.UserCardObj;
import com.aj.cst.frame.beans.UserDriverObj;
import com.aj.cst.frame.beans.UserDrivingObj;
import com.aj.cst.frame.beans.UserObj;
import com.aj.frame.api.Errors;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.encoder.Encoder;
import com.aj.frame.encoder.impl.EJsonEncoder;
import com.aj.frame.encoder.impl.JacksonEncoder;
import com.aj.frame.net.impl.socket.SocketBinaryClientChannel;
import com.aj.frame.ps.beans.VerPack;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class TrafficServer {

	public static final String HOST = "127.0.0.1";
	public static final int TCP_PORT = 6222;
	public static final int HTTP_PORT = 8085;
	static final String KEY = "password";
	static final File DIR = new File("stubs/server");
	static final String URL = "http://" + HOST + ":" + HTTP_PORT;

	/** A registered user and what the app has bound and saved for it. */
	public static class User {
		public long id;
		public String phone;
		public String passWord; // MD5
		public String name;
		public String carid;
		public List<String> cars = new ArrayList<String>();
		public List<MyRouteObj> routes = new ArrayList<MyRouteObj>();
	}

	/** A vehicle the server knows: plate, engine number, plate type and its violations. */
	public static class Vehicle {
		public String plate;
		public String engine;
		public String hpzl;
		public String yearCheckDate;
		public List<QueryCarDetailObj> violations = new ArrayList<QueryCarDetailObj>();
	}

	/** The server's state; seed.json gives its start. */
	public static class State {
		public List<User> users = new ArrayList<User>();
		public List<Vehicle> vehicles = new ArrayList<Vehicle>();
		public Map<String, UserDriverObj> drivers = new HashMap<String, UserDriverObj>();
		public List<EventObj> broadcasts = new ArrayList<EventObj>();
		public List<NoticeObj> notices = new ArrayList<NoticeObj>();
		public List<BridgeObj> bridges = new ArrayList<BridgeObj>();
		public List<TrafficGuideObj> guide = new ArrayList<TrafficGuideObj>();
		public List<PhotoSortObj> photoSorts = new ArrayList<PhotoSortObj>();
		public List<NewsObj> news = new ArrayList<NewsObj>();
		public List<SuggestionObj> suggestions = new ArrayList<SuggestionObj>();
		/** the publish system's catalogue */
		public List<VerPack> packs = new ArrayList<VerPack>();
	}

	public final State state;
	/** verification codes issued, by phone */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** gid -> user; the guest's user is null */
	final Map<String, User> sessions = new ConcurrentHashMap<String, User>();
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	final Encoder encoder = new EJsonEncoder(new JacksonEncoder());
	private final Random random = new Random();
	private ServerSocket serverSocket;
	private final java.util.Set<Socket> open = java.util.Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
	private HttpServer http;
	/** Reads and fills beans by their fields, as the app's encoder does: the beans keep only the accessors the app calls. */
	final ObjectMapper json = new ObjectMapper();

	public TrafficServer() throws IOException {
		json.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		json.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		json.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
		state = json.readValue(seed.replace("${http}", URL), State.class);
	}

	/** A bean's fields. */
	JsonNode fields(Object bean) {
		return json.valueToTree(bean);
	}

	/** The bean with the fields given as name, value, name, value... set. */
	<T> T filled(T bean, Object... fields) throws IOException {
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < fields.length; i += 2) {
			values.put((String) fields[i], fields[i + 1]);
		}
		return json.updateValue(bean, values);
	}

	private static TrafficServer shared;

	/** The one server of this JVM, started on first use (tests and the start command share it). */
	public static synchronized TrafficServer shared() throws IOException {
		if (shared == null) {
			shared = new TrafficServer().start();
		}
		return shared;
	}

	public static void main(String[] args) throws Exception {
		new TrafficServer().start();
		System.out.println("traffic server on " + HOST + ":" + TCP_PORT + " and " + URL);
	}

	public synchronized TrafficServer start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), TCP_PORT));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket s = serverSocket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						}, "traffic-conn").start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "traffic-accept");
		accept.setDaemon(true);
		accept.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), HTTP_PORT), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = files.get(path);
				File page = new File(DIR, "pages" + path.replace("/cstv2.1", ""));
				if (body == null && path.startsWith("/photos/") && names(URL + path)) {
					body = Files.readAllBytes(new File(DIR, "photo.png").toPath());
				} else if (body == null && path.startsWith("/cstv2.1/") && page.isFile()) {
					body = Files.readAllBytes(page.toPath());
				}
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		http.start();
		return this;
	}

	/** Stops listening and drops the connections that are open, as a server going down does. */
	public synchronized void stop() throws IOException {
		serverSocket.close();
		for (Socket s : open) {
			s.close();
		}
		http.stop(0);
	}

	/** Whether the state names this URL: the photos the server hands out. */
	synchronized boolean names(String url) throws IOException {
		return json.writeValueAsString(state).contains("\"" + url + "\"");
	}

	/** Answers each frame of one connection until the app closes it. */
	void serve(Socket socket) {
		open.add(socket);
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				String request = new String(SocketBinaryClientChannel.crypt(Cipher.DECRYPT_MODE, KEY, frame), StandardCharsets.UTF_8);
				for (AJOutData answer : answers((AJInData) encoder.decode(request))) {
					byte[] reply = SocketBinaryClientChannel.crypt(Cipher.ENCRYPT_MODE, KEY,
							encoder.encode(answer).getBytes(StandardCharsets.UTF_8));
					out.writeInt(reply.length);
					out.write(reply);
					out.flush();
				}
			}
		} catch (EOFException e) {
			// the app closed the connection
		} catch (SocketException e) {
			// the server went down
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			open.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** Whether a login's gid is still a live session. */
	public boolean hasSession(String gid) {
		return sessions.containsKey(gid);
	}

	User userByPhone(String phone) {
		for (User u : state.users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	Vehicle vehicle(String plate) {
		for (Vehicle v : state.vehicles) {
			if (v.plate.equalsIgnoreCase(plate)) {
				return v;
			}
		}
		return null;
	}

	QueryCarObj carInfo(Vehicle v, long uid) {
		QueryCarObj q = new QueryCarObj(v.violations.size(), uid, v.plate, 0, 0, v.violations.size());
		for (QueryCarDetailObj d : v.violations) {
			q.setSum(q.getSum() + d.getFaction());
			q.setInteral(q.getInteral() + d.getSection());
		}
		q.setQueryCarDetailList(v.violations);
		q.setYearCheckDate(v.yearCheckDate);
		return q;
	}

	List<QueryCarObj> cars(User u) {
		List<QueryCarObj> list = new ArrayList<QueryCarObj>();
		for (String plate : u.cars) {
			list.add(carInfo(vehicle(plate), u.id));
		}
		return list;
	}

	<T> List<T> page(List<T> all, Object request) {
		JsonNode r = fields(request);
		int size = r.path("pageSize").asInt();
		int from = Math.min(all.size(), Math.max(0, (r.path("pageNum").asInt() - 1) * size));
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** "1.10.2" after "1.9.5": compares the dotted numbers one by one. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The newest pack of the software (and series, when one is given) newer than bbh, or null. */
	VerPack newest(String rjid, String bbxid, String bbh) {
		VerPack best = null;
		for (VerPack p : state.packs) {
			if (p.getBbx().getBbxm().getRjid().equals(rjid) && (bbxid == null || bbxid.equals(p.getBbx().getBbxid()))
					&& compareVersions(p.getBbh(), bbh) > 0 && (best == null || compareVersions(p.getBbh(), best.getBbh()) > 0)) {
				best = p;
			}
		}
		return best;
	}

	/** A pack's files: each resource's bytes, as long as the catalogue says. */
	public static List<byte[]> files(VerPack p) {
		List<byte[]> files = new ArrayList<byte[]>();
		for (int i = 0; i < p.getZylb().size(); i++) {
			byte[] seed = (p.getBbx().getBbxm().getRjid() + "/" + p.getBbh() + "/" + i + ";").getBytes(StandardCharsets.UTF_8);
			byte[] f = new byte[(int) p.getZylb().get(i).getWjcd()];
			for (int j = 0; j < f.length; j++) {
				f[j] = seed[j % seed.length];
			}
			files.add(f);
		}
		return files;
	}

	/** The frames that answer a request: the publish system's downloads report progress first. */
	synchronized List<AJOutData> answers(AJInData in) throws IOException {
		String id = in.getTargetProcessorId();
		if (!id.equals("更新版本") && !id.equals("下载版本包")) {
			return Arrays.asList(answer(in));
		}
		VerPack asked = (VerPack) in.getFirstData();
		VerPack pack = null;
		for (VerPack p : state.packs) {
			if (p.getBbx().getBbxm().getRjid().equals(asked.getBbx().getBbxm().getRjid()) && p.getBbh().equals(asked.getBbh())) {
				pack = p;
			}
		}
		if (pack == null) {
			return Arrays.asList(in.createAJOutData(-2003, "版本包不存在"));
		}
		List<AJOutData> frames = new ArrayList<AJOutData>();
		for (int progress = 2500; progress < 10000; progress += 2500) {
			frames.add(in.createAJOutData(Errors.InProgress, Errors.getMessage(Errors.InProgress), Integer.valueOf(progress)));
		}
		frames.add(in.createAJOutData(files(pack)));
		return frames;
	}

	/** The work of each id. */
	synchronized AJOutData answer(AJInData in) throws IOException {
		String id = in.getTargetProcessorId();
		CstSessionData session = in.getSessionData() instanceof CstSessionData ? (CstSessionData) in.getSessionData() : null;
		Object first = in.getFirstData();
		switch (id) {
		case "检查新版本": {
			VerPack mine = (VerPack) first;
			filled(in.getSessionData(), "ci", "ci-" + in.getSessionData().getSid());
			VerPack pack = newest(mine.getBbx().getBbxm().getRjid(), mine.getBbx().getBbxid(), mine.getBbh());
			return pack == null ? in.createAJOutData(0, "当前版本是最新") : in.createAJOutData(pack);
		}
		case "查询适用版本包列表": {
			List<VerPack> found = new ArrayList<VerPack>();
			for (Object o : in.getDatas()) {
				JsonNode q = fields(o);
				VerPack p = newest(q.path("rjid").asText(), null, q.path("bbh").asText());
				if (p != null) {
					found.add(p);
				}
			}
			return found.isEmpty() ? in.createAJOutData(-2002, "没有适用的版本包") : in.createAJOutData(found);
		}
		case "用户登录": {
			UserObj u = (UserObj) first;
			User user = null;
			if (!("guest".equals(u.getPhone()) && "guest".equals(u.getPassWord()))) {
				user = userByPhone(u.getPhone());
				if (user == null || !user.passWord.equals(u.getPassWord())) {
					return in.createAJOutData(1, "手机号或密码错误");
				}
			}
			String gid = UUID.randomUUID().toString();
			sessions.put(gid, user == null ? GUEST : user);
			session.setGid(gid);
			UserObj reply = filled(new UserObj(), "phone", u.getPhone(), "sim", fields(u).path("sim").asText(null));
			if (user != null) {
				filled(reply, "id", user.id, "name", user.name, "carid", user.carid);
			}
			AJOutData out = in.createAJOutData(reply);
			out.setSessionData(session);
			return out;
		}
		case "获取注册验证码":
		case "获取忘记密码验证码": {
			String phone = ((UserObj) first).getPhone();
			boolean registered = userByPhone(phone) != null;
			if (id.equals("获取注册验证码") && registered) {
				return in.createAJOutData(3, "该手机号已注册");
			}
			if (id.equals("获取忘记密码验证码") && !registered) {
				return in.createAJOutData(3, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("verification code for " + phone + ": " + code);
			return in.createAJOutData(0, "验证码已发送");
		}
		case "新用户注册":
		case "新修改密码": {
			UserObj u = (UserObj) first;
			String code = fields(u).path("verifyCode").asText(null);
			if (code == null || !code.equals(codes.get(u.getPhone()))) {
				return in.createAJOutData(1, "验证码错误");
			}
			codes.remove(u.getPhone());
			User user = userByPhone(u.getPhone());
			if (user == null) {
				if (id.equals("新修改密码")) {
					return in.createAJOutData(3, "该手机号未注册");
				}
				user = new User();
				user.id = state.users.size() + 1;
				user.phone = u.getPhone();
				state.users.add(user);
			}
			user.passWord = u.getPassWord();
			return in.createAJOutData(0, "成功");
		}
		default:
		}
		User user = session == null || session.getGid() == null ? null : sessions.get(session.getGid());
		if (user == null) {
			return in.createAJOutData(CstErrors.USER_SESSION_INVALIDATE, "会话已失效,请重新登录");
		}
		boolean guest = user == GUEST;
		switch (id) {
		case "获取路况播报列表":
			return in.createAJOutData(page(state.broadcasts, first));
		case "获取通告列表":
			return in.createAJOutData(page(state.notices, first));
		case "获取桥梁列表":
			return in.createAJOutData(state.bridges);
		case "获取交通指南":
			return in.createAJOutData(state.guide);
		case "获取实时照片类别":
			return in.createAJOutData(state.photoSorts);
		case "获取报料对象最新ID": {
			NewsObj newest = new NewsObj();
			newest.setId(state.news.isEmpty() ? 0 : state.news.get(state.news.size() - 1).getId());
			return in.createAJOutData(newest);
		}
		case "获取报料对象列表": {
			List<NewsObj> newer = new ArrayList<NewsObj>();
			for (NewsObj n : state.news) {
				if (n.getId() > ((NewsObj) first).getId()) {
					newer.add(0, n);
				}
			}
			return in.createAJOutData(newer);
		}
		case "拒绝接收报料":
		case "提交意见反馈":
			if (first instanceof Long && in.getData(SuggestionObj.class) != null) {
				state.suggestions.add(in.getData(SuggestionObj.class));
			}
			return in.createAJOutData(0, "成功");
		case "退出登录":
			sessions.remove(session.getGid());
			return in.createAJOutData(0, "成功");
		case "个人中心": {
			MainObj main = new MainObj();
			if (!guest) {
				main.setUserDriverObj(user.carid == null ? null : state.drivers.get(user.carid));
				main.setQueryCarObjList(cars(user));
			}
			return in.createAJOutData(main);
		}
		case "我的路线获取":
			return in.createAJOutData(guest ? new ArrayList<MyRouteObj>() : user.routes);
		case "车辆违法查询":
			return in.createAJOutData(guest ? new ArrayList<QueryCarObj>() : cars(user));
		case "违法快速查询": {
			JsonNode q = fields(first);
			Vehicle v = vehicle(q.path("hphm").asText());
			if (v == null || !v.hpzl.equals(q.path("hpzl").asText()) || !v.engine.toUpperCase().endsWith(q.path("fdjh").asText().toUpperCase())) {
				return in.createAJOutData(1, "车辆信息不符");
			}
			return in.createAJOutData(Arrays.asList(carInfo(v, 0)));
		}
		case "提交报料对象": {
			NewsRequestObj r = (NewsRequestObj) first;
			NewsObj n = filled(new NewsObj(), "uid", r.getUid(), "author", guest ? "游客" : user.name == null ? user.phone : user.name,
					"voiceLen", r.getVoiceLen(), "pics", new String[0], "sendTime", r.getSendTime() == null ? new Date() : r.getSendTime());
			n.setId(state.news.isEmpty() ? 1 : state.news.get(state.news.size() - 1).getId() + 1);
			n.setTitle(r.getTitle());
			n.setSections(r.getGps() == null ? new String[0] : new String[] { r.getGps() });
			state.news.add(n);
			return in.createAJOutData(n);
		}
		case "提交报料附件": {
			JsonNode a = fields(first);
			String suffix = a.path("suffix").asText();
			NewsObj n = null;
			for (NewsObj o : state.news) {
				if (o.getId() == a.path("id").asLong()) {
					n = o;
				}
			}
			if (n == null) {
				return in.createAJOutData(-80002, "报料不存在");
			}
			String path = "/files/" + n.getId() + "-" + files.size() + "." + suffix;
			files.put(path, a.path("attachment").binaryValue());
			String url = URL + path;
			if ("amr".equals(suffix)) {
				n.setVoice(url);
			} else {
				List<String> pics = new ArrayList<String>(Arrays.asList(n.getPics()));
				pics.add(url);
				filled(n, "pics", pics.toArray(new String[0]), "thumb", pics.get(0));
			}
			return in.createAJOutData(0, "成功");
		}
		default:
		}
		if (guest) {
			return in.createAJOutData(CstErrors.USER_SESSION_INVALIDATE, "请先登录");
		}
		switch (id) {
		case "修改密码": {
			JsonNode m = fields(first);
			if (!user.passWord.equals(m.path("oldPassword").asText())) {
				return in.createAJOutData(1, "原密码错误");
			}
			user.passWord = m.path("newPassword").asText();
			return in.createAJOutData(0, "成功");
		}
		case "用户身份证绑定": {
			UserCardObj c = (UserCardObj) first;
			if (!state.drivers.containsKey(c.getCardid())) {
				return in.createAJOutData(1, "未查到该驾驶证信息");
			}
			user.name = c.getName();
			user.carid = c.getCardid();
			return in.createAJOutData(0, "成功");
		}
		case "用户行驶证绑定": {
			UserDrivingObj d = (UserDrivingObj) first;
			Vehicle v = vehicle(d.getCardid());
			if (v == null || d.getCjh() == null || !v.engine.toUpperCase().endsWith(d.getCjh().toUpperCase())) {
				return in.createAJOutData(1, "车辆信息不符");
			}
			if (!user.cars.contains(v.plate)) {
				user.cars.add(v.plate);
			}
			return in.createAJOutData(0, "成功");
		}
		case "用户行驶证删除":
			user.cars.remove(((UserDrivingObj) first).getCardid());
			return in.createAJOutData(0, "成功");
		case "我的路线设置":
			user.routes = new ArrayList<MyRouteObj>();
			for (Object o : in.getDatas()) {
				user.routes.add((MyRouteObj) o);
			}
			return in.createAJOutData(0, "成功");
		default:
			return in.createAJOutData(1, "不支持的调用: " + id);
		}
	}

	static final User GUEST = new User();
}
