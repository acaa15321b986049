/*
 * Wraps the image-upload response as an error code, a message and a single string, data, rather
 * than a nested object.
 */
package bridaren.zibo.com.bridaren.my.bean;

/**
 * 图片上传接口返回数据: data is the address of the uploaded image.
 */
public class UserIconPath {

    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
