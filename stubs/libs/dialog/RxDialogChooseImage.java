// Stand-in for the project's missing `dialog` module (a renamed copy of RxTool's RxDialogChooseImage):
// a dialog offering "拍照" (camera, request 5001) and "从相册选择" (gallery, request 5002), and "取消".
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.utils.RxPhotoUtils;

/**
 * Unlike RxTool's dialog, which inflates its rows from an XML layout, this stub builds unstyled
 * text rows in code.
 */
public class RxDialogChooseImage extends Dialog {

    public enum LayoutType {
        TITLE, NO_TITLE
    }

    public RxDialogChooseImage(final Context context, LayoutType layoutType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (layoutType == LayoutType.TITLE) {
            layout.addView(newItem("选择图片", null));
        }
        layout.addView(newItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoUtils.openCameraImage((Activity) context);
                dismiss();
            }
        }));
        layout.addView(newItem("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoUtils.openLocalImage((Activity) context);
                dismiss();
            }
        }));
        layout.addView(newItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(layout);
    }

    private TextView newItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        if (listener != null) {
            item.setOnClickListener(listener);
        }
        return item;
    }
}
