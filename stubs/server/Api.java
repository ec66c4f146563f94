/*
 * A replacement for the app's web API server, for tests and local runs (not part of the app).
 * One public method per endpoint GET /OpenService.svc/<Name>: it computes the answer from the
 * state and the request; ApiServer writes it as {"<Name>Result": answer}.
 */
package stubs.server;

import static stubs.server.Data.find;
import static stubs.server.Data.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubs.server.Data.Blog;
import stubs.server.Data.Comment;
import stubs.server.Data.Member;
import stubs.server.Data.MingJi;
import stubs.server.Data.Person;
import stubs.server.Data.Topic;

public class Api {
    private final Data d;
    private int spin; // turns GetRandomBlogs round

    Api(Data d) {
        this.d = d;
    }

    /** One request: its decoded parameters and the member its token names (null: anonymous). */
    public static class Q {
        final Map<String, String> p;
        final Member me;

        Q(Map<String, String> p, Member me) {
            this.p = p;
            this.me = me;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** Leading digits of the value ("2pageSize=6" gives 2), else def. */
        int i(String k, int def) {
            String v = s(k).replaceFirst("^(-?\\d{1,9}).*", "$1");
            return v.matches("-?\\d+") ? Integer.parseInt(v) : def;
        }

        int i(String k) {
            return i(k, 0);
        }

        <T> List<T> page(List<T> l) {
            long n = Math.max(1, i("pageSize", 10)), from = Math.min(l.size(), (Math.max(1, i("pageIndex", 1)) - 1) * n);
            return l.subList((int) from, (int) Math.min(l.size(), from + n));
        }
    }

    static Map<String, Object> ok(Object message) {
        return obj("IsSuccess", true, "Message", String.valueOf(message));
    }

    static Map<String, Object> fail(String message) {
        return obj("IsSuccess", false, "Message", message);
    }

    static final String LOGIN_FIRST = "请先登录";

    private List<Object> blogs(Q q, Predicate<Blog> p) {
        return q.page(d.blogs(q.me, p)).stream().map(b -> d.blogJson(b, q.me)).collect(Collectors.toList());
    }

    private List<Object> members(Q q, List<Member> l) {
        return q.page(l).stream().map(m -> d.memberJson(m, q.me)).collect(Collectors.toList());
    }

    private List<Object> persons(Q q, List<Person> l) {
        return q.page(l).stream().map(p -> d.personJson(p, q.me)).collect(Collectors.toList());
    }

    private List<Object> mingjis(Q q, List<MingJi> l) {
        return q.page(l).stream().map(j -> d.mingjiJson(j, q.me)).collect(Collectors.toList());
    }

    /** The member named by memberId, else the asking member. */
    private Member who(Q q) {
        Member m = d.member(q.i("memberId"));
        return m != null ? m : q.me;
    }

    private String uniqueName(String name) {
        String n = name.isEmpty() ? "会员" : name;
        for (int i = 2; d.member(n) != null; i++) n = name + i;
        return n;
    }

    // ---- account and session

    public Object Login(Q q) {
        String u = q.s("username"), pw = q.p.getOrDefault("password", "");
        for (Member m : d.members)
            if (!u.isEmpty() && pw.equals(m.password)
                    && (u.equalsIgnoreCase(m.userName) || u.equalsIgnoreCase(m.email) || u.equals(m.name)))
                return ok(d.login(m));
        return fail("用户名或密码错误");
    }

    public Object ThirdRegisterLogin(Q q) {
        int type = q.i("channelType");
        String id = q.s("channelId");
        if (id.isEmpty() || type < 1) return fail("第三方账号无效");
        Member m = find(d.members, x -> x.channelType == type && id.equals(x.channelId));
        if (m == null) {
            m = d.newMember(uniqueName(q.s("nickName")));
            m.channelType = type;
            m.channelId = id;
        }
        return ok(d.login(m));
    }

    public Object GetMemberByToken(Q q) {
        return q.me == null ? null : d.memberJson(q.me, q.me);
    }

    public Object Registration2(Q q) {
        String e = q.s("emailorphone"), pw = q.p.getOrDefault("password", ""), n = q.s("nickName");
        if (e.isEmpty() || pw.isEmpty() || n.isEmpty()) return fail("昵称、邮箱或手机号、密码都不能为空");
        if (d.member(n) != null) return fail("该昵称已被使用");
        if (d.member(e) != null) return fail("该邮箱或手机号已注册");
        Member m = d.newMember(n);
        m.userName = e;
        m.email = e.contains("@") ? e : "";
        m.password = pw;
        return ok("注册成功");
    }

    public Object SendForgetPasswordEmail(Q q) {
        String e = q.s("email");
        if (e.isEmpty() || find(d.members, m -> e.equalsIgnoreCase(m.email)) == null) return fail("该邮箱没有注册");
        d.resetMails.add(e);
        return ok("重置密码的邮件已发送到" + e);
    }

    /** Raw keys: FollowCount = persons followed, FansCount, LikeCount, MingJiCount; Blog = cover and signature. */
    public Object GetMemberInfo(Q q) {
        Member m = who(q);
        if (m == null) return null;
        Map<String, Object> o = d.memberJson(m, q.me);
        o.put("MingJiCount", Data.count(d.mingjis, j -> j.member == m.id));
        o.put("LikeCount", d.blogs(q.me, b -> b.likes.contains(m.id)).size());
        o.put("FollowCount", (int) m.follows.stream().filter(f -> f.startsWith("3:")).count());
        o.put("FansCount", d.fans(2, m.id).size());
        o.put("Blog", obj("BlogPhotoUrl", Data.url(m.cover), "Content", m.content));
        return o;
    }

    /** valueType: 1 user name, 2 photo URL, 3 gender, 4 e-mail, 5 signature, 6 birthday,
     *  7 生肖 index 1-12, 8 星座 index 1-12, 9 surname, 10 nickname. */
    public Object UpdateMemberInfo(Q q) {
        Member m = q.me;
        if (m == null) return fail(LOGIN_FIRST);
        String v = q.s("newValue");
        int type = q.i("valueType"), n = q.i("newValue", -1);
        Member other = v.isEmpty() ? null : d.member(v);
        switch (type) {
            case 1:
            case 4:
            case 10:
                if (v.isEmpty()) return fail("不能为空");
                if (other != null && other != m) return fail(type == 4 ? "该邮箱已被使用" : type == 1 ? "该用户名已被使用" : "该昵称已被使用");
                if (type == 1) m.userName = v;
                else if (type == 4) m.email = v;
                else m.name = v;
                break;
            case 2: m.photo = v; break;
            case 3:
                if (n < 0 || n > 2) return fail("性别无效");
                m.gender = n;
                break;
            case 5: m.content = v; break;
            case 6: m.birthday = v; break;
            case 7:
            case 8:
                if (n < 1 || n > 12) return fail("无效的值");
                if (type == 7) m.shengXiao = Data.SHENGXIAO[n - 1];
                else m.xingZuo = Data.XINGZUO[n - 1];
                break;
            case 9: m.firstName = v; break;
            default: return fail("未知的修改项");
        }
        return ok("修改成功");
    }

    public Object FirstNameSearchList(Q q) {
        return String.join(",", d.surnames);
    }

    public Object GetNewMessageCount(Q q) {
        return q.me == null ? 0 : Data.count(d.messages, x -> x.to == q.me.id && !x.read);
    }

    public Object SendAppMessage(Q q) {
        Member to = d.member(q.i("memberId"));
        if (q.me == null) return fail(LOGIN_FIRST);
        if (to == null || to == q.me) return fail("收信人不存在");
        if (q.s("content").isEmpty()) return fail("私信不能为空");
        Data.Message x = new Data.Message();
        x.from = q.me.id;
        x.to = to.id;
        x.content = q.s("content");
        x.time = System.currentTimeMillis();
        d.messages.add(x);
        return ok("私信已发送");
    }

    public Object AddFeedBack(Q q) {
        if (q.s("comment").isEmpty()) return fail("反馈不能为空");
        d.feedbacks.add((q.me == null ? 0 : q.me.id) + "|" + q.s("comment"));
        return ok("感谢您的反馈");
    }

    public Object GetLastVersion(Q q) {
        return d.version.name;
    }

    public Object GetReleaseNotes(Q q) {
        return d.version.notes;
    }

    public Object GetAppDownloadUrl(Q q) {
        return d.version.apk;
    }

    // ---- blog lists

    /** type 0: quote blogs, 1: public short posts (说说), 2: both. */
    public Object GetBlogs(Q q) {
        int t = q.i("type");
        return blogs(q, b -> !b.isPrivate && (t == 2 || (t == 1) == b.shuoshuo));
    }

    public Object GetMemberBlogs(Q q) {
        Member m = who(q);
        return blogs(q, b -> m != null && b.member == m.id && !b.shuoshuo);
    }

    public Object GetMemberShuoshuos(Q q) {
        Member m = who(q);
        return blogs(q, b -> m != null && b.member == m.id && b.shuoshuo);
    }

    /** The blogs the member liked (喜欢). */
    public Object GetMemberFollowBlogs(Q q) {
        Member m = who(q);
        return blogs(q, b -> m != null && b.likes.contains(m.id));
    }

    public Object GetPersonBlogs(Q q) {
        int id = q.i("personId");
        return blogs(q, b -> b.person == id);
    }

    public Object GetMingJiBlogs(Q q) {
        MingJi j = d.mingji(q.i("mingjiId"));
        return blogs(q, b -> j != null && j.blogs.contains(b.id));
    }

    public Object GetTopicBlogs(Q q) {
        int id = q.i("tagId");
        return blogs(q, b -> b.source == id || b.tags.contains(id));
    }

    /** Quote blogs of the person (any person when personId is empty or 0), a different one first each call. */
    public Object GetRandomBlogs(Q q) {
        int id = q.i("personId");
        List<Blog> l = d.blogs(q.me, b -> b.person > 0 && (id <= 0 || b.person == id));
        List<Object> out = new ArrayList<>();
        for (int k = 0, n = Math.max(1, q.i("pageSize", 2)), s = spin++; k < Math.min(n, l.size()); k++)
            out.add(d.blogJson(l.get((s + k) % l.size()), q.me));
        return out;
    }

    public Object GetBlogById(Q q) {
        Blog b = find(d.blogs(q.me, x -> true), x -> x.id == q.i("blogId"));
        return b == null ? null : d.blogJson(b, q.me);
    }

    // ---- members, persons, MingJis, topics

    public Object GetMemberMingJis(Q q) {
        Member m = who(q);
        List<MingJi> l = d.mingjis.stream().filter(j -> m != null && j.member == m.id)
                .sorted(Comparator.comparingInt((MingJi j) -> j.id).reversed()).collect(Collectors.toList());
        return mingjis(q, l);
    }

    public Object GetMemberFans(Q q) {
        Member m = who(q);
        return members(q, m == null ? List.of() : d.fans(2, m.id));
    }

    public Object GetFollowedPersons(Q q) {
        Member m = who(q);
        List<Person> l = m == null ? List.of() : m.follows.stream().filter(f -> f.startsWith("3:"))
                .map(f -> d.person(Integer.parseInt(f.substring(2)))).filter(p -> p != null).collect(Collectors.toList());
        return persons(q, l);
    }

    public Object GetPersonInfo(Q q) {
        Person p = d.person(q.i("personId"));
        return p == null ? null : d.personJson(p, q.me);
    }

    public Object GetPersonFans(Q q) {
        return members(q, d.fans(3, q.i("personId")));
    }

    public Object GetPersonMingJis(Q q) {
        int id = q.i("personId");
        return mingjis(q, d.mingjisOf(d.blogs(q.me, b -> b.person == id)));
    }

    /** The person's works (topics), read by the app as MingJi objects. */
    public Object GetPersonMingZuo(Q q) {
        int id = q.i("personId");
        return q.page(d.topics.stream().filter(t -> t.person == id).collect(Collectors.toList())).stream()
                .map(t -> d.topicJson(t, q.me)).collect(Collectors.toList());
    }

    public Object GetMingJiInfo(Q q) {
        MingJi j = d.mingji(q.i("mingjiId"));
        if (j == null) return null;
        Map<String, Object> o = d.mingjiJson(j, q.me);
        Member c = d.member(j.member);
        o.putAll(obj("ShareUrl", Data.WEB + "/mingji/" + j.id, "ShareTitle", j.name, "ShareDescription", j.description,
                "ASharePhotoUrl", o.get("PhotoUrl"), "Creator", d.memberJson(c == null ? new Member() : c, q.me)));
        return o;
    }

    public Object GetMingJiFans(Q q) {
        return members(q, d.fans(6, q.i("mingjiId")));
    }

    public Object GetMingJiPersons(Q q) {
        MingJi j = d.mingji(q.i("mingjiId"));
        return persons(q, j == null ? List.of() : d.personsOf(d.blogs(q.me, b -> j.blogs.contains(b.id)), -1));
    }

    public Object GetBlogMingJis(Q q) {
        int id = q.i("blogId");
        return mingjis(q, d.mingjis.stream().filter(j -> j.blogs.contains(id)).collect(Collectors.toList()));
    }

    public Object GetTopicDetail(Q q) {
        Topic t = d.topic(q.i("tagId"));
        if (t == null) return null;
        Map<String, Object> o = d.topicJson(t, q.me);
        o.putAll(obj("ShareUrl", Data.WEB + "/tag/" + t.id, "ShareTitle", t.name, "ShareDescription", t.description,
                "ASharePhotoUrl", o.get("PhotoUrl")));
        return o;
    }

    public Object GetTopicFans(Q q) {
        return members(q, d.fans(4, q.i("tagId")));
    }

    public Object GetTopicMingJis(Q q) {
        Topic t = d.topic(q.i("tagId"));
        return mingjis(q, t == null ? List.of() : d.mingjisOf(d.topicBlogs(t, q.me)));
    }

    public Object GetTopicPersons(Q q) {
        Topic t = d.topic(q.i("tagId"));
        return persons(q, t == null ? List.of() : d.personsOf(d.topicBlogs(t, q.me), t.person));
    }

    public Object GetTopics(Q q) {
        return q.page(d.topics).stream().map(t -> d.topicJson(t, q.me)).collect(Collectors.toList());
    }

    public Object GetContentGroups(Q q) {
        return d.groups.stream().map(g -> obj("Id", g.id, "Name", g.name, "PhotoUrl", Data.url(g.photo),
                "IsFollowed", Data.follows(q.me, 7, g.id))).collect(Collectors.toList());
    }

    /** Persons whose name, an alias or the whole shown name 名（别名、别名） contains the keyword. */
    public Object SearchPerson(Q q) {
        String k = q.s("keyword");
        Function<Person, String> shown = p -> p.aliases.isEmpty() ? p.name : p.name + "（" + String.join("、", p.aliases) + "）";
        List<Person> l = d.persons.stream().filter(p -> !k.isEmpty() && shown.apply(p).contains(k)).collect(Collectors.toList());
        return q.page(l).stream().map(p -> obj("Id", p.id, "Name", shown.apply(p),
                "PhotoUrl", Data.url(p.photo))).collect(Collectors.toList());
    }

    public Object GetImages(Q q) {
        return q.page(d.pictures).stream().map(x -> {
            int[] wh = Web.size(x.url);
            return obj("PhotoFullUrl", Data.url(x.url), "PhotoWidth", wh[0], "PhotoHeight", wh[1],
                    "ImgSerialization", Web.md5(Web.image(x.url)), "IsAnimated", x.url.endsWith(".gif"));
        }).collect(Collectors.toList());
    }

    // ---- actions

    private Blog visibleBlog(Q q) {
        return find(d.blogs(q.me, x -> true), x -> x.id == q.i("blogId"));
    }

    public Object Like(Q q) {
        Blog b = visibleBlog(q);
        if (q.me == null) return fail(LOGIN_FIRST);
        if (b == null) return fail("名博不存在");
        if (b.likes.contains(q.me.id)) return fail("已经赞过");
        b.likes.add(q.me.id);
        return ok(b.likes.size());
    }

    /** The members who liked the blog, in the order they liked it. */
    public Object GetRatings(Q q) {
        Blog b = visibleBlog(q);
        return b == null ? List.of() : b.likes.stream().map(d::member).filter(m -> m != null)
                .map(m -> d.memberJson(m, q.me)).collect(Collectors.toList());
    }

    public Object GetComments(Q q) {
        int id = q.i("blogId");
        return d.comments.stream().filter(c -> c.blog == id)
                .sorted(Comparator.comparingLong((Comment c) -> c.time).thenComparingInt(c -> c.id).reversed())
                .map(c -> d.commentJson(c, q.me)).collect(Collectors.toList());
    }

    /** commentId names the comment a reply answers (0: a plain comment); Message = the new count. */
    public Object Comment(Q q) {
        Blog b = visibleBlog(q);
        if (q.me == null) return fail(LOGIN_FIRST);
        if (b == null) return fail("名博不存在");
        if (q.s("content").isEmpty()) return fail("评论内容不能为空");
        Comment c = new Comment();
        c.id = d.comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.blog = b.id;
        c.member = q.me.id;
        c.commentId = Math.max(0, q.i("commentId"));
        c.content = q.s("content");
        c.time = System.currentTimeMillis();
        d.comments.add(c);
        return ok(Data.count(d.comments, x -> x.blog == b.id));
    }

    public Object Share(Q q) {
        Blog b = visibleBlog(q);
        if (q.me == null) return fail(LOGIN_FIRST);
        if (b == null) return fail("名博不存在");
        Data.Share s = new Data.Share();
        s.member = q.me.id;
        s.blog = b.id;
        s.content = q.s("content");
        s.time = System.currentTimeMillis();
        d.shares.add(s);
        return ok("转发成功");
    }

    private String followCheck(Q q) {
        int id = q.i("entityId");
        switch (q.i("type")) {
            case 2: return d.member(id) == null ? "会员不存在" : id == q.me.id ? "不能关注自己" : null;
            case 3: return d.person(id) == null ? "名人不存在" : null;
            case 4: return d.topic(id) == null ? "话题不存在" : null;
            case 6: return d.mingji(id) == null ? "名辑不存在" : null;
            case 7: return d.group(id) == null ? "分类不存在" : null;
            default: return "未知的关注类型";
        }
    }

    public Object MemberFollow(Q q) {
        if (q.me == null) return fail(LOGIN_FIRST);
        String err = followCheck(q);
        if (err != null) return fail(err);
        return q.me.follows.add(q.i("type") + ":" + q.i("entityId")) ? ok("关注成功") : fail("已经关注过了");
    }

    public Object CancelFollow(Q q) {
        if (q.me == null) return fail(LOGIN_FIRST);
        return q.me.follows.remove(q.i("type") + ":" + q.i("entityId")) ? ok("取消关注成功") : fail("还没有关注");
    }

    /** Refuses an empty name and one the member already uses. */
    public Object CreateMingJi(Q q) {
        String n = q.s("mingJiName");
        if (q.me == null) return fail(LOGIN_FIRST);
        if (n.isEmpty()) return fail("名辑名称不能为空");
        if (find(d.mingjis, j -> j.member == q.me.id && j.name.equals(n)) != null) return fail("已有同名的名辑");
        MingJi j = new MingJi();
        j.id = d.mingjis.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        j.member = q.me.id;
        j.name = n;
        d.mingjis.add(j);
        return ok("创建名辑成功");
    }

    public Object AttachToMingJi(Q q) {
        Blog b = visibleBlog(q);
        MingJi j = d.mingji(q.i("mingjiId"));
        if (q.me == null) return fail(LOGIN_FIRST);
        if (b == null) return fail("名博不存在");
        if (j == null || j.member != q.me.id) return fail("请选择自己的名辑");
        if (j.blogs.contains(b.id)) return fail("已经收藏在这个名辑里了");
        j.blogs.add(b.id);
        j.notes.put(b.id, q.s("comment"));
        return ok("收藏成功");
    }

    public Object Bookmark(Q q) {
        Blog b = visibleBlog(q);
        if (q.me == null) return fail(LOGIN_FIRST);
        if (b == null) return fail("名博不存在");
        return q.me.bookmarks.add(b.id) ? ok("收藏成功") : fail("已经收藏过了");
    }

    private Blog newBlog(Q q, String content) {
        Blog b = new Blog();
        b.id = d.blogs.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        b.member = q.me.id;
        b.content = content;
        String photo = q.s("photoUrl");
        b.photo = photo.equals("0") || photo.equals("null") ? "" : photo;
        if (!b.photo.isEmpty()) {
            b.width = (int) Double.parseDouble(q.s("photoWidth").matches("[\\d.]+") ? q.s("photoWidth") : "0");
            b.height = (int) Double.parseDouble(q.s("photoHeight").matches("[\\d.]+") ? q.s("photoHeight") : "0");
            b.md5 = q.s("photoMd5");
            b.animated = q.s("isAnimated").equalsIgnoreCase("true");
        }
        b.time = System.currentTimeMillis();
        d.blogs.add(b);
        return b;
    }

    /** personId may be empty or 0 (no person); mingJiId -1 (none); a new source name becomes a topic. */
    public Object CreateBlog(Q q) {
        String content = q.s("content"), src = q.s("sourceAddress").replace("《", "").replace("》", "").trim();
        int pid = q.i("personId");
        MingJi j = d.mingji(q.i("mingJiId"));
        if (q.me == null) return fail(LOGIN_FIRST);
        if (content.isEmpty()) return fail("名言不能为空");
        if (pid > 0 && d.person(pid) == null) return fail("名人不存在");
        if (q.i("mingJiId") > 0 && (j == null || j.member != q.me.id)) return fail("请选择自己的名辑");
        Topic t = src.isEmpty() ? null : find(d.topics, x -> x.name.equals(src));
        if (t == null && !src.isEmpty()) {
            t = new Topic();
            t.id = d.topics.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            t.name = src;
            t.person = Math.max(0, pid);
            t.member = q.me.id;
            d.topics.add(t);
        }
        Blog b = newBlog(q, content);
        b.person = Math.max(0, pid);
        b.source = t == null ? 0 : t.id;
        if (j != null) {
            b.mingji = j.id;
            j.blogs.add(b.id);
        }
        return ok("发布成功");
    }

    /** isPrivate=true keeps the post on its author's own list only. */
    public Object CreateShuoShuo(Q q) {
        if (q.me == null) return fail(LOGIN_FIRST);
        if (q.s("content").isEmpty()) return fail("讲述内容不能为空");
        Blog b = newBlog(q, q.s("content"));
        b.shuoshuo = true;
        b.isPrivate = !q.s("isPrivate").equalsIgnoreCase("false");
        return ok("发布成功");
    }
}
