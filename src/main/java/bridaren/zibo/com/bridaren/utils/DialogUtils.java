/*
 * Builds and shows the app's pop-up dialogs: a two-button confirm dialog, full-screen loading and
 * hint overlays, bottom sheets for picking a date, an oil type, a reminder period or a cancel
 * reason, a bank card list, and a verification-code entry with a resend countdown. Each builder
 * inflates a layout, wires its buttons, sets its cancel rules and shows the dialog itself. Choices
 * reach the caller through small callback interfaces, and the picker buttons dismiss the dialog
 * around that call. The adapters and the view holder are inner classes, so they can be created
 * only from instance methods reached through getInstance().
 */
package bridaren.zibo.com.bridaren.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.TestingOilCard;
import bridaren.zibo.com.bridaren.my.bankcard.bean.MyCards;

/**
 * 弹出窗口类
 */

public class DialogUtils {


    /**
     * Private so that the holder class below creates the one shared instance.
     */
    private DialogUtils() {
    }

    /**
     * The holder class is initialised on the first call here, so the instance is built lazily, and
     * the JVM's class-initialisation lock makes that creation happen once even across threads.
     */
    public static DialogUtils getInstance() {
        return DialogUtilsHelp.instance;
    }

    private static class DialogUtilsHelp {
        public static DialogUtils instance = new DialogUtils();
    }


    /**
     * 自定义Dialog
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     消息
     * @param retry   重做操作接口
     */
    public void showDialog(Context context, String title, String msg, OnCommitListener retry) {
        // Delegates with the default confirm and cancel labels, so both overloads behave the same.
        showDialog(context, title, msg, "确定", "取消", retry);
    }

    /**
     * The positive button dismisses the dialog and then calls retry.retry(), so retry must be
     * non-null whenever that button can be pressed. The negative button only dismisses. Nothing is
     * returned, so the caller cannot close this dialog from code.
     */
    public void showDialog(Context context, String title, String msg, String positiveString, String negativeString, OnCommitListener retry) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                retry.retry();
            }
        });

        alertDialog.setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.create().show();
    }


    /**
     * Same as the three-argument form with no progress listener, so no hook is run on the progress
     * bar.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        return createLoadingDialog(context, msg, null);
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @param listener ProgressBar对进度条的控制
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg, OnProgressView listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        ProgressBar progressBar = view.findViewById(R.id.progressbar);
        tvMsg.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.dialog);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);//点击Back是否消失
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局
        loadingDialog.show();

        // The listener runs after show(), so it receives the progress bar of a dialog already on
        // screen. It is skipped when no listener is given or when the layout has no progressbar
        // view.
        if (progressBar != null && listener != null) {
            listener.progressOnProgressView(progressBar);
        }

        return loadingDialog;
    }

    public interface OnProgressView {
        void progressOnProgressView(ProgressBar progressBar);
    }

    /**
     * 透明的loading
     *
     * @param context
     */
    public Dialog createLucencyLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lucency_dialog, null);

        Dialog loadingDialog = new Dialog(context, R.style.dialog);

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);//点击Back是否消失
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局
        loadingDialog.show();

        return loadingDialog;
    }


    /**
     * 提示狂框
     */
    public static Dialog hintDialog(Context context, String hint) {
        View view = LayoutInflater.from(context).inflate(R.layout.hint_dialog, null);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setText(hint);

        Dialog loadingDialog = new Dialog(context, R.style.LoadingDialogStyles);
        // 用户可以点击自由地方 或者点击返回取消
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);//点击Back是否消失
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局
        loadingDialog.show();

        return loadingDialog;
    }

    public void setLoadingDialogProgress(long progress) {

    }

    /**
     * Hides the navigation bar at once. Then, on every later system UI visibility change, the
     * listener reapplies a fuller flag set, so the bars are hidden again whenever they come back.
     * It must be called on a dialog whose window already exists, because getWindow() is
     * dereferenced directly.
     */
    public void setDialogFullScreen(final Dialog alertDialog) {
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navigation bar
        );

        alertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int systemUis;
                // IMMERSIVE_STICKY exists only from KitKat (API 19) on. Older versions fall back
                // to LOW_PROFILE, which dims the bars instead of keeping them hidden through
                // touches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    systemUis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    systemUis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }

                alertDialog.getWindow().getDecorView().setSystemUiVisibility(systemUis);
            }
        });
    }

    /**
     * 选择时间
     *
     * @param context
     * @param selectorDatamonitor
     */
    public static void chooseData(Context context, SelectorDatamonitor selectorDatamonitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.wheeldatepicker_layout, null);
        WheelDatePicker wheelDatePicker = view.findViewById(R.id.wheeldatepicker);

        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);

        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A month or day below 10 gets a leading zero, so a month of 3 is written as 03
                // and a month of 11 as 11.
                String data = wheelDatePicker.getCurrentYear() + "-"
                        + (wheelDatePicker.getCurrentMonth() < 10 ? ("0" + wheelDatePicker.getCurrentMonth()) : wheelDatePicker.getCurrentMonth())
                        + "-" + (wheelDatePicker.getCurrentDay() < 10 ? ("0" + wheelDatePicker.getCurrentDay()) : wheelDatePicker.getCurrentDay());

                // The listener gets the date before the dialog is dismissed, so it can still read
                // the dialog's state if it needs to.
                selectorDatamonitor.select(data);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失

        dialog.setContentView(view, new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * 油卡说明
     *
     * @param testingOilCard
     * @param context
     * @param selectorDatamonitor
     */
    public void showGyroWheel(TestingOilCard testingOilCard, Context context, SelectorDataMonitor2 selectorDatamonitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.gyro_wheel, null);
        WheelView oilWheelView = view.findViewById(R.id.wheelview);
        // The adapter must be set before setWheelData, because it is the adapter that turns each
        // list element into a row.
        oilWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        oilWheelView.setSkin(WheelView.Skin.Common);
        oilWheelView.setWheelData(testingOilCard.getData().getOiltypelist());

        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);

        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select(oilWheelView.getSelectionItem());
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失

        dialog.setContentView(view, new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Called only from the positive button of showDialog, after the dialog has been dismissed.
     */
    public interface OnCommitListener {
        void retry();
    }

    /**
     * Receives every string result in this class: the date from chooseData, a code from
     * expireWarnWidget, or the reason text from the cancel-reason sheets.
     */
    public interface SelectorDatamonitor {
        void select(String yy_mm_dd);
    }

    /**
     * Receives object results: an oil-type bean from showGyroWheel or a bank card bean from
     * bankListDialog.
     */
    public interface SelectorDataMonitor2 {
        void select(Object item);
    }


    /**
     * 有效期提醒集合
     *
     * @param context             上下文
     * @param selectorDatamonitor 监听
     */
    public static void expireWarnWidget(Context context, SelectorDatamonitor selectorDatamonitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.expire_warn_widget, null);


        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);

        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.two_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("3");

                dialog.dismiss();
            }
        });


        view.findViewById(R.id.a_week).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("1");
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.a_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("2");
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失

        dialog.setContentView(view, new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 活动取消
     *
     * @param context             上下文
     * @param selectorDatamonitor 监听
     */
    public static void userCancleReason(Context context, SelectorDatamonitor selectorDatamonitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.expire_warn_widget, null);


        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);

        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView twoMonth = view.findViewById(R.id.two_month);
        twoMonth.setText("重复");
        twoMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("重复");
                dialog.dismiss();
            }
        });

        TextView aWeek = view.findViewById(R.id.a_week);
        aWeek.setText("不好意思，时间变动");
        aWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("不好意思，时间变动");
                dialog.dismiss();
            }
        });


        TextView aMonth = view.findViewById(R.id.a_month);
        aMonth.setText("不想买了");
        aMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("不想买了");
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失

        dialog.setContentView(view, new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    /**
     * Built exactly like userCancleReason, with the same layout, labels and returned strings, so a
     * change to one has to be copied to the other.
     */
    public static void merchantCancleReason(Context context, SelectorDatamonitor selectorDatamonitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.expire_warn_widget, null);


        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);

        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView twoMonth = view.findViewById(R.id.two_month);
        twoMonth.setText("重复");
        twoMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("重复");
                dialog.dismiss();
            }
        });

        TextView aWeek = view.findViewById(R.id.a_week);
        aWeek.setText("不好意思，时间变动");
        aWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("不好意思，时间变动");
                dialog.dismiss();
            }
        });


        TextView aMonth = view.findViewById(R.id.a_month);
        aMonth.setText("不想买了");
        aMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDatamonitor.select("不想买了");
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失

        dialog.setContentView(view, new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context),
                ViewGroup.LayoutParams.MATCH_PARENT));//设置布局


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Row adapter for showGyroWheel. The mList it reads comes from BaseWheelAdapter and is filled
     * by setWheelData.
     */
    public class ArrayWheelAdapter extends BaseWheelAdapter {
        Context mContext;

        public ArrayWheelAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row stores its holder in the view tag, and a reused row
            // reads it back, so findViewById runs only once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gyro_wheel_item, null);
                viewHolder.mingCheng = (TextView) convertView.findViewById(R.id.ming_cheng);
                viewHolder.jiaGe = (TextView) convertView.findViewById(R.id.jiage);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The cast requires every wheel element to be an OiltypelistBean; any other element
            // type throws a ClassCastException here.
            TestingOilCard.DataBean.OiltypelistBean item = (TestingOilCard.DataBean.OiltypelistBean) mList.get(position);

            viewHolder.jiaGe.setText(item.getPrice());
            viewHolder.mingCheng.setText(item.getOiltypename());
            return convertView;
        }

        class ViewHolder {
            TextView mingCheng;
            TextView jiaGe;
        }
    }

    /**
     * 获取用户银行卡列表弹出框
     *
     * @param context
     * @param mCardList
     * @param selectorDataMonitor2
     * @return
     */
    public Dialog bankListDialog(Context context, List<MyCards.DataBean.RootBean> mCardList, SelectorDataMonitor2 selectorDataMonitor2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyles);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击Back是否消失
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(SystemInfo.getDisplayWidth(context), SystemInfo.getDisplayWidth(context));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window gravity and animation are set before show(), so the sheet opens from the
        // bottom with that animation.
        window.setWindowAnimations(R.style.dialogAnimation);
        View view = inflater.inflate(R.layout.bank_list_dialog_layout, null);

        RecyclerView bankListRecycler = view.findViewById(R.id.bankListRecycler);
        bankListRecycler.setLayoutManager(new LinearLayoutManager(context));
        bankListRecycler.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        bankListRecycler.setAdapter(new BankAdapter(context, mCardList, dialog, selectorDataMonitor2));

        dialog.setContentView(view, params);
        dialog.show();

        // This is wired after show(), which still works because it is the same inflated view that
        // is now on screen.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        return dialog;
    }

    /**
     * Holds the dialog and the listener so that each row click can close the sheet and report the
     * card without going back to bankListDialog.
     */
    class BankAdapter extends RecyclerView.Adapter<BankListAdapterHolder> {
        Context context;
        List<MyCards.DataBean.RootBean> list;
        Dialog dialog;
        SelectorDataMonitor2 selectorDatamonitor;

        public BankAdapter(Context mcontext, List<MyCards.DataBean.RootBean> dataBeans, Dialog mDialog, SelectorDataMonitor2 mSelectorDatamonitor) {
            this.context = mcontext;
            this.list = dataBeans;
            this.dialog = mDialog;
            this.selectorDatamonitor = mSelectorDatamonitor;
        }

        @NonNull
        @Override
        public BankListAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bank_list_item_dialog, null, false);
            return new BankListAdapterHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BankListAdapterHolder holder, int position) {
            // The row label is the bank name followed by the last four characters of the account
            // number, so an acctno ending in 1234 shows as Name(1234). acctno must be non-null and
            // at least four characters long, or substring throws.
            MyCards.DataBean.RootBean itemData = list.get(position);
            String bankName = itemData.getBankname();
            String cardId = itemData.getAcctno();
            holder.textView.setText(bankName + "(" + cardId.substring(cardId.length() - 4) + ")");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener may open
                    // another dialog without this one still showing.
                    dialog.dismiss();
                    selectorDatamonitor.select(itemData);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * The itemView field hides RecyclerView.ViewHolder.itemView and points to the item_layout
     * child, so the row click area is that child view, not the whole row root.
     */
    class BankListAdapterHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View itemView;

        public BankListAdapterHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bank_name_number);
            this.itemView = itemView.findViewById(R.id.item_layout);
        }
    }


    /**
     * 输入验证码dialog
     *
     * @param mContext
     * @param phone
     * @return
     */
    public Dialog inputVerificationCode(Context mContext, String phone, UserOperation userOperation) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        Dialog dialog = new Dialog(mContext, R.style.LoadingDialogStyles);

         View view = inflater.inflate(R.layout.input_verification_dialog,null);

        TextView sendHintText = view.findViewById(R.id.send_hint_text);
        TextView close = view.findViewById(R.id.close);
        Button sendVerification = view.findViewById(R.id.send_verification_code);
        Button nextStep = view.findViewById(R.id.next_step);
        EditText verificationEdit = view.findViewById(R.id.verification_edittext);
        // Keeps the first four and last three characters and puts five asterisks between them, so
        // 12345678901 becomes 1234*****901. phone needs at least four characters, or substring
        // throws.
        String mPhone = phone.substring(0, 4) + "*****" + phone.substring(phone.length() - 3);

        sendHintText.setText("已发送至手机号" + mPhone);


        dialog.setCanceledOnTouchOutside(false);
        // The back key is consumed here, so together with setCanceledOnTouchOutside(false) the
        // user can leave only through the close view, even though the dialog is marked cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        dialog.show();

        // Shared by the resend button and the dismiss listener. Each tick shows the whole seconds
        // left by integer division, so 45200 ms left shows 45. When it finishes, the button is
        // relabelled and becomes clickable again.
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVerification.setText(millisUntilFinished / 1000 + "后发送");
            }

            @Override
            public void onFinish() {
                sendVerification.setText("重新获取");
                sendVerification.setClickable(true);
            }
        };

        //重新发送
        sendVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the countdown restarts, so repeated taps cannot
                // ask for a code more than once per 60-second window. start() restarts the
                // countdown from the full 60 seconds.
                sendVerification.setClickable(false);
                timer.start();
                userOperation.reSendVerificationCode();
            }
        });


        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verificationEdit.getText().toString();
                userOperation.nextStep(code);
            }
        });
        // The code is taken as already sent when the dialog opens, so the button starts disabled
        // and the countdown starts at once, without calling reSendVerificationCode.
        sendVerification.setClickable(false);
        timer.start();

        // Cancelling on dismiss stops later ticks from updating the button of a dialog that is no
        // longer shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * reSendVerificationCode runs on each resend tap. nextStep gets the raw text from the field,
     * which may be empty, and any check on it is left to the implementer.
     */
    public interface UserOperation {
        void reSendVerificationCode();
        void nextStep(String verificationCode);
    }
}
