/*
 * Dialog fragment whose whole content is an indeterminate ProgressBar, used as a loading
 * indicator.
 */
package bridaren.zibo.com.bridaren.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class LoadingFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProgressBar bar = new ProgressBar(getContext());
        // Only a touch outside the dialog is blocked from dismissing it; the back key can still
        // cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        return bar;
    }
}
