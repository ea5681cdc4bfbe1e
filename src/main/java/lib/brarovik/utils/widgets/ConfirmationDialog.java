/*
 * Two-button dialog fragment. newInstance packs type, title, message and confirm label into
 * arguments, and onCreateView reads them back, picks a title icon from Style by type, and wires
 * the confirm and cancel buttons to optional click listeners followed by dismiss. Both buttons set
 * a flag before dismissing, and onDismiss reports the inverse of that flag to the optional
 * ConfirmationDialogListener. The listener therefore gets canceled=true when the dialog closed
 * some other way, such as the back key. The fragment retains its instance across configuration
 * changes, and onDestroyView clears the dismiss message so tearing down a retained view does not
 * deliver a dismiss callback.
 */
package lib.brarovik.utils.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lib.brarovik.utils.R;

public class ConfirmationDialog extends DialogFragment {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PROBLEM = 1;
    public static final int TYPE_TUTORIAL = 2;

    private View.OnClickListener mConfirmClickListener = null;
    private View.OnClickListener mCancelClickListsener = null;
    private ConfirmationDialogListener mConfirmationDialogListener = null;
    /**
     * Set by either button; still false means the dialog closed without a button press.
     */
    private boolean mDismissedByButtons = false;

    public interface ConfirmationDialogListener {
        /**
         * canceled is true when neither button closed the dialog, and false after confirm or
         * cancel.
         */
        public void onDialogDestroyed(boolean canceled);
    }

    public ConfirmationDialog() {
        super();
    }

    public static ConfirmationDialog newInstance(int type, String title, String message, String confirm) {

        ConfirmationDialog frag = new ConfirmationDialog();
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme.
        frag.setStyle(STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Fires for button-driven dismissals too, with canceled=false in that case.
        if (mConfirmationDialogListener != null)
            mConfirmationDialogListener.onDialogDestroyed(!mDismissedByButtons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmation_dialog, container);

        TextView tv = (TextView) view.findViewById(R.id.titleText);

        tv.setText(getArguments().getString("title"));

        // Keeps this object, with its listeners and flag, across configuration changes; those
        // fields are not in the arguments, so a freshly recreated fragment would start with them
        // null.
        this.setRetainInstance(true);

        int iconResId = 0;
        int type = getArguments().getInt("type");

        // An unknown type matches no case and shows no icon. Only TYPE_PROBLEM falls back to a
        // platform icon: type 1 with Style.dialogIconProblem null shows ic_dialog_alert.
        switch (type) {
            case TYPE_NORMAL:
                if (Style.dialogIconNormal != null)
                    iconResId = Style.dialogIconNormal;
                break;
            case TYPE_PROBLEM:
                if (Style.dialogIconProblem != null)
                    iconResId = Style.dialogIconProblem;
                else
                    iconResId = android.R.drawable.ic_dialog_alert;
                break;
            case TYPE_TUTORIAL:
                if (Style.dialogIconTutorial != null)
                    iconResId = Style.dialogIconTutorial;
                break;
        }

        if (iconResId > 0) {
            ImageView ivIcon = (ImageView) view.findViewById(R.id.titleIcon);
            ivIcon.setImageResource(iconResId);
        }

        tv = (TextView) view.findViewById(R.id.message);
        tv.setText(getArguments().getString("message"));

        final Button btnYes = (Button) view.findViewById(R.id.confirm);
        btnYes.setText(getArguments().getString("confirm"));
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Set before dismiss so that onDismiss sees the button close.
                mDismissedByButtons = true;
                if (mConfirmClickListener != null)
                    mConfirmClickListener.onClick(v);

                dismiss();
            }
        });

        final Button btnNo = (Button) view.findViewById(R.id.cancel);
        btnNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDismissedByButtons = true;
                if (mCancelClickListsener != null)
                    mCancelClickListsener.onClick(v);

                dismiss();
            }
        });


        if (Style.background != null) {
            btnYes.setBackgroundResource(Style.background);
            btnNo.setBackgroundResource(Style.background);
        }

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without a dismiss message, the retained dialog's view teardown does not reach onDismiss,
        // so the listener is not told the dialog closed.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    public void setConfirmationClicklistener(View.OnClickListener cl) {
        mConfirmClickListener = cl;
    }

    public void setCancelClickListener(View.OnClickListener cl) {
        mCancelClickListsener = cl;
    }

    public View.OnClickListener getCancelClickListener() {
        return mCancelClickListsener;
    }

    public void setConfirmationDialogListener(ConfirmationDialogListener l) {
        mConfirmationDialogListener = l;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
