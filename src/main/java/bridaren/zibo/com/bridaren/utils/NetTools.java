/*
 * Singleton wrapper around OkHttpUtils, which uses the client configured by the application class.
 * Callers pick GET or POST with form parameters, a plain POST, or a single image-file upload. Each
 * call passes the caller's id to the library and hands it back to RequestReslut, so one callback
 * object can tell several requests apart. Every response body is logged in full before it is
 * handed on.
 */
package bridaren.zibo.com.bridaren.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class NetTools {

    public enum NetType {
        POST,
        GET
    }

    private NetTools() {

    }

    /**
     * Holder idiom: NetToolsHelp is initialized on the first call, and the JVM's class
     * initialization builds exactly one instance.
     */
    public static NetTools getInstance() {

        return NetToolsHelp.netTools;
    }

    static class NetToolsHelp {
        static NetTools netTools = new NetTools();
    }

    public void request(NetType netType, int id, String URL, Map<String, String> params, final RequestReslut requestReslut) {
        // Only POST is tested here, so GET, and also null, take the else branch.
        if (netType == NetType.POST) {
            OkHttpUtils.post()
                    .url(URL)
                    .id(id)
                    .params(params)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The callback receives only the id; the exception reaches nothing but the log
                    // line below.
                    requestReslut.onError(id);
                    LogUtils.e("请求失败:" + e.getMessage() + "---->" + call.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("请求成功：" + response);
                    requestReslut.onResponse(response, id);
                }
            });
        } else {
            OkHttpUtils.get()
                    .url(URL)
                    .id(id)
                    .params(params)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    requestReslut.onError(id);
                    LogUtils.e("请求失败:" + e.getMessage() + "---->" + call.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("请求成功：" + response);
                    requestReslut.onResponse(response, id);
                }
            });
        }
    }

    /**
     * Same as request(NetType.POST, ...), with no choice of method.
     */
    public void postRequest(int id, String URL, Map<String, String> params, final RequestReslut requestReslut) {
        OkHttpUtils.post()
                .url(URL)
                .id(id)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestReslut.onError(id);
                LogUtils.e("请求失败:" + e.getMessage() + "---->" + call.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求成功：" + response);
                requestReslut.onResponse(response, id);
            }
        });
    }


    public void upLoadImageFile(int id, String URL, File file, final RequestReslut requestReslut) {
        // A single multipart part named "image" is sent. Its file name is always "test1.jpg",
        // whatever the name of the given file.
        OkHttpUtils.post().url(URL)
                .id(id)
                .addFile("image", "test1.jpg", file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestReslut.onError(id);
                        LogUtils.e("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("请求成功：" + response);
                        requestReslut.onResponse(response, id);
                    }
                });
    }

    /**
     * For each request, OkHttpUtils calls one of these two methods, either with the body text or
     * with only the request id.
     */
    public interface RequestReslut {
        void onResponse(String response, int id);

        void onError(int id);
    }
}
