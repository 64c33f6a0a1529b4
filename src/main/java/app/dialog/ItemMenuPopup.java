/*
 * Builds a single-column popup menu from a list of strings. The constructor sizes and styles a
 * vertical container. setItems stores the list and rebuilds one button per item, with a thin
 * divider between neighbouring buttons. A tap on a button reports that button's index to the
 * registered listener and then dismisses the popup. The listener field is read at tap time, so it
 * may be set before or after setItems. Until setItems receives a non-null list, the container
 * holds no views.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import utils.DensityUtils;

import com.tormedex.lib.utils.ResourceUtils;
import com.ishugui.R;

import java.util.List;

/**
 * 通用的单列下拉菜单，菜单项之间带有分隔线。
 */
public class ItemMenuPopup extends PopupWindow implements View.OnClickListener {

    /** 菜单项点击回调 */
    public interface OnItemClickListener {
        /**
         * @param index 菜单项下标
         */
        void clickIndex(int index);
    }

    /** 菜单项文本 */
    private List<String> items;
    /** 所在的Activity */
    private Activity activity;
    /** 菜单项容器 */
    private LinearLayout container;
    /** 菜单项宽度 */
    private int itemWidth;
    /** 菜单项高度 */
    private int itemHeight;
    /** 菜单项左右内边距 */
    private int itemPadding;
    /** 点击监听 */
    private OnItemClickListener itemClickListener;

    public ItemMenuPopup(Activity activity, int width) {
        super(activity);
        initPopup(activity, width);
    }

    /**
     * 初始化尺寸与容器
     *
     * @param activity 所在的Activity
     * @param width    宽度（dp）
     */
    private void initPopup(Activity activity, int width) {
        // The width argument is in dp and becomes a pixel width shared by the container, every
        // button and, minus padding, every divider.
        itemWidth = DensityUtils.dip2px(activity, width);
        this.activity = activity;

        itemPadding = DensityUtils.dip2px(activity, 16);
        itemHeight = DensityUtils.dip2px(activity, 48);

        container = new LinearLayout(activity);
        // The width is fixed and the height wraps its children. Three items, for example, give
        // three 48dp buttons, two 1px dividers and 2px of padding.
        container.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shap_dialog_menu_bg));

        // Leaves a one-pixel inset on each side between the container's own background and the
        // buttons.
        container.setPadding(1, 1, 1, 1);
        // Giving the window a background drawable lets PopupWindow handle touches outside it, so
        // together with outside-touchable a tap elsewhere closes the menu.
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(activity, android.R.color.transparent)));
        setOutsideTouchable(true);
        setContentView(container);

        onPopupReady();
    }

    /**
     * 设置菜单项并生成视图
     *
     * @param items 菜单项文本
     */
    public void setItems(List<String> items) {
        // A null list keeps the previous items and buttons, while an empty list clears every
        // button.
        if (items != null) {
            this.items = items;
            buildItems();
        }
    }

    private void onPopupReady() {
    }

    /**
     * 为每个菜单项生成按钮，并在相邻按钮之间添加分隔线
     */
    private void buildItems() {
        // Each call replaces the buttons of an earlier call, so the tags match the new items.
        container.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            Button item = new Button(activity);
            item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            item.setText(items.get(i));
            item.setTextColor(ResourceUtils.getColor(activity, R.color.black_full));
            item.setTextSize(15);
            item.setMaxLines(2);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setPadding(itemPadding, 0, itemPadding, 0);
            item.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            // The first index is checked first, so a single item gets only the first-item
            // background. With two items, index 0 is first and index 1 is last, and no middle
            // style is used.
            if (i == 0) {
                item.setBackground(ResourceUtils.getDrawable(activity, R.drawable.com_common_item_selector3));
            } else if (i == items.size() - 1) {
                item.setBackground(ResourceUtils.getDrawable(activity, R.drawable.com_common_item_selector4));
            } else {
                item.setBackground(ResourceUtils.getDrawable(activity, R.drawable.com_common_item_selector));
            }
            // The tag carries the list index that onClick casts back and hands to the listener.
            item.setTag(i);
            item.setOnClickListener(this);
            container.addView(item);

            // A divider follows every button except the last, so n items produce n-1 dividers.
            if (i != items.size() - 1) {
                View line = new View(activity);
                // The divider is one pixel tall and is inset by the padding on both ends. For a
                // 200dp menu it spans 168dp, starting 16dp from the left edge, in line with the
                // button text.
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(itemWidth - itemPadding * 2, 1);
                lineParam.leftMargin = itemPadding;
                line.setLayoutParams(lineParam);
                line.setBackgroundColor(Color.parseColor("#33182233"));
                container.addView(line);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The listener is told before the popup closes, and the cast relies on the Integer
            // index stored by buildItems.
            itemClickListener.clickIndex((int) v.getTag());
        }
        // The popup closes on every tap, even when no listener is set.
        dismiss();
    }

    /**
     * @param itemClickListener 点击监听
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // Passing null stops index callbacks, but taps still dismiss the menu.
        this.itemClickListener = itemClickListener;
    }
}
