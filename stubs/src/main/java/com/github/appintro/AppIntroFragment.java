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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(args.getInt("background"));

        TextView title = new TextView(context);
        title.setText(args.getCharSequence("title"));
        title.setTextColor(args.getInt("titleColor"));
        title.setTextSize(28);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("image"));
        image.setPadding(0, 48, 0, 48);
        layout.addView(image);

        TextView description = new TextView(context);
        description.setText(args.getCharSequence("description"));
        description.setTextColor(args.getInt("descriptionColor"));
        description.setTextSize(18);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }
}
