/*
 * Single-button dialog fragment. newInstance stores type, title, message and button label as
 * arguments, and onCreateView shows them, picks the title icon from Style by type, and makes the
 * button run an optional OK listener before dismissing. The button sets a flag, and when the
 * fragment is destroyed the optional InformationDialogListener receives its inverse. AboutDialog
 * extends this class and reuses the protected OK listener field.
 */
package lib.brarovik.utils.widgets;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lib.brarovik.utils.R;

public class InformationDialog extends DialogFragment {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PROBLEM = 1;
    public static final int TYPE_TUTORIAL = 2;

    /**
     * Protected so that AboutDialog's own OK button can run the same listener.
     */
    protected View.OnClickListener mOkClickListsener = null;
    private InformationDialogListener mInformationDialogListener = null;
    /**
     * Stays false until the OK button is pressed.
     */
    private boolean mDismissedByButtons = false;

    public interface InformationDialogListener {
        public void onDialogDestroyed(boolean canceled);
    }

    public InformationDialog() {
        super();
    }

    /**
     * Unlike ConfirmationDialog, this fragment does not retain its instance across configuration
     * changes.
     */
    public static InformationDialog newInstance(int type, String title, String message, String confirm) {
        InformationDialog fragment = new InformationDialog();
        fragment.setStyle(STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information_dialog, container);

        TextView tv = (TextView) view.findViewById(R.id.titleText);

        tv.setText(getArguments().getString("title"));

        int iconResId = 0;
        int type = getArguments().getInt("type");

        // Same icon rules as ConfirmationDialog: TYPE_TUTORIAL with no Style icon shows none, and
        // TYPE_PROBLEM falls back to ic_dialog_alert.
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

        final Button btnYes = (Button) view.findViewById(R.id.ok);
        btnYes.setText(getArguments().getString("confirm"));
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Set before dismiss so that onDestroy reports the button close.
                mDismissedByButtons = true;
                if (mOkClickListsener != null)
                    mOkClickListsener.onClick(v);

                dismiss();
            }
        });

        if (Style.background != null) {
            btnYes.setBackgroundResource(Style.background);
        }

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return view;
    }

    /**
     * Reported on destroy, not on dismiss. The flag is true when the OK button did not close the
     * dialog, the same sense as ConfirmationDialog's value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mInformationDialogListener != null)
            mInformationDialogListener.onDialogDestroyed(!mDismissedByButtons);
    }

    /**
     * Read only when the button is tapped, so setting it after show still takes effect.
     */
    public void setOkClickListener(View.OnClickListener cl) {
        mOkClickListsener = cl;
    }

    public void setInformationDialogListener(InformationDialogListener l) {
        mInformationDialogListener = l;
    }
}
