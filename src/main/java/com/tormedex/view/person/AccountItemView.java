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
        View view = LayoutInflater.from(context).inflate(R.layout.view_account_item, this);
        iconImage = (ImageView) view.findViewById(R.id.imageview_icon);
        arrowImage = (ImageView) view.findViewById(R.id.imageview_jiantou);
        bindedText = (TextView) view.findViewById(R.id.textview_binded);
        titleText = (TextView) view.findViewById(R.id.textview_title);

        // Styleable index 0 is the icon resource, falling back to ic_qq when unset. Index 1 is the
        // title; an empty or missing title keeps the layout's own text.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AccountItemView, 0, 0);
        if (ta != null) {
            int id = ta.getResourceId(0, R.drawable.ic_qq);
            iconImage.setImageResource(id);
            String s = ta.getString(1);
            if (!TextUtils.isEmpty(s)) {
                titleText.setText(s);
            }
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to exactly 48dp, whatever the parent offers or the layout asks
        // for; only the width is measured normally. At density 3.0 this is 144px.
        int height = DensityUtils.dip2px(context, 48);
        int mode = MeasureSpec.EXACTLY;
        int spec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, spec);
    }

    /**
     * Non-empty text is shown in the neutral colour and hides the arrow. Null or empty text shows
     * the str_binded prompt in the accent colour and makes the arrow visible again.
     */
    public void setBindedText(String str) {
        if (!TextUtils.isEmpty(str)) {
            bindedText.setTextColor(context.getResources().getColor(R.color.color_50_000000));
            bindedText.setText(str);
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
     * True for both INVISIBLE and GONE.
     */
    public boolean isArrowHidden() {
        return arrowImage.getVisibility() != View.VISIBLE;
    }

    /**
     * Unlike setBindedText, this leaves the arrow alone and hides the icon. Nothing in this class
     * shows the icon again.
     */
    public void setTextAndHideIcon(String str) {
        bindedText.setTextColor(context.getResources().getColor(R.color.color_50_000000));
        bindedText.setText(str);
        if (iconImage.getVisibility() == View.VISIBLE) {
            iconImage.setVisibility(View.GONE);
        }
    }

    public void setTextAndHideIcon2(String str) {
        bindedText.setTextColor(context.getResources().getColor(R.color.color_50_000000));
        bindedText.setText(str);
        if (iconImage.getVisibility() == View.VISIBLE) {
            iconImage.setVisibility(View.GONE);
        }
    }
}
