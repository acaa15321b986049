// Part of the stand-in for the app's server (area HomeApi; see Backend): the home tab, insurance and
// owner services, policy look-up, merchants (beauty, wash, repair) and their reviews, daily sign-in,
// news, notices and messages, the activity centre.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed key "home": ads (per banner), hot (the three ad grids), sale (flash sale, ending
 * ends_in_hours after the server starts), insure_list / owner_list (service grids), policies,
 * beauty_types, merchants, comments (merchant reviews), sign_rule, signins, news,
 * announces, messages (per user_id), activities. Image fields hold paths that this server serves
 * as small PNGs; they are answered as full URLs.
 */
public class HomeApi {

    private static final String AREA = "home";

    static void register(Backend backend) {
        State state = backend.state;
        Map<String, Object> home = state.area(AREA);

        // The web pages that ads and entries link to: "h5/<name>.html" shows its title.
        for (Map.Entry<String, Object> page : ((Map<String, Object>) home.get("pages")).entrySet()) {
            backend.handle("h5/" + page.getKey() + ".html", request -> "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + page.getValue() + "</h3></body></html>");
        }

        // Banners: the home page, 保险服务, 车主服务 and the news centre.
        for (String[] banner : new String[][]{{"api/ad_home", "home"}, {"api/ad_bxfw", "bxfw"},
                {"api/ad_czfw", "czfw"}, {"api/ad_xwzx", "xwzx"}}) {
            backend.handle(banner[0], request -> Backend.ok(urls(request, ads(state, banner[1]))));
        }

        backend.handle("api/ad_hot_list", request -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : state.list(AREA, "hot")) {
                Map<String, Object> copy = new LinkedHashMap<>(group);
                copy.put("root", urls(request, items(group.get("root"))));
                groups.add(copy);
            }
            return Backend.ok(groups);
        });

        // The flash sale ends a fixed time after the server started.
        long started = System.currentTimeMillis();
        backend.handle("api/sale_list", request -> {
            List<Map<String, Object>> sale = urls(request, state.list(AREA, "sale"));
            for (Map<String, Object> item : sale) {
                long end = started + ((Number) item.get("ends_in_hours")).longValue() * 3600_000L;
                item.put("promote_end_date", format("yyyy-MM-dd HH:mm:ss", new Date(end)));
            }
            return Backend.ok(sale);
        });

        backend.handle("api/insure_list", request -> Backend.ok(urls(request, state.list(AREA, "insure_list"))));
        backend.handle("api/owner_list", request -> Backend.ok(urls(request, state.list(AREA, "owner_list"))));

        // 保险比价: only for a user with a sales rep (salesRepID of the profile, MyApi); the answer
        // is the page's address.
        backend.handle("api/parity", request -> {
            Map<String, Object> user = request.user();
            Object rep = MyApi.profile(state, user).get("salesRepID");
            if (rep == null || "0".equals(String.valueOf(rep))) {
                throw new Backend.ApiError(Backend.FAIL, "请先申请会员卡");
            }
            return Backend.ok(request.baseUrl() + "h5/parity.html?user_id=" + user.get("user_id"));
        });

        // 参保查询: the policies of the insured name and plate (and region, when one is given).
        backend.handle("api/get_car_policy_info", request -> {
            request.user();
            String name = request.require("name", "请填写用户名").trim();
            String plate = request.require("chepaihao", "车牌号不合法").trim().toUpperCase(Locale.ROOT);
            String region = request.get("diqu");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> policy : state.list(AREA, "policies")) {
                if (name.equals(policy.get("Name")) && plate.equals(policy.get("CarPlate"))
                        && (region == null || region.isEmpty() || region.equals(policy.get("diqu")))) {
                    found.add(policy);
                }
            }
            if (found.isEmpty()) {
                throw new Backend.ApiError(Backend.FAIL, "未查询到参保信息");
            }
            Map<String, Object> reply = Backend.ok(found);
            reply.put("cartnums", found.size());
            return reply;
        });

        merchants(backend, state);
        comments(backend, state);
        signIn(backend, state);
        news(backend, state);
        notices(backend, state);

        backend.handle("api/act_list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> act : state.list(AREA, "activities")) {
                if (!"1".equals(request.get("ishome")) || "1".equals(act.get("ishome"))) {
                    list.add(act);
                }
            }
            return Backend.ok(urls(request, list));
        });
    }

    // ---- merchants -------------------------------------------------------------------------

    /**
     * The merchants ("merchants": id, kind beauty/wash/repair, typeid (a beauty type) for beauty ones,
     * name, add, mobile, lat, lng, businesstime, thumb, content, slide). StoreApi's shops that take
     * bookings are merchants of this list.
     */
    private static void merchants(Backend backend, State state) {
        backend.handle("api/beauty_type_list", request -> Backend.ok(urls(request, state.list(AREA, "beauty_types"))));

        // The beauty home: each beauty type with its nearest merchants.
        backend.handle("api/beauty_home", request -> {
            int size = number(request.get("page_size"), 10);
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> type : state.list(AREA, "beauty_types")) {
                List<Map<String, Object>> root = nearby(request, state, "beauty", type.get("id"));
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("id", type.get("id"));
                group.put("name", type.get("name"));
                group.put("root", root.subList(0, Math.min(size, root.size())));
                groups.add(group);
            }
            return Backend.ok(groups);
        });

        for (String[] kind : new String[][]{{"beauty", "api/beauty_list", "api/beauty_info"},
                {"wash", "api/wash_list", "api/washinfo"}, {"repair", "api/repair_list", "api/repairinfo"}}) {
            backend.handle(kind[1], request -> {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("root", page(request, nearby(request, state, kind[0], request.get("typeid"))));
                return Backend.ok(data);
            });
            backend.handle(kind[2], request -> {
                Map<String, Object> merchant = merchant(state, request.require("beauty_id", "商家不存在"));
                if (merchant == null || !kind[0].equals(merchant.get("kind"))) {
                    throw new Backend.ApiError(Backend.FAIL, "商家不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                for (String field : new String[]{"id", "name", "businesstime", "add", "mobile", "content", "lat", "lng"}) {
                    data.put(field, merchant.get(field));
                }
                List<Object> slide = new ArrayList<>();
                for (Object image : (List<?>) merchant.get("slide")) {
                    slide.add(url(request, image));
                }
                data.put("slide", slide);
                return Backend.ok(data);
            });
        }
    }

    /**
     * The merchants of a kind, of the type when one is given, whose name or address holds the "name"
     * parameter when one is given, each with its distance "juli" (km) from lat/lng, nearest first.
     */
    private static List<Map<String, Object>> nearby(Backend.Request request, State state, String kind, Object typeid) {
        double lat = decimal(request.get("lat"));
        double lng = decimal(request.get("lng"));
        String key = request.get("name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> merchant : state.list(AREA, "merchants")) {
            if (!kind.equals(merchant.get("kind"))
                    || (typeid != null && !empty(String.valueOf(typeid)) && !String.valueOf(typeid).equals(merchant.get("typeid")))
                    || (!empty(key) && !(String.valueOf(merchant.get("name")).contains(key) || String.valueOf(merchant.get("add")).contains(key)))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"id", "name", "add", "mobile", "lat", "lng"}) {
                row.put(field, merchant.get(field));
            }
            row.put("thumb", url(request, merchant.get("thumb")));
            // Without the caller's location (lat/lng "0") there is no distance, and the seed order stays.
            double km = lat == 0 && lng == 0 ? 0 : distance(lat, lng, decimal(merchant.get("lat")), decimal(merchant.get("lng")));
            row.put("juli", lat == 0 && lng == 0 ? "--" : String.format(Locale.ROOT, "%.1f", km));
            row.put("km", km);
            list.add(row);
        }
        list.sort(Comparator.comparingDouble(row -> (Double) row.get("km")));
        for (Map<String, Object> row : list) {
            row.remove("km");
        }
        return list;
    }

    /** The merchant with this id, or null. */
    static Map<String, Object> merchant(State state, String id) {
        return State.find(state.list(AREA, "merchants"), "id", id);
    }

    // ---- reviews ---------------------------------------------------------------------------

    private static void comments(Backend backend, State state) {
        backend.handle("api/add_comments", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> merchant = merchant(state, request.require("shopId", "请先选择门店"));
            if (merchant == null) {
                throw new Backend.ApiError(Backend.FAIL, "门店不存在");
            }
            int star = number(request.get("star"), 0);
            if (star < 1 || star > 5) {
                throw new Backend.ApiError(Backend.FAIL, "请选择评分");
            }
            List<Map<String, Object>> comments = state.list(AREA, "comments");
            synchronized (comments) {
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("id", State.nextId(comments, "id"));
                comment.put("user_id", user.get("user_id"));
                comment.put("shop_id", merchant.get("id"));
                comment.put("star", String.valueOf(star));
                comment.put("content", request.get("content") == null ? "" : request.get("content"));
                comment.put("create_time", format("yyyy-MM-dd HH:mm", new Date()));
                comments.add(comment);
            }
            return Backend.ok("评价成功", null);
        });

        // The user's reviews, newest first, page by page (10 a page unless page_size says otherwise).
        backend.handle("api/comments_list", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> comment : state.list(AREA, "comments")) {
                if (String.valueOf(user.get("user_id")).equals(comment.get("user_id"))) {
                    Map<String, Object> merchant = merchant(state, String.valueOf(comment.get("shop_id")));
                    Map<String, Object> row = new LinkedHashMap<>(comment);
                    row.put("shopname", merchant.get("name"));
                    row.put("shopthumb", url(request, merchant.get("thumb")));
                    mine.add(0, row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("root", page(request, mine));
            return Backend.ok(data);
        });
    }

    // ---- sign-in ---------------------------------------------------------------------------

    private static void signIn(Backend backend, State state) {
        backend.handle("api/signinfo", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", signins(state, user).size());
            data.put("status", signins(state, user).contains(today()) ? 1 : 0);
            data.put("content", state.area(AREA).get("sign_rule"));
            return Backend.ok(data);
        });

        backend.handle("api/sign", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> all = state.list(AREA, "signins");
            synchronized (all) {
                if (signins(state, user).contains(today())) {
                    throw new Backend.ApiError(Backend.FAIL, "今天已经签到过了");
                }
                Map<String, Object> signin = new LinkedHashMap<>();
                signin.put("user_id", user.get("user_id"));
                signin.put("date", today());
                all.add(signin);
            }
            return Backend.ok("签到成功", null);
        });
    }

    /** The dates the user signed in on. */
    private static List<String> signins(State state, Map<String, Object> user) {
        List<String> dates = new ArrayList<>();
        for (Map<String, Object> signin : state.list(AREA, "signins")) {
            if (String.valueOf(user.get("user_id")).equals(signin.get("user_id"))) {
                dates.add(String.valueOf(signin.get("date")));
            }
        }
        return dates;
    }

    private static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    // ---- news ------------------------------------------------------------------------------

    private static void news(Backend backend, State state) {
        backend.handle("api/news_list", request -> {
            List<Map<String, Object>> list = new ArrayList<>(state.list(AREA, "news"));
            Collections.reverse(list);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> item : page(request, list)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"id", "title", "click", "credit", "thumb"}) {
                    row.put(field, String.valueOf(item.get(field)));
                }
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("root", urls(request, rows));
            return Backend.ok(data);
        });

        // Reading an article counts a view; a like adds one to its likes.
        backend.handle("api/news_info", request -> {
            Map<String, Object> item = article(state, request);
            synchronized (item) {
                item.put("click", ((Number) item.get("click")).longValue() + 1);
                Map<String, Object> data = new LinkedHashMap<>();
                for (String field : new String[]{"id", "title", "click", "credit", "createtime", "content"}) {
                    data.put(field, String.valueOf(item.get(field)));
                }
                return Backend.ok(data);
            }
        });

        backend.handle("api/news_credit", request -> {
            Map<String, Object> item = article(state, request);
            synchronized (item) {
                item.put("credit", ((Number) item.get("credit")).longValue() + 1);
                return Backend.ok("点赞成功", null);
            }
        });
    }

    private static Map<String, Object> article(State state, Backend.Request request) {
        Map<String, Object> item = State.find(state.list(AREA, "news"), "id", request.require("id", "新闻不存在"));
        if (item == null) {
            throw new Backend.ApiError(Backend.FAIL, "新闻不存在");
        }
        return item;
    }

    // ---- notices and messages ----------------------------------------------------------------

    private static void notices(Backend backend, State state) {
        backend.handle("api/announce_list", request -> {
            List<Map<String, Object>> list = new ArrayList<>(state.list(AREA, "announces"));
            Collections.reverse(list);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("root", page(request, list));
            return Backend.ok(data);
        });

        backend.handle("api/messages_list", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> message : state.list(AREA, "messages")) {
                if (String.valueOf(user.get("user_id")).equals(message.get("user_id"))) {
                    mine.add(0, message);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("root", page(request, mine));
            return Backend.ok(data);
        });
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static List<Map<String, Object>> ads(State state, String banner) {
        Object list = ((Map<?, ?>) state.area(AREA).get("ads")).get(banner);
        return items(list);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    /** Copies of the items with each image or page path made a full URL of this server. */
    private static List<Map<String, Object>> urls(Backend.Request request, List<Map<String, Object>> list) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> item : list) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            for (String field : new String[]{"ad_img", "ad_url", "url", "icon", "thumb", "goods_thumb", "act_img", "act_url"}) {
                if (copy.containsKey(field)) {
                    copy.put(field, url(request, copy.get(field)));
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    /** A seed image or page path as a full URL of this server (full URLs are kept). */
    private static Object url(Backend.Request request, Object path) {
        return path instanceof String && !((String) path).startsWith("http") ? request.baseUrl() + path : path;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The page page_index (from 1) of page_size items (10 when not sent). */
    private static List<Map<String, Object>> page(Backend.Request request, List<Map<String, Object>> list) {
        int index = Math.max(1, number(request.get("page_index"), 1));
        int size = Math.max(1, number(request.get("page_size"), 10));
        int from = Math.min(list.size(), (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static double decimal(Object text) {
        try {
            return Double.parseDouble(String.valueOf(text).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
