/*
 * Builds a fixed-height account row from an inflated layout. The constructor applies the icon and
 * title from XML attributes once, and callers then switch the row between two states. With a
 * non-empty string, setBindedText shows that string in one colour and hides the arrow. With an
 * empty or null string, it shows a string resource in another colour and brings the arrow back.
 * setTextAndHideIcon uses the non-empty colour but only touches the icon, leaving the arrow as it
 * was.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.DensityUtils;

import com.ishugui.R;

public class AccountItemView extends RelativeLayout {

    private TextView bindedText;

    private ImageView arrowImage;

    private ImageView iconImage;

    private TextView titleText;

    private Context context;

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run first because it fills the view fields that every public setter
        // dereferences.
        initView(attrs);
        initListener();
        initData();
    }

    private void initData() {

    }

    private void initListener() {

    }

    private void initView(AttributeSet attrs) {
        setBackgroundResource(R.drawable.selector_hw_list_item);
        // With this view as root the layout is attached directly and the call returns this same
        // view, so the lookups below search the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_account_item, this);
        iconImage = view.findViewById(R.id.imageview_icon);
        arrowImage = view.findViewById(R.id.imageview_jiantou);
        bindedText = view.findViewById(R.id.textview_binded);
        titleText = view.findViewById(R.id.textview_title);

        // The icon falls back to ic_qq when unset; an empty or missing title keeps the layout's own
        // text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountItemView, 0, 0);
        if (typedArray != null) {
            int id = typedArray.getResourceId(R.styleable.AccountItemView_accountIcon, R.drawable.ic_qq);
            iconImage.setImageResource(id);
            String title = typedArray.getString(R.styleable.AccountItemView_accountTitle);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is discarded: the row is always measured exactly 48dp
        // tall (144 px at density 3), while the width spec passes through unchanged.
        int height = DensityUtils.dip2px(context, 48);
        int spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }

    public void setBindedText(String str) {
        if (!TextUtils.isEmpty(str)) {
            bindedText.setTextColor(context.getResources().getColor(R.color.color_50_000000));
            bindedText.setText(str);
            // Only a VISIBLE arrow is changed to GONE; an INVISIBLE arrow stays INVISIBLE.
            if (arrowImage.getVisibility() == View.VISIBLE) {
                arrowImage.setVisibility(View.GONE);
            }
        } else {
            bindedText.setTextColor(context.getResources().getColor(R.color.color_50_ee3366));
            bindedText.setText(context.getString(R.string.str_binded));
            if (arrowImage.getVisibility() == View.GONE) {
                arrowImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both GONE and INVISIBLE count as hidden, so this is true after a non-empty setBindedText
     * call.
     */
    public boolean isArrowHidden() {
        return arrowImage.getVisibility() != View.VISIBLE;
    }

    public void setTextAndHideIcon(String str) {
        bindedText.setTextColor(context.getResources().getColor(R.color.color_50_000000));
        bindedText.setText(str);
        if (iconImage.getVisibility() == View.VISIBLE) {
            iconImage.setVisibility(View.GONE);
        }
    }
}
