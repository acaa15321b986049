// Part of the stand-in for the app's server (area ShopApi; see Backend): the shop (promotions,
// categories, goods, search and sorting), favourites, the cart, checkout, orders, and the shop's side
// of paying by Alipay and WeChat (order number and WeChat prepay order; no payment is ever made here).
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Seed key "shop": "categories" (cat_id, parent_id "0" for a top category, cat_name, cat_img),
 * "goods" (goods_id, cat_id, names, prices, goods_number = stock, sale_number, click_count,
 * integral, extension_code "virtual_card" for cards, goods_thumb, gallery, goods_desc),
 * "ads" (the four shop-home promotions), "carts" and "collects" (per user_id, goods_id; a cart
 * line has goodsCnt), "orders" (per user_id; order_status 0 unpaid, 1 paid and waiting for
 * receipt, 2 done, 3 refund (refund_status 1 asked, 2 refunded, 3 refused), 4 cancelled; goods
 * are copied into the order). Checkouts ("clearings") live only in memory: a checkout from the
 * cart removes its lines from the cart when its order is submitted. Addresses are the user's
 * addresses of MyApi (key "my"). Image fields hold "img/..." paths, served as small PNGs and
 * answered as full URLs.
 */
public class ShopApi {

    private static final String AREA = "shop";
    /** The shopping_list answer for an empty cart, which the cart screen shows as its empty view. */
    static final int EMPTY_CART = 18002;

    static void register(Backend backend) {
        State state = backend.state;
        Map<String, Object> shop = state.area(AREA);

        // Shop home: the four promotions, the category grid (sub-categories), and the goods of each
        // top category (汽车用品, 汽车配件, ...).
        backend.handle("api/ad_scrm", request -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : state.list(AREA, "ads")) {
                Map<String, Object> copy = new LinkedHashMap<>(ad);
                copy.put("ad_img", url(request, ad.get("ad_img")));
                if (ad.containsKey("ad_url")) {
                    copy.put("ad_url", url(request, ad.get("ad_url")));
                }
                ads.add(copy);
            }
            return Backend.ok(ads);
        });
        backend.handle("api/get_category", request -> {
            int limit = number(request.get("limit"), Integer.MAX_VALUE);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> cat : state.list(AREA, "categories")) {
                if (!"0".equals(cat.get("parent_id")) && list.size() < limit) {
                    list.add(fields(request, cat, "cat_id", "cat_name", "cat_img"));
                }
            }
            return Backend.ok(list);
        });
        backend.handle("api/goods_cat_list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> cat : state.list(AREA, "categories")) {
                if ("0".equals(cat.get("parent_id"))) {
                    Map<String, Object> entry = fields(request, cat, "cat_id", "cat_name");
                    List<Map<String, Object>> root = new ArrayList<>();
                    for (Map<String, Object> goods : inCategory(state, String.valueOf(cat.get("cat_id")))) {
                        if (root.size() < 6) {
                            root.add(fields(request, goods, "goods_id", "goods_name", "shop_price", "goods_thumb"));
                        }
                    }
                    entry.put("root", root);
                    list.add(entry);
                }
            }
            return Backend.ok(list);
        });

        // Goods list: a category (with its sub-categories; "0" is all), a name search, one sort
        // (comprehensive; sales / hot / price: 1 high to low, 2 low to high) and a page.
        backend.handle("api/goods_list", request -> {
            Map<String, Object> user = request.get("token") == null ? null : request.user();
            List<Map<String, Object>> list = inCategory(state, value(request.get("cat_id"), "0"));
            String name = request.get("goods_name");
            if (name != null && !name.trim().isEmpty()) {
                list.removeIf(goods -> !String.valueOf(goods.get("goods_name")).contains(name.trim()));
            }
            String[] sorts = {"sales", "sale_number", "hot", "click_count", "price", "shop_price"};
            for (int i = 0; i < sorts.length; i += 2) {
                String order = request.get(sorts[i]);
                if (order != null) {
                    String field = sorts[i + 1];
                    Comparator<Map<String, Object>> by = Comparator.comparing(goods -> decimal(goods.get(field)));
                    list.sort("2".equals(order) ? by : by.reversed());
                }
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> goods : page(request, list)) {
                page.add(fields(request, goods, "goods_id", "goods_name", "shop_price", "sale_number", "goods_thumb"));
            }
            Map<String, Object> reply = Backend.ok(page);
            reply.put("cartnums", user == null ? 0 : cartCount(state, user));
            return reply;
        });

        backend.handle("api/goods_info", request -> {
            Map<String, Object> goods = goods(state, request.require("goods_id", "没有这个商品"));
            Map<String, Object> user = request.get("token") == null ? null : request.user();
            Map<String, Object> data = fields(request, goods, "goods_id", "goods_name", "shop_price",
                    "market_price", "goods_desc", "sale_number", "integral", "extension_code");
            data.put("goods_number", String.valueOf(goods.get("goods_number")));
            data.put("collect", user != null && line(state, "collects", user, goods) != null ? 1 : 0);
            List<Map<String, Object>> xiangce = new ArrayList<>();
            for (Object image : list(goods.get("gallery"))) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("img_url", url(request, image));
                xiangce.add(img);
            }
            data.put("xiangce", xiangce);
            synchronized (shop) {
                goods.put("click_count", number(String.valueOf(goods.get("click_count")), 0) + 1L);
            }
            return Backend.ok(data);
        });

        // Favourites.
        backend.handle("api/collect_goods_add", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> goods = goods(state, request.require("goods_id", "没有这个商品"));
            synchronized (shop) {
                if (line(state, "collects", user, goods) != null) {
                    throw new Backend.ApiError(Backend.FAIL, "您已收藏过该商品");
                }
                Map<String, Object> collect = new LinkedHashMap<>();
                collect.put("user_id", user.get("user_id"));
                collect.put("goods_id", goods.get("goods_id"));
                collect.put("add_time", now());
                state.list(AREA, "collects").add(collect);
            }
            return Backend.ok("收藏成功", null);
        });
        backend.handle("api/collect_goods_del", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> goods = goods(state, request.require("goods_id", "没有这个商品"));
            synchronized (shop) {
                Map<String, Object> collect = line(state, "collects", user, goods);
                if (collect == null) {
                    throw new Backend.ApiError(Backend.FAIL, "您没有收藏该商品");
                }
                state.list(AREA, "collects").remove(collect);
            }
            return Backend.ok("已取消收藏", null);
        });

        // The cart.
        backend.handle("api/add_shopping", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> goods = goods(state, request.require("goodsId", "没有这个商品"));
            synchronized (shop) {
                Map<String, Object> line = line(state, "carts", user, goods);
                int count = line == null ? 1 : count(line) + 1;
                checkStock(goods, count);
                if (line == null) {
                    line = new LinkedHashMap<>();
                    line.put("user_id", user.get("user_id"));
                    line.put("goods_id", goods.get("goods_id"));
                    state.list(AREA, "carts").add(line);
                }
                line.put("goodsCnt", (long) count);
            }
            Map<String, Object> reply = Backend.ok("添加成功", null);
            reply.put("cartnums", cartCount(state, user));
            return reply;
        });
        backend.handle("api/shopping_list", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> cartgoods = new ArrayList<>();
            for (Map<String, Object> line : state.mine(AREA, "carts", user)) {
                Map<String, Object> goods = goods(state, String.valueOf(line.get("goods_id")));
                Map<String, Object> row = fields(request, goods, "goods_id", "goods_name", "shop_price");
                row.put("original_img", url(request, goods.get("goods_thumb")));
                row.put("goodsCnt", count(line));
                cartgoods.add(row);
            }
            if (cartgoods.isEmpty()) {
                throw new Backend.ApiError(EMPTY_CART, "购物车还是空的");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cartgoods", cartgoods);
            return Backend.ok(data);
        });
        backend.handle("api/update_shpping_num", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> goods = goods(state, request.require("goodsId", "没有这个商品"));
            int num = number(request.require("num", "请输入数量"), 0);
            if (num < 1) {
                throw new Backend.ApiError(Backend.FAIL, "商品数量不能少于1件");
            }
            synchronized (shop) {
                Map<String, Object> line = line(state, "carts", user, goods);
                if (line == null) {
                    throw new Backend.ApiError(Backend.FAIL, "购物车中没有该商品");
                }
                checkStock(goods, num);
                line.put("goodsCnt", (long) num);
            }
            return Backend.ok("修改成功", null);
        });
        backend.handle("api/dele_shpping", request -> {
            Map<String, Object> user = request.user();
            synchronized (shop) {
                List<Map<String, Object>> lines = new ArrayList<>();
                for (String id : request.require("goodsId", "请选择您要删除的商品").split(",")) {
                    Map<String, Object> line = line(state, "carts", user, goods(state, id.trim()));
                    if (line == null) {
                        throw new Backend.ApiError(Backend.FAIL, "购物车中没有该商品");
                    }
                    lines.add(line);
                }
                state.list(AREA, "carts").removeAll(lines);
            }
            return Backend.ok("删除成功", null);
        });

        // Checkout: from cart lines (json [{"goods_id","goodsCnt"}]) or one goods bought now; the
        // answer is the checkout with the user's default address, which submit_order turns into an
        // order with the address chosen.
        backend.handle("api/clearing_order", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> lines = new ArrayList<>();
            Object[] items;
            try {
                items = Backend.GSON.fromJson(request.require("json", "您还没有选择商品"), Object[].class);
            } catch (RuntimeException e) {
                throw new Backend.ApiError(Backend.FAIL, "您还没有选择商品");
            }
            for (Object item : items) {
                Map<?, ?> wanted = (Map<?, ?>) item;
                Map<String, Object> goods = goods(state, String.valueOf(wanted.get("goods_id")));
                if (line(state, "carts", user, goods) == null) {
                    throw new Backend.ApiError(Backend.FAIL, "购物车中没有该商品");
                }
                int count = number(String.valueOf(wanted.get("goodsCnt")), 0);
                if (count < 1) {
                    throw new Backend.ApiError(Backend.FAIL, "商品数量不能少于1件");
                }
                lines.add(orderGoods(goods, count));
            }
            if (lines.isEmpty()) {
                throw new Backend.ApiError(Backend.FAIL, "您还没有选择商品");
            }
            return Backend.ok(clearing(state, request, user, lines, true));
        });
        backend.handle("api/immediately_buy", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> goods = goods(state, request.require("goods_id", "没有这个商品"));
            int count = number(request.require("goodsCnt", "请输入数量"), 0);
            if (count < 1) {
                throw new Backend.ApiError(Backend.FAIL, "商品数量不能少于1件");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(orderGoods(goods, count));
            return Backend.ok(clearing(state, request, user, lines, false));
        });
        backend.handle("api/submit_order", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> clearing = State.find(state.mine(AREA, "clearings", user), "clearing_id",
                    request.require("clearing_id", "请重新结算"));
            if (clearing == null) {
                throw new Backend.ApiError(Backend.FAIL, "请重新结算");
            }
            Map<String, Object> address = State.find(state.mine("my", "addresses", user), "address_id",
                    request.require("address_id", "请选择收货地址"));
            if (address == null) {
                throw new Backend.ApiError(Backend.FAIL, "请选择收货地址");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            synchronized (shop) {
                List<Map<String, Object>> lines = list(clearing.get("goods"));
                for (Map<String, Object> line : lines) {
                    checkStock(goods(state, String.valueOf(line.get("goods_id"))), number(String.valueOf(line.get("goods_number")), 0));
                }
                for (Map<String, Object> line : lines) {
                    Map<String, Object> goods = goods(state, String.valueOf(line.get("goods_id")));
                    int count = number(String.valueOf(line.get("goods_number")), 0);
                    goods.put("goods_number", number(String.valueOf(goods.get("goods_number")), 0) - (long) count);
                    if (Boolean.TRUE.equals(clearing.get("from_cart"))) {
                        state.list(AREA, "carts").remove(line(state, "carts", user, goods));
                    }
                    if ("virtual_card".equals(goods.get("extension_code"))) {
                        order.put("extension_code", "virtual_card");
                    }
                }
                List<Map<String, Object>> orders = state.list(AREA, "orders");
                String id = State.nextId(orders, "order_id");
                order.put("order_id", id);
                order.put("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format("%06d", Long.parseLong(id)));
                order.put("user_id", user.get("user_id"));
                order.put("order_status", "0");
                order.put("refund_status", "0");
                order.put("pay_id", "1");
                order.put("add_time", now());
                order.put("consignee", address.get("consignee"));
                order.put("tel", address.get("mobile"));
                order.put("city_address", address.get("city_address"));
                order.put("address", address.get("address"));
                order.put("goods_amount", clearing.get("goods_amount"));
                order.put("order_amount", clearing.get("goods_amount"));
                order.putIfAbsent("extension_code", "");
                order.put("goods", lines);
                orders.add(order);
                state.list(AREA, "clearings").remove(clearing);
            }
            return Backend.ok("提交订单成功", fields(request, order, "order_id", "order_sn", "order_amount"));
        });

        // Orders: the list (all, or one order_status), one order, and what the user may do with it.
        backend.handle("api/order_list", request -> {
            Map<String, Object> user = request.user();
            String status = request.get("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : state.mine(AREA, "orders", user)) {
                if (status == null || status.isEmpty() || status.equals(order.get("order_status"))) {
                    list.add(0, order);
                }
            }
            List<Map<String, Object>> root = new ArrayList<>();
            for (Map<String, Object> order : page(request, list)) {
                root.add(orderInfo(request, order));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("root", root);
            return Backend.ok(data);
        });
        backend.handle("api/order_info", request -> Backend.ok(orderInfo(request, order(state, request))));
        backend.handle("api/cancel_order", request -> {
            Map<String, Object> order = order(state, request);
            synchronized (shop) {
                status(order, "0", "只有待付款的订单可以取消");
                for (Map<String, Object> line : ShopApi.<Map<String, Object>>list(order.get("goods"))) {
                    Map<String, Object> goods = goods(state, String.valueOf(line.get("goods_id")));
                    goods.put("goods_number", number(String.valueOf(goods.get("goods_number")), 0)
                            + (long) number(String.valueOf(line.get("goods_number")), 0));
                }
                order.put("order_status", "4");
            }
            return Backend.ok("取消订单成功", null);
        });
        backend.handle("api/update_payment", request -> {
            Map<String, Object> order = order(state, request);
            String payId = request.require("pay_id", "请选择支付方式");
            if (!"1".equals(payId) && !"5".equals(payId)) {
                throw new Backend.ApiError(Backend.FAIL, "不支持该支付方式");
            }
            synchronized (shop) {
                status(order, "0", "该订单不能付款");
                order.put("pay_id", payId);
            }
            return Backend.ok("修改成功", null);
        });
        // Alipay: the out_trade_no the app signs its order string with.
        backend.handle("api/get_order_sn", request -> {
            Map<String, Object> order = order(state, request);
            status(order, "0", "该订单不能付款");
            if (!"1".equals(order.get("pay_id"))) {
                throw new Backend.ApiError(Backend.FAIL, "请选择支付宝支付");
            }
            return Backend.ok(order.get("order_sn"));
        });
        // WeChat: the prepay order the app hands to WeChat (here nothing is ever paid with it).
        backend.handle("api/wxzf", request -> {
            Map<String, Object> order = order(state, request);
            status(order, "0", "该订单不能付款");
            if (!"5".equals(order.get("pay_id"))) {
                throw new Backend.ApiError(Backend.FAIL, "请选择微信支付");
            }
            if (decimal(request.require("money", "金额不正确")).compareTo(decimal(order.get("order_amount"))) != 0) {
                throw new Backend.ApiError(Backend.FAIL, "金额不正确");
            }
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("partnerid", "YOUR_WECHAT_MCH_ID");
            // The prepay id is made up here as "wx" and 28 random digits, and no call to WeChat is
            // made. With WeChat Pay, the prepay id is the prepay_id that WeChat's unified order
            // API returns for the merchant's order.
            prepay.put("prepayid", "wx" + state.randomDigits(28));
            prepay.put("noncestr", state.randomDigits(16));
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.put("package", "Sign=WXPay");
            // The sign is the uppercase MD5 of the map's toString text, taken in insertion order.
            // It uses no merchant API key, and the map has no appid. WeChat Pay instead signs the
            // parameters including appid, sorted by name as key=value pairs joined by &, with
            // &key= and the merchant API key appended before the MD5.
            prepay.put("sign", md5(prepay.toString()));
            synchronized (shop) {
                order.put("prepay_id", prepay.get("prepayid"));
            }
            return Backend.ok(prepay);
        });
        backend.handle("api/confirm_receipt", request -> {
            Map<String, Object> order = order(state, request);
            synchronized (shop) {
                status(order, "1", "该订单不能确认收货");
                order.put("order_status", "2");
            }
            return Backend.ok("确认收货成功", null);
        });
        backend.handle("api/refund_order", request -> {
            Map<String, Object> order = order(state, request);
            String reason = request.require("refund_reason", "请填写退款原因");
            synchronized (shop) {
                status(order, "1", "该订单不能申请退款");
                order.put("order_status", "3");
                order.put("refund_status", "1");
                order.put("refund_reason", reason);
                order.put("refund_desc", value(request.get("refund_desc"), ""));
            }
            return Backend.ok("退款已申请", null);
        });

    }

    /** The goods with this id, else FAIL. */
    static Map<String, Object> goods(State state, String id) {
        Map<String, Object> goods = State.find(state.list(AREA, "goods"), "goods_id", id);
        if (goods == null) {
            throw new Backend.ApiError(Backend.FAIL, "没有这个商品");
        }
        return goods;
    }

    /** The goods of the category and its sub-categories ("0": all goods). */
    static List<Map<String, Object>> inCategory(State state, String catId) {
        Set<String> cats = new LinkedHashSet<>();
        cats.add(catId);
        for (Map<String, Object> cat : state.list(AREA, "categories")) {
            if (catId.equals(cat.get("parent_id"))) {
                cats.add(String.valueOf(cat.get("cat_id")));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> goods : state.list(AREA, "goods")) {
            if ("0".equals(catId) || cats.contains(String.valueOf(goods.get("cat_id")))) {
                list.add(goods);
            }
        }
        return list;
    }

    /** The user's order named by order_id, else FAIL. */
    static Map<String, Object> order(State state, Backend.Request request) {
        Map<String, Object> order = State.find(state.mine(AREA, "orders", request.user()), "order_id",
                request.require("order_id", "没有这个订单"));
        if (order == null) {
            throw new Backend.ApiError(Backend.FAIL, "没有这个订单");
        }
        return order;
    }

    /** FAIL with the message unless the order is in the status. */
    static void status(Map<String, Object> order, String status, String message) {
        if (!status.equals(order.get("order_status"))) {
            throw new Backend.ApiError(Backend.FAIL, message);
        }
    }

    /** The order as the app reads it, with how_oos, the text of its state. */
    static Map<String, Object> orderInfo(Backend.Request request, Map<String, Object> order) {
        Map<String, Object> info = new LinkedHashMap<>(order);
        info.remove("user_id");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : ShopApi.<Map<String, Object>>list(order.get("goods"))) {
            Map<String, Object> copy = new LinkedHashMap<>(line);
            copy.put("goods_img", url(request, line.get("goods_img")));
            goods.add(copy);
        }
        info.put("goods", goods);
        String status = String.valueOf(order.get("order_status"));
        String refund = String.valueOf(order.get("refund_status"));
        info.put("how_oos", "0".equals(status) ? "等待付款" : "1".equals(status) ? "等待收货"
                : "2".equals(status) ? "交易完成" : "4".equals(status) ? "订单已取消"
                : "2".equals(refund) ? "退款成功" : "3".equals(refund) ? "退款失败" : "退款处理中");
        return info;
    }

    /** A goods line of a checkout or order (the seed form: image as a path). */
    static Map<String, Object> orderGoods(Map<String, Object> goods, int count) {
        checkStock(goods, count);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("goods_id", goods.get("goods_id"));
        line.put("goods_name", goods.get("goods_name"));
        line.put("goods_price", goods.get("shop_price"));
        line.put("market_price", goods.get("market_price"));
        line.put("goods_number", String.valueOf(count));
        line.put("goods_img", goods.get("goods_thumb"));
        return line;
    }

    /** Keeps a checkout of the lines and answers it with the user's default address. */
    static Map<String, Object> clearing(State state, Backend.Request request, Map<String, Object> user,
                                        List<Map<String, Object>> lines, boolean fromCart) {
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            amount = amount.add(decimal(line.get("goods_price")).multiply(new BigDecimal(String.valueOf(line.get("goods_number")))));
        }
        Map<String, Object> clearing = new LinkedHashMap<>();
        List<Map<String, Object>> clearings = state.list(AREA, "clearings");
        synchronized (clearings) {
            long seq = ((Number) state.area(AREA).getOrDefault("clearing_seq", 0L)).longValue() + 1;
            state.area(AREA).put("clearing_seq", seq);
            clearing.put("clearing_id", String.valueOf(seq));
            clearing.put("user_id", user.get("user_id"));
            clearing.put("from_cart", fromCart);
            clearing.put("goods_amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            clearing.put("goods", lines);
            clearings.add(clearing);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("clearing_id", clearing.get("clearing_id"));
        data.put("goods_amount", clearing.get("goods_amount"));
        for (Map<String, Object> address : state.mine("my", "addresses", user)) {
            if ("1".equals(address.get("defaults"))) {
                data.put("address_id", address.get("address_id"));
                data.put("consignee", address.get("consignee"));
                data.put("mobile", address.get("mobile"));
                data.put("city_address", address.get("city_address"));
                data.put("address", address.get("address"));
            }
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> copy = new LinkedHashMap<>(line);
            copy.put("goods_img", url(request, line.get("goods_img")));
            goods.add(copy);
        }
        data.put("goods", goods);
        return data;
    }

    static void checkStock(Map<String, Object> goods, int count) {
        if (count > number(String.valueOf(goods.get("goods_number")), 0)) {
            throw new Backend.ApiError(Backend.FAIL, "库存不足");
        }
    }

    /** The user's line of the list (carts, collects) for the goods, or null. */
    static Map<String, Object> line(State state, String name, Map<String, Object> user, Map<String, Object> goods) {
        return State.find(state.mine(AREA, name, user), "goods_id", goods.get("goods_id"));
    }

    /** The number of items in the user's cart. */
    static int cartCount(State state, Map<String, Object> user) {
        int count = 0;
        for (Map<String, Object> line : state.mine(AREA, "carts", user)) {
            count += count(line);
        }
        return count;
    }

    static int count(Map<String, Object> line) {
        return number(String.valueOf(line.get("goodsCnt")), 0);
    }

    /** A copy of the named fields; image paths become full URLs and numbers text. */
    static Map<String, Object> fields(Backend.Request request, Map<String, Object> item, String... names) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String name : names) {
            Object value = item.get(name);
            if (name.endsWith("_img") || name.endsWith("_thumb")) {
                value = url(request, value);
            } else if (value instanceof Number && !"integral".equals(name)) {
                value = String.valueOf(value);
            }
            copy.put(name, value == null ? "" : value);
        }
        return copy;
    }

    /** A seed image or page path as a full URL of this server. */
    static Object url(Backend.Request request, Object path) {
        return path instanceof String && !((String) path).isEmpty() && !((String) path).startsWith("http")
                ? request.baseUrl() + path : path;
    }

    /** The page page_index (from 1) of page_size items (10 when not sent). */
    static List<Map<String, Object>> page(Backend.Request request, List<Map<String, Object>> list) {
        int index = Math.max(1, number(request.get("page_index"), 1));
        int size = Math.max(1, number(request.get("page_size"), 10));
        int from = Math.min(list.size(), (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object list) {
        return list == null ? new ArrayList<>() : (List<T>) list;
    }

    static String value(String text, String otherwise) {
        return text == null || text.isEmpty() ? otherwise : text;
    }

    static int number(String text, int otherwise) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static BigDecimal decimal(Object text) {
        try {
            return new BigDecimal(String.valueOf(text).trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
