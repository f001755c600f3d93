// Replacement for the servers the app talks to, which cannot be had here: the push/statistics server
// (push.vendor.example), the paper edition server (paper-data.example), the news article server
// (data.news-feed.example), the group-purchase feed (super.localforum.example), the version record
// (/version.json), the forum API (/phoneapi/) and the picture store. One small in-memory server on
// 127.0.0.1:8765, loaded from a JSON data file (Data), answering plain requests and HTTP-proxy requests
// (absolute request URIs) alike. Not a product: a test stand-in.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class ReplacementServer {
    private static final int PORT = 8765;
    private static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final Charset GBK = Charset.forName("GBK");
    private static final Reply NOT_FOUND = new Reply(404, null, null);
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static ReplacementServer running;
    private static boolean portTakenElsewhere;

    private record Reply(int status, String type, byte[] body) {}

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();       // sid -> uid
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private int nextUid = 1, nextTid = 1, nextAttachment = 1, nextVisit = 1;

    /** Starts the server once per JVM (class loader) and returns it; null when the port is held by another copy. */
    public static synchronized ReplacementServer start(String dataFile) {
        if (running != null || portTakenElsewhere) return running;
        try {
            ReplacementServer server = new ReplacementServer(Path.of(dataFile));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(8, task -> {
                Thread t = new Thread(task, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            running = server;
        } catch (BindException taken) {
            portTakenElsewhere = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: java stubserver.ReplacementServer <data.json>");
            System.exit(2);
        }
        if (start(args[0]) == null) {
            System.err.println("port " + PORT + " is already in use");
            System.exit(1);
        }
        System.out.println("replacement server on " + BASE + " with " + args[0]);
        Thread.currentThread().join();
    }

    /** A copy of what requests stored, e.g. "feedback", "visits", "phones", "registrations", "posts", "faces", "binds". */
    public synchronized List<Map<String, String>> records(String kind) {
        return list(kind).stream().map(m -> (Map<String, String>) new LinkedHashMap<>(m)).collect(Collectors.toList());
    }

    private ReplacementServer(Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        Path dir = dataFile.toAbsolutePath().getParent();
        for (Map.Entry<String, String> e : data.pictures.entrySet()) {
            pictures.put(strip(e.getKey()), Files.readAllBytes(dir.resolve(e.getValue())));
        }
        for (Data.User u : data.users) nextUid = Math.max(nextUid, u.uid + 1);
        for (Data.Topic t : data.threads) {
            nextTid = Math.max(nextTid, (int) number(t.tid) + 1);
            for (Data.Floor f : t.floors) nextUid = Math.max(nextUid, f.authorid + 1);
        }
        Pattern attachment = Pattern.compile("attachment/(\\d+)\\..*");
        for (String p : pictures.keySet()) {
            Matcher m = attachment.matcher(p);
            if (m.matches()) nextAttachment = Math.max(nextAttachment, Integer.parseInt(m.group(1)) + 1);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            Request r = new Request(ex);
            Reply reply;
            synchronized (this) {
                reply = dispatch(r);
            }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
            byte[] body = reply.body() == null ? new byte[0] : reply.body();
            ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (Exception | Error e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException | RuntimeException ignored) { /* already sent */ }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Request r) throws IOException {
        String p = r.path;
        if (p.startsWith("/push_information/") && p.endsWith("/index.php")) return push(r);
        switch (p) {
            case "/paperapi/phone_newslist_search.aspx": return json(r, map("id", editionFor(r.get("date"))));
            case "/paperapi/phone_newspaper_new.aspx": return json(r, editionArticles(r.get("periodid")));
            case "/api/phone_newsinfo.aspx": return json(r, article(r.get("nsid")));
            case "/version.json": return json(r, data.version);
            case "/init.php": return "openapi".equals(r.get("m")) ? groupPurchase() : NOT_FOUND;
            case "/phoneapi/phone_image.php": return image(r);
            default:
        }
        if (p.startsWith("/phoneapi/")) {
            Object answer = forum(r, p.substring("/phoneapi/".length()));
            if (answer != null) return json(r, answer);
        }
        String pic = "GET".equals(r.method) ? findPicture(p) : null;
        return pic == null ? NOT_FOUND : new Reply(200, mimeOf(pic), pictures.get(pic));
    }

    /** JSON reply: GBK text/html under /phoneapi/ (the forum), UTF-8 application/json elsewhere; null -> 404. */
    private Reply json(Request r, Object answer) {
        if (answer == null) return NOT_FOUND;
        String text = gson.toJson(answer);
        return r.path.startsWith("/phoneapi/")
                ? new Reply(200, "text/html; charset=GBK", text.getBytes(GBK))
                : new Reply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- push server (push.vendor.example)

    private Reply push(Request r) {
        Object answer = switch (r.get("a")) {
            case "dofeeback" -> feedback(r);
            case "phoneLogin" -> visit(r);
            case "registerPhone" -> registerPhone(r);
            case "usepem" -> scalar(data.available);
            case "phoneStartPic" -> startPicture(r);
            case "newsList" -> pictureSets(r);
            case "newsInfo" -> pictureSet(r.get("news_id"));
            default -> null;
        };
        return json(r, answer);
    }

    private Object feedback(Request r) {
        if (r.get("memo").isBlank()) return scalar(false);
        record("feedback", r.pick("company_id", "phone_type", "back_type", "memo", "ip", "uid", "username", "email", "qq"));
        return scalar(true);
    }

    private Object visit(Request r) {
        String id = r.get("id");
        if (id.isEmpty()) {
            Map<String, String> visit = new LinkedHashMap<>();
            visit.put("id", String.valueOf(nextVisit++));
            visit.putAll(r.pick("forumname", "mobilemodel", "mobileversion", "mobilenumber", "uid", "company_id"));
            visit.put("start", now());
            visit.put("end", "");
            record("visits", visit);
            return map("scalar", visit.get("id"));
        }
        for (Map<String, String> visit : list("visits")) {
            if (id.equals(visit.get("id"))) {
                visit.put("end", now());
                return scalar(true);
            }
        }
        return scalar(false);
    }

    private Object registerPhone(Request r) {
        String device = r.get("deviceid"), company = r.get("companyid");
        if (device.isBlank()) return scalar(false);
        boolean known = list("phones").stream()
                .anyMatch(m -> device.equals(m.get("deviceid")) && company.equals(m.get("companyid")));
        if (!known) record("phones", r.pick("deviceid", "phonetype", "companyid"));
        return scalar(true);
    }

    private Object startPicture(Request r) {
        Data.Company c = data.companies.get(r.get("company_id"));
        if (c == null || c.startPic.isEmpty() || number(c.picTime) <= number(r.get("pic_time"))) return scalar(false);
        return map("scalar", "1", "pic", url(c.startPic), "pic_time", c.picTime);
    }

    private Object pictureSets(Request r) {
        String company = r.get("companyid");
        return data.pictureSets.stream()
                .filter(s -> s.company.equals(company))
                .sorted(Comparator.comparing((Data.PictureSet s) -> s.time).reversed())
                .skip(Math.max(0, r.num("per_page", 0)))          // CodeIgniter style: per_page is the offset
                .limit(Math.max(0, r.num("limit", 20)))
                .map(s -> map("news_id", s.id, "title", s.title, "pic_url", s.pictures.isEmpty() ? "" : url(s.pictures.get(0))))
                .collect(Collectors.toList());
    }

    private Object pictureSet(String id) {
        for (Data.PictureSet s : data.pictureSets) {
            if (s.id.equals(id)) {
                List<Object> pics = s.pictures.stream().map(p -> map("pic_url", url(p))).collect(Collectors.toList());
                return map("title", s.title, "content", s.content, "attachment", pics);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- paper and news servers, group purchase

    private String editionFor(String date) {
        String day = normalDate(date.isBlank() ? LocalDate.now().toString() : date);
        return data.editions.stream().filter(e -> e.date.compareTo(day) <= 0)
                .max(Comparator.comparing((Data.Edition e) -> e.date)).map(e -> e.id).orElse("");
    }

    private Object editionArticles(String id) {
        List<Object> rows = new ArrayList<>();
        for (Data.Edition e : data.editions) {
            if (!e.id.equals(id)) continue;
            for (Data.Page page : e.pages) {
                for (Data.Row row : page.articles) {
                    Data.Article a = data.articles.getOrDefault(row.nsid, new Data.Article());
                    Map<String, Object> m = map("id", row.id, "nsid", row.nsid, "pagename", page.name, "title", a.title);
                    if (!a.pictures.isEmpty()) m.put("pic", pics(a.pictures));   // an empty pic array breaks the app
                    rows.add(m);
                }
            }
        }
        return rows;
    }

    private Object article(String nsid) {
        Data.Article a = data.articles.get(nsid);
        if (a == null) return null;
        String content = a.paragraphs.stream().map(p -> "<p>" + escape(p) + "</p>").collect(Collectors.joining());
        Map<String, Object> m = map("title", a.title, "subtitle", a.subtitle, "introtitle", a.introtitle, "content", content);
        if (!a.pictures.isEmpty()) m.put("pic", pics(a.pictures));
        return m;
    }

    private Reply groupPurchase() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<urlset>\n");
        for (Map<String, String> item : data.groupPurchase) {
            xml.append("<url>");
            for (String tag : List.of("loc", "title", "image", "price", "bought", "endtime")) {
                xml.append('<').append(tag).append('>').append(escape(item.getOrDefault(tag, ""))).append("</").append(tag).append('>');
            }
            xml.append("</url>\n");
        }
        xml.append("</urlset>\n");
        return new Reply(200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- forum API (/phoneapi/, GBK replies)

    /** The answer of /phoneapi/<name>, or null for 404. */
    private Object forum(Request r, String name) {
        Data.User me = user(sessions.get(r.sid));
        String fid = r.get("fid");
        return switch (name) {
            case "phone_register.php" -> register(r);
            case "phone_login.php" -> "quit".equals(r.get("action")) ? logout(r) : login(r);
            case "phone_userinfo.php" -> me == null ? fail("请先登录") : userInfo(me, null);
            case "gs_android_login.php" -> me == null ? map("result", 0) : map("result", 1, "uid", me.uid);
            case "phone_message.php" -> messages(r, me, "inbox");
            case "phone_notice.php" -> messages(r, me, "notice");
            case "phone_threadlist.php" -> postList(r, inColumn(fid).sorted(threadOrder(r)));
            case "phone_topthreadlist.php" -> postList(r, inColumn(fid).filter(t -> t.top).sorted(latest()));
            case "phone_digestsubjectlist.php" -> postList(r, inColumn(fid).filter(t -> t.digest).sorted(latest()));
            case "phone_highlightsubjectlist.php" -> postList(r, inColumn(fid).filter(t -> t.highlight).sorted(latest()));
            case "phone_hotthreads.php" -> postList(r, data.threads.stream()
                    .sorted(Comparator.comparingInt((Data.Topic t) -> -t.floors.size()).thenComparing(latest())));
            case "phone_mythreads.php" -> postList(r, favouriteThreads(r.get("uid")));
            case "phone_myapps.php" -> me == null ? loginFirst() : postList(r, data.threads.stream()
                    .filter(t -> "post".equals(r.get("see")) ? repliedIn(t, me.uid) : t.floors.get(0).authorid == me.uid)
                    .sorted(latest()));
            case "phone_search.php" -> postList(r, data.threads.stream()
                    .filter(t -> !r.get("keyword").isBlank() && t.subject.contains(r.get("keyword"))).sorted(latest()));
            case "gs_android_actives.php" -> activities(r);
            case "phone_topicinfo.php" -> topic(r);
            case "phone_headlines.php" -> headlines(r);
            case "phone_forums.php" -> columns();
            case "phone_hotforums.php" -> hotColumns();
            case "phone_myforums.php" -> myColumns(r);
            case "phone_threadaction.php" -> threadAction(r, me);
            case "phone_post.php" -> post(r, me);
            case "phone_userface.php" -> face(r, me);
            case "gs_android_oauth.php" -> oauth(r, me);
            default -> null;
        };
    }

    private Object register(Request r) {
        boolean longForm = r.params.containsKey("regname");
        String name = (longForm ? r.get("regname") : r.get("username")).trim();
        String password = longForm ? r.get("regpwd") : r.get("password");
        if (name.isEmpty()) return fail("用户名不能为空");
        if (userNamed(name) != null) return fail("用户名已被注册");
        if (password.isEmpty()) return fail("密码不能为空");
        if (longForm && !password.equals(r.get("regpwdrepeat"))) return fail("两次输入的密码不一致");
        Data.User u = new Data.User();
        u.uid = nextUid++;
        u.username = name;
        u.password = password;
        u.nickname = r.get("nickname");
        u.email = r.get("regemail");
        u.userhash = randomHex(4);
        data.users.add(u);
        newSession(r, u);
        Map<String, String> rec = r.pick("from");
        rec.put("uid", String.valueOf(u.uid));
        rec.put("username", u.username);
        rec.put("email", u.email);
        record("registrations", rec);
        return map("result", 1, "message", "注册成功", "uid", u.uid);
    }

    private Object login(Request r) {
        Data.User u = userNamed(r.get("pwuser").trim());
        if (u == null || !u.password.equals(r.get("pwpwd"))) return fail("用户名或密码错误");
        newSession(r, u);
        return userInfo(u, "登录成功");
    }

    private Object logout(Request r) {
        if (r.sid != null) sessions.remove(r.sid);
        r.setCookie = "sid=; Path=/; Max-Age=0";
        return map("result", 1);
    }

    private Object messages(Request r, Data.User me, String kind) {
        if (me == null) return loginFirst();
        List<Data.Message> mine = data.messages.stream().filter(m -> m.to == me.uid && m.kind.equals(kind))
                .sorted(Comparator.comparing((Data.Message m) -> m.time).reversed()).collect(Collectors.toList());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", page(r, mine, out).stream().map(m -> map("id", m.id, "nickname", m.from, "title", m.title,
                "content", m.content, "insert_time", m.time, "avatar", m.avatar)).collect(Collectors.toList()));
        return out;
    }

    private Stream<Data.Topic> inColumn(String fid) {
        return data.threads.stream().filter(t -> fid.isEmpty() || t.fid.equals(fid));
    }

    private Stream<Data.Topic> favouriteThreads(String uid) {
        List<String> tids = new ArrayList<>(data.favouriteThreads.getOrDefault(uid, List.of()));
        Collections.reverse(tids);                                   // latest favourite first
        return tids.stream().map(this::topicById).filter(t -> t != null);
    }

    private static boolean repliedIn(Data.Topic t, int uid) {
        return t.floors.stream().skip(1).anyMatch(f -> f.authorid == uid);
    }

    private static Comparator<Data.Topic> latest() {
        return by(ReplacementServer::lastpost, true);
    }

    private static Comparator<Data.Topic> threadOrder(Request r) {
        Function<Data.Topic, String> key = "postdate".equals(r.get("orderway")) ? t -> t.floors.get(0).postdate : ReplacementServer::lastpost;
        return by(key, !"ASC".equalsIgnoreCase(r.get("asc")));
    }

    private static Comparator<Data.Topic> by(Function<Data.Topic, String> key, boolean descending) {
        Comparator<Data.Topic> c = Comparator.comparing(key).thenComparingLong(t -> number(t.tid));
        return descending ? c.reversed() : c;
    }

    private static String lastpost(Data.Topic t) {
        return t.floors.get(t.floors.size() - 1).postdate;
    }

    private Object postList(Request r, Stream<Data.Topic> threads) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", page(r, threads.collect(Collectors.toList()), out).stream().map(this::postEntry).collect(Collectors.toList()));
        return out;
    }

    /** Threads of type 活动, shown with description, location, start, end and status in the post fields. */
    private Object activities(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        List<Data.Topic> all = data.threads.stream().filter(t -> "活动".equals(t.type)).sorted(latest()).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (Data.Topic t : page(r, all, out)) {
            Map<String, Object> m = postEntry(t);
            Map<String, String> a = t.activity == null ? Map.of() : t.activity;
            m.put("content", a.getOrDefault("description", String.valueOf(m.get("content"))));
            m.put("author", a.getOrDefault("location", ""));
            m.put("postdate", a.getOrDefault("start", ""));
            m.put("lastpost", a.getOrDefault("end", ""));
            m.put("type", a.getOrDefault("status", ""));
            list.add(m);
        }
        out.put("list", list);
        return out;
    }

    private Map<String, Object> postEntry(Data.Topic t) {
        Data.Floor first = t.floors.get(0);
        Map<String, Object> m = map("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", first.author,
                "authorid", String.valueOf(first.authorid), "content", plainText(first.content), "postdate", first.postdate,
                "lastpost", lastpost(t), "type", t.type, "micon", faceOf(first.authorid), "lou", t.floors.size() - 1,
                "attachments", attachments(first));
        return m;
    }

    private Object topic(Request r) {
        Data.Topic t = topicById(r.get("tid"));
        if (t == null) return null;
        String uid = r.get("uid");
        List<Map<String, Object>> floors = new ArrayList<>();
        for (int i = 0; i < t.floors.size(); i++) {
            Data.Floor f = t.floors.get(i);
            if (!uid.isEmpty() && !uid.equals(String.valueOf(f.authorid))) continue;
            floors.add(map("tid", t.tid, "author", f.author, "authorid", String.valueOf(f.authorid), "content", f.content,
                    "postdate", f.postdate, "lou", i, "micon", faceOf(f.authorid), "attachments", attachments(f)));
        }
        if ("desc".equalsIgnoreCase(r.get("ordertype"))) Collections.reverse(floors);
        Data.Floor first = t.floors.get(0);
        Map<String, Object> out = map("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", first.author,
                "postdate", first.postdate, "content", first.content);
        out.put("list", page(r, floors, out));
        return out;
    }

    private Object headlines(Request r) {
        List<Data.Headline> column = data.headlines.get(r.get("id"));
        if (column == null) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", page(r, column, out).stream().map(h -> map("tid", h.tid, "title", h.title, "img", h.img))
                .collect(Collectors.toList()));
        return out;
    }

    private Object columns() {
        List<Object> groups = new ArrayList<>();
        for (Data.Group g : data.forums) {
            List<Object> list = new ArrayList<>();
            for (Data.Column c : g.list) {
                List<Object> sub = c.sub.stream().map(s -> map("fid", s.fid, "name", s.name)).collect(Collectors.toList());
                list.add(map("fid", c.fid, "name", c.name, "sub", sub));
            }
            groups.add(map("name", g.name, "list", list));
        }
        return map("forums", groups);
    }

    private List<Data.Column> allColumns() {
        List<Data.Column> all = new ArrayList<>();
        for (Data.Group g : data.forums) {
            for (Data.Column c : g.list) {
                all.add(c);
                all.addAll(c.sub);
            }
        }
        return all;
    }

    private Object hotColumns() {
        Map<String, Long> counts = data.threads.stream().collect(Collectors.groupingBy(t -> t.fid, Collectors.counting()));
        return allColumns().stream().sorted(Comparator.comparingLong((Data.Column c) -> -counts.getOrDefault(c.fid, 0L)))
                .map(c -> map("fid", c.fid, "name", c.name)).collect(Collectors.toList());
    }

    private Object myColumns(Request r) {
        List<String> mine = data.favouriteForums.computeIfAbsent(r.get("uid"), k -> new ArrayList<>());
        String fid = r.get("fid"), action = r.get("action");
        boolean known = allColumns().stream().anyMatch(c -> c.fid.equals(fid));
        if ("add".equals(action) && known && !mine.contains(fid)) mine.add(fid);
        if ("delete".equals(action)) mine.remove(fid);
        List<Object> content = new ArrayList<>();
        for (String f : mine) {
            allColumns().stream().filter(c -> c.fid.equals(f)).findFirst()
                    .ifPresent(c -> content.add(map("fid", c.fid, "name", c.name)));
        }
        return map("flag", 1, "content", content);
    }

    private Object threadAction(Request r, Data.User me) {
        String tid = r.get("id");
        String uid = !r.get("uid").isEmpty() ? r.get("uid") : me != null ? String.valueOf(me.uid) : "";
        if (topicById(tid) == null) return fail("主题不存在");
        if (uid.isEmpty()) return fail("请先登录");
        List<String> favs = data.favouriteThreads.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (r.get("action")) {
            case "favor":
                if (!favs.contains(tid)) favs.add(tid);
                return map("result", 1, "message", "收藏成功");
            case "del":
                favs.remove(tid);
                return map("result", 1, "message", "取消收藏成功");
            default:
                return fail("未知操作");
        }
    }

    private Object post(Request r, Data.User me) {
        if (me == null || me.userhash.isEmpty() || !me.userhash.equals(r.get("verify"))) return fail("请先登录");
        List<String> uploads = r.files.keySet().stream().filter(k -> k.startsWith("attachment") && r.files.get(k).bytes().length > 0)
                .sorted(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder())).collect(Collectors.toList());
        if (r.get("atc_content").isBlank() && uploads.isEmpty()) return fail("内容不能为空");
        Data.Topic t;
        if ("reply".equals(r.get("action"))) {
            t = topicById(r.get("tid"));
            if (t == null) return fail("主题不存在");
        } else if ("new".equals(r.get("action"))) {
            if (allColumns().stream().noneMatch(c -> c.fid.equals(r.get("fid")))) return fail("版块不存在");
            if (r.get("atc_title").isBlank()) return fail("标题不能为空");
            t = new Data.Topic();
            t.tid = String.valueOf(nextTid++);
            t.fid = r.get("fid");
            t.subject = r.get("atc_title").trim();
            t.type = r.get("p_type");
            data.threads.add(t);
        } else {
            return fail("未知操作");
        }
        Data.Floor f = new Data.Floor();
        f.authorid = me.uid;
        f.author = me.username;
        f.postdate = now();
        f.content = escape(r.get("atc_content")).replace("\r\n", "\n").replace("\n", "<br/>");
        for (String key : uploads) {
            Request.Upload up = r.files.get(key);
            String path = "attachment/" + nextAttachment++ + "." + extension(up.filename());
            pictures.put(path, up.bytes());
            f.attachments.add(path);
        }
        t.floors.add(f);
        Map<String, String> rec = r.pick("action", "fid", "tid", "atc_title", "atc_content");
        rec.put("tid", t.tid);
        rec.put("uid", String.valueOf(me.uid));
        rec.put("attachments", String.join(",", f.attachments));
        record("posts", rec);
        return map("result", 1, "message", "发表成功", "tid", t.tid);
    }

    private Object face(Request r, Data.User me) {
        if (me == null) return fail("请先登录");
        Request.Upload icon = r.files.get("icon");
        if (icon == null || icon.bytes().length == 0) return fail("请选择头像图片");
        String path = "face/" + me.uid + "." + extension(icon.filename());
        pictures.put(path, icon.bytes());
        me.face = path;
        record("faces", Map.of("uid", String.valueOf(me.uid), "face", path));
        return map("result", 1, "message", "头像上传成功", "face", path);
    }

    private Object oauth(Request r, Data.User me) {
        String key = r.get("waytype") + ":" + r.get("openid");
        if ("auth".equals(r.get("action"))) {
            Data.User u = user(data.oauth.get(key));
            if (u == null) return fail("未绑定");
            newSession(r, u);
            return userInfo(u, "登录成功");
        }
        if ("bind".equals(r.get("action"))) {
            Data.User u = me != null ? me : user(sessions.get(Request.sidOf(r.get("cookie"))));
            if (u == null) return fail("请先登录");
            if (r.get("openid").isEmpty() || r.get("waytype").isEmpty()) return fail("缺少参数");
            data.oauth.put(key, u.uid);
            Map<String, String> rec = r.pick("waytype", "openid", "access_token", "expires_in");
            rec.put("uid", String.valueOf(u.uid));
            record("binds", rec);
            return map("result", 1);
        }
        return null;
    }

    // ---------------------------------------------------------------- pictures

    private Reply image(Request r) throws IOException {
        String path = findPicture(r.get("path"));
        BufferedImage src = path == null ? null : ImageIO.read(new ByteArrayInputStream(pictures.get(path)));
        if (src == null) return NOT_FOUND;
        int w = Math.min(4000, Math.max(1, r.num("width", src.getWidth())));
        int h = Math.min(4000, Math.max(1, r.num("height", src.getHeight())));
        if (r.num("scale", 0) == 1) {                              // fit inside w x h, keeping the ratio
            double f = Math.min(w / (double) src.getWidth(), h / (double) src.getHeight());
            w = Math.max(1, (int) Math.round(src.getWidth() * f));
            h = Math.max(1, (int) Math.round(src.getHeight() * f));
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** The stored picture a path or URL names: host dropped, then leading segments dropped until one matches. */
    private String findPicture(String where) {
        String p = strip(where.trim().replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", "").replaceFirst("[?#].*$", ""));
        while (!p.isEmpty()) {
            if (pictures.containsKey(p)) return p;
            int slash = p.indexOf('/');
            if (slash < 0) break;
            p = p.substring(slash + 1);
        }
        return null;
    }

    private static String mimeOf(String path) {
        return switch (extension(path)) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "bmp" -> "image/bmp";
            case "webp" -> "image/webp";
            default -> "image/png";
        };
    }

    // ---------------------------------------------------------------- small helpers

    private List<Map<String, String>> list(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private void record(String kind, Map<String, String> values) {
        list(kind).add(new LinkedHashMap<>(values));
    }

    /** Puts "page" into out and returns the items of the asked page (page from 1, perpage default 10). */
    private static <T> List<T> page(Request r, List<T> all, Map<String, Object> out) {
        int per = Math.max(1, r.num("perpage", 10)), cur = Math.max(1, r.num("page", 1));
        int total = Math.max(1, (all.size() + per - 1) / per);
        out.put("page", List.of(map("curpage", cur, "totalpage", total, "topic", all.size())));
        long from = Math.min((long) (cur - 1) * per, all.size());
        return all.subList((int) from, (int) Math.min(from + per, all.size()));
    }

    private Data.Topic topicById(String tid) {
        return data.threads.stream().filter(t -> t.tid.equals(tid) && !t.floors.isEmpty()).findFirst().orElse(null);
    }

    private Data.User user(Integer uid) {
        return uid == null ? null : data.users.stream().filter(u -> u.uid == uid).findFirst().orElse(null);
    }

    private Data.User userNamed(String name) {
        return data.users.stream().filter(u -> u.username.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private String faceOf(int uid) {
        Data.User u = user(uid);
        return u == null ? "" : u.face;
    }

    private void newSession(Request r, Data.User u) {
        String sid = randomHex(16);
        sessions.put(sid, u.uid);
        r.setCookie = "sid=" + sid + "; Path=/";
    }

    private static Map<String, Object> userInfo(Data.User u, String message) {
        Map<String, Object> m = map("result", 1);
        if (message != null) m.put("message", message);
        m.putAll(map("uid", u.uid, "username", u.username, "email", u.email, "qq", u.qq, "userhash", u.userhash));
        return m;
    }

    private static Map<String, Object> loginFirst() {
        return map("result", 0, "message", "请先登录", "list", List.of());
    }

    private static Map<String, Object> fail(String message) {
        return map("result", 0, "message", message);
    }

    private static Map<String, Object> scalar(boolean ok) {
        return map("scalar", ok ? "1" : "0");
    }

    private static List<Object> attachments(Data.Floor f) {
        return f.attachments.stream().map(a -> map("url", a)).collect(Collectors.toList());
    }

    private static List<Object> pics(List<String> paths) {
        return paths.stream().map(p -> map("pic", url(p))).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String url(String path) {
        return path.matches("(?i)https?://.*") ? path : BASE + strip(path);
    }

    private static String strip(String path) {
        return path.replaceFirst("^/+", "");
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "png";
    }

    private static long number(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static String now() {
        return LocalDateTime.now().format(MINUTES);
    }

    private static String normalDate(String date) {
        String[] parts = date.trim().split("-");
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return date.trim();
        }
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String plainText(String html) {
        return html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&").trim();
    }
}
