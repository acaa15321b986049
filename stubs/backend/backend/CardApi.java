// Part of the stand-in for the app's server (area CardApi; see Backend): card activation (一卡通,
// 车管家), member cards and applications, package cards with their services and consumption, bank
// cards, help articles, favourites (the shop's collects), applicable stores, records (balance,
// points, sign-ins, commissions), prizes and the withdrawal of the balance to WeChat.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed key "cards": "shops" (activation shops, also the members' applicable stores), "yikatong" and
 * "guanjia" (cards sold with a password, each activated once, then a package card of the user with
 * the card's "services"), "members" (member cards vip_no/custname/custtel, bound to one user),
 * "package_cards" (per user_id: card_no, dates, amounts, "services"), "consumption" (per user_id),
 * "bins" (card number prefix to bank and account type), "bank_cards" (per user_id), "help",
 * "teams", "applications" (member card applications sent), "bills" / "scores" / "commissions"
 * (per user_id; months_ago + day give the date, relative to the server's start), "awards" (prizes
 * per user_id), "sign_score" (points of one daily sign-in, whose dates are home.signins),
 * "bank_deal" and "card_clause" (agreements).
 * The balance is the "my" profile's app_money (and amount); a withdrawal needs a bound WeChat.
 */
public class CardApi {

    private static final String AREA = "cards";

    static void register(Backend backend) {
        State state = backend.state;
        for (String records : new String[]{"bills", "scores", "commissions"}) {
            for (Map<String, Object> record : state.list(AREA, records)) {
                if (record.containsKey("months_ago")) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.MONTH, -((Number) record.remove("months_ago")).intValue());
                    date.set(Calendar.DAY_OF_MONTH, ((Number) record.remove("day")).intValue());
                    record.put("dateline", format("yyyy-MM-dd HH:mm", date));
                }
            }
        }

        // ---- activation --------------------------------------------------------------------

        backend.handle("api/get_shop_list", request -> {
            request.user();
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> shop : state.list(AREA, "shops")) {
                shops.add(pick(shop, "id", "shop_name"));
            }
            return Backend.ok(shops);
        });
        backend.handle("api/active_code", request -> {
            request.user();
            String mobile = mobile(request, "mobile");
            soldCard(state, "yikatong", request);
            state.sendSms(mobile);
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/active_card", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> card = soldCard(state, "yikatong", request);
            request.require("cust_name", "请填写姓名");
            plate(request.get("car_no"));
            if (State.find(state.list(AREA, "shops"), "id", request.get("shop_id")) == null) {
                throw new Backend.ApiError(Backend.FAIL, "请选择激活的门店");
            }
            activate(state, card, user, request);
            card.put("shop_id", request.get("shop_id"));
            return Backend.ok("激活成功", null);
        });
        backend.handle("api/active_car_code", request -> {
            request.user();
            state.sendSms(mobile(request, "mobile"));
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/active_car_card", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> card = soldCard(state, "guanjia", request);
            request.require("cust_name", "请填写姓名");
            plate(request.get("car_no"));
            activate(state, card, user, request);
            return Backend.ok("激活成功", null);
        });

        // ---- member cards ------------------------------------------------------------------

        backend.handle("api/bind_code", request -> {
            request.user();
            state.sendSms(mobile(request, "mobile"));
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/card_code", request -> {
            request.user();
            state.sendSms(mobile(request, "mobile"));
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/bank_deal", request -> {
            request.user();
            return Backend.ok(content(state.area(AREA).get("bank_deal")));
        });
        backend.handle("api/card_clause", request -> {
            request.user();
            return Backend.ok(content(state.area(AREA).get("card_clause")));
        });
        // 一卡通 binding: the card's holder name and phone must be those on the card.
        backend.handle("api/bind_cust_app_uid", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> card = memberCard(state, request.require("vip_no", "请填写卡号"), user);
            if (!request.require("custname", "请填写姓名").equals(card.get("custname"))
                    || !request.require("custtel", "请填写手机号").equals(card.get("custtel"))) {
                throw new Backend.ApiError(Backend.FAIL, "姓名或手机号与会员卡登记信息不符");
            }
            bindMember(state, card, user, request.get("custtel"), request.get("code"));
            return Backend.ok("绑定成功", null);
        });
        backend.handle("api/bind_card", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> card = memberCard(state, request.require("MemberCardNo", "请填写会员卡号"), user);
            if (!request.require("mobile", "请填写手机号").equals(card.get("custtel"))) {
                throw new Backend.ApiError(Backend.FAIL, "手机号与会员卡登记信息不符");
            }
            bindMember(state, card, user, request.get("mobile"), request.get("verifycode"));
            return Backend.ok("绑定成功", null);
        });
        backend.handle("api/card_team_info", request -> {
            request.user();
            String name = request.require("teamName", "请输入团队名称");
            List<Map<String, Object>> teams = new ArrayList<>();
            for (Map<String, Object> team : state.list(AREA, "teams")) {
                if (String.valueOf(team.get("TeamName")).contains(name)) {
                    teams.add(team);
                }
            }
            return Backend.ok(teams);
        });
        backend.handle("api/apply_card", request -> {
            Map<String, Object> user = request.user();
            String name = request.require("sfzxm", "请填写您的身份证姓名");
            String mobile = mobile(request, "sjhm");
            String plate = plate(request.get("CarPlate"));
            String sign = request.require("sign", "请上传您的签名照片");
            Map<String, Object> team = State.find(state.list(AREA, "teams"), "TeamID", request.get("TeamID"));
            if (team == null) {
                throw new Backend.ApiError(Backend.FAIL, "推荐团队不存在");
            }
            if (!state.useSms(mobile, request.get("sjyzm"))) {
                throw new Backend.ApiError(Backend.FAIL, "验证码错误");
            }
            List<Map<String, Object>> applications = state.list(AREA, "applications");
            synchronized (applications) {
                Map<String, Object> application = new LinkedHashMap<>();
                application.put("id", State.nextId(applications, "id"));
                application.put("user_id", user.get("user_id"));
                application.put("name", name);
                application.put("mobile", mobile);
                application.put("plate", plate);
                application.put("team", team.get("TeamName"));
                application.put("referee", request.get("tjrxm"));
                application.put("sign", sign);
                application.put("status", "0");
                applications.add(application);
            }
            return Backend.ok("申请已提交", null);
        });

        // ---- package cards -----------------------------------------------------------------

        backend.handle("api/get_card_list_by_app_uid", request -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : state.mine(AREA, "package_cards", request.user())) {
                Map<String, Object> row = new LinkedHashMap<>(card);
                row.remove("services");
                cards.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cardList", cards);
            return Backend.ok(data);
        });
        backend.handle("api/get_prd_list_by_app_uid_card_no", request -> {
            Map<String, Object> card = State.find(state.mine(AREA, "package_cards", request.user()), "card_no",
                    request.require("Card_No", "没有这张卡"));
            if (card == null) {
                throw new Backend.ApiError(Backend.FAIL, "没有这张卡");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("serviceList", card.get("services"));
            return Backend.ok(data);
        });
        backend.handle("api/get_cust_consume_detail", request -> Backend.ok(state.mine(AREA, "consumption", request.user())));
        backend.handle("api/store_list", request -> {
            request.user();
            List<Map<String, Object>> stores = new ArrayList<>();
            for (Map<String, Object> shop : state.list(AREA, "shops")) {
                Map<String, Object> store = pick(shop, "address", "tel", "lat", "lng");
                store.put("title", shop.get("shop_name"));
                stores.add(store);
            }
            return Backend.ok(State.root(stores));
        });

        // ---- bank cards: look-up, apply (SMS to the card's phone), resend, confirm ----------

        backend.handle("api/bank_info", request -> {
            request.user();
            String card = request.require("card", "请输入银行卡号");
            Map<String, Object> bin = bin(state, card);
            Map<String, Object> data = pick(bin, "accttype", "accttypename", "bankname");
            data.put("card", card);
            return Backend.ok(data);
        });
        backend.handle("api/agree_apply", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> application = bankApplication(state, request, request.get("CVV2"));
            if (State.find(state.list(AREA, "bank_cards"), "acctno", application.get("acctno")) != null) {
                throw new Backend.ApiError(Backend.FAIL, "该银行卡已绑定");
            }
            application.put("user_id", user.get("user_id"));
            state.area(AREA).put("pending_" + user.get("user_id"), application);
            state.sendSms(String.valueOf(application.get("mobile")));
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/agreesms", request -> {
            Map<String, Object> application = pending(state, request.user(), request);
            state.sendSms(String.valueOf(application.get("mobile")));
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/agree_confirm", request -> {
            Map<String, Object> user = request.user();
            Map<String, Object> application = pending(state, user, request);
            if (!state.useSms(String.valueOf(application.get("mobile")), request.require("smscode", "请填写验证码"))) {
                throw new Backend.ApiError(Backend.FAIL, "验证码错误");
            }
            state.area(AREA).remove("pending_" + user.get("user_id"));
            state.list(AREA, "bank_cards").add(pick(application, "user_id", "acctno", "bankname", "accttype"));
            return Backend.ok("绑卡成功", null);
        });
        backend.handle("api/bank_card_list", request -> Backend.ok(State.root(state.mine(AREA, "bank_cards", request.user()))));
        backend.handle("api/unbind", request -> {
            Map<String, Object> card = State.find(state.mine(AREA, "bank_cards", request.user()), "acctno",
                    request.require("acctno", "没有这张银行卡"));
            if (card == null) {
                throw new Backend.ApiError(Backend.FAIL, "没有这张银行卡");
            }
            state.list(AREA, "bank_cards").remove(card);
            return Backend.ok("解绑成功", null);
        });

        // ---- help and favourites -----------------------------------------------------------

        backend.handle("api/help_list", request -> {
            List<Map<String, Object>> titles = new ArrayList<>();
            for (Map<String, Object> article : state.list(AREA, "help")) {
                titles.add(pick(article, "article_id", "title"));
            }
            return Backend.ok(State.root(titles));
        });
        backend.handle("api/help_info", request -> {
            Map<String, Object> article = State.find(state.list(AREA, "help"), "article_id", request.get("article_id"));
            if (article == null) {
                throw new Backend.ApiError(Backend.FAIL, "文章不存在");
            }
            return Backend.ok(pick(article, "title", "content"));
        });
        // Favourites are the shop's "collects" (ShopApi), shown with the goods as the shop has them.
        backend.handle("api/collect_list", request -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> collect : state.mine("shop", "collects", request.user())) {
                Map<String, Object> item = ShopApi.goods(state, String.valueOf(collect.get("goods_id")));
                Map<String, Object> row = pick(item, "goods_id", "goods_name", "shop_price");
                row.put("original_img", ShopApi.url(request, item.get("goods_thumb")));
                goods.add(row);
            }
            return Backend.ok(State.root(goods));
        });
        backend.handle("api/dele_collect", request -> {
            Map<String, Object> user = request.user();
            String ids = request.require("goods_id", "请选择要删除的商品");
            List<Map<String, Object>> collects = state.list("shop", "collects");
            synchronized (state.area("shop")) {
                for (String id : ids.split(",")) {
                    collects.remove(State.find(state.mine("shop", "collects", user), "goods_id", id.trim()));
                }
            }
            return Backend.ok("删除成功", null);
        });

        // ---- records, prizes, balance ------------------------------------------------------

        backend.handle("api/bill_list", request -> Backend.ok(month(state.mine(AREA, "bills", request.user()), request)));
        backend.handle("api/score_list", request -> Backend.ok(month(state.mine(AREA, "scores", request.user()), request)));
        backend.handle("api/policy_list", request -> Backend.ok(month(state.mine(AREA, "commissions", request.user()), request)));
        backend.handle("api/sign_list", request -> {
            Map<String, Object> user = request.user();
            List<Map<String, Object>> signins = new ArrayList<>();
            for (Map<String, Object> signin : state.list("home", "signins")) {
                if (String.valueOf(user.get("user_id")).equals(String.valueOf(signin.get("user_id")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("title", "每日签到");
                    row.put("dateline", signin.get("date"));
                    row.put("score", state.area(AREA).get("sign_score"));
                    signins.add(row);
                }
            }
            return Backend.ok(month(signins, request));
        });
        backend.handle("api/award_list", request -> Backend.ok(State.root(state.mine(AREA, "awards", request.user()))));
        // The lottery page (WebviewActivity, type "3": token and logincode in the query): the
        // user's prizes as a web page.
        backend.handle("api/award_info", request -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>幸运抽大奖</title></head><body><h3>我的奖品</h3><ul>");
            for (Map<String, Object> award : state.mine(AREA, "awards", request.user())) {
                page.append("<li>").append(award.get("name")).append(" ").append(award.get("createtime")).append("</li>");
            }
            return page.append("</ul></body></html>").toString();
        });
        backend.handle("api/withdraw_pay", request -> {
            Map<String, Object> profile = MyApi.profile(state, request.user());
            double money;
            try {
                money = Double.parseDouble(request.require("money", "请输入提现金额"));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(Backend.FAIL, "提现金额不正确");
            }
            if (!"1".equals(profile.get("isWx"))) {
                throw new Backend.ApiError(Backend.FAIL, "请先绑定微信");
            }
            synchronized (profile) {
                double balance = ((Number) profile.get("app_money")).doubleValue();
                if (!(money > 0)) {
                    throw new Backend.ApiError(Backend.FAIL, "提现金额不正确");
                }
                if (money > balance) {
                    throw new Backend.ApiError(Backend.FAIL, "余额不足");
                }
                profile.put("app_money", balance - money);
                profile.put("amount", balance - money);
            }
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("user_id", profile.get("user_id"));
            bill.put("title", "提现到微信");
            bill.put("dateline", format("yyyy-MM-dd HH:mm", Calendar.getInstance()));
            bill.put("money", -money);
            bill.put("name", profile.get("wxNickname"));
            bill.put("SalesRepName", "");
            state.list(AREA, "bills").add(bill);
            return Backend.ok("提现申请已提交", null);
        });
    }

    /** The card of the list ("yikatong"/"guanjia") with card_no + card_pwd, not activated yet. */
    private static Map<String, Object> soldCard(State state, String list, Backend.Request request) {
        String number = request.require("card_no", "请填写卡号");
        Map<String, Object> card = State.find(state.list(AREA, list), "card_no", number);
        if (card == null || !String.valueOf(card.get("card_pwd")).equals(request.require("card_pwd", "请填写卡密码"))) {
            throw new Backend.ApiError(Backend.FAIL, "卡号或卡密码错误");
        }
        if (card.get("user_id") != null) {
            throw new Backend.ApiError(Backend.FAIL, "该卡已激活");
        }
        return card;
    }

    /** Checks the SMS code, then the card becomes the user's package card and the user a member. */
    private static void activate(State state, Map<String, Object> card, Map<String, Object> user, Backend.Request request) {
        String mobile = mobile(request, "mobile");
        if (!state.useSms(mobile, request.get("code"))) {
            throw new Backend.ApiError(Backend.FAIL, "验证码错误");
        }
        synchronized (card) {
            if (card.get("user_id") != null) {
                throw new Backend.ApiError(Backend.FAIL, "该卡已激活");
            }
            card.put("user_id", user.get("user_id"));
        }
        Calendar date = Calendar.getInstance();
        Map<String, Object> packageCard = new LinkedHashMap<>();
        packageCard.put("user_id", user.get("user_id"));
        packageCard.put("card_no", card.get("card_no"));
        packageCard.put("start_date", format("yyyy-MM-dd", date));
        date.add(Calendar.YEAR, 1);
        packageCard.put("end_date", format("yyyy-MM-dd", date));
        packageCard.put("rich_amt", card.get("amount"));
        packageCard.put("consume_amt", "0");
        packageCard.put("surplus_bal", card.get("amount"));
        packageCard.put("card_status", true);
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> service : services(card)) {
            Map<String, Object> row = new LinkedHashMap<>(service);
            row.put("add_date", packageCard.get("start_date"));
            row.put("consume_cnt", 0);
            services.add(row);
        }
        packageCard.put("services", services);
        state.list(AREA, "package_cards").add(packageCard);
        MyApi.profile(state, user).put("is_vip", "1");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> services(Map<String, Object> card) {
        return (List<Map<String, Object>>) card.get("services");
    }

    /** The member card vip_no, not bound to another user. */
    private static Map<String, Object> memberCard(State state, String number, Map<String, Object> user) {
        Map<String, Object> card = State.find(state.list(AREA, "members"), "vip_no", number);
        if (card == null) {
            throw new Backend.ApiError(Backend.FAIL, "会员卡不存在");
        }
        Object owner = card.get("user_id");
        if (owner != null && !String.valueOf(owner).equals(String.valueOf(user.get("user_id")))) {
            throw new Backend.ApiError(Backend.FAIL, "该会员卡已被其他账号绑定");
        }
        return card;
    }

    private static void bindMember(State state, Map<String, Object> card, Map<String, Object> user, String mobile, String code) {
        if (!state.useSms(mobile, code)) {
            throw new Backend.ApiError(Backend.FAIL, "验证码错误");
        }
        card.put("user_id", user.get("user_id"));
        Map<String, Object> profile = MyApi.profile(state, user);
        profile.put("memberCardNo", card.get("vip_no"));
        profile.put("is_vip", "1");
    }

    /** The bank of the card number's prefix. */
    private static Map<String, Object> bin(State state, String card) {
        if (!card.matches("\\d{16,19}")) {
            throw new Backend.ApiError(Backend.FAIL, "银行卡号不正确");
        }
        for (Map<String, Object> bin : state.list(AREA, "bins")) {
            if (card.startsWith(String.valueOf(bin.get("prefix")))) {
                return bin;
            }
        }
        throw new Backend.ApiError(Backend.FAIL, "暂不支持该银行卡");
    }

    /** A bank card application from the call's fields; a credit card also needs validdate and CVV2. */
    private static Map<String, Object> bankApplication(State state, Backend.Request request, String cvv2) {
        Map<String, Object> bin = bin(state, request.require("acctno", "请输入银行卡号"));
        Map<String, Object> application = new LinkedHashMap<>();
        application.put("acctname", request.require("acctname", "请输入持卡人姓名"));
        application.put("acctno", request.get("acctno"));
        application.put("bankname", bin.get("bankname"));
        application.put("accttype", bin.get("accttype"));
        if (!request.require("idno", "请完善个人信息").matches("\\d{17}[\\dXx]")) {
            throw new Backend.ApiError(Backend.FAIL, "身份证号不正确");
        }
        application.put("mobile", mobile(request, "mobile"));
        if (!"00".equals(bin.get("accttype"))) {
            request.require("validdate", "请完善信用卡信息");
            if (cvv2 == null || !cvv2.matches("\\d{3}")) {
                throw new Backend.ApiError(Backend.FAIL, "CVV2不正确");
            }
        }
        return application;
    }

    /** The user's pending bank card application, for the card of the call. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pending(State state, Map<String, Object> user, Backend.Request request) {
        Map<String, Object> application = (Map<String, Object>) state.area(AREA).get("pending_" + user.get("user_id"));
        if (application == null || !String.valueOf(application.get("acctno")).equals(request.get("acctno"))) {
            throw new Backend.ApiError(Backend.FAIL, "请重新提交银行卡信息");
        }
        return application;
    }

    private static String mobile(Backend.Request request, String name) {
        String mobile = request.require(name, "请填写手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(Backend.FAIL, "手机号格式不正确");
        }
        return mobile;
    }

    private static String plate(String plate) {
        if (plate == null || !plate.toUpperCase().matches(MyApi.PLATE)) {
            throw new Backend.ApiError(Backend.FAIL, "车牌号不合法");
        }
        return plate.toUpperCase();
    }

    /** The rows of the month dateTimes ("2025-3" or "2025-03") by their dateline. */
    private static List<Map<String, Object>> month(List<Map<String, Object>> rows, Backend.Request request) {
        String[] month = request.require("dateTimes", "请选择月份").split("-");
        String prefix;
        try {
            prefix = String.format(Locale.ROOT, "%04d-%02d", Integer.parseInt(month[0].trim()), Integer.parseInt(month[1].trim()));
        } catch (RuntimeException e) {
            throw new Backend.ApiError(Backend.FAIL, "月份不正确");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("dateline")).startsWith(prefix)) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> content(Object text) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", text);
        return data;
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : fields) {
            row.put(field, from.get(field));
        }
        return row;
    }

    private static String format(String pattern, Calendar date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
    }
}
