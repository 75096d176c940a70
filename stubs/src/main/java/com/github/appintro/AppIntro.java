// Stand-in for AppIntro: shows the slides added with addSlide one at a time, with Skip, Next and
// Done below a separator line. Next moves on (onSlideChanged), Skip calls onSkipPressed, Done on
// the last slide calls onDonePressed.
package com.github.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides change here only through the Next button, with no swiping and no page indicator, unlike
 * AppIntro, whose slides sit in a swipeable pager with dots.
 */
public class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private int currentSlide = 0;
    private FrameLayout slideContainer;
    private View separator;
    private Button nextButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideContainer = new FrameLayout(this);
        slideContainer.setId(View.generateViewId());
        root.addView(slideContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));

        LinearLayout buttonBar = new LinearLayout(this);
        Button skipButton = addButton(buttonBar, "Skip");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(currentSlide)));
        nextButton = addButton(buttonBar, "Next");
        nextButton.setOnClickListener(v -> showSlide(currentSlide + 1));
        doneButton = addButton(buttonBar, "Done");
        doneButton.setOnClickListener(v -> onDonePressed(slides.get(currentSlide)));
        root.addView(buttonBar);
        setContentView(root);
    }

    private Button addButton(LinearLayout buttonBar, String text) {
        Button button = new Button(this);
        button.setText(text);
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            showSlide(0);
        }
        updateButtons();
    }

    private void showSlide(int index) {
        Fragment oldSlide = getSupportFragmentManager().findFragmentById(slideContainer.getId());
        currentSlide = index;
        getSupportFragmentManager().beginTransaction()
                .replace(slideContainer.getId(), slides.get(index)).commitNow();
        updateButtons();
        if (oldSlide != null) {
            onSlideChanged(oldSlide, slides.get(index));
        }
    }

    private void updateButtons() {
        boolean last = currentSlide == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
