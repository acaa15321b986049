/*
 * Returns the installed version name and shows the update dialog. The dialog opens with its
 * message and two buttons. Confirming hides the buttons, shows the progress bar and starts a
 * DownloadApkService for the given url. The service's progress reports move the bar and close the
 * dialog at 100. Only one VersionUtils exists, reached through getInstance().
 */
package bridaren.zibo.com.bridaren.utils.version;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.update.DownloadApkService;

/**
 * The app's version name and the update dialog, whose "立即更新" downloads and installs the new
 * APK through DownloadApkService.
 */
public class VersionUtils {

    private VersionUtils() {
    }

    public static VersionUtils getInstance() {
        return VersionUtilsHelp.instance;
    }

    /**
     * Created on the first getInstance(); class initialization makes that thread-safe.
     */
    private static class VersionUtilsHelp {
        static VersionUtils instance = new VersionUtils();
    }

    /**
     * Throws if the package manager does not know the app's own package name.
     */
    public String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public void showDialogUpdate(Context context, final String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        final TextView message = view.findViewById(R.id.update_message);
        final ProgressBar progressBar = view.findViewById(R.id.update_progress);
        final View buttons = view.findViewById(R.id.update_buttons);

        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        // A touch outside does not close the dialog, but the back key still does, since the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button sits among the buttons hidden once a download starts, so it
                // can only close the dialog before anything has begun.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the buttons stops a second tap from starting another download.
                buttons.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                message.setText("正在下载新版本...");
                // Created inside the click handler, which runs on the main thread, and bound to
                // the main looper.
                final Handler handler = new Handler(Looper.getMainLooper());
                DownloadApkService downloadApkService = new DownloadApkService(url);
                // The service reports from its download thread; the bar is updated on the main thread.
                downloadApkService.setUpdataInstance(new DownloadApkService.UpdataProgress() {
                    @Override
                    public void updateProgress(final int progress) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                                // Values above 100 also close the dialog; ProgressBar clamps the
                                // shown value to its maximum.
                                if (progress >= 100) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
                downloadApkService.start();
            }
        });
        dialog.show();
    }
}
