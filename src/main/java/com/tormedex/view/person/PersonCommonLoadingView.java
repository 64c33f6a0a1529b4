/*
 * Builds a list row from an inflated layout holding a title, optional content text, icon, divider,
 * arrow and progress bar. It configures the row from XML attributes once during construction.
 * Afterwards, callers can replace the title, show new content text, or set the content's
 * visibility directly. No method here changes the arrow or the progress bar after they are looked
 * up.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import presenters.LoadingPresenter;

import com.ishugui.R;

import huawei.widget.HwProgressBar;

public class PersonCommonLoadingView extends RelativeLayout {
    private Context context;

    private TextView contentText;

    private ImageView arrowImage;

    private HwProgressBar progressBar;

    private TextView titleText;

    private ImageView iconImage;

    private View dividerView;

    public PersonCommonLoadingView(Context context) {
        this(context, null);
    }

    public PersonCommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initListener();
    }

    public void setPresenter(LoadingPresenter presenter) {

    }

    private void initListener() {

    }

    private void initData() {

    }

    /**
     * The icon and the divider show by default. A view created in code has no attrs, so the
     * layout's defaults stay as they are.
     */
    private void initView(AttributeSet attrs) {
        setBackgroundResource(R.drawable.selector_hw_list_item);

        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common_load, this);
        arrowImage = view.findViewById(R.id.imageview_jiantou);
        progressBar = view.findViewById(R.id.imageview_loading_view);
        iconImage = view.findViewById(R.id.imageView_icon);
        contentText = view.findViewById(R.id.textview_content);
        titleText = view.findViewById(R.id.textview_title);
        dividerView = view.findViewById(R.id.imageview_line);

        if (attrs != null) {
            // The attributes are read from the PersonCommonView styleable, so XML for this view
            // uses that set's attribute names.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommonView, 0, 0);
            if (typedArray != null) {
                Drawable drawable = typedArray.getDrawable(R.styleable.PersonCommonView_iconDrawable);
                if (drawable != null) {
                    iconImage.setImageDrawable(drawable);
                }


                if (typedArray.getBoolean(R.styleable.PersonCommonView_showDivider, true)) {
                    dividerView.setVisibility(VISIBLE);
                } else {
                    dividerView.setVisibility(GONE);
                }

                boolean isShowIcon = typedArray.getBoolean(R.styleable.PersonCommonView_showIcon, true);
                if (isShowIcon) {
                    iconImage.setVisibility(VISIBLE);
                } else {
                    iconImage.setVisibility(GONE);
                }

                // The alpha defaults to 128 on the 0–255 ImageView scale, about half opacity, and
                // is applied only when the icon is shown; a hidden icon keeps its drawable's own
                // alpha.
                int alphaProgress = typedArray.getInteger(R.styleable.PersonCommonView_iconAlpha, 128);
                if (isShowIcon) {
                    iconImage.setImageAlpha(alphaProgress);
                }

                // An unset or empty contentText attribute hides the content view instead of
                // showing it blank.
                String content = typedArray.getString(R.styleable.PersonCommonView_contentText);
                if (!TextUtils.isEmpty(content)) {
                    contentText.setVisibility(VISIBLE);
                    contentText.setText(content);
                } else {
                    contentText.setVisibility(GONE);
                }
                // An unset titleText gives null, which setTitle passes straight to the TextView,
                // so the title shows empty text rather than whatever the layout declared.
                setTitle(typedArray.getString(R.styleable.PersonCommonView_titleText));
                typedArray.recycle();
            }
        }

    }

    public void setTitle(String title) {
        if (titleText != null) {
            // Any string replaces the current title, and null clears it to empty text.
            titleText.setText(title);
        }
    }

    public void setTextViewContent(String str) {
        // Unlike initView, an empty or null string is ignored here: the content keeps its previous
        // text and visibility, so hiding it needs setTextViewContentShowStatus.
        if (!TextUtils.isEmpty(str)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(str);
        }
    }

    public void setTextViewContentShowStatus(int status) {
        // Expects a View visibility constant (VISIBLE, INVISIBLE or GONE) and leaves the text
        // untouched.
        contentText.setVisibility(status);
    }
}
