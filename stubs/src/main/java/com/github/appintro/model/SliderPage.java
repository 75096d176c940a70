// Stand-in for AppIntro's slide description: the texts, the image and the colours of one slide.
package com.github.appintro.model;

public class SliderPage {

    public final CharSequence title;
    public final CharSequence description;
    public final int imageDrawable;
    public final int backgroundColor;
    public final int titleColor;
    public final int descriptionColor;

    public SliderPage(CharSequence title, CharSequence description, int imageDrawable,
                      int backgroundColor, int titleColor, int descriptionColor) {
        this.title = title;
        this.description = description;
        this.imageDrawable = imageDrawable;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.descriptionColor = descriptionColor;
    }
}
