// Stand-in for the app's backend: every ApiUrls call, computed from in-memory state seeded by stubs/server/seed.json.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

/** Keys starting with "_" are kept by the server and never sent. */
class Api {
    /**
     * One parsed call. path is the route key, such as "exposure/list", and base is the server's
     * root URL; base + "download/app.apk" must form a URL, so base ends with a slash. uploads
     * holds multipart parts by part name.
     */
    static class Req {
        String path, base;
        final Map<String, String> params = new HashMap<>(), headers = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
    }

    /**
     * A reply that is not JSON: its bytes, content type and extra response headers; captcha()
     * sends its key in the Code-Key header.
     */
    record Raw(byte[] data, String type, Map<String, String> headers) {
    }

    /** Ends a call with {"errno":no,"errmsg":message}. */
    static class Fail extends RuntimeException {
        /**
         * The errno sent back; the message becomes errmsg.
         */
        final int no;

        Fail(int no, String message) {
            super(message);
            this.no = no;
        }
    }

    /**
     * Allowed to throw, so that lambdas that build JSON with put() can be passed to map and page.
     */
    interface Fn {
        Object apply(JSONObject o) throws Exception;
    }

    // Page sizes the app counts with: 15 rows a list page, 10 comments a detail page; a comment nests its first
    // two replies, comment/replies brings them all.
    static final int PAGE = 15, COMMENT_PAGE = 10, NESTED_REPLIES = 2;
    /**
     * Matches "[[img]URL]" markers in post content; group 1 is the URL up to the next ']'. For
     * example, "hi[[img]/a.png]" gives the image "/a.png" and leaves the text "hi".
     */
    static final Pattern IMG = Pattern.compile("\\[\\[img\\]([^\\]]*)\\]");
    /** Seven-segment masks of the digits 0-9 and the segments' rectangles, for the captcha image. */
    static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /**
     * Each row gives the x, y, width and height offsets passed to fillRect; row s is drawn when
     * bit s of a digit's mask in DIGITS is set.
     */
    static final int[][] SEGMENTS = {{0, 0, 10, 2}, {8, 0, 2, 10}, {8, 10, 2, 10}, {0, 18, 10, 2}, {0, 10, 2, 10},
            {0, 0, 2, 10}, {0, 9, 10, 2}};

    /**
     * Kept for the version, air data and local_category, which the calls read directly.
     */
    final JSONObject seed;
    /**
     * The live tables: every call reads these lists and the mutating calls change them, starting
     * from the seed's arrays.
     */
    final List<JSONObject> exposures = new ArrayList<>(), brands = new ArrayList<>(), users = new ArrayList<>(),
            comments = new ArrayList<>(), posts = new ArrayList<>(), impressions = new ArrayList<>(), areas = new ArrayList<>();
    /**
     * tokens maps a login token to a uid; codes holds the pending verification code per account
     * and loses it on the first successful check; sent keeps the last code logged per account, or
     * under "captcha"; captchas maps a Code-Key to its four digits until first use.
     */
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), sent = new HashMap<>(),
            captchas = new HashMap<>();
    /**
     * Voter sets keyed "like" + comment id and "impression" + impression id, each holding uids.
     */
    final Map<String, Set<String>> sets = new HashMap<>();
    /**
     * Per-uid votes: "e" + exposure id holds 1 (support) or 2 (against), and "b" + brand id holds
     * a score from 1 to 5; a user's new vote replaces the old one.
     */
    final Map<String, Map<String, Integer>> votes = new HashMap<>();
    /**
     * Files served by the default route, keyed by request path.
     */
    final Map<String, Raw> files = new HashMap<>();
    final List<byte[]> crashLogs = new ArrayList<>();
    final Random random = new Random();
    /**
     * A single counter for every id this server creates (users, comments, posts, impressions,
     * stored files), so the first one created is "1000".
     */
    int nextId = 1000;

    Api(JSONObject seed) throws Exception {
        this.seed = seed;
        String[] lists = {"exposures", "brands", "users", "comments", "posts", "impressions"};
        List<List<JSONObject>> into = List.of(exposures, brands, users, comments, posts, impressions);
        // getJSONArray throws when a list is missing, so each of these six seed keys must be
        // present.
        for (int i = 0; i < lists.length; i++) {
            JSONArray a = seed.getJSONArray(lists[i]);
            for (int j = 0; j < a.length(); j++) {
                into.get(i).add(a.getJSONObject(j));
            }
        }
        JSONArray provinces = seed.getJSONArray("areas");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            // The cities come out of each province, so area/list sends provinces without a nested
            // list. Provinces get parent_id 0 and cities their province's area_id; area/list with
            // pid=0 then lists provinces, and with a province's id it lists that province's
            // cities.
            JSONArray cities = (JSONArray) p.remove("cities");
            areas.add(p.put("parent_id", 0));
            for (int j = 0; j < cities.length(); j++) {
                areas.add(cities.getJSONObject(j).put("parent_id", p.getInt("area_id")));
            }
        }
        // Sorted by negated time, so the newest comes first; an exposure without exposure_time
        // counts as 0 and sorts after those with positive times.
        exposures.sort(Comparator.comparingLong((JSONObject e) -> -e.optLong("exposure_time")));
        // The apk body is text ending in the seed's version name, so a test can tell which version
        // it downloaded.
        files.put("download/app.apk", new Raw(("stand-in apk " + seed.getJSONObject("version").getString("name"))
                .getBytes(), "application/vnd.android.package-archive", Map.of()));
    }

    /**
     * Turns a Fail into an error reply; any other exception passes on to the caller.
     */
    Object route(Req r) throws Exception {
        try {
            return call(r);
        } catch (Fail f) {
            return error(f.no, f.getMessage());
        }
    }

    /**
     * Each case returns an ok() JSON reply, a Raw, or throws Fail; the path alone selects the
     * case.
     */
    private Object call(Req r) throws Exception {
        switch (r.path) {
            case "exposure/list":
                // Cities are compared after city() drops a trailing 市. An empty city or category
                // matches every exposure, and the seed's local_category also matches every
                // category, so that case filters by city only.
                String city = city(p(r, "city")), cat = p(r, "category");
                return ok(page(where(exposures, e -> (city.isEmpty() || city.equals(city(e.optString("city"))))
                        && (cat.isEmpty() || cat.equals(seed.optString("local_category"))
                        || cat.equals(e.optString("category")))), r, "list", "count", e -> exposure(e, r)));
            case "exposure/local_count":
                return ok(new JSONObject().put("count", where(exposures,
                        e -> city(e.optString("city")).equals(city(p(r, "city")))).size()));
            case "exposure/detail": {
                // need() turns a missing record into a 404 Fail whose message begins with the
                // given name.
                JSONObject e = need(find(exposures, "exposure_id", p(r, "id")), "曝光");
                List<JSONObject> top = top("exposure_id", e.optString("exposure_id"));
                int[] v = supports(e);
                // The top-level comment with the most vote1 becomes best_tactics; with no
                // comments, an empty object is sent.
                JSONObject best = top.stream().max(Comparator.comparingInt(c -> c.optInt("vote1"))).orElse(null);
                // comments_count is [all, support, against] over top-level comments only;
                // support_data is [total, support, against] from supports().
                return ok(new JSONObject()
                        .put("comments_count", new JSONArray().put(top.size())
                                .put(where(top, c -> c.optInt("support_type") == 1).size())
                                .put(where(top, c -> c.optInt("support_type") == 2).size()))
                        .put("support_data", new JSONArray().put(v[0] + v[1]).put(v[0]).put(v[1]))
                        .put("exposure_detail", new JSONObject().put("exposure", exposure(e, r)))
                        .put("best_tactics", best == null ? new JSONObject() : comment(best, r, false))
                        .put("comments", map(slice(top, r, COMMENT_PAGE), c -> comment(c, r, true))));
            }
            case "exposure/support": {
                JSONObject u = me(r), e = need(find(exposures, "exposure_id", p(r, "exposure_id")), "曝光");
                // num() gives 0 for a non-number, so any value other than 1 or 2 is rejected here.
                int type = num(p(r, "type"));
                if (type != 1 && type != 2) {
                    throw new Fail(1, "请选择支持或反对");
                }
                // One vote per user and exposure: voting again replaces the earlier choice, so
                // switching from support to against moves one count.
                votes("e" + e.optString("exposure_id")).put(u.optString("uid"), type);
                int[] v = supports(e);
                return ok(new JSONObject().put("support", v[0]).put("against", v[1]));
            }
            case "comment/add": {
                JSONObject u = me(r), e = need(find(exposures, "exposure_id", p(r, "exposure_id")), "曝光");
                // An empty parent_id means a top-level comment. Only top-level comments keep the
                // support type; replies get 0.
                String parent = p(r, "parent_id").isEmpty() ? "0" : p(r, "parent_id");
                return ok(comment(addComment(u, "exposure_id", e.optString("exposure_id"), parent, p(r, "comment"),
                        parent.equals("0") ? num(p(r, "type")) : 0), r, false));
            }
            case "post/review": {
                JSONObject u = me(r), post = need(find(posts, "pid", p(r, "post_id")), "帖子");
                // Here the parent comment comes in "pid", and the post in "post_id"; an empty pid
                // makes a top-level comment.
                String parent = p(r, "pid").isEmpty() ? "0" : p(r, "pid");
                return ok(comment(addComment(u, "post_id", post.optString("pid"), parent, p(r, "content"), 0), r, false));
            }
            case "comment/replies":
            case "post/replies": {
                // The two paths take the comment id under different parameter names. Each returns
                // every reply, not only the first NESTED_REPLIES, and each reply nests its own
                // first two replies.
                String id = p(r, r.path.startsWith("post") ? "commentid" : "comment_id");
                need(find(comments, "comment_id", id), "评论");
                List<JSONObject> rs = where(comments, c -> id.equals(c.optString("parent_id")));
                return ok(new JSONObject().put("count", rs.size()).put("list", map(rs, c -> comment(c, r, true))));
            }
            case "comment/vote": {
                JSONObject u = me(r), c = need(find(comments, "comment_id", p(r, "comment_id")), "评论");
                // Set.add returns false for a second like from the same uid, which is refused; the
                // count lives in the comment's vote1 field.
                if (!set("like" + c.optString("comment_id")).add(u.optString("uid"))) {
                    throw new Fail(1, "已经赞过了");
                }
                c.put("vote1", c.optInt("vote1") + 1);
                return ok(new JSONObject().put("vote1", c.optInt("vote1")));
            }
            case "search": {
                // Both sides are lowercased with Locale.ROOT, so the search is a case-insensitive
                // substring match; a blank keyword is refused.
                String k = p(r, "keywords").trim().toLowerCase(Locale.ROOT);
                if (k.isEmpty()) {
                    throw new Fail(1, "请输入关键字");
                }
                List<JSONObject> bs = where(brands, b -> (b.optString("brand_name") + " " + b.optString("company_name")
                        + " " + b.optString("brand_name_alias")).toLowerCase(Locale.ROOT).contains(k));
                // Exposures are paged, with their total under "ecount"; matching brands all come
                // back at once, with their total under "bcount".
                return ok(new JSONObject()
                        .put("exposures", page(where(exposures, e -> text(e).contains(k)), r, "list", "ecount",
                                e -> exposure(e, r)))
                        .put("brands", new JSONObject().put("brands", map(bs, b -> brand(b, r))).put("bcount", bs.size())));
            }
            case "post/detail": {
                JSONObject post = need(find(posts, "pid", p(r, "postid")), "帖子");
                // The author and the first page of top-level comments, under "comment", are added
                // to the post's JSON.
                return ok(new JSONObject().put("post", post(post, r)
                        .put("user", user(need(find(users, "uid", post.optString("uid")), "用户"), r))
                        .put("comment", map(slice(top("post_id", post.optString("pid")), r, COMMENT_PAGE), c -> comment(c, r, true)))));
            }
            case "post/list": {
                String uid = p(r, "uid");
                List<JSONObject> l = where(posts, x -> uid.equals(x.optString("uid")));
                // Newest first, by create_time.
                l.sort(Comparator.comparingLong(x -> -x.optLong("create_time")));
                return ok(page(l, r, "post", "count", x -> post(x, r)));
            }
            case "post/add": {
                JSONObject u = me(r);
                String title = p(r, "title").trim(), content = p(r, "content");
                JSONArray img = new JSONArray();
                // The URLs of the image markers are collected first, and the markers are then
                // removed from the text.
                for (Matcher m = IMG.matcher(content); m.find(); ) {
                    img.put(m.group(1));
                }
                content = IMG.matcher(content).replaceAll("").trim();
                // A title is required, plus either text or at least one image: title "a" with
                // content "[[img]/x.png]" passes even though the text is empty.
                if (title.isEmpty() || content.isEmpty() && img.length() == 0) {
                    throw new Fail(1, "标题和内容不能为空");
                }
                // create_time is in seconds (now()); the post starts with status 1.
                JSONObject post = new JSONObject().put("pid", id()).put("uid", u.optString("uid")).put("ptitle", title)
                        .put("pcontent", content).put("img", img).put("create_time", now()).put("status", 1)
                        .put("keyword_name", p(r, "keyword_name"));
                posts.add(post);
                return ok(post(post, r));
            }
            case "upload/pic":
                // Returns an absolute URL for the stored picture; file() fails when the pic_data
                // part is missing.
                return ok(new JSONObject().put("pic_url", r.base + store(file(r, "pic_data"), "pic")));
            case "captcha":
                return captcha();
            case "code/push":
            case "code/send":
                return sendCode(r);
            case "user/register":
            case "user/register_phone": {
                String user = p(r, "user").trim(), password = p(r, "password");
                // An account that already exists is refused with 403 before the empty check.
                // account() returns null for a blank user, so blank input reaches the next check.
                if (account(user) != null) {
                    throw new Fail(403, "该账号已被注册");
                }
                if (user.isEmpty() || password.isEmpty()) {
                    throw new Fail(1, "账号和密码不能为空");
                }
                // Only registration by phone requires a code sent to that number.
                if (r.path.endsWith("phone")) {
                    check(r, user);
                }
                // An "@" marks an email account, which starts with email_status 0; anything else
                // registers as a phone number.
                boolean email = user.contains("@");
                JSONObject u = newUser(email ? "email" : "phone").put(email ? "login_email" : "login_mobile", user)
                        .put("_password", password);
                if (email) {
                    u.put("email", user).put("email_status", 0);
                }
                // Registration ends logged in, with a new token.
                return login(u, r);
            }
            case "user/login": {
                // registered() fails with 404 for an unknown account, before the password is
                // compared.
                JSONObject u = registered(p(r, "user"));
                if (!u.optString("_password").equals(p(r, "password"))) {
                    throw new Fail(1, "密码错误");
                }
                return login(u, r);
            }
            case "user/code_login": {
                JSONObject u = registered(p(r, "user"));
                // check() consumes the code, so one code logs in once.
                check(r, p(r, "user").trim());
                return login(u, r);
            }
            case "user/weibo_login": {
                // The Weibo uid identifies the account; when it is absent, the access token itself
                // is used.
                String token = p(r, "access_token"), wid = p(r, "uid").isEmpty() ? token : p(r, "uid");
                if (token.isEmpty()) {
                    throw new Fail(1, "微博授权失败");
                }
                JSONObject u = find(users, "_weibo", wid);
                if (u == null) {
                    // newUser took the value of nextId before incrementing it, so nextId - 1 is
                    // the new uid. For example, with nextId 1000 the user gets uid "1000" and the
                    // nickname "微博用户1000".
                    u = newUser("WB").put("_weibo", wid).put("nickname", "微博用户" + (nextId - 1));
                }
                return login(u, r);
            }
            case "user/reset_password": {
                JSONObject u = registered(p(r, "user"));
                check(r, p(r, "user").trim());
                // Resetting the password also logs the user in, with a new token.
                return login(u.put("_password", password(p(r, "password_new"))), r);
            }
            case "user/change_password": {
                JSONObject u = me(r);
                if (!u.optString("_password").equals(p(r, "password"))) {
                    throw new Fail(1, "原密码错误");
                }
                u.put("_password", password(p(r, "password_new")));
                return ok(new JSONObject().put("userinfo", user(u, r)));
            }
            case "user/bind_phone": {
                // A number already bound to another account is refused; binding the caller's own
                // number again passes.
                JSONObject u = me(r), other = account(p(r, "user"));
                if (other != null && other != u) {
                    throw new Fail(403, "该手机号已被绑定");
                }
                check(r, p(r, "user").trim());
                return ok(user(u.put("login_mobile", p(r, "user").trim()), r));
            }
            case "user/unbind": {
                JSONObject u = me(r);
                // Clearing email also resets email_status to 0; any other type is refused.
                switch (p(r, "type_unbind")) {
                    case "email" -> u.put("email", "").put("email_status", 0);
                    case "phone" -> u.put("login_mobile", "");
                    default -> throw new Fail(1, "解绑类型错误");
                }
                return ok(user(u, r));
            }
            case "user/verify_email": {
                // Looks the account up by its email field, then requires the code sent to that
                // address.
                JSONObject u = need(find(users, "email", p(r, "user")), "邮箱");
                check(r, p(r, "user"));
                return ok(user(u.put("email_status", 1), r));
            }
            case "user/update": {
                JSONObject u = me(r);
                // A picture upload is handled alone and returns early, so other fields sent in the
                // same call are not applied. The avatar is stored with a leading "/", which user()
                // turns into base + path.
                if (r.uploads.containsKey("user_pic")) {
                    String path = store(file(r, "user_pic"), "avatar");
                    u.put("avatar", "/" + path);
                    return ok(new JSONObject().put("image_url", r.base + path));
                }
                if (r.params.containsKey("area_id")) {
                    // The area must exist and is stored as an int.
                    u.put("area_id", need(find(areas, "area_id", p(r, "area_id")), "地区").getInt("area_id"));
                }
                if (r.params.containsKey("gender")) {
                    u.put("gender", num(p(r, "gender")));
                }
                if (r.params.containsKey("nickname")) {
                    if (p(r, "nickname").trim().isEmpty()) {
                        throw new Fail(1, "请输入昵称");
                    }
                    u.put("nickname", p(r, "nickname").trim());
                }
                return ok(user(u, r));
            }
            case "user/info":
                return ok(user(need(find(users, "uid", p(r, "uid")), "用户"), r));
            case "area/list": {
                // pid 0, or a missing pid, lists the provinces.
                int pid = num(p(r, "pid"));
                return ok(map(where(areas, a -> a.optInt("parent_id") == pid), Api::pub));
            }
            case "city/air": {
                JSONObject air = seed.getJSONObject("air");
                for (Iterator<String> i = air.keys(); i.hasNext(); ) {
                    String name = i.next();
                    // Both names are compared without a trailing 市.
                    if (city(name).equals(city(p(r, "city")))) {
                        // Unlike other calls, the reply is not wrapped by ok(): errno and errmsg
                        // are added next to the city's own fields, with no data wrapper.
                        return pub(air.getJSONObject(name)).put("city_name", name).put("errno", 0).put("errmsg", "ok");
                    }
                }
                throw new Fail(404, "暂无该城市的空气数据");
            }
            case "brand/id":
                // data is the bare brand id string.
                return ok(need(find(brands, "brand_name", p(r, "brand_name")), "品牌").optString("brand_id"));
            case "brand/info": {
                JSONObject b = brandOf(r);
                // uid is null without a valid token; myscore is then "" and every impression
                // reports voted 0.
                String id = b.optString("brand_id"), uid = tokens.get(token(r));
                JSONObject impression = new JSONObject();
                for (JSONObject i : where(impressions, i -> id.equals(i.optString("nvid")))) {
                    impression.put(i.optString("impression_id"), impression(i, uid));
                }
                Map<String, Integer> mine = votes("b" + id);
                // score averages the seeded and the users' scores; allcount counts both.
                return ok(new JSONObject().put("impression", impression).put("score", average(scores(b)))
                        .put("allcount", scores(b).size())
                        .put("myscore", mine.containsKey(uid) ? String.valueOf(mine.get(uid)) : ""));
            }
            case "brand/score": {
                JSONObject u = me(r), b = brandOf(r);
                // The "0" prefix turns an empty score into 0, which is refused, and "4.6" into
                // "04.6", which rounds to 5.
                int score = Math.round(Float.parseFloat("0" + p(r, "score").trim()));
                if (score < 1 || score > 5) {
                    throw new Fail(1, "请选择1-5分");
                }
                votes("b" + b.optString("brand_id")).put(u.optString("uid"), score);
                return ok(new JSONObject().put("score", average(scores(b))));
            }
            case "brand/list": {
                // A comma-separated list with spaces removed; a brand matches when its industry_id
                // equals one entry.
                List<String> ids = List.of(p(r, "industry_ids").replace(" ", "").split(","));
                return ok(page(where(brands, b -> ids.contains(b.optString("industry_id"))), r, "brands", "count",
                        b -> brand(b, r)));
            }
            case "brand/impression": {
                JSONObject u = me(r), b = need(find(brands, "brand_id", p(r, "nvid")), "品牌");
                String name = p(r, "impression_name").trim(), uid = u.optString("uid");
                // type "0" withdraws a vote for the impression; any other type adds one.
                boolean withdraw = "0".equals(p(r, "type"));
                JSONObject i = where(impressions, x -> b.optString("brand_id").equals(x.optString("nvid"))
                        && name.equals(x.optString("impression_name"))).stream().findFirst().orElse(null);
                // An empty name, or withdrawing from an impression that does not exist, is
                // refused.
                if (name.isEmpty() || withdraw && i == null) {
                    throw new Fail(1, "请输入印象");
                }
                if (i == null) {
                    // A new name starts at 0 and is raised to 1 by the add below.
                    impressions.add(i = new JSONObject().put("impression_id", id()).put("nvid", b.optString("brand_id"))
                            .put("impression_name", name).put("inv_nums", 0));
                }
                Set<String> voters = set("impression" + i.optString("impression_id"));
                // Each uid can add an impression once and withdraw it once; a repeated add or
                // withdraw is refused.
                if (withdraw ? !voters.remove(uid) : !voters.add(uid)) {
                    throw new Fail(1, withdraw ? "还没有添加过该印象" : "已经添加过该印象");
                }
                i.put("inv_nums", i.optInt("inv_nums") + (withdraw ? -1 : 1));
                // An impression that drops to 0 votes is removed from the list.
                if (i.optInt("inv_nums") <= 0) {
                    impressions.remove(i);
                }
                return ok(impression(i, uid));
            }
            case "app/update": {
                JSONObject v = seed.getJSONObject("version");
                // The seed version is compared with the app's version number; force is passed on
                // only when the seed version is newer, and is 0 otherwise.
                boolean newer = newer(v.getString("name"), p(r, "vnumber"));
                return ok(new JSONObject().put("url", r.base + "download/app.apk").put("vnumber", v.getString("name"))
                        .put("name", v.optString("app_name")).put("log", v.optString("log")).put("tip", newer ? 1 : 0)
                        .put("force", newer ? v.optInt("force") : 0));
            }
            case "index/license/":
                return html("服务条款", "<p>使用本应用即表示您同意：发布的曝光与评论须真实，不得侵害他人权益；"
                        + "账号信息仅用于登录与找回密码。</p>");
            case "index/reset_password":
                // The form posts back to user/reset_password with the user and code in hidden
                // fields; sendCode prints links to this page for email accounts.
                return html("重设密码", "<form method=\"post\" action=\"/user/reset_password\">"
                        + "<input type=\"hidden\" name=\"user\" value=\"" + p(r, "user") + "\">"
                        + "<input type=\"hidden\" name=\"code\" value=\"" + p(r, "code") + "\">"
                        + "新密码 <input type=\"password\" name=\"password_new\"> <input type=\"submit\" value=\"确定\"></form>");
            case "app/crash_log": {
                // The log_file part is required; the bytes are kept in memory and their size is
                // sent back.
                byte[] log = file(r, "log_file");
                crashLogs.add(log);
                System.out.println("[stub-server] crash log received: " + log.length + " bytes");
                return ok(new JSONObject().put("size", log.length));
            }
            default:
                // Paths under img/ and org/icon/ get a generated PNG whose colour depends on the
                // path. Any other path is looked up in files, giving null when nothing is stored
                // there.
                return r.path.startsWith("img/") || r.path.startsWith("org/icon/") ? new Raw(png(solid(r.path)), "image/png", Map.of())
                        : files.get(r.path);
        }
    }

    // ---- replies

    static JSONObject ok(Object data) throws Exception {
        // Success replies carry errno 0 and code 1, with the payload under data.
        return new JSONObject().put("errno", 0).put("errmsg", "ok").put("code", 1).put("data", data);
    }

    /**
     * Failure replies carry code 0 and no data.
     */
    static JSONObject error(int no, String message) {
        try {
            return new JSONObject().put("errno", no).put("errmsg", message).put("code", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy without the server's own "_" keys. */
    static JSONObject pub(JSONObject o) throws Exception {
        // Parsing toString() gives a deep copy, so later put() calls on the copy leave stored
        // records unchanged. Only top-level "_" keys are removed. The loop walks o's keys while
        // removing from c, so the map being changed is not the one being iterated.
        JSONObject c = new JSONObject(o.toString());
        for (Iterator<String> i = o.keys(); i.hasNext(); ) {
            String k = i.next();
            if (k.startsWith("_")) {
                c.remove(k);
            }
        }
        return c;
    }

    /** A plain HTML page. */
    static Raw html(String title, String body) {
        return new Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8", Map.of());
    }

    static JSONArray map(List<JSONObject> l, Fn f) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) {
            a.put(f.apply(o));
        }
        return a;
    }

    static List<JSONObject> slice(List<JSONObject> l, Req r, int size) {
        // page is counted from 1, and a missing or lower value means page 1. For example, with 20
        // rows and a size of 15, page 2 gives rows 15 to 19, and page 3 starts at min(20, 30) = 20
        // and is empty.
        int from = Math.min(l.size(), (Math.max(1, num(p(r, "page"))) - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static JSONObject page(List<JSONObject> l, Req r, String key, String countKey, Fn f) throws Exception {
        // The count is the full list size, taken before slicing.
        return new JSONObject().put(countKey, l.size()).put(key, map(slice(l, r, PAGE), f));
    }

    static String url(String s, Req r) {
        // "/x" becomes base + "x"; any other value, absolute or empty, is left as it is.
        return s.startsWith("/") ? r.base + s.substring(1) : s;
    }

    static JSONArray urls(JSONArray a, Req r) {
        JSONArray out = new JSONArray();
        // A missing array gives an empty one.
        for (int i = 0; a != null && i < a.length(); i++) {
            out.put(url(a.optString(i), r));
        }
        return out;
    }

    JSONObject exposure(JSONObject e, Req r) throws Exception {
        JSONObject o = pub(e);
        String id = e.optString("exposure_id");
        // Only top-level comments are counted.
        int count = top("exposure_id", id).size();
        int[] v = supports(e);
        o.put("comments", count);
        JSONObject news = o.optJSONObject("news");
        if (news != null) {
            // The news block gets the same comment count, absolute image URLs, and support data
            // keyed by the exposure id.
            news.put("comment_cnt", count).put("img", urls(news.optJSONArray("img"), r)).put("support_data",
                    new JSONObject().put(id, new JSONArray().put(v[0] + v[1]).put(v[0]).put(v[1])));
        }
        return o;
    }

    JSONObject comment(JSONObject c, Req r, boolean replies) throws Exception {
        JSONObject o = pub(c);
        String id = c.optString("comment_id");
        List<JSONObject> rs = where(comments, x -> id.equals(x.optString("parent_id")));
        // reply_count counts every direct reply, even though at most NESTED_REPLIES are nested
        // below.
        o.put("rid", id).put("content", c.optString("comment")).put("reply_count", rs.size());
        JSONObject u = find(users, "uid", c.optString("uid"));
        // The author is added only when the uid is found in users.
        if (u != null) {
            o.put("user", user(u, r)).put("user_name", o.getJSONObject("user").getString("show_name"));
        }
        if (replies) {
            // Each nested reply nests its own first replies in turn, so the depth follows the
            // reply chain; replies come in list order, which is the order they were added.
            o.put("commentsans", map(rs.subList(0, Math.min(rs.size(), NESTED_REPLIES)), x -> comment(x, r, true)));
        }
        return o;
    }

    JSONObject post(JSONObject x, Req r) throws Exception {
        // comment_cnt counts top-level comments only; create_time is also sent as createtime.
        return pub(x).put("comment_cnt", top("post_id", x.optString("pid")).size())
                .put("createtime", x.optLong("create_time")).put("img", urls(x.optJSONArray("img"), r));
    }

    JSONObject user(JSONObject u, Req r) throws Exception {
        JSONObject o = pub(u), area = find(areas, "area_id", u.optString("area_id"));
        String name = u.optString("nickname");
        for (String k : new String[]{"login_mobile", "login_email"}) {
            name = name.isEmpty() ? u.optString(k) : name;
        }
        if (area != null) {
            // For a city, this finds its province; for a province, parent_id 0 usually finds
            // nothing and the province name is "".
            JSONObject province = find(areas, "area_id", area.optString("parent_id"));
            o.put("area_name", area.optString("area_name")).put("province_name",
                    province == null ? "" : province.optString("area_name"));
        }
        String avatar = url(u.optString("avatar"), r);
        // The same absolute avatar URL goes out under both avatar and image_url.
        return o.put("show_name", name).put("username", name).put("avatar", avatar).put("image_url", avatar);
    }

    JSONObject brand(JSONObject b, Req r) throws Exception {
        // num_bad_news counts the exposures whose events mention this brand id.
        return pub(b).put("brand_logo", url(b.optString("brand_logo"), r))
                .put("num_bad_news", where(exposures, e -> mentions(e, b.optString("brand_id"))).size());
    }

    JSONObject impression(JSONObject i, String uid) throws Exception {
        // voted is 1 when the given uid is in the impression's voter set.
        return pub(i).put("inv_id", i.optString("impression_id")).put("inv_nums_show", i.optInt("inv_nums"))
                .put("impression_state", 1).put("voted", set("impression" + i.optString("impression_id")).contains(uid) ? 1 : 0);
    }

    // ---- state helpers

    static String p(Req r, String k) {
        // A missing parameter reads as "", so callers never get null.
        return r.params.getOrDefault(k, "");
    }

    /**
     * Surrounding spaces are ignored; anything that does not parse becomes 0.
     */
    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        // Seconds, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    String id() {
        // Returns the current value, then advances the counter.
        return String.valueOf(nextId++);
    }

    static String city(String c) {
        // Drops one trailing 市, so "北京市" and "北京" compare equal.
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        // optString turns numbers to text, so an int field such as area_id matches the string
        // parameter "5".
        return l.stream().filter(o -> o.optString(key).equals(value)).findFirst().orElse(null);
    }

    static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> test) {
        // Returns a new list, so callers can sort or slice it without reordering the tables.
        return l.stream().filter(test).collect(Collectors.toList());
    }

    static JSONObject need(JSONObject o, String what) {
        if (o == null) {
            throw new Fail(404, what + "不存在");
        }
        return o;
    }

    Set<String> set(String key) {
        // Created on first use, so even a lookup adds an empty set.
        return sets.computeIfAbsent(key, k -> new HashSet<>());
    }

    Map<String, Integer> votes(String key) {
        return votes.computeIfAbsent(key, k -> new HashMap<>());
    }

    /** Top-level comments of an exposure or post, newest first. */
    List<JSONObject> top(String key, String id) {
        // Top-level means parent_id "0"; the sort is stable, so comments with the same time keep
        // their list order.
        List<JSONObject> l = where(comments, c -> id.equals(c.optString(key)) && "0".equals(c.optString("parent_id")));
        l.sort(Comparator.comparingLong(c -> -c.optLong("create_time")));
        return l;
    }

    JSONObject addComment(JSONObject u, String key, String owner, String parent, String text, int support) throws Exception {
        // Blank text is refused, and a reply's parent must exist; the stored text is trimmed.
        if (text.trim().isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        if (!parent.equals("0")) {
            need(find(comments, "comment_id", parent), "评论");
        }
        JSONObject c = new JSONObject().put("comment_id", id()).put(key, owner).put("parent_id", parent)
                .put("uid", u.optString("uid")).put("comment", text.trim()).put("create_time", now()).put("vote1", 0)
                .put("support_type", support).put("type", support).put("status", 1);
        comments.add(c);
        return c;
    }

    /** Seeded support/against counts plus the users' votes. */
    int[] supports(JSONObject e) {
        int[] v = {e.optInt("_support"), e.optInt("_against")};
        // Stored votes are only ever 1 or 2, because exposure/support checks the type, so t - 1
        // indexes support or against.
        votes("e" + e.optString("exposure_id")).values().forEach(t -> v[t - 1]++);
        return v;
    }

    static boolean mentions(JSONObject e, String brandId) {
        JSONArray events = e.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            // Each event holds a brands object keyed by brand id.
            JSONObject b = events.optJSONObject(i).optJSONObject("brands");
            if (b != null && b.has(brandId)) {
                return true;
            }
        }
        return false;
    }

    static String text(JSONObject e) {
        JSONObject news = e.optJSONObject("news");
        // events goes in as its JSON text, so names inside events are also searchable.
        String s = e.optString("publisher") + " " + e.optString("category") + " " + e.optString("events")
                + (news == null ? "" : " " + news.optString("title") + " " + news.optString("content"));
        return s.toLowerCase(Locale.ROOT);
    }

    JSONObject brandOf(Req r) {
        JSONObject b = find(brands, "brand_id", p(r, "brand_id"));
        // brand_id is tried first, then brand_name; 404 when neither is found.
        return need(b != null ? b : find(brands, "brand_name", p(r, "brand_name")), "品牌");
    }

    /** The seeded scores and the users' scores of a brand. */
    List<Integer> scores(JSONObject b) {
        List<Integer> all = new ArrayList<>(votes("b" + b.optString("brand_id")).values());
        JSONArray seeded = b.optJSONArray("_scores");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            all.add(seeded.optInt(i));
        }
        return all;
    }

    static String average(List<Integer> scores) {
        // One decimal, or "" when there are no scores: [4, 5] gives "4.5".
        return scores.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", scores.stream().mapToInt(i -> i).average().orElse(0));
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Parts are compared as numbers, and a missing or non-numeric part counts as 0: "1.10"
            // is newer than "1.9", "1.1" is newer than "1.0", and "1.0" against "1" is not newer.
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    // ---- accounts and codes

    String token(Req r) {
        // The token parameter wins; otherwise the token header is used.
        return p(r, "token").isEmpty() ? r.headers.getOrDefault("token", "") : p(r, "token");
    }

    JSONObject me(Req r) {
        // Without a known token, the uid "-" is looked up, which is expected to match no user, so
        // the call fails with 401.
        JSONObject u = find(users, "uid", tokens.getOrDefault(token(r), "-"));
        if (u == null) {
            throw new Fail(401, "请先登录");
        }
        return u;
    }

    JSONObject account(String user) {
        String a = user.trim();
        // Matches either login field after trimming; blank input matches nothing.
        return a.isEmpty() ? null : users.stream().filter(u -> a.equals(u.optString("login_mobile"))
                || a.equals(u.optString("login_email"))).findFirst().orElse(null);
    }

    JSONObject registered(String user) {
        JSONObject u = account(user);
        if (u == null) {
            throw new Fail(404, "该账号尚未注册");
        }
        return u;
    }

    JSONObject newUser(String type) throws Exception {
        JSONObject u = new JSONObject().put("uid", id()).put("utype", type).put("gender", 0).put("area_id", 0)
                .put("vip", 0).put("status", 1);
        users.add(u);
        return u;
    }

    static String password(String s) {
        if (s.isEmpty()) {
            throw new Fail(1, "请输入新密码");
        }
        return s;
    }

    JSONObject login(JSONObject u, Req r) throws Exception {
        // Every login gets a new token; earlier tokens are not removed here and keep working.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.optString("uid"));
        return ok(new JSONObject().put("token", token).put("userinfo", user(u, r)));
    }

    JSONObject sendCode(Req r) throws Exception {
        String user = p(r, "user").trim(), desc = p(r, "desc");
        if (user.isEmpty()) {
            throw new Fail(1, "请输入手机号或邮箱");
        }
        if (desc.equals("find")) {
            // The captcha entry is removed before the comparison, so each captcha allows only one
            // attempt, right or wrong.
            String code = captchas.remove(p(r, "codekey"));
            if (code == null || !code.equals(p(r, "code").trim())) {
                throw new Fail(1, "图片验证码错误");
            }
            registered(user);
        }
        if (desc.equals("register") && account(user) != null) {
            throw new Fail(403, "该账号已被注册");
        }
        // Sending a code to bind an email sets that address on the logged-in user as unverified;
        // verify_email later marks it verified.
        if (desc.equals("bind") && user.contains("@")) {
            JSONObject u = me(r);
            u.put("email", user).put("email_status", 0);
        }
        // Always six digits, from 100000 to 999999; a new code replaces any earlier one for the
        // same account.
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(user, code);
        log(user, code);
        if (user.contains("@")) {
            String link = desc.equals("find") ? "index/reset_password" : "user/verify_email";
            System.out.println("[stub-server] mail to " + user + ": " + r.base + link + "?user=" + user + "&code=" + code);
        }
        return ok(new JSONObject());
    }

    void log(String user, String code) {
        sent.put(user, code);
        System.out.println("[stub-server] code for " + user + ": " + code);
    }

    void check(Req r, String user) {
        // A missing code gives null, which no input equals; on success the code is removed, so it
        // works once.
        if (!p(r, "code").trim().equals(codes.get(user))) {
            throw new Fail(1, "验证码错误");
        }
        codes.remove(user);
    }

    static byte[] file(Req r, String part) {
        byte[] b = r.uploads.get(part);
        if (b == null) {
            throw new Fail(1, "没有收到文件 " + part);
        }
        return b;
    }

    /** Keeps an upload and returns the path it is served at. */
    String store(byte[] data, String kind) {
        // Bytes 1 to 3 of a PNG file read "PNG"; anything else is stored and served as JPEG. For
        // example, the first upload of a PNG as "pic" is stored at "files/pic1000.png" when nextId
        // is 1000.
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String path = "files/" + kind + id() + (png ? ".png" : ".jpg");
        files.put(path, new Raw(data, png ? "image/png" : "image/jpeg", Map.of()));
        return path;
    }

    // ---- images

    Raw captcha() throws Exception {
        // Four digits with leading zeros, so 7 gives "0007". The key goes back in the Code-Key
        // header, and the code is also logged under "captcha".
        String code = String.format("%04d", random.nextInt(10000)), key = UUID.randomUUID().toString();
        captchas.put(key, code);
        log("captcha", code);
        BufferedImage im = solid("captcha");
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(4, 4, 80, 30);
        g.setColor(new Color(0x1C5D93));
        // Each digit is drawn 18 pixels to the right of the one before, inside the white box.
        for (int i = 0; i < 4; i++) {
            for (int s = 0; s < 7; s++) {
                int[] q = SEGMENTS[s];
                // charAt(i) - '0' selects the digit's mask, and bit s decides whether segment s is
                // drawn.
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) == 1) {
                    g.fillRect(12 + i * 18 + q[0], 9 + q[1], q[2], q[3]);
                }
            }
        }
        return new Raw(png(im), "image/png", Map.of("Code-Key", key));
    }

    /** A one-colour picture, its colour taken from the name. */
    static BufferedImage solid(String name) {
        BufferedImage im = new BufferedImage(88, 38, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        // Each RGB channel keeps 7 bits of the hash and gets bit 6 set, so it lies between 64 and
        // 127; the same name always gives the same colour.
        g.setColor(new Color(name.hashCode() & 0x7F7F7F | 0x404040));
        g.fillRect(0, 0, 88, 38);
        return im;
    }

    static byte[] png(BufferedImage im) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
