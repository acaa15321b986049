// Part of the stand-in for the app's server (area StoreApi; see Backend): stores, the car-service
// menu, cities, bookings (maintenance, beauty, car wash) and their handling by customer and merchant.
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed key "stores":
 * <ul>
 * <li>"ads": the car-service banner (ad_type, ad_name, ad_text, ad_url, ad_img).</li>
 * <li>"menus": the car-service menu (id, name, icon, type, price). type "1"/"2" maintenance ("2" asks
 * the mileage), "3" car wash, "4" beauty (asks a service of "services").</li>
 * <li>"cities": id, name.</li>
 * <li>"shops": the merchants of HomeApi ("home".merchants, which hold name, add, thumb, mobile, lat,
 * lng) that take bookings: id (the merchant's), areaid (a city id), types (the menu ids the shop
 * serves), services (the beauty services it offers, all of its menus' when absent), owner (user_id of
 * the merchant account that handles its bookings, or absent).</li>
 * <li>"services": beauty services: id, name, diyid (their menu), price.</li>
 * <li>"reasons": cancel reasons, "user" and "merchant".</li>
 * <li>"bookings": id, user_id, shopid, type (the menu's type), typeid (the menu id), typename, classid,
 * classname, car_id, chepaihao, name, mobile, ftime, number (car wash queue number), gongli, cityid,
 * price, status ("0" waiting for the shop, "1" accepted, waiting for the customer to confirm, "2" done,
 * "3" deleted by the customer, "4" cancelled by the shop, "5" cancelled by the customer), add_time,
 * reason, dtime (cancel time).</li>
 * </ul>
 * The customer's cars are the "my" area's (MyApi): "cars", each with car_id, user_id, diqu, chepaihao.
 */
public class StoreApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The booking statuses listed under each tab of the booking manager (its "status" parameter). */
    static final Map<String, List<String>> TABS = new LinkedHashMap<>();

    static {
        TABS.put("1", Arrays.asList("0", "1"));
        TABS.put("2", Arrays.asList("2"));
        TABS.put("5", Arrays.asList("3", "4", "5"));
    }

    static void register(Backend backend) {
        State state = backend.state;

        backend.handle("api/ad_qcfw", request -> Backend.ok(urls(request, list(state, "ads"), "ad_img")));

        backend.handle("api/diy_type_list", request -> Backend.ok(urls(request, list(state, "menus"), "icon")));

        // Cities that have a shop serving the menu item.
        backend.handle("api/beauty_city_list", request -> {
            String diyid = request.require("diyid", "请选择服务");
            menu(state, diyid);
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map<String, Object> city : list(state, "cities")) {
                for (Map<String, Object> shop : list(state, "shops")) {
                    if (serves(shop, diyid) && String.valueOf(city.get("id")).equals(shop.get("areaid"))) {
                        cities.add(city);
                        break;
                    }
                }
            }
            return Backend.ok(cities);
        });

        // The beauty services of a menu item.
        backend.handle("api/beauty_car_type", request -> {
            request.user();
            String diyid = request.require("diyid", "请选择服务");
            menu(state, diyid);
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> service : list(state, "services")) {
                if (diyid.equals(service.get("diyid"))) {
                    services.add(pick(service, "id", "name"));
                }
            }
            return Backend.ok(services);
        });

        // The shops taking bookings for a menu item (the booking form's shop chooser, which sends diyid),
        // nearest first when the caller's location is known, one page at a time, filtered by city
        // (areaid) and beauty service. Other calls are HomeApi's list of merchants.
        Backend.Handler merchants = backend.handler("api/beauty_list");
        backend.handle("api/beauty_list", request -> {
            String diyid = request.get("diyid");
            if (empty(diyid) && merchants != null) {
                return merchants.handle(request);
            }
            double lat = number(request.get("lat"));
            double lng = number(request.get("lng"));
            String areaid = request.get("areaid");
            String serviceType = request.get("serviceType");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> shop : list(state, "shops")) {
                if ((!empty(diyid) && !serves(shop, diyid)) || (!empty(areaid) && !areaid.equals(shop.get("areaid")))
                        || (!empty(serviceType) && !offers(state, shop, serviceType))) {
                    continue;
                }
                Map<String, Object> merchant = merchant(state, shop.get("id"));
                Map<String, Object> row = pick(merchant, "id", "name", "add", "mobile", "lat", "lng");
                row.put("thumb", request.baseUrl() + merchant.get("thumb"));
                double km = HomeApi.distance(lat, lng, number(String.valueOf(merchant.get("lat"))),
                        number(String.valueOf(merchant.get("lng"))));
                row.put("juli", String.format(Locale.ROOT, "%.1f", km));
                row.put("km", km);
                found.add(row);
            }
            found.sort((a, b) -> Double.compare((Double) a.get("km"), (Double) b.get("km")));
            List<Map<String, Object>> root = new ArrayList<>();
            for (Map<String, Object> row : page(found, request)) {
                row.remove("km");
                root.add(row);
            }
            return Backend.ok(State.root(root));
        });

        // How many car-wash bookings wait at the shop.
        backend.handle("api/getnums_count", request -> {
            request.user();
            Map<String, Object> shop = shop(state, request.require("shopid", "请选择门店"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("number", String.valueOf(waiting(state, shop.get("id"), Long.MAX_VALUE)));
            return Backend.ok(data);
        });

        backend.handle("api/submit_upkeep_car", request -> Backend.ok("预约成功", book(state, request, false)));

        backend.handle("api/submit_beauty_ca", request -> Backend.ok("预约成功", book(state, request, true)));

        // A car-wash booking takes the next queue number of the shop.
        backend.handle("api/submit_wash_car", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> menu = menu(state, request.require("typeid", "请选择服务"));
            Map<String, Object> shop = shop(state, request.require("shopid", "请选择门店"));
            if (!serves(shop, String.valueOf(menu.get("id")))) {
                throw new Backend.ApiError(Backend.FAIL, "该门店不提供此服务");
            }
            String chepaihao = request.require("chepaihao", "请选择车辆");
            String mobile = request.require("mobile", "请填写手机号");
            long number = 1;
            for (Map<String, Object> booking : list(state, "bookings")) {
                if (shop.get("id").equals(booking.get("shopid")) && "3".equals(booking.get("type"))) {
                    number = Math.max(number, Long.parseLong(String.valueOf(booking.get("number"))) + 1);
                }
            }
            Map<String, Object> booking = newBooking(state, user, shop, menu);
            booking.put("cityid", request.get("cityid"));
            booking.put("chepaihao", (request.get("diqu") == null ? "" : request.get("diqu")) + chepaihao);
            booking.put("mobile", mobile);
            booking.put("number", String.valueOf(number));
            return Backend.ok("提交成功", row(state, request, booking));
        });

        // The customer's bookings (my_reserve) or those of the merchant's shops (my_reservebusiness),
        // for one tab, newest first.
        backend.handle("api/my_reserve", request -> bookings(state, request, false));
        backend.handle("api/my_reservebusiness", request -> bookings(state, request, true));

        // One booking, for its customer (type "1") or its shop's merchant (type "2").
        backend.handle("api/reserve_info", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> booking = booking(state, request.require("id", "预约不存在"));
            allowed(state, user, booking, "2".equals(request.get("type")));
            return Backend.ok(row(state, request, booking));
        });

        // The reasons a booking still waiting for the shop can be cancelled for (obj "1" merchant).
        backend.handle("api/diy_reason_list", request -> {
            Map<String, Object> user = request.user();
            boolean merchant = "1".equals(request.get("obj"));
            Map<String, Object> booking = booking(state, request.require("id", "预约不存在"));
            allowed(state, user, booking, merchant);
            status(booking, "0", "当前预约不能取消");
            return Backend.ok(state.area("stores").get("reasons") == null ? new ArrayList<>()
                    : ((Map<?, ?>) state.area("stores").get("reasons")).get(merchant ? "merchant" : "user"));
        });

        backend.handle("api/cancel_reserve", request -> cancel(state, request, false));
        backend.handle("api/cancel_reservebusiness", request -> cancel(state, request, true));

        // The merchant accepts a booking.
        backend.handle("api/update_reservebusiness", request -> {
            Map<String, Object> booking = booking(state, request.require("id", "预约不存在"));
            allowed(state, request.user(), booking, true);
            synchronized (state) {
                status(booking, "0", "当前预约不能接受");
                booking.put("status", "1");
            }
            return Backend.ok("操作成功", null);
        });

        // The customer confirms that an accepted booking is done.
        backend.handle("api/update_reserve", request -> {
            Map<String, Object> booking = booking(state, request.require("id", "预约不存在"));
            allowed(state, request.user(), booking, false);
            synchronized (state) {
                status(booking, "1", "商家尚未接受预约");
                booking.put("status", "2");
            }
            return Backend.ok("操作成功", null);
        });
    }

    /** A maintenance (type "1"/"2") or beauty (type "4") booking from the booking form. */
    private static Map<String, Object> book(State state, Backend.Request request, boolean beauty) {
        Map<String, Object> user = request.user();
        String name = request.require("name", "告诉我们您的称呼");
        Map<String, Object> menu = menu(state, request.require("typeid", "请选择服务"));
        String type = String.valueOf(menu.get("type"));
        if (beauty != "4".equals(type) || "3".equals(type)) {
            throw new Backend.ApiError(Backend.FAIL, "请选择正确的服务");
        }
        Map<String, Object> shop = shop(state, request.require("shopid", "请选择您要预约的店铺"));
        if (!serves(shop, String.valueOf(menu.get("id")))) {
            throw new Backend.ApiError(Backend.FAIL, "该门店不提供此服务");
        }
        Map<String, Object> car = car(state, user, request.require("cartid", "请选择您的车型"));
        String ftime = request.require("ftime", "请选择时间");
        try {
            LocalDateTime.parse(ftime, TIME);
        } catch (RuntimeException e) {
            throw new Backend.ApiError(Backend.FAIL, "请选择时间");
        }
        String mobile = request.require("mobile", "请填写您的手机号");
        Map<String, Object> service = null;
        if (beauty) {
            service = State.find(list(state, "services"), "id", request.require("classid", "请先选择服务"));
            if (service == null || !String.valueOf(menu.get("id")).equals(service.get("diyid"))) {
                throw new Backend.ApiError(Backend.FAIL, "请先选择服务");
            }
            if (!offers(state, shop, String.valueOf(service.get("id")))) {
                throw new Backend.ApiError(Backend.FAIL, "该门店不提供此服务");
            }
        }
        if ("2".equals(type)) {
            request.require("gongli", "请输入您汽车的公里数");
        }
        Map<String, Object> booking = newBooking(state, user, shop, menu);
        booking.put("name", name);
        booking.put("car_id", car.get("car_id"));
        booking.put("chepaihao", String.valueOf(car.get("diqu")) + car.get("chepaihao"));
        booking.put("mobile", mobile);
        booking.put("ftime", ftime);
        booking.put("gongli", request.get("gongli"));
        booking.put("cityid", request.get("cityid"));
        if (service != null) {
            booking.put("classid", service.get("id"));
            booking.put("classname", service.get("name"));
            booking.put("price", service.get("price"));
        }
        return row(state, request, booking);
    }

    /** A new booking "waiting for the shop", added to the state. */
    private static Map<String, Object> newBooking(State state, Map<String, Object> user, Map<String, Object> shop,
                                                  Map<String, Object> menu) {
        synchronized (state) {
            List<Map<String, Object>> bookings = list(state, "bookings");
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("id", State.nextId(bookings, "id"));
            booking.put("user_id", user.get("user_id"));
            booking.put("shopid", shop.get("id"));
            booking.put("type", menu.get("type"));
            booking.put("typeid", menu.get("id"));
            booking.put("typename", menu.get("name"));
            booking.put("price", menu.get("price"));
            booking.put("status", "0");
            booking.put("add_time", LocalDateTime.now().format(TIME));
            bookings.add(booking);
            Backend.log("booking " + booking.get("id") + " of user " + user.get("user_id") + " at shop " + shop.get("id"));
            return booking;
        }
    }

    private static Map<String, Object> bookings(State state, Backend.Request request, boolean merchant) {
        Map<String, Object> user = request.user();
        List<String> statuses = TABS.get(request.get("status"));
        if (statuses == null) {
            throw new Backend.ApiError(Backend.FAIL, "状态错误");
        }
        if (merchant && shopsOf(state, user).isEmpty()) {
            throw new Backend.ApiError(Backend.FAIL, "您还不是商家");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> booking : list(state, "bookings")) {
            boolean mine = merchant ? shopsOf(state, user).contains(booking.get("shopid"))
                    : String.valueOf(user.get("user_id")).equals(booking.get("user_id"));
            if (mine && statuses.contains(booking.get("status"))) {
                found.add(0, booking);
            }
        }
        List<Map<String, Object>> root = new ArrayList<>();
        for (Map<String, Object> booking : page(found, request)) {
            root.add(row(state, request, booking));
        }
        return Backend.ok(State.root(root));
    }

    private static Map<String, Object> cancel(State state, Backend.Request request, boolean merchant) {
        Map<String, Object> booking = booking(state, request.require("id", "预约不存在"));
        allowed(state, request.user(), booking, merchant);
        String reason = request.require("reason", "请选择取消原因");
        synchronized (state) {
            status(booking, "0", "当前预约不能取消");
            booking.put("status", merchant ? "4" : "5");
            booking.put("reason", reason);
            booking.put("dtime", LocalDateTime.now().format(TIME));
        }
        return Backend.ok("操作成功", null);
    }

    /** The booking as the app reads it (SubscribeManager.DataBean.RootBean). */
    private static Map<String, Object> row(State state, Backend.Request request, Map<String, Object> booking) {
        Map<String, Object> row = pick(booking, "id", "type", "status", "price", "number", "typename", "classname",
                "chepaihao", "mobile", "name", "add_time", "ftime", "reason", "dtime");
        Map<String, Object> shop = merchant(state, booking.get("shopid"));
        row.put("shopname", shop.get("name"));
        row.put("shopthumb", request.baseUrl() + shop.get("thumb"));
        row.put("shopadd", shop.get("add"));
        row.put("shopmobile", shop.get("mobile"));
        if ("3".equals(booking.get("type"))) {
            // a car wash has no time: its list and detail rows show the queue number there
            row.put("_ftime", booking.get("number"));
            row.put("fnumber", String.valueOf(waiting(state, shop.get("id"), Long.parseLong((String) booking.get("id")))));
        } else {
            String ftime = (String) booking.get("ftime");
            row.put("_ftime", ftime == null || ftime.length() < 16 ? ftime : ftime.substring(0, 16));
        }
        return row;
    }

    /** Car-wash bookings of the shop still waiting (status 0 or 1) with an id below before. */
    private static int waiting(State state, Object shopid, long before) {
        int count = 0;
        for (Map<String, Object> booking : list(state, "bookings")) {
            if (shopid.equals(booking.get("shopid")) && "3".equals(booking.get("type"))
                    && TABS.get("1").contains(booking.get("status"))
                    && Long.parseLong((String) booking.get("id")) < before) {
                count++;
            }
        }
        return count;
    }

    /** Refuses a user who is neither the booking's customer nor (merchant) its shop's owner. */
    private static void allowed(State state, Map<String, Object> user, Map<String, Object> booking, boolean merchant) {
        boolean ok = merchant ? shopsOf(state, user).contains(booking.get("shopid"))
                : String.valueOf(user.get("user_id")).equals(booking.get("user_id"));
        if (!ok) {
            throw new Backend.ApiError(Backend.FAIL, "预约不存在");
        }
    }

    private static void status(Map<String, Object> booking, String wanted, String message) {
        if (!wanted.equals(booking.get("status"))) {
            throw new Backend.ApiError(Backend.FAIL, message);
        }
    }

    /** Ids of the shops the user handles as merchant. */
    private static List<Object> shopsOf(State state, Map<String, Object> user) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> shop : list(state, "shops")) {
            if (String.valueOf(user.get("user_id")).equals(shop.get("owner"))) {
                ids.add(shop.get("id"));
            }
        }
        return ids;
    }

    private static Map<String, Object> booking(State state, String id) {
        Map<String, Object> booking = State.find(list(state, "bookings"), "id", id);
        if (booking == null) {
            throw new Backend.ApiError(Backend.FAIL, "预约不存在");
        }
        return booking;
    }

    private static Map<String, Object> menu(State state, String id) {
        Map<String, Object> menu = State.find(list(state, "menus"), "id", id);
        if (menu == null) {
            throw new Backend.ApiError(Backend.FAIL, "服务不存在");
        }
        return menu;
    }

    private static Map<String, Object> shop(State state, String id) {
        Map<String, Object> shop = State.find(list(state, "shops"), "id", id);
        if (shop == null) {
            throw new Backend.ApiError(Backend.FAIL, "门店不存在");
        }
        return shop;
    }

    /** The user's car (MyApi's "my".cars). */
    private static Map<String, Object> car(State state, Map<String, Object> user, String carId) {
        for (Map<String, Object> car : state.list("my", "cars")) {
            if (carId.equals(String.valueOf(car.get("car_id")))
                    && String.valueOf(user.get("user_id")).equals(String.valueOf(car.get("user_id")))) {
                return car;
            }
        }
        throw new Backend.ApiError(Backend.FAIL, "请选择您的车型");
    }

    /** The HomeApi merchant of a shop. */
    private static Map<String, Object> merchant(State state, Object shopid) {
        Map<String, Object> merchant = HomeApi.merchant(state, String.valueOf(shopid));
        if (merchant == null) {
            throw new Backend.ApiError(Backend.FAIL, "门店不存在");
        }
        return merchant;
    }

    /** Whether the shop offers the beauty service. */
    @SuppressWarnings("unchecked")
    private static boolean offers(State state, Map<String, Object> shop, String serviceId) {
        Map<String, Object> service = State.find(list(state, "services"), "id", serviceId);
        List<Object> services = (List<Object>) shop.get("services");
        return service != null && serves(shop, String.valueOf(service.get("diyid")))
                && (services == null || services.contains(serviceId));
    }

    @SuppressWarnings("unchecked")
    private static boolean serves(Map<String, Object> shop, String menuId) {
        return ((List<Object>) shop.get("types")).contains(menuId);
    }

    private static List<Map<String, Object>> list(State state, String name) {
        return state.list("stores", name);
    }

    /** Copies of the items with the image field made a full URL of this server. */
    private static List<Map<String, Object>> urls(Backend.Request request, List<Map<String, Object>> items, String field) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put(field, request.baseUrl() + item.get(field));
            copies.add(copy);
        }
        return copies;
    }

    /** Serves a 16x16 PNG of one colour at the path. */

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> to = new LinkedHashMap<>();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    /** Page page_index (from 1) of page_size rows (10 if not given). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Backend.Request request) {
        int index = Math.max(1, (int) number(request.get("page_index")));
        int size = request.get("page_size") == null ? 10 : Math.max(1, (int) number(request.get("page_size")));
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
