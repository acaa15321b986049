/*
 * Wraps a WheelDate picker in a bottom-anchored AlertDialog with confirm and cancel buttons.
 * createDialog must run first: it inflates the layout, builds the picker, wires the buttons, and
 * creates and shows the dialog; show, dismiss and setOperationName depend on the fields it sets.
 * show(View) records the view that opened the picker. On confirm, the chosen date string is stored
 * as that view's tag and the view is passed to the listener, while cancel only notifies the
 * listener and closes.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.date.WheelDate;

public class WheelDialog {

    TextView mSureTxv;
    TextView mCancelTxv;
    AlertDialog dialog;
    WheelDate mWheelDate;
    /**
     * Held weakly so the dialog does not keep the trigger view alive; set only by show(View).
     */
    WeakReference<View> mTiggerView;
    private OnWheelDatePickerListener mListener;

    public WheelDialog() {

    }

    public WheelDialog(OnWheelDatePickerListener listener) {
        setOnWheelDatePickerListener(listener);
    }

    public void createDialog(Context context, int layout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null);
        mWheelDate = new WheelDate(context, view);
        mSureTxv = (TextView) view.findViewById(R.id.wheel_sure);
        mCancelTxv = (TextView) view.findViewById(R.id.wheel_cancel);

        mSureTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons require a listener, set by the constructor or the setter, and throw
                // when pressed without one.
                if (mListener == null) {
                    throw new NullPointerException("OnWheelDatePickerListener is null.");
                }
                /**获取设置的日期或时间*/
                String date = mWheelDate.getDate();
                // Without a prior show(View) call there is no trigger view, so the listener is not
                // told and the dialog just closes.
                if (mTiggerView != null) {
                    View view = mTiggerView.get();
                    view.setTag(date);
                    mListener.onWheelDatePicked(view);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        mCancelTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    throw new NullPointerException("OnWheelDatePickerListener is null.");
                }
                /**点击取消按钮*/
                mListener.onWheelDateDismiss();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        /**创建AlertDialog*/
        dialog = new AlertDialog.Builder(context, R.style.dialog2).create();
        // createDialog already shows the dialog; a later show(View) re-shows it and records the
        // trigger.
        dialog.show();
        dialog.setContentView(view);
        // The inflated view has no layout params until setContentView adds it to the window; the
        // cast expects a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        /**设置AlertDialog的布局*/
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
        /**点击外部是否取消AlertDialog*/
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // The window itself is widened to full width with content height, and
        // onWindowAttributesChanged applies the edited attributes.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(p);

    }

    /**
     * 作为日期选择器时使用该函数
     *
     * @param view 触发事件的控件
     * */
    public void show(View view) {
        if (dialog == null) {
            throw new NullPointerException("Dialog is null, you must perform the step that create dialog.");
        }
        // The trigger is replaced after showing, so confirm reports the most recent view passed
        // here.
        dialog.show();

        /**onWheelDatePicked(View view) 回调时返回*/
        mTiggerView = new WeakReference<>(view);
    }

    public void dismiss() {
        if (dialog == null){
            throw new NullPointerException("Dialog is null, you must perform the step that create dialog at first.");
        }
        dialog.dismiss();
    }

    /**
     * 设置底部确定、取消按钮的名称
     *
     * @param sure 确定
     * @param cancel 取消
     */
    public void setOperationName(String sure, String cancel){
        // Both fields are null before createDialog, so calling this earlier changes nothing.
        if (mSureTxv != null){
            mSureTxv.setText(sure);
        }
        if (mCancelTxv != null){
            mCancelTxv.setText(cancel);
        }
    }

    public void setOnWheelDatePickerListener(OnWheelDatePickerListener listener){
        mListener = listener;
    }

//-----------------------------------Nested class -------------------------------------------

    public interface OnWheelDatePickerListener {
        /**
         * 点击完成按钮
         * 回调函数
         *
         * @param view 启动WheelDate的触发控件
         */
        void onWheelDatePicked(View view);

        /**
         * 点击取消按钮
         */
        void onWheelDateDismiss();

    }
}
