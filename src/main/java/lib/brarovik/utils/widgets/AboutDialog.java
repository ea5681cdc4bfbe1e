/*
 * Builds one shared about dialog on top of InformationDialog. Callers get the static instance, put
 * the title and body text into its arguments bundle, and register logo-and-link pairs. When the
 * view is created, those arguments fill the text views, and each registered logo becomes a
 * tappable image that opens its link through an ACTION_VIEW intent. The OK button runs the
 * inherited OK listener and then dismisses. The setters and click handlers all go through the
 * static instance, so getInstance must run before setAboutTitle or setAbout, or those calls throw
 * a NullPointerException.
 */
package lib.brarovik.utils.widgets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import lib.brarovik.utils.R;

@SuppressLint("UseSparseArrays")
public class AboutDialog extends InformationDialog {

    /**
     * One shared dialog: getInstance creates it on the first call and returns the same object
     * after that.
     */
    private static AboutDialog instance = null;

    /**
     * Keyed by the logo resource id, so adding a second contributor with the same logo replaces
     * the first one's link.
     */
    private HashMap<Integer, LinkLogo> mContributors = new HashMap<>();

    public AboutDialog() {
        super();
    }

    /**
     * Applies the no-title style again on every call, not only when the object is created.
     */
    public static AboutDialog getInstance() {
        if (instance == null)
            instance = new AboutDialog();

        instance.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return instance;
    }

    public void setAboutTitle(String aboutTitle) {
        // Merges into any existing bundle, so a body text set earlier through setAbout is kept.
        Bundle args = instance.getArguments();
        if (args == null)
            args = new Bundle();

        args.putString("aboutTitle", aboutTitle);

        instance.setArguments(args);
    }

    public void setAbout(String about) {
        Bundle args = instance.getArguments();

        if (args == null)
            args = new Bundle();

        args.putString("about", about);

        instance.setArguments(args);
    }

    /**
     * A repeated logo id overwrites the earlier entry instead of adding a second image.
     */
    public void addContributor(int logo, String link) {
        mContributors.put(logo, new LinkLogo(logo, link));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_dialog, container);

        TextView tv = (TextView) view.findViewById(R.id.titleText);
        tv.setText(getString(R.string.lbl_about));

        // Stays 0, meaning no icon, unless Style provides a normal icon; only a positive id is
        // applied below.
        int iconResId = 0;

        if (Style.dialogIconNormal != null)
            iconResId = Style.dialogIconNormal;

        if (iconResId > 0) {
            ImageView ivIcon = (ImageView) view.findViewById(R.id.titleIcon);
            ivIcon.setImageResource(iconResId);
        }

        tv = (TextView) view.findViewById(R.id.aboutTitle);
        // Needs setAboutTitle or setAbout to have run, because otherwise the fragment has no
        // arguments bundle to read.
        tv.setText(getArguments().getString("aboutTitle"));

        tv = (TextView) view.findViewById(R.id.about);
        tv.setText(getArguments().getString("about"));

        LinearLayout contiributorsContainer = (LinearLayout) view.findViewById(R.id.contributors);

        // HashMap iteration order is unspecified, so the logos can appear in any order.
        for(int key : instance.mContributors.keySet()) {
            ImageView iv = new ImageView(getActivity());
            contiributorsContainer.addView(iv);

            iv.setImageResource(instance.mContributors.get(key).logo);
            iv.setId(instance.mContributors.get(key).logo);

            // The view id is the logo, which is also the key of the contributor's link
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks for the key that equals the tapped view's id; keys are unique, so at
                    // most one link is opened per tap.
                    for(int key : instance.mContributors.keySet()) {
                        if(v.getId() == key) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(instance.mContributors.get(key).link));
                            startActivity(i);
                        }
                    }
                }
            });

            // addView gave the image LinearLayout params, which is why this cast works; addView
            // must therefore come first.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv.getLayoutParams();
            p.gravity = Gravity.CENTER_VERTICAL;
            // A 30-pixel left margin separates each logo from the one before it.
            p.setMargins(30, 0, 0, 0);
            iv.setLayoutParams(p);
        }

        final Button btnYes = (Button) view.findViewById(R.id.ok);
        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mOkClickListsener != null)
                    mOkClickListsener.onClick(v);

                dismiss();
            }
        });

        if (Style.background != null)
            btnYes.setBackgroundResource(Style.background);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window pass to the windows behind
        // it.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
