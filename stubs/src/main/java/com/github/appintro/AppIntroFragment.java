// Stand-in for AppIntro's slide: the title, the image and the description in the slide's colours.
package com.github.appintro;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence("title", page.title);
        args.putCharSequence("description", page.description);
        args.putInt("image", page.imageDrawable);
        args.putInt("background", page.backgroundColor);
        args.putInt("titleColor", page.titleColor);
        args.putInt("descriptionColor", page.descriptionColor);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The slide is built in code with fixed pixel padding and text sizes, unlike AppIntro, which
     * inflates a layout resource for it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(args.getInt("background"));

        addText(layout, args.getCharSequence("title"), args.getInt("titleColor"), 28);
        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("image"));
        image.setPadding(0, 48, 0, 48);
        layout.addView(image);
        addText(layout, args.getCharSequence("description"), args.getInt("descriptionColor"), 18);
        return layout;
    }

    private static void addText(LinearLayout layout, CharSequence text, int color, int size) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        layout.addView(view);
    }
}
