// Stands in for the app's server (college.example) for local runs and tests: the in-memory state,
// seeded from seed.json, and every call the app makes. What one call stores, the next one reads.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class CollegeData {

	static final String BASE = "http://college.example";
	static final String PHONE = "1[3-9]\\d{9}";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A finished call: the HTTP status and the JSON body. */
	static final class Reply {
		final int status;
		final String json;

		Reply(int status, String json) {
			this.status = status;
			this.json = json;
		}
	}

	/** Thrown by a call to refuse it; the message is the Chinese reason the screens show. */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refusal(String reason) {
			super(reason);
		}
	}

	/** The parameters of one call. */
	static final class Params {
		final Map<String, String> fields;
		final Map<String, byte[]> files;

		Params(Map<String, String> fields, Map<String, byte[]> files) {
			this.fields = fields;
			this.files = files;
		}

		String str(String name) {
			String v = fields.get(name);
			return v == null ? "" : v.trim();
		}

		int num(String name, int fallback) {
			try {
				return Integer.parseInt(str(name));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	static final class Area {
		int id, reid;
		String name;
	}

	/** A school, college, specialty or common section; they share one id space. */
	static final class Category {
		int id, parent, area;
		String name, description, logo;
		boolean section;
	}

	static final class Advert {
		int id, category;
		String image;
	}

	static final class User {
		int id, sex, areaId, schoolId, collegeId, specialtyId;
		String phone, password, nick, head = "", birthday = "", registered;
		final Set<String> invited = new LinkedHashSet<>();
	}

	static final class Topic {
		int id, userId, categoryId;
		String title, content, time;
		List<String> images = new ArrayList<>();
		final Set<Integer> praisedBy = new LinkedHashSet<>();
		final Set<Integer> collectedBy = new LinkedHashSet<>();
	}

	static final class Comment {
		int id, topicId, userId;
		String content, time;
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final SecureRandom random = new SecureRandom();
	final Map<String, Function<Params, Object>> calls = new HashMap<>();

	final Map<Integer, Area> areas = new LinkedHashMap<>();
	final Map<Integer, Category> categories = new LinkedHashMap<>();
	final List<Advert> adverts = new ArrayList<>();
	final Map<Integer, String> articles = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>(); // path -> picture
	final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
	final Map<Integer, User> users = new LinkedHashMap<>();
	final List<Topic> topics = new ArrayList<>();
	final List<Comment> replies = new ArrayList<>();
	final List<String[]> feedback = new ArrayList<>(); // {user_id, msg, time}
	int nextUser = 10001, nextTopic = 1, nextReply = 1, nextImage = 1;

	CollegeData(String seedJson) throws IOException {
		seed(JsonParser.parseString(seedJson).getAsJsonObject());
		route();
	}

	// ---------------------------------------------------------------- seed

	void seed(JsonObject s) throws IOException {
		for (JsonElement e : s.getAsJsonArray("areas")) {
			JsonObject o = e.getAsJsonObject();
			Area a = new Area();
			a.id = o.get("id").getAsInt();
			a.name = o.get("name").getAsString();
			a.reid = o.get("reid").getAsInt();
			areas.put(a.id, a);
		}
		for (JsonElement e : s.getAsJsonArray("schools")) {
			JsonObject o = e.getAsJsonObject();
			seedCategory(o, 0, o.get("area").getAsInt(), false);
		}
		for (JsonElement e : s.getAsJsonArray("sections")) {
			seedCategory(e.getAsJsonObject(), 0, 0, true);
		}
		for (JsonElement e : s.getAsJsonArray("adverts")) {
			JsonObject o = e.getAsJsonObject();
			Advert a = new Advert();
			a.id = o.get("id").getAsInt();
			a.category = o.get("category_id").getAsInt();
			a.image = storeImage("/Uploads/advert/" + a.id + ".png", png(o.get("color").getAsString(), 320, 120));
			adverts.add(a);
		}
		for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("articles").entrySet()) {
			articles.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
		}
		if (s.has("users")) {
			for (JsonElement e : s.getAsJsonArray("users")) {
				JsonObject o = e.getAsJsonObject();
				User u = newUser(o.get("phone").getAsString(), o.get("password").getAsString());
				if (o.has("nick_name")) u.nick = o.get("nick_name").getAsString();
			}
		}
	}

	void seedCategory(JsonObject o, int parent, int area, boolean section) throws IOException {
		Category c = new Category();
		c.id = o.get("id").getAsInt();
		c.parent = parent;
		c.area = area;
		c.name = o.get("name").getAsString();
		c.description = o.get("description").getAsString();
		c.section = section;
		c.logo = storeImage("/Uploads/logo/" + c.id + ".png", png(o.get("color").getAsString(), 64, 64));
		categories.put(c.id, c);
		if (o.has("children")) {
			for (JsonElement child : o.getAsJsonArray("children")) {
				seedCategory(child.getAsJsonObject(), c.id, area, section);
			}
		}
	}

	static byte[] png(String color, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(color).getRGB();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Keeps a picture under path and gives its URL. */
	String storeImage(String path, byte[] bytes) {
		images.put(path, bytes);
		return BASE + path;
	}

	synchronized byte[] image(String path) {
		return images.get(path);
	}

	// ---------------------------------------------------------------- dispatch

	synchronized Reply call(String path, Map<String, String> fields, Map<String, byte[]> files) {
		Function<Params, Object> call = calls.get(path);
		if (call == null) {
			return new Reply(404, gson.toJson(map("Ack", 1001, "Error_msg", "接口不存在")));
		}
		try {
			return new Reply(200, gson.toJson(map("Ack", 1, "data", call.apply(new Params(fields, files)))));
		} catch (Refusal r) {
			return new Reply(200, gson.toJson(map("Ack", 1002, "Error_msg", r.getMessage())));
		}
	}

	void route() {
		calls.put("/Home/School/showAreas", this::showAreas);
		calls.put("/Api/School/showSchools", this::showSchools);
		calls.put("/Api/School/showSchoolChild", this::showSchoolChild);
		calls.put("/Api/School/getCategoryDetail", this::getCategoryDetail);
		calls.put("/Api/UserInfo/getUserPublishTopicCategory", this::commonSections);
		calls.put("/Api/System/getAdvertisement", this::getAdvertisement);
		calls.put("/Api/System/article", this::article);
		calls.put("/Api/Passport/pushSMSCode", this::pushSMSCode);
		calls.put("/Api/Passport/register", this::register);
		calls.put("/Api/Passport/psdreplace", this::psdreplace);
		calls.put("/Api/Passport/changePassword", this::changePassword);
		calls.put("/Api/Passport/login", this::login);
		calls.put("/Api/UserInfo/userInfo", p -> loginUser(user(p, "user_id")));
		calls.put("/Api/UserInfo/editUserInfo", this::editUserInfo);
		calls.put("/Api/Upimage/upimage", this::upimage);
		calls.put("/Api/UploadImage/addUploadImage", this::addUploadImage);
		calls.put("/Api/Do/publishTopic", this::publishTopic);
		calls.put("/Api/Topic/topicList", this::topicList);
		calls.put("/Api/Topic/topic", p -> topicJson(topic(p), p.num("user_id", 0)));
		calls.put("/Api/Do/praiseTopic", p -> mark(p, true, true));
		calls.put("/Api/Do/deletePraiseTopic", p -> mark(p, true, false));
		calls.put("/Api/Do/collectTopic", p -> mark(p, false, true));
		calls.put("/Api/Do/deleteCollectTopic", p -> mark(p, false, false));
		calls.put("/Api/Do/replyTopic", this::replyTopic);
		calls.put("/Api/Topic/replies", this::replies);
		calls.put("/Api/UserInfo/myMessage", this::myMessage);
		calls.put("/Api/UserInfo/invite", this::invite);
		calls.put("/Api/Feedback/addfeedback", this::addFeedback);
	}

	// ---------------------------------------------------------------- areas, schools, sections

	Object showAreas(Params p) {
		int parent = p.num("area", 0);
		List<Object> out = new ArrayList<>();
		for (Area a : areas.values()) {
			if (a.reid == parent) {
				out.add(map("id", a.id + "", "name", a.name, "child", hasChildArea(a.id), "reid", a.reid));
			}
		}
		return out;
	}

	boolean hasChildArea(int id) {
		for (Area a : areas.values()) {
			if (a.reid == id) return true;
		}
		return false;
	}

	/** True when area is within (or is) ancestor. */
	boolean areaWithin(int area, int ancestor) {
		for (Area a = areas.get(area); a != null; a = areas.get(a.reid)) {
			if (a.id == ancestor) return true;
		}
		return false;
	}

	/** The schools of an area and of the areas under it. */
	Object showSchools(Params p) {
		int area = p.num("area", -1);
		List<Object> out = new ArrayList<>();
		for (Category c : categories.values()) {
			if (c.parent == 0 && !c.section && areaWithin(c.area, area)) out.add(categoryJson(c));
		}
		return out;
	}

	Object showSchoolChild(Params p) {
		Category parent = category(p.num("category_id", -1));
		List<Object> out = new ArrayList<>();
		for (Category c : categories.values()) {
			if (c.parent == parent.id && c.section == parent.section) out.add(categoryJson(c));
		}
		return out;
	}

	Object getCategoryDetail(Params p) {
		return categoryJson(category(p.num("category_id", -1)));
	}

	Object commonSections(Params p) {
		List<Object> out = new ArrayList<>();
		for (Category c : categories.values()) {
			if (c.section && c.parent == 0) {
				out.add(map("category_id", c.id, "parent_id", c.parent, "category_name", c.name));
			}
		}
		return out;
	}

	Object getAdvertisement(Params p) {
		int category = p.num("category_id", -1);
		List<Object> out = new ArrayList<>();
		for (Advert a : adverts) {
			if (a.category == category) out.add(map("ad_id", a.id, "image", a.image));
		}
		return out;
	}

	Object article(Params p) {
		String text = articles.get(p.num("article_id", -1));
		if (text == null) throw new Refusal("文章不存在");
		return map("description", text);
	}

	Category category(int id) {
		Category c = categories.get(id);
		if (c == null) throw new Refusal("分类不存在");
		return c;
	}

	/** ShowSchoolsBean: every field a string. */
	Map<String, Object> categoryJson(Category c) {
		return map("category_id", c.id + "", "category_name", c.name, "parent_id", c.parent + "",
				"area_id", c.area + "", "status", "1",
				"description", map("description_id", c.id + "", "category_id", c.id + "",
						"description", c.description, "logo", c.logo));
	}

	// ---------------------------------------------------------------- passport

	Object pushSMSCode(Params p) {
		String phone = phone(p.str("seedphone"));
		String code = String.format("%06d", random.nextInt(1_000_000));
		smsCodes.put(phone, code);
		System.out.println("SMS " + phone + " " + code);
		System.out.flush();
		return "验证码已发送";
	}

	Object register(Params p) {
		String phone = phone(p.str("username"));
		checkCode(phone, p.str("sms"));
		if (byPhone(phone) != null) throw new Refusal("该手机号已注册");
		String password = password(p.str("password"));
		smsCodes.remove(phone);
		newUser(phone, password);
		return "注册成功";
	}

	Object psdreplace(Params p) {
		String phone = phone(p.str("username"));
		User u = byPhone(phone);
		if (u == null) throw new Refusal("该手机号尚未注册");
		checkCode(phone, p.str("smsCode"));
		u.password = password(p.str("password"));
		smsCodes.remove(phone);
		return "密码已重置";
	}

	Object changePassword(Params p) {
		User u = user(p, "userid");
		checkCode(u.phone, p.str("smsCode"));
		u.password = password(p.str("password"));
		smsCodes.remove(u.phone);
		return "密码已修改";
	}

	Object login(Params p) {
		User u = byPhone(p.str("username"));
		if (u == null || !u.password.equals(p.str("password"))) {
			throw new Refusal("用户名或密码错误");
		}
		return loginUser(u);
	}

	static String phone(String phone) {
		if (!phone.matches(PHONE)) throw new Refusal("手机号码格式不正确");
		return phone;
	}

	static String password(String password) {
		if (password.isEmpty()) throw new Refusal("密码不能为空");
		return password;
	}

	void checkCode(String phone, String code) {
		String last = smsCodes.get(phone);
		if (last == null || !last.equals(code)) throw new Refusal("验证码错误");
	}

	User newUser(String phone, String password) {
		User u = new User();
		u.id = nextUser++;
		u.phone = phone;
		u.password = password;
		u.nick = "新生" + phone.substring(phone.length() - 4);
		u.registered = LocalDateTime.now().format(SECONDS);
		users.put(u.id, u);
		return u;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) return u;
		}
		return null;
	}

	User user(Params p, String field) {
		User u = users.get(p.num(field, -1));
		if (u == null) throw new Refusal("用户不存在");
		return u;
	}

	// ---------------------------------------------------------------- user info

	Object editUserInfo(Params p) {
		User u = user(p, "user_id");
		String msg = p.str("editmsg");
		switch (p.str("edittype")) {
		case "nickname":
			if (msg.isEmpty()) throw new Refusal("昵称不能为空");
			u.nick = msg;
			break;
		case "sex":
			if (!msg.equals("0") && !msg.equals("1")) throw new Refusal("性别不正确");
			u.sex = Integer.parseInt(msg);
			break;
		case "birthday":
			try {
				LocalDate.parse(msg);
			} catch (DateTimeParseException e) {
				throw new Refusal("生日格式不正确");
			}
			u.birthday = msg;
			break;
		case "area_id":
			Area a = areas.get(p.num("editmsg", -1));
			if (a == null) throw new Refusal("地区不存在");
			u.areaId = a.id;
			break;
		case "headpic":
			if (msg.isEmpty()) throw new Refusal("头像地址不能为空");
			u.head = msg;
			break;
		case "school_id":
			// The picked category and its parents up to the school: school, college, specialty.
			List<Category> chain = new ArrayList<>();
			for (Category c = category(p.num("editmsg", -1)); c != null; c = categories.get(c.parent)) {
				chain.add(0, c);
			}
			if (chain.get(0).section || chain.size() > 3) throw new Refusal("请选择学校、学院或专业");
			u.schoolId = chain.get(0).id;
			u.collegeId = chain.size() > 1 ? chain.get(1).id : 0;
			u.specialtyId = chain.size() > 2 ? chain.get(2).id : 0;
			break;
		default:
			throw new Refusal("不支持的修改类型");
		}
		return "修改成功";
	}

	/** LoginUserBean: numeric ids, nested {id, name} pairs left out while unset. */
	Map<String, Object> loginUser(User u) {
		Area area = areas.get(u.areaId);
		Area province = topArea(area);
		Category school = categories.get(u.schoolId);
		return map("user_id", u.id, "user_name", u.phone, "nick_name", u.nick, "head_pic", u.head,
				"register_time", u.registered, "status", 1, "birthday", u.birthday, "sex", u.sex,
				"constellation", constellation(u.birthday),
				"provinces", province == null ? null : map("id", province.id, "name", province.name),
				"school_id", u.schoolId, "school_name", school == null ? "" : school.name,
				"school", idName(u.schoolId, false), "college", idName(u.collegeId, false),
				"specialty", idName(u.specialtyId, false),
				"area", area == null ? null : map("id", area.id, "name", area.name),
				"area_id", u.areaId, "area_name", areaName(area));
	}

	/** User (in topics and replies): the same facts, every value a string. */
	Map<String, Object> userJson(User u) {
		Area area = areas.get(u.areaId);
		Area province = topArea(area);
		Category school = categories.get(u.schoolId);
		return map("user_id", u.id + "", "user_name", u.phone, "nick_name", u.nick, "head_pic", u.head,
				"register_time", u.registered, "status", "1", "birthday", u.birthday, "sex", u.sex + "",
				"constellation", constellation(u.birthday), "school_id", u.schoolId + "",
				"school_name", school == null ? "" : school.name, "area_id", u.areaId + "",
				"area_name", areaName(area),
				"provinces", province == null ? null : map("id", province.id + "", "name", province.name),
				"school", idName(u.schoolId, true), "college", idName(u.collegeId, true),
				"specialty", idName(u.specialtyId, true),
				"area", area == null ? null : map("id", area.id + "", "name", area.name));
	}

	Map<String, Object> idName(int categoryId, boolean asString) {
		Category c = categories.get(categoryId);
		return c == null ? null : map("id", asString ? (Object) (c.id + "") : c.id, "name", c.name);
	}

	Area topArea(Area a) {
		while (a != null && areas.containsKey(a.reid)) a = areas.get(a.reid);
		return a;
	}

	/** e.g. 北京市海淀区: the parent's name then the area's own. */
	String areaName(Area a) {
		if (a == null) return "";
		Area parent = areas.get(a.reid);
		return (parent == null ? "" : parent.name) + a.name;
	}

	static String constellation(String birthday) {
		if (birthday.isEmpty()) return "";
		LocalDate d = LocalDate.parse(birthday);
		int md = d.getMonthValue() * 100 + d.getDayOfMonth();
		int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
		String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
				"天蝎座", "射手座", "摩羯座"};
		String name = "摩羯座";
		for (int i = 0; i < starts.length; i++) {
			if (md >= starts[i]) name = names[i];
		}
		return name;
	}

	// ---------------------------------------------------------------- pictures

	Object upimage(Params p) {
		byte[] file = p.files.get("path");
		if (file == null) throw new Refusal("请选择图片");
		return storeUpload(file);
	}

	Object addUploadImage(Params p) {
		user(p, "user_id");
		List<String> urls = new ArrayList<>();
		for (String name : new String[] {"file_one", "file_two", "file_three", "file_four", "file_five"}) {
			byte[] file = p.files.get(name);
			if (file != null) urls.add(storeUpload(file));
		}
		if (urls.isEmpty()) throw new Refusal("请选择图片");
		return urls;
	}

	String storeUpload(byte[] file) {
		String type = CollegeServer.imageType(file);
		String ext = type.equals("image/jpeg") ? "jpg" : type.substring("image/".length());
		return storeImage("/Uploads/image/" + (nextImage++) + "." + ext, file);
	}

	// ---------------------------------------------------------------- topics

	Object publishTopic(Params p) {
		User u = user(p, "user_id");
		Category c = category(p.num("category_id", -1));
		String title = p.str("topic_title");
		String content = p.str("topic_content");
		if (content.isEmpty() && title.isEmpty()) throw new Refusal("内容不能为空");
		Topic t = new Topic();
		t.id = nextTopic++;
		t.userId = u.id;
		t.categoryId = c.id;
		t.title = title;
		t.content = content;
		t.time = LocalDateTime.now().format(TIME);
		t.images = imageList(p.str("image_url"));
		topics.add(t);
		return map("topic_id", t.id + "", "info", "发布成功");
	}

	/** image_url arrives as one field holding a JSON array; a bare URL is taken as one. */
	static List<String> imageList(String raw) {
		List<String> out = new ArrayList<>();
		if (raw.startsWith("[")) {
			JsonArray array;
			try {
				array = JsonParser.parseString(raw).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new Refusal("图片地址格式不正确");
			}
			for (JsonElement e : array) {
				if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) out.add(e.getAsString());
			}
		} else if (!raw.isEmpty()) {
			out.add(raw);
		}
		return out;
	}

	Object topicList(Params p) {
		int category = p.num("category_id", -1);
		int viewer = p.num("user_id", 0);
		int page = Math.max(1, p.num("page", 1));
		int size = p.num("pagesize", 20);
		if (size < 1) size = 20;
		List<Topic> mine = new ArrayList<>();
		for (int i = topics.size() - 1; i >= 0; i--) {
			if (topics.get(i).categoryId == category) mine.add(topics.get(i));
		}
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			out.add(topicJson(mine.get(i), viewer));
		}
		return out;
	}

	Topic topic(Params p) {
		int id = p.num("topic_id", -1);
		for (Topic t : topics) {
			if (t.id == id) return t;
		}
		throw new Refusal("帖子不存在");
	}

	Map<String, Object> topicJson(Topic t, int viewer) {
		Category c = categories.get(t.categoryId);
		List<Object> pics = new ArrayList<>();
		for (int i = 0; i < t.images.size(); i++) {
			pics.add(map("topic_id", t.id + "", "topic_image_id", t.id * 100 + i + 1 + "", "sort", i + 1 + "",
					"image", t.images.get(i)));
		}
		return map("topic_id", t.id + "", "topic_publisher", t.userId + "", "topic_category", c.name,
				"topic_pubtime", t.time, "reply_count", repliesOf(t.id).size() + "",
				"collect_count", t.collectedBy.size() + "", "praise_count", t.praisedBy.size() + "",
				"is_praise", t.praisedBy.contains(viewer) ? "1" : "0",
				"is_collect", t.collectedBy.contains(viewer) ? "1" : "0", "top", "0", "essence", "0",
				"user", userJson(users.get(t.userId)),
				"category", map("category_id", c.id + "", "parent_id", c.parent + "", "category_name", c.name,
						"status", "1", "area_id", c.area + ""),
				"images", pics,
				"content", map("topic_id", t.id + "", "title", t.title, "content", t.content));
	}

	/** Praise or collect (praise true/false), adding it (on true) or taking it back. */
	Object mark(Params p, boolean praise, boolean on) {
		User u = user(p, "user_id");
		Topic t = topic(p);
		Set<Integer> set = praise ? t.praisedBy : t.collectedBy;
		if (on && !set.add(u.id)) throw new Refusal(praise ? "您已经赞过了" : "您已经收藏过了");
		if (!on && !set.remove(u.id)) throw new Refusal(praise ? "您还没有赞过" : "您还没有收藏");
		return praise ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏");
	}

	// ---------------------------------------------------------------- replies and messages

	Object replyTopic(Params p) {
		User u = user(p, "user_id");
		Topic t = topic(p);
		String content = p.str("reply_content");
		if (content.isEmpty()) throw new Refusal("回复内容不能为空");
		Comment r = new Comment();
		r.id = nextReply++;
		r.topicId = t.id;
		r.userId = u.id;
		r.content = content;
		r.time = LocalDateTime.now().format(TIME);
		replies.add(r);
		return "回复成功";
	}

	List<Comment> repliesOf(int topicId) {
		List<Comment> out = new ArrayList<>();
		for (Comment r : replies) {
			if (r.topicId == topicId) out.add(r);
		}
		return out;
	}

	/** A topic's replies, oldest first. */
	Object replies(Params p) {
		Topic t = topic(p);
		List<Object> out = new ArrayList<>();
		for (Comment r : repliesOf(t.id)) {
			out.add(map("reply_id", r.id + "", "replay_publisher", r.userId + "", "replay_time", r.time,
					"topic_id", r.topicId + "", "user", userJson(users.get(r.userId)),
					"content", map("reply_id", r.id + "", "topic_id", r.topicId + "", "replay_content", r.content)));
		}
		return out;
	}

	/** Replies to the user's topics (anyone's, the user's own included), newest first, one page. */
	Object myMessage(Params p) {
		User u = user(p, "user_id");
		int page = Math.max(1, p.num("page", 1));
		int size = p.num("pagesize", 20);
		if (size < 1) size = 20;
		Set<Integer> myTopics = new LinkedHashSet<>();
		for (Topic t : topics) {
			if (t.userId == u.id) myTopics.add(t.id);
		}
		List<Comment> mine = new ArrayList<>();
		for (int i = replies.size() - 1; i >= 0; i--) {
			if (myTopics.contains(replies.get(i).topicId)) mine.add(replies.get(i));
		}
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			Comment r = mine.get(i);
			User from = users.get(r.userId);
			out.add(map("reply_id", r.id, "topic_id", r.topicId, "replay_content", r.content, "replay_time", r.time,
					"user", map("user_id", from.id, "user_name", from.phone, "nick_name", from.nick,
							"head_pic", from.head)));
		}
		return out;
	}

	// ---------------------------------------------------------------- invite, feedback

	Object invite(Params p) {
		User u = user(p, "user_id");
		String phone = phone(p.str("phone"));
		if (!u.invited.add(phone)) throw new Refusal("您已经邀请过这个号码了");
		return "你的同学" + u.nick + "邀请你加入“大学新生”，认识新同学、了解新校园。下载地址：" + BASE + "/";
	}

	Object addFeedback(Params p) {
		User u = user(p, "user_id");
		String msg = p.str("msg");
		if (msg.isEmpty()) throw new Refusal("反馈内容不能为空");
		feedback.add(new String[] {u.id + "", msg, LocalDateTime.now().format(SECONDS)});
		return "感谢您的反馈";
	}

	// ---------------------------------------------------------------- helpers

	/** An ordered JSON object from name, value pairs; null values are left out by Gson. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
