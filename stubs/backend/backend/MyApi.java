// Part of the stand-in for the app's server (area MyApi; see Backend): the "my" tab, personal
// data, cars, addresses, regions, settings and messages. Also stands in for WeChat's sign-in API
// (sns/...), which WXEntryActivity reaches when the setting "wechat.api" points here.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed key "my": "profiles" (one per user_id: nickname, face, sex, birthday, email, remind, isWx,
 * wx*, counters...), "cars" (per user_id; "defaults" "1" marks the default car), "brands"
 * (_PARA_NAME/_PARA_VALUE) with their "models" (brandid/_name), "addresses" (per user_id),
 * "regions" (region_id/parent_id/region_name; parent "1" is the country), "feedback" (messages
 * left) and "wechat" (the WeChat account behind each sign-in code WeChat hands out).
 */
public class MyApi {

    static final String PLATE = "[\\u4E00-\\u9FA5][A-Z][A-Z_0-9]{5}";

    static void register(Backend backend) {
        State state = backend.state;

        backend.handle("api/user_info", request -> Backend.ok(userInfo(state, request.user())));

        // The avatar file itself; the reply's data is the address it is served at.
        backend.handle("api/user_icon", request -> {
            Backend.Upload image = request.files.get("image");
            if (image == null || image.data.length == 0) {
                throw new Backend.ApiError(Backend.FAIL, "请选择图片");
            }
            Map<String, byte[]> uploads = uploads(state);
            String id;
            synchronized (uploads) {
                id = String.valueOf(uploads.size() + 1);
                uploads.put(id, image.data);
            }
            return Backend.ok("上传成功", request.baseUrl() + "files/upload?id=" + id);
        });
        backend.handle("files/upload", request -> {
            byte[] data = uploads(state).get(request.get("id"));
            if (data == null) {
                throw new Backend.ApiError(404, "文件不存在");
            }
            return data;
        });
        backend.handle("api/user_icon_path", request -> set(state, request, "face",
                request.require("face", "请上传头像")));
        backend.handle("api/modify_user_nick", request -> set(state, request, "nickname",
                request.require("nickname", "请输入昵称")));
        backend.handle("api/modify_email", request -> {
            String email = request.require("email", "请输入邮箱");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Backend.ApiError(Backend.FAIL, "邮箱格式不正确");
            }
            return set(state, request, "email", email);
        });
        backend.handle("api/modify_user_sex", request -> {
            String sex = request.require("sex", "请选择性别");
            if (!sex.matches("[012]")) {
                throw new Backend.ApiError(Backend.FAIL, "请选择性别");
            }
            return set(state, request, "sex", sex);
        });
        backend.handle("api/modify_user_brith_day", request -> {
            String birthday = request.require("birthday", "请选择生日");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Backend.ApiError(Backend.FAIL, "生日格式不正确");
            }
            return set(state, request, "birthday", birthday);
        });

        // A new phone number: a code is sent to it if no account uses it; the code moves the login.
        backend.handle("api/modify_phone_number_verification_code", request -> {
            request.user();
            String mobile = newMobile(state, request);
            state.sendSms(mobile);
            return Backend.ok("验证码已发送", null);
        });
        backend.handle("api/modify_user_phone", request -> {
            Map<String, Object> user = request.user();
            String mobile = newMobile(state, request);
            if (!state.useSms(mobile, request.require("code", "请输入验证码"))) {
                throw new Backend.ApiError(Backend.FAIL, "验证码错误");
            }
            user.put("mobile", mobile);
            return Backend.ok("修改成功", null);
        });

        backend.handle("api/bind_we_chat", request -> {
            Map<String, Object> profile = profile(state, request.user());
            String openid = request.require("wxOpenid", "微信授权失败");
            for (Map<String, Object> other : state.list("my", "profiles")) {
                if (other != profile && "1".equals(other.get("isWx")) && openid.equals(other.get("wxOpenid"))) {
                    throw new Backend.ApiError(Backend.FAIL, "该微信号已绑定其他账号");
                }
            }
            profile.put("isWx", "1");
            profile.put("wxOpenid", openid);
            profile.put("wxNickname", request.get("wxNickname"));
            profile.put("wxThumb", request.get("wxThumb"));
            return Backend.ok("绑定成功", null);
        });
        backend.handle("api/un_bind_we_chat", request -> {
            Map<String, Object> profile = profile(state, request.user());
            if (!"1".equals(profile.get("isWx"))) {
                throw new Backend.ApiError(Backend.FAIL, "未绑定微信");
            }
            profile.put("isWx", "0");
            profile.remove("wxOpenid");
            profile.remove("wxNickname");
            profile.remove("wxThumb");
            return Backend.ok("解绑成功", null);
        });

        backend.handle("api/update_remind", request -> {
            String remind = request.require("remind", "请选择提醒时间");
            if (!remind.matches("[0-3]")) {
                throw new Backend.ApiError(Backend.FAIL, "请选择提醒时间");
            }
            return set(state, request, "remind", remind);
        });
        backend.handle("api/update_password", request -> {
            Map<String, Object> user = request.user();
            if (!String.valueOf(user.get("password")).equals(request.require("loginPwd", "请输入原密码"))) {
                throw new Backend.ApiError(Backend.FAIL, "原密码错误");
            }
            String password = request.require("newPass", "请输入新密码");
            if (password.length() < 6) {
                throw new Backend.ApiError(Backend.FAIL, "新密码不能少于6位");
            }
            if (!password.equals(request.get("reNewPass"))) {
                throw new Backend.ApiError(Backend.FAIL, "两次输入的密码不一致");
            }
            user.put("password", password);
            return Backend.ok("修改成功", null);
        });
        backend.handle("api/add_feedback", request -> {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("user_id", request.user().get("user_id"));
            message.put("msg_type", request.require("msg_type", "请选择留言类型"));
            message.put("msg_title", request.require("msg_title", "请输入留言标题"));
            message.put("msg_content", request.require("msg_content", "请输入留言内容"));
            List<Map<String, Object>> feedback = state.list("my", "feedback");
            synchronized (feedback) {
                message.put("id", State.nextId(feedback, "id"));
                feedback.add(message);
            }
            Backend.log("feedback " + message);
            return Backend.ok("提交成功", null);
        });

        // Cars.
        backend.handle("api/get_car_brand", request -> {
            request.user();
            return Backend.ok(state.list("my", "brands"));
        });
        backend.handle("api/get_car_type", request -> {
            request.user();
            String brand = request.require("brandid", "请选择品牌");
            if (State.find(state.list("my", "brands"), "_PARA_VALUE", brand) == null) {
                throw new Backend.ApiError(Backend.FAIL, "没有这个品牌");
            }
            List<Map<String, Object>> models = new ArrayList<>();
            for (Map<String, Object> model : state.list("my", "models")) {
                if (brand.equals(String.valueOf(model.get("brandid")))) {
                    models.add(model);
                }
            }
            return Backend.ok(models);
        });
        backend.handle("api/get_user_car_list", request -> Backend.ok(State.root(state.mine("my", "cars", request.user()))));
        backend.handle("api/add_car", request -> saveCar(state, request, null));
        backend.handle("api/modify_car_info", request -> saveCar(state, request,
                item(state, "cars", "car_id", request.require("car_id", "没有这辆车"), request.user())));
        backend.handle("api/set_defaultcar", request -> {
            Map<String, Object> user = request.user();
            makeDefault(state, "cars", item(state, "cars", "car_id", request.require("car_id", "没有这辆车"), user), user);
            return Backend.ok("设置成功", null);
        });
        backend.handle("api/deletecar", request -> {
            Map<String, Object> car = item(state, "cars", "car_id", request.require("car_id", "没有这辆车"), request.user());
            state.list("my", "cars").remove(car);
            return Backend.ok("删除成功", null);
        });

        // Addresses and the regions they are made of.
        backend.handle("api/address_list", request -> Backend.ok(State.root(state.mine("my", "addresses", request.user()))));
        backend.handle("api/add_address", request -> saveAddress(state, request, null));
        backend.handle("api/update_address", request -> saveAddress(state, request,
                item(state, "addresses", "address_id", request.require("address_id", "没有这个地址"), request.user())));
        backend.handle("api/address_choice", request -> {
            Map<String, Object> user = request.user();
            makeDefault(state, "addresses", item(state, "addresses", "address_id",
                    request.require("address_id", "没有这个地址"), user), user);
            return Backend.ok("设置成功", null);
        });
        backend.handle("api/del_address", request -> {
            Map<String, Object> address = item(state, "addresses", "address_id",
                    request.require("address_id", "没有这个地址"), request.user());
            state.list("my", "addresses").remove(address);
            return Backend.ok("删除成功", null);
        });
        // The regions under parent_id; below a district there are none, answered as data null.
        backend.handle("api/region", request -> {
            request.user();
            String parent = request.require("parent_id", "请选择地区");
            List<Map<String, Object>> regions = new ArrayList<>();
            for (Map<String, Object> region : state.list("my", "regions")) {
                if (parent.equals(String.valueOf(region.get("parent_id")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("region_id", region.get("region_id"));
                    row.put("region_name", region.get("region_name"));
                    row.put("ischeck", false);
                    regions.add(row);
                }
            }
            return Backend.ok(regions.isEmpty() ? null : regions);
        });

        // WeChat's sign-in API: a code from the seed gives an access token and openid, the token
        // gives that account's profile.
        backend.handle("sns/oauth2/access_token", request -> {
            // Only the code parameter is read here, so appid, secret and grant_type are ignored,
            // whereas WeChat's own access_token endpoint rejects a request whose appid or secret
            // is wrong. A seed code also stays usable until its first exchange, where WeChat's
            // codes expire a few minutes after they are issued.
            Map<String, Object> account = State.find(state.list("my", "wechat"), "code", request.get("code"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (account == null || account.containsKey("access_token")) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return reply;
            }
            account.put("access_token", state.randomDigits(24));
            reply.put("access_token", account.get("access_token"));
            // The reply says 7200 seconds, but this stub never expires the token, so sns/userinfo
            // keeps accepting it. WeChat's tokens stop working once that time has passed.
            reply.put("expires_in", 7200);
            reply.put("openid", account.get("openid"));
            // The reply carries no refresh_token, although WeChat's access_token reply includes
            // one with the access token.
            reply.put("scope", "snsapi_userinfo");
            return reply;
        });
        backend.handle("sns/userinfo", request -> {
            Map<String, Object> account = State.find(state.list("my", "wechat"), "access_token", request.get("access_token"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (account == null || !String.valueOf(account.get("openid")).equals(request.get("openid"))) {
                reply.put("errcode", 40001);
                reply.put("errmsg", "invalid credential");
                return reply;
            }
            // Only openid, nickname and headimgurl are answered. WeChat's userinfo reply also
            // carries sex, province, city, country and privilege.
            reply.put("openid", account.get("openid"));
            reply.put("nickname", account.get("nickname"));
            reply.put("headimgurl", account.get("headimgurl"));
            return reply;
        });
    }

    /** The user's profile (a blank one is made for a user without one). */
    public static synchronized Map<String, Object> profile(State state, Map<String, Object> user) {
        List<Map<String, Object>> profiles = state.list("my", "profiles");
        Map<String, Object> profile = State.find(profiles, "user_id", user.get("user_id"));
        if (profile == null) {
            profile = new LinkedHashMap<>();
            profile.put("user_id", user.get("user_id"));
            profile.put("nickname", user.get("mobile"));
            profile.put("face", "");
            profile.put("sex", "0");
            profile.put("birthday", "");
            profile.put("email", "");
            profile.put("remind", "0");
            profile.put("isWx", "0");
            profile.put("salesRepID", "0");
            profile.put("is_vip", "0");
            profile.put("isShop", "0");
            profile.put("card_monery", "0");
            profile.put("app_money", 0);
            profile.put("app_integral", 0);
            profile.put("amount", 0);
            profile.put("integral", 0);
            profiles.add(profile);
        }
        return profile;
    }

    /** UserInfo's data: the profile, the login's phone number and the default car (as the car list has it). */
    static Map<String, Object> userInfo(State state, Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(profile(state, user));
        data.remove("wxOpenid");
        data.put("mobile_phone", user.get("mobile"));
        for (Map<String, Object> car : state.mine("my", "cars", user)) {
            if ("1".equals(car.get("defaults"))) {
                data.put("carinfo", new LinkedHashMap<>(car));
            }
        }
        return data;
    }

    static Map<String, Object> set(State state, Backend.Request request, String field, String value) {
        profile(state, request.user()).put(field, value);
        return Backend.ok("修改成功", null);
    }

    static String newMobile(State state, Backend.Request request) {
        String mobile = request.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(Backend.FAIL, "手机号格式不正确");
        }
        if (state.userByMobile(mobile) != null) {
            throw new Backend.ApiError(Backend.FAIL, "该手机号已被注册");
        }
        return mobile;
    }

    @SuppressWarnings("unchecked")
    static Map<String, byte[]> uploads(State state) {
        return (Map<String, byte[]>) (Object) state.area("my").computeIfAbsent("uploads", k -> new LinkedHashMap<String, byte[]>());
    }

    /** The user's item with this id, else FAIL. */
    static Map<String, Object> item(State state, String name, String idField, String id, Map<String, Object> user) {
        Map<String, Object> row = State.find(state.mine("my", name, user), idField, id);
        if (row == null) {
            throw new Backend.ApiError(Backend.FAIL, "cars".equals(name) ? "没有这辆车" : "没有这个地址");
        }
        return row;
    }

    /** Marks the item as the user's only default ("defaults" "1"). */
    static void makeDefault(State state, String name, Map<String, Object> item, Map<String, Object> user) {
        for (Map<String, Object> row : state.mine("my", name, user)) {
            row.put("defaults", "0");
        }
        item.put("defaults", "1");
    }

    /** Adds (car null) or edits a car; isDefault "1", or the user's first car, makes it the default. */
    static Map<String, Object> saveCar(State state, Backend.Request request, Map<String, Object> car) {
        Map<String, Object> user = request.user();
        String diqu = request.require("diqu", "车牌号不合法");
        String chepaihao = request.require("chepaihao", "车牌号不合法").toUpperCase();
        if (!(diqu + chepaihao).matches(PLATE)) {
            throw new Backend.ApiError(Backend.FAIL, "车牌号不合法");
        }
        String model = request.require("car", "请选择您的车型");
        List<Map<String, Object>> cars = state.list("my", "cars");
        synchronized (cars) {
            for (Map<String, Object> other : state.mine("my", "cars", user)) {
                if (other != car && diqu.equals(other.get("diqu")) && chepaihao.equals(other.get("chepaihao"))) {
                    throw new Backend.ApiError(Backend.FAIL, "该车辆已添加");
                }
            }
            if (car == null) {
                car = new LinkedHashMap<>();
                car.put("car_id", State.nextId(cars, "car_id"));
                car.put("user_id", user.get("user_id"));
                car.put("defaults", "0");
                cars.add(car);
            }
            car.put("diqu", diqu);
            car.put("chepaihao", chepaihao);
            car.put("car", model);
            car.put("company", value(request, "company"));
            car.put("endtime", value(request, "endtime"));
            car.put("name", value(request, "name"));
            if ("1".equals(request.get("isDefault")) || state.mine("my", "cars", user).size() == 1) {
                makeDefault(state, "cars", car, user);
            }
        }
        return Backend.ok("保存成功", null);
    }

    /** Adds (address null) or edits an address; isDefault "1", or the user's first address, makes it the default. */
    static Map<String, Object> saveAddress(State state, Backend.Request request, Map<String, Object> address) {
        Map<String, Object> user = request.user();
        String consignee = request.require("consignee", "请输入收货人");
        String mobile = request.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(Backend.FAIL, "手机号格式不正确");
        }
        StringBuilder cityAddress = new StringBuilder();
        String parent = "1";
        for (String level : new String[]{"province", "city", "district"}) {
            Map<String, Object> region = State.find(state.list("my", "regions"), "region_id", request.get(level));
            if (region == null || !parent.equals(String.valueOf(region.get("parent_id")))) {
                throw new Backend.ApiError(Backend.FAIL, "请选择所在地区");
            }
            cityAddress.append(region.get("region_name"));
            parent = String.valueOf(region.get("region_id"));
        }
        String detail = request.require("address", "请输入详细地址");
        List<Map<String, Object>> addresses = state.list("my", "addresses");
        synchronized (addresses) {
            if (address == null) {
                address = new LinkedHashMap<>();
                address.put("address_id", State.nextId(addresses, "address_id"));
                address.put("user_id", user.get("user_id"));
                address.put("defaults", "0");
                addresses.add(address);
            }
            address.put("consignee", consignee);
            address.put("mobile", mobile);
            address.put("country", "1");
            address.put("province", request.get("province"));
            address.put("city", request.get("city"));
            address.put("district", request.get("district"));
            address.put("city_address", cityAddress.toString());
            address.put("address", detail);
            if ("1".equals(request.get("isDefault")) || state.mine("my", "addresses", user).size() == 1) {
                makeDefault(state, "addresses", address, user);
            } else {
                address.put("defaults", "0");
            }
        }
        return Backend.ok("保存成功", null);
    }

    static String value(Backend.Request request, String name) {
        return request.get(name) == null ? "" : request.get(name);
    }
}
