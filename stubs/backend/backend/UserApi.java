// Part of the stand-in for the app's server: login, password reset by SMS code, version check.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Users (seed key "user": "users" with user_id/mobile/password, "version" = the current app
 * version, whose APK this server serves at files/bridaren.apk).
 */
public class UserApi {

    static void register(Backend backend) {
        State state = backend.state;

        // Login: a new token + logincode pair, which ends any earlier login of the user.
        backend.handle("api/login", request -> {
            String mobile = request.require("mobile", "请输入手机号");
            String password = request.require("password", "请输入密码");
            Map<String, Object> user = state.userByMobile(mobile);
            if (user == null) {
                throw new Backend.ApiError(Backend.FAIL, "该手机号未注册");
            }
            if (!password.equals(user.get("password"))) {
                throw new Backend.ApiError(Backend.FAIL, "密码错误");
            }
            user.put("token", state.randomDigits(32));
            user.put("logincode", state.randomDigits(8));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", user.get("token"));
            data.put("logincode", user.get("logincode"));
            data.put("user_id", user.get("user_id"));
            return Backend.ok("登录成功", data);
        });

        backend.handle("api/forget_verification_code", request -> {
            String mobile = request.require("mobile", "请输入手机号");
            if (state.userByMobile(mobile) == null) {
                throw new Backend.ApiError(Backend.FAIL, "该手机号未注册");
            }
            state.sendSms(mobile);
            return Backend.ok("验证码已发送", null);
        });

        backend.handle("api/forget_password", request -> {
            String mobile = request.require("mobile", "请输入手机号");
            Map<String, Object> user = state.userByMobile(mobile);
            if (user == null) {
                throw new Backend.ApiError(Backend.FAIL, "该手机号未注册");
            }
            String code = request.require("code", "请输入验证码");
            String password = request.require("password", "请输入新密码");
            if (!password.equals(request.get("repassword"))) {
                throw new Backend.ApiError(Backend.FAIL, "两次输入的密码不一致");
            }
            if (!state.useSms(mobile, code)) {
                throw new Backend.ApiError(Backend.FAIL, "验证码错误");
            }
            user.put("password", password);
            return Backend.ok("修改成功", null);
        });

        backend.handle("api/check_version", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appVersion", state.area("user").get("version"));
            data.put("appUrl", request.baseUrl() + "files/bridaren.apk");
            return Backend.ok(data);
        });

        // The "APK" of the current version: a small file of filler bytes.
        backend.handle("files/bridaren.apk", request -> {
            byte[] apk = new byte[20 * 1024];
            Arrays.fill(apk, (byte) '#');
            byte[] head = ("BridaRen " + state.area("user").get("version") + "\n").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, head.length);
            return apk;
        });
    }
}
