/*
 * Drop-down menu for the bookshelf with four entries: cloud shelf, local import, manage mode and
 * shelf-mode toggle. The constructor inflates the content view, and initView, initData and
 * setListener override the base popup's hooks to bind views, set the size and attach one shared
 * click handler. Every click handled by onClick dismisses the menu after its action. Each
 * showAsDropDown refreshes the toggle's label from the stored shelf mode, and a toggle click flips
 * that mode through the bookshelf controller.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bookshelf.BookshelfController;

import login.LoginManager;
import utils.DensityUtils;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.AppPrefs;
import utils.StatisticsUtils;

import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.UpLoadActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.BasePopupWindow;
import com.tormedex.lib.utils.ResourceUtils;
import com.ishugui.R;

import base.BaseActivity;

/**
 * 书架管理菜单
 */
public class ShelfManageMenu extends BasePopupWindow implements View.OnClickListener {
    /**
     * The controller and activity are stored before the content is set, and the inflated view has
     * no parent, so the popup owns it.
     */
    public ShelfManageMenu(Activity activity, BookshelfController shelfManager) {
        super(activity);
        this.shelfManager = shelfManager;
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_shelf_manage_menu, null));
    }

    /** 书架控制器 */
    private BookshelfController shelfManager;
    /** 所在的Activity */
    private Activity activity;
    /** 云书架 */
    private TextView cloudItem;
    /** 本地导入 */
    private TextView localImportItem;
    /** 书架管理 */
    private TextView manageItem;
    /** 书架模式切换 */
    private TextView bookshelfModeItem;

    /** 菜单容器 */
    private LinearLayout menuContainer;
    /**
     * @param manager 书架控制器
     */
    public void setShelfManager(BookshelfController manager) {
        // Replaces the controller that the manage and mode-toggle clicks call into.
        this.shelfManager = manager;
    }

    @Override
    protected void initView(View view) {
        cloudItem = view.findViewById(R.id.tv_shelf_menu_cloud);
        localImportItem = view.findViewById(R.id.tv_shelf_menu_local_import);
        manageItem = view.findViewById(R.id.tv_shelf_menu_manage);
        bookshelfModeItem = view.findViewById(R.id.tv_shelf_menu_bookshelf_mode);
        menuContainer = view.findViewById(R.id.ll_shelf_manage_menu);
    }

    /**
     * 设置弹窗尺寸与透明背景
     */
    @Override
    protected void initData(View view) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is fixed at 192dp and the width wraps the menu content.
        setHeight(DensityUtils.dip2px(activity, 192));
        int transColor = ResourceUtils.getColor(activity, android.R.color.transparent);
        setBackgroundDrawable(new ColorDrawable(transColor));
    }

    @Override
    protected void setListener(View view) {
        cloudItem.setOnClickListener(this);
        localImportItem.setOnClickListener(this);
        manageItem.setOnClickListener(this);
        bookshelfModeItem.setOnClickListener(this);
        // The container shares the handler, so a tap on its background matches no entry and only
        // dismisses.
        menuContainer.setOnClickListener(this);
    }

    /**
     * 显示弹窗，并按当前书架模式更新模式切换项的文字
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Mode 1 shows the list-mode label and mode 2 the page-mode label. Any other stored value
        // leaves the text as it was.
        if (AppPrefs.getInstance(activity).getBookshelfMode() == 1) {
            bookshelfModeItem.setText(activity.getResources().getString(R.string.bookshelf_list_mode));
        } else if (AppPrefs.getInstance(activity).getBookshelfMode() == 2) {
            bookshelfModeItem.setText(activity.getResources().getString(R.string.bookshelf_page_mode));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_shelf_menu_cloud:
                    // Without a network, only a BaseActivity host shows the no-network dialog.
                    // With a network, a logged-in user opens the cloud shelf, and anyone else is
                    // sent to login with request code 1.
                    if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showNotNetDialog();
                        }
                    } else if (LoginManager.getInstance().isLoggedIn(activity)) {
                        // 云书橱
                        StatisticsUtils.recordEvent(activity, "b_shelf_manage", "cloud_bookshelf_value", 1);
                        Intent intent = new Intent(activity, CloudBookShelfActivity.class);
                        activity.startActivity(intent);
                        BaseActivity.showActivity(activity);
                    } else {
                        int requestCode = 1;
                        LoginActivity.launch(activity, requestCode);
                        LoginActivity.showActivity(activity);
                    }
                    break;
                case R.id.tv_shelf_menu_local_import:
                    //本地导入
                    StatisticsUtils.recordEvent(activity, "b_shelf_manage", "local_import_value", 1);
                    Intent intent = new Intent(activity, UpLoadActivity.class);
                    activity.startActivity(intent);
                    BaseActivity.showActivity(activity);
                    break;
                case R.id.tv_shelf_menu_manage:
                    // 管理
                    StatisticsUtils.recordEvent(activity, "b_shelf_manage", "bookshelf_management_value", 1);
                    // Enters manage mode with an empty string argument.
                    shelfManager.enterManageMode("");
                    break;
                case R.id.tv_shelf_menu_bookshelf_mode:
                    // 切换书架模式
                    switch (AppPrefs.getInstance(activity).getBookshelfMode()) {
                        case 1:
                            //列表
                            StatisticsUtils.recordEvent(activity, "b_shelf_manage", "list_mode_list_value", 1);
                            shelfManager.setBookshelfMode(2);
                            break;
                        case 2:
                            //分页
                            StatisticsUtils.recordEvent(activity, "b_shelf_manage", "grid_mode_list_value", 1);
                            shelfManager.setBookshelfMode(1);
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
            // Runs after every non-null click, including taps on the container itself.
            dismiss();
        }
    }
    /**
     * Reports the container's visibility, not whether the popup is showing, and returns false
     * before initView has bound the container.
     */
    public boolean isMenuVisible() {
        return menuContainer != null && menuContainer.getVisibility() == View.VISIBLE;
    }

}
