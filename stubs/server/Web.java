/*
 * A replacement for the app's web API server, for tests and local runs (not part of the app).
 * Everything that is not /OpenService.svc/: the photo upload (any POST), uploaded files, placeholder
 * pictures it draws (size from a "_<w>x<h>" in the name, GIF when the name ends in .gif), the update
 * package, and plain HTML pages for the WebView tabs whose links call the page's JavaScript bridge
 * window.android.jumpActivity(name, id) with name tag, blog, person, member or mingji.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import stubs.server.Data.Blog;
import stubs.server.Data.Member;

/**
 * serve picks the answer from the request. Any POST goes to upload: filePart takes the file out of
 * the body, ImageIO reads its size and format, and the bytes are stored in d.files under their MD5
 * name, so a later GET of that path returns them. Other picture paths get a picture drawn by
 * image, cached per path in the shared drawn map under the class lock. An .apk path gets the zip
 * from apk. Every other path gets an HTML page that page builds from Data, and showing the
 * messages page marks those messages read.
 */
class Web {
    private static final Map<String, byte[]> drawn = new HashMap<>();
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.");

    /** Answers [status, content type, body] for a request outside the API. */
    static Object[] serve(String method, String host, String path, Map<String, String> p, byte[] body,
                          String contentType, Data d) {
        String lower = path.toLowerCase();
        if (method.equals("POST")) return new Object[] {200, "text/plain; charset=utf-8", upload(filePart(body, contentType), d)};
        String ext = lower.substring(lower.lastIndexOf('.') + 1);
        if (d.files.containsKey(path)) return new Object[] {200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), d.files.get(path)};
        if (lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)")) return new Object[] {200, lower.endsWith(".gif") ? "image/gif" : "image/png", image(path)};
        if (lower.endsWith(".apk")) return new Object[] {200, "application/vnd.android.package-archive", apk(d)};
        return new Object[] {200, "text/html; charset=utf-8", page(host, path, p, d).getBytes(StandardCharsets.UTF_8)};
    }

    // ---- pictures

    static int[] size(String name) {
        Matcher m = SIZE.matcher(name);
        return m.find() ? new int[] {Math.max(1, Integer.parseInt(m.group(1))), Math.max(1, Integer.parseInt(m.group(2)))}
                : new int[] {160, 160};
    }

    /** A plain picture for the path: one colour from its name, two frames for a GIF. */
    static synchronized byte[] image(String path) {
        return drawn.computeIfAbsent(path, k -> {
            int[] wh = size(k);
            int c = k.hashCode() & 0x7f7f7f | 0x404040;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (!k.toLowerCase().endsWith(".gif")) {
                    ImageIO.write(frame(wh, c), "png", out);
                } else {
                    ImageWriter w = ImageIO.getImageWritersByFormatName("gif").next();
                    try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
                        w.setOutput(ios);
                        w.prepareWriteSequence(null);
                        w.writeToSequence(new IIOImage(frame(wh, c), null, null), null);
                        w.writeToSequence(new IIOImage(frame(wh, ~c & 0xffffff), null, null), null);
                        w.endWriteSequence();
                    }
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static BufferedImage frame(int[] wh, int rgb) {
        BufferedImage i = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = i.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, wh[0], wh[1]);
        g.setColor(Color.WHITE);
        g.drawRect(wh[0] / 4, wh[1] / 4, wh[0] / 2, wh[1] / 2);
        g.dispose();
        return i;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file of a multipart/form-data body (the part with a filename, else the first), or the raw body. */
    static byte[] filePart(byte[] body, String type) {
        if (type == null || !type.toLowerCase().startsWith("multipart/") || !type.contains("boundary=")) return body;
        String mark = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), s = new String(body, StandardCharsets.ISO_8859_1);
        String first = null;
        for (int at = s.indexOf(mark); at >= 0; ) {
            int head = s.indexOf("\r\n\r\n", at), next = head < 0 ? -1 : s.indexOf("\r\n" + mark, head);
            if (next < 0) break;
            String part = s.substring(head + 4, next);
            if (s.substring(at, head).contains("filename=")) return part.getBytes(StandardCharsets.ISO_8859_1);
            if (first == null) first = part;
            at = next + 2;
        }
        return first == null ? body : first.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Stores the picture and answers url|height|width|md5|isAnimated, read from the file itself. */
    static byte[] upload(byte[] file, Data d) {
        int w = 0, h = 0, frames = 1;
        String ext = "bin";
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file))) {
            Iterator<ImageReader> rs = ImageIO.getImageReaders(in);
            if (rs.hasNext()) {
                ImageReader r = rs.next();
                r.setInput(in);
                w = r.getWidth(0);
                h = r.getHeight(0);
                ext = r.getFormatName().toLowerCase().replace("jpeg", "jpg");
                if (ext.equals("gif")) frames = r.getNumImages(true);
            }
        } catch (IOException e) {
            ext = "bin";
        }
        String md5 = md5(file), path = "/upload/" + md5 + "." + ext;
        d.files.put(path, file);
        return (Data.url(path) + "|" + h + "|" + w + "|" + md5 + "|" + (frames > 1)).getBytes(StandardCharsets.UTF_8);
    }

    /** The update package: a small zip that says what it is. */
    static byte[] apk(Data d) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write(("Placeholder update package " + d.version.name + " from the server replacement.\n").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- pages

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String link(String name, int id, String text) {
        return "<li><a href=\"#\" onclick=\"window.android.jumpActivity('" + name + "','" + id + "');return false;\">"
                + esc(text) + "</a></li>\n";
    }

    static String blogLinks(List<Blog> bs, Data d) {
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Blog x : bs) {
            Data.Person p = d.person(x.person);
            Member m = d.member(x.member);
            b.append(link("blog", x.id, x.content + " —— " + (p != null ? p.name : m != null ? m.name : "")));
        }
        return b.append("</ul>\n").toString();
    }

    static String page(String host, String path, Map<String, String> p, Data d) {
        Member me = d.memberByToken(p.get("token"));
        String k = p.getOrDefault("keyword", "").trim(), title;
        StringBuilder b = new StringBuilder();
        if (path.startsWith("/search")) {
            title = "搜索";
            b.append("<form action=\"").append(esc(path)).append("\"><input name=\"keyword\" value=\"").append(esc(k))
                    .append("\"><button type=\"submit\">搜索</button></form>\n<h2>名人</h2><ul>\n");
            d.persons.stream().filter(x -> k.isEmpty() || x.name.contains(k) || x.aliases.stream().anyMatch(a -> a.contains(k)))
                    .forEach(x -> b.append(link("person", x.id, x.name)));
            b.append("</ul><h2>话题</h2><ul>\n");
            d.topics.stream().filter(x -> k.isEmpty() || x.name.contains(k)).forEach(x -> b.append(link("tag", x.id, x.name)));
            b.append("</ul><h2>名辑</h2><ul>\n");
            d.mingjis.stream().filter(x -> k.isEmpty() || x.name.contains(k)).forEach(x -> b.append(link("mingji", x.id, x.name)));
            b.append("</ul><h2>会员</h2><ul>\n");
            d.members.stream().filter(x -> !k.isEmpty() && x.name.contains(k)).forEach(x -> b.append(link("member", x.id, x.name)));
            b.append("</ul><h2>名博</h2>\n").append(blogLinks(k.isEmpty() ? List.of() : d.blogs(null, x -> !x.isPrivate && x.content.contains(k)), d));
        } else if (path.startsWith("/board")) {
            title = "排行榜";
            b.append("<h2>名人榜</h2><ul>\n");
            d.persons.stream().sorted(Comparator.comparingInt((Data.Person x) -> -d.fans(3, x.id).size()))
                    .forEach(x -> b.append(link("person", x.id, x.name + "（粉丝 " + d.fans(3, x.id).size() + "）")));
            b.append("</ul><h2>名博榜</h2>\n").append(blogLinks(d.blogs(null, x -> !x.isPrivate).stream()
                    .sorted(Comparator.comparingInt((Blog x) -> -x.likes.size())).limit(10).collect(Collectors.toList()), d));
            b.append("<h2>名辑榜</h2><ul>\n");
            d.mingjis.stream().sorted(Comparator.comparingInt((Data.MingJi x) -> -d.fans(6, x.id).size()))
                    .forEach(x -> b.append(link("mingji", x.id, x.name)));
            b.append("</ul><h2>话题榜</h2><ul>\n");
            d.topics.forEach(x -> b.append(link("tag", x.id, x.name)));
            b.append("</ul>\n");
        } else if (path.toLowerCase().contains("message")) {
            title = "消息";
            if (me == null) b.append("<p>请先登录</p>\n");
            else {
                b.append("<ul>\n");
                d.messages.stream().filter(x -> x.to == me.id).sorted(Comparator.comparingLong((Data.Message x) -> -x.time)).forEach(x -> {
                    Member from = d.member(x.from);
                    b.append(link("member", x.from, (from == null ? "" : from.name) + "：" + x.content + "（" + Data.ago(x.time) + "）"));
                    x.read = true;
                });
                b.append("</ul>\n");
            }
        } else if (path.startsWith("/policy")) {
            title = "用户协议与隐私政策";
            b.append("<p>本页由测试用的服务器替代品提供。使用本应用即表示您同意：发布的内容须遵守法律法规；")
                    .append("我们只为提供服务保存您的账号、发布的内容和关注关系，不向第三方提供。</p>\n");
        } else {
            title = host;
            b.append("<p>官方账号</p>\n").append(blogLinks(d.blogs(null, x -> !x.shuoshuo).stream().limit(10).collect(Collectors.toList()), d));
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n<h1>"
                + esc(title) + "</h1>\n" + b + "</body></html>\n";
    }
}
