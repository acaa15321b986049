/*
 * Downloads an APK from a URL on its own thread and reports whole-percent progress to a callback.
 * When the stream ends, it hands the saved file to the system package installer. Callers build it
 * with the URL, register an UpdataProgress through setUpdataInstance, then start the thread. The
 * callback is invoked without a null check, so registering it first is required. run() drives
 * downLoadApk(), which writes to a fixed file in the app cache directory and calls installAPk()
 * after the last byte. On any exception the partial file is deleted, and both streams are closed
 * in every case.
 */
package bridaren.zibo.com.bridaren.update;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DownloadApkService extends Thread implements Runnable {

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private static final String TAG = "DownloadService";
    private static final int NOTIFICATION_ID = 0;
    /**
     * Receives percentages from the thread that executes run(), which is the worker thread when
     * start() is used, so receivers that touch views must switch threads themselves.
     */
    private UpdataProgress updataProgress;
    String urlStr;

    public DownloadApkService(String urlStr) {
        this.urlStr = urlStr;
    }

    public interface UpdataProgress{
        void updateProgress(int progress);
    }

    public void setUpdataInstance(UpdataProgress updataProgress) {
        this.updataProgress = updataProgress;
    }


    /**
     * Each read pulls at most 10 KB, which also sets how often a progress check happens.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    @Override
    public void run() {
        // Thread.run() does nothing here because no Runnable target is passed to the constructor;
        // the real work is downLoadApk().
        super.run();
        downLoadApk();
    }

    private void downLoadApk() {
        File file_cache_root = StorageUtils.getCacheDirectory(BridaRenApplication.getInstance());
        // A fixed name means every download overwrites the same path, and installAPk() opens
        // exactly this file.
        File fil = new File(file_cache_root,"xiaoliao.apk");
        // A file already there is an earlier update's package or a killed download's part: it is
        // deleted and the new version downloaded.
        if (fil.exists()){
            LogUtils.e("文件已存在,删除后重新下载");
            fil.delete();
        }
        LogUtils.e("开始下载");

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL urlold = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) urlold.openConnection();
            // 设定请求的方法，默认是GET
            urlConnection.setRequestMethod("GET");
            // A GET carries no request body.
            urlConnection.setDoOutput(false);
            // 连接超时时间
            urlConnection.setConnectTimeout(10 * 1000);
            // 超时时间
            urlConnection.setReadTimeout(10 * 1000);
            // 设置字符编码
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            urlConnection.connect();

            // The Content-Length header is the denominator for the percentage below.
            long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            //读取网络输入流
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(fil);
            byte[] buffer = new byte[BUFFER_SIZE];
            int progress = 0;
            while ((byteread = inputStream.read(buffer)) != -1) {
                bytesum  += byteread;
                fileOutputStream.write(buffer, 0, byteread);
                // bytesum is a long, so bytesum * 100 cannot overflow for large files; e.g. 307200
                // of 1000000 bytes gives 30.
                int progress2 = (int) (bytesum * 100 / bytetotal);
                /*避免过于频繁的调用回调*/
                if (progress2!= progress){
                    LogUtils.e("-进入回调->"+progress2);
                    updataProgress.updateProgress(progress2);
                }
                progress = progress2;
            }
            // Reached only after read() returns -1, so the installer sees the complete file.
            installAPk(fil);
            if (mNotifyManager != null) {
                mNotifyManager.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            LogUtils.e("-->"+e.getMessage());
            // Removes the incomplete package so nothing half-written stays in the cache.
            if (fil.exists()) {
                fil.delete();
            }
        } finally {
            LogUtils.e("-finally->");
            // Close failures are ignored; the download outcome has already been decided.
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
        }
    }


    private void installAPk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            //修改文件的访问权限
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "chmod", "644", file.toString());
            processBuilder.start();

        } catch (IOException e){

        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //7.0及以上使用此方法
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 从Application启动Activity需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(BridaRenApplication.getInstance(), "bridaren.zibo.com.bridaren.FileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        BridaRenApplication.getInstance().startActivity(intent);
    }
}
