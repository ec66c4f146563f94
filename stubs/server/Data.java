/*
 * A replacement for the app's web API server, for tests and local runs (not part of the app).
 * Its in-memory state, started from seed.json (what only an editor creates, plus a few members
 * and blogs), and the JSON shapes the app's parsing code accepts (field names as in main/bean).
 */
package stubs.server;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Data {
    /** Host of the pictures the server hands out; the web pages' host. */
    public static final String IMG = "http://data.imageservice.example", WEB = "http://m.app.example";
    static final String[] SHENGXIAO = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    static final String[] XINGZUO = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /** follows holds "type:id" (2 member, 3 person, 4 topic, 6 MingJi, 7 content group). */
    public static class Member {
        public int id, gender, channelType;
        public String userName = "", email = "", password, name = "", photo = "/img/avatar_120x120.png",
                cover = "/img/cover_640x360.png", content = "", birthday = "", shengXiao = "", xingZuo = "",
                firstName = "", channelId;
        public Set<String> follows = new LinkedHashSet<>();
        public Set<Integer> bookmarks = new LinkedHashSet<>();
    }

    public static class Person {
        public int id, era;
        public String name, photo = "", cover = "", biography = "", rating = "", shuxiang = "", xingzuo = "",
                birthday = "", deathday = "";
        public List<String> aliases = new ArrayList<>();
    }

    /** A topic (Tag): a work of a person (名作) when person is set, else a theme. */
    public static class Topic {
        public int id, person, member;
        public String name, description = "", photo = "";
    }

    /** A collection of blogs (名辑) owned by a member; notes = the comment given when a blog was collected. */
    public static class MingJi {
        public int id, member;
        public String name, description = "", photo = "";
        public List<Integer> blogs = new ArrayList<>();
        public Map<Integer, String> notes = new HashMap<>();
    }

    public static class Group {
        public int id;
        public String name, photo = "";
    }

    public static class Picture {
        public String url;
    }

    /** A quote blog (person may be 0) or, with shuoshuo set, a member's short post. */
    public static class Blog {
        public int id, person, member, mingji, source, width, height, ago;
        public String content = "", photo = "", md5 = "";
        public boolean animated, shuoshuo, isPrivate;
        public long time;
        public List<Integer> tags = new ArrayList<>(), likes = new ArrayList<>();
    }

    /** commentId = id of the comment a reply answers (0 for a plain comment). */
    public static class Comment {
        public int id, blog, member, commentId, ago;
        public String content = "";
        public long time;
    }

    public static class Message {
        public int from, to;
        public String content;
        public long time;
        public boolean read;
    }

    public static class Share {
        public int member, blog;
        public String content;
        public long time;
    }

    public static class Version {
        public String name = "1.0.0", notes = "", apk = "";
    }

    public Version version = new Version();
    public List<String> surnames = new ArrayList<>(), eras = new ArrayList<>();
    public List<Person> persons = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<MingJi> mingjis = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Picture> pictures = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Blog> blogs = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Share> shares = new ArrayList<>();
    /** "memberId|text" of AddFeedBack; addresses SendForgetPasswordEmail sent a mail to. */
    public List<String> feedbacks = new ArrayList<>(), resetMails = new ArrayList<>();
    public Map<String, Integer> tokens = new HashMap<>();
    /** Uploaded files by URL path. */
    public Map<String, byte[]> files = new HashMap<>();

    static Data load() throws IOException {
        String p = System.getProperty("stubs.seed");
        InputStream in = p != null ? new FileInputStream(p) : Data.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/server/seed.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(r, Data.class);
            long now = System.currentTimeMillis();
            for (Blog b : d.blogs) {
                b.time = now - b.ago * 60000L;
                if (!b.photo.isEmpty() && b.width == 0) {
                    int[] wh = Web.size(b.photo);
                    b.width = wh[0];
                    b.height = wh[1];
                    b.animated = b.photo.endsWith(".gif");
                }
                MingJi j = d.mingji(b.mingji);
                if (j != null && !j.blogs.contains(b.id)) j.blogs.add(b.id);
            }
            for (Comment c : d.comments) c.time = now - c.ago * 60000L;
            return d;
        }
    }

    // ---- look-ups and computed state

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    static <T> int count(List<T> l, Predicate<T> p) {
        return (int) l.stream().filter(p).count();
    }

    public Member member(int id) { return find(members, m -> m.id == id); }
    public Person person(int id) { return find(persons, x -> x.id == id); }
    public Topic topic(int id) { return find(topics, x -> x.id == id); }
    public MingJi mingji(int id) { return find(mingjis, x -> x.id == id); }
    public Blog blog(int id) { return find(blogs, x -> x.id == id); }
    public Group group(int id) { return find(groups, x -> x.id == id); }

    public Member memberByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : member(id);
    }

    /** Member by nickname, user name or e-mail. */
    public Member member(String name) {
        return find(members, m -> name.equals(m.name) || name.equalsIgnoreCase(m.userName) || name.equalsIgnoreCase(m.email));
    }

    String login(Member m) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, m.id);
        return t + "|" + m.id;
    }

    Member newMember(String name) {
        Member m = new Member();
        m.id = members.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        m.name = name;
        members.add(m);
        return m;
    }

    static final Comparator<Blog> NEWEST = Comparator.comparingLong((Blog b) -> b.time).thenComparingInt(b -> b.id).reversed();

    /** Blogs the viewer may see (a private post only by its author) that match, newest first. */
    List<Blog> blogs(Member v, Predicate<Blog> p) {
        return blogs.stream().filter(b -> (!b.isPrivate || v != null && v.id == b.member) && p.test(b))
                .sorted(NEWEST).collect(Collectors.toList());
    }

    List<Member> fans(int type, int id) {
        return members.stream().filter(m -> m.follows.contains(type + ":" + id)).collect(Collectors.toList());
    }

    static boolean follows(Member v, int type, int id) {
        return v != null && v.follows.contains(type + ":" + id);
    }

    List<Blog> topicBlogs(Topic t, Member v) {
        return blogs(v, b -> b.source == t.id || b.tags.contains(t.id));
    }

    List<Person> personsOf(List<Blog> bs, int also) {
        return persons.stream().filter(p -> p.id == also || bs.stream().anyMatch(b -> b.person == p.id))
                .collect(Collectors.toList());
    }

    List<MingJi> mingjisOf(List<Blog> bs) {
        return mingjis.stream().filter(j -> bs.stream().anyMatch(b -> j.blogs.contains(b.id))).collect(Collectors.toList());
    }

    // ---- JSON shapes (maps that Gson writes; null values are left out)

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String url(String s) {
        return s == null || s.isEmpty() ? "" : s.startsWith("/") ? IMG + s : s;
    }

    static String time(String f, long t) {
        return new SimpleDateFormat(f).format(new Date(t));
    }

    static String ago(long t) {
        long m = (System.currentTimeMillis() - t) / 60000;
        return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m < 43200 ? m / 1440 + "天前"
                : time("yyyy-MM-dd", t);
    }

    static Map<String, Object> tag(int id, String name) {
        return obj("Id", id, "Name", name, "Description", "", "PhotoUrl", "");
    }

    Map<String, Object> era(Person p) {
        return p == null || p.era < 1 || p.era > eras.size() ? tag(0, "") : tag(p.era, eras.get(p.era - 1));
    }

    static String firstPhoto(String own, List<Blog> bs) {
        return !own.isEmpty() ? own : bs.stream().map(b -> b.photo).filter(s -> !s.isEmpty()).findFirst().orElse("");
    }

    /** A blog without the members who liked it and its MingJi (used inside member and person objects). */
    Map<String, Object> lightBlog(Blog b) {
        Person p = person(b.person);
        Member m = member(b.member);
        Topic s = topic(b.source);
        return obj("Id", b.id, "Content", b.content, "BlogPhotoUrl", url(b.photo), "PhotoWidth", b.width,
                "PhotoHeight", b.height, "PersonId", b.person, "PersonName", p == null ? null : p.name,
                "MemberId", b.member, "MemberName", m == null ? "" : m.name,
                "CreateTime", time("yyyy-MM-dd HH:mm:ss", b.time), "CreateTimeText", time("yyyy-MM-dd HH:mm", b.time),
                "CreateTimeSummary", ago(b.time), "ShareUrl", WEB + "/blog/" + b.id,
                "ShareTitle", p != null ? p.name : m == null ? "" : m.name, "ShareDescription", b.content,
                "MemberPhotoUrl", url(p != null ? p.photo : m == null ? "" : m.photo), "Ratings", List.of(),
                "ForwardNumber", count(shares, x -> x.blog == b.id), "CommentNumber", count(comments, c -> c.blog == b.id),
                "PraiseNumber", b.likes.size(), "IsAnimated", b.animated, "IsPraised", false, "Era", era(p),
                "Source", s == null ? tag(0, "") : tag(s.id, s.name),
                "Tags", b.tags.stream().map(this::topic).filter(t -> t != null).map(t -> tag(t.id, t.name)).collect(Collectors.toList()));
    }

    Map<String, Object> stubBlog(Person p) {
        return obj("Id", 0, "Content", "", "BlogPhotoUrl", url(p == null ? "" : p.cover), "MemberPhotoUrl",
                url(p == null ? "" : p.photo), "CreateTimeSummary", "", "Ratings", List.of(), "Era", era(p),
                "Source", tag(0, ""), "Tags", List.of());
    }

    Map<String, Object> blogJson(Blog b, Member v) {
        Map<String, Object> o = lightBlog(b);
        MingJi j = mingji(b.mingji);
        o.put("Ratings", b.likes.stream().map(this::member).filter(m -> m != null).map(m -> memberJson(m, v)).collect(Collectors.toList()));
        o.put("IsPraised", v != null && b.likes.contains(v.id));
        if (j != null) o.put("DefaultMingJi", mingjiJson(j, v));
        return o;
    }

    /** MemberBean; FollowCount = the member's fans, Blog = the latest public post. */
    Map<String, Object> memberJson(Member m, Member v) {
        Blog last = find(blogs(null, b -> b.member == m.id), b -> true);
        return obj("Id", m.id, "Name", m.name, "UserName", m.userName, "PhotoUrl", url(m.photo),
                "MingJiList", mingjis.stream().filter(j -> j.member == m.id).map(j -> mingjiJson(j, v)).collect(Collectors.toList()),
                "BlogCount", count(blogs, b -> b.member == m.id && !b.shuoshuo), "FollowCount", fans(2, m.id).size(),
                "IsFollowed", follows(v, 2, m.id), "Blog", last == null ? stubBlog(null) : lightBlog(last),
                "ShuoshuoCount", count(blogs, b -> b.member == m.id && b.shuoshuo && (!b.isPrivate || v == m)),
                "Gender", m.gender, "Province", tag(0, ""), "City", tag(0, ""), "Content", m.content, "Email", m.email,
                "CanEditOrNo", v == m, "Birthday", m.birthday.isEmpty() ? null : m.birthday, "ShengXiao", m.shengXiao, "XingZuo", m.xingZuo,
                "FirstName", m.firstName);
    }

    /** PersonListBean; Blog = the person's latest blog (its Era always present). */
    Map<String, Object> personJson(Person p, Member v) {
        List<Blog> bs = blogs(v, b -> b.person == p.id);
        Map<String, Object> blog = bs.isEmpty() ? stubBlog(p) : lightBlog(bs.get(0));
        if ("".equals(blog.get("BlogPhotoUrl"))) blog.put("BlogPhotoUrl", url(p.cover));
        return obj("Id", p.id, "Name", p.name, "PhotoUrl", url(p.photo), "Blog", blog, "FollowCount", fans(3, p.id).size(),
                "BlogCount", bs.size(), "IsFollowed", follows(v, 3, p.id), "Biography", p.biography, "Rating", p.rating,
                "Shuxiang", p.shuxiang, "Xingzuo", p.xingzuo, "Birthday", p.birthday, "Deathday", p.deathday,
                "MingJiCount", String.valueOf(mingjisOf(bs).size()),
                "MingZuoCount", String.valueOf(count(topics, t -> t.person == p.id)),
                "ShareUrl", WEB + "/person/" + p.id, "ShareTitle", p.name, "ShareDescription", p.biography);
    }

    /** MingJiBean. */
    Map<String, Object> mingjiJson(MingJi j, Member v) {
        List<Blog> bs = blogs(v, b -> j.blogs.contains(b.id));
        return obj("Id", j.id, "Name", j.name, "PhotoUrl", url(firstPhoto(j.photo, bs)), "Description", j.description,
                "FollowCount", fans(6, j.id).size(), "BlogCount", bs.size(), "IsFollowed", follows(v, 6, j.id),
                "PersonCount", personsOf(bs, -1).size());
    }

    /** Tag with its counts and creator; also read as a MingJiBean for a person's works. */
    Map<String, Object> topicJson(Topic t, Member v) {
        List<Blog> bs = topicBlogs(t, v);
        Member c = member(t.member);
        return obj("Id", t.id, "Name", t.name, "Description", t.description, "PhotoUrl", url(firstPhoto(t.photo, bs)),
                "ForwardCount", count(shares, s -> bs.stream().anyMatch(b -> b.id == s.blog)), "BlogCount", bs.size(),
                "PersonCount", personsOf(bs, t.person).size(), "MingJiCount", mingjisOf(bs).size(),
                "FollowCount", fans(4, t.id).size(), "Member", c == null ? memberJson(new Member(), v) : memberJson(c, v),
                "IsFollowed", follows(v, 4, t.id));
    }

    Map<String, Object> commentJson(Comment c, Member v) {
        Member m = member(c.member);
        return obj("Id", c.id, "CreateTimeText", ago(c.time), "Member", memberJson(m == null ? new Member() : m, v),
                "Content", c.content, "BlogId", c.blog, "CommentId", c.commentId);
    }
}
