/*
 * Shows a bubble popup over the reader with line, share, copy and note buttons, for either freshly
 * selected characters (mode 1) or a stored selection (mode 2). Each show re-measures the bubble,
 * since share support can hide two views. It then places the bubble below the last character,
 * above the first, or at mid-screen. A click dismisses the popup and forwards the text, note and
 * offsets to the ReaderListener's onPopClick with a numeric action code. In mode 1 it also clears
 * the live selection.
 */
package com.tormedex.reader.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dz.reader.R;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;

import reader.listener.ReaderListener;

import java.util.List;

/**
 * 选择框弹窗
 */

public class SelectPopup extends PopupWindow implements View.OnClickListener {

    /**
     * lineView's label depends on mode; shareView and shareImage are shown only when the listener
     * reports share support.
     */
    private TextView lineView, shareView;
    private ImageView shareImage;
    /**
     * Filled by measureView; popupWidth centres the popup, and popupHeight decides whether it fits
     * below or above the text.
     */
    private int popupHeight, popupWidth;
    private BubbleLinearLayout bubbleLayout;
    /**
     * Set to 1 by showForChars and to 2 by showForSelection. It picks the line label, where
     * onClick takes its data, and the code sent for the line button.
     */
    private int mode;
    private DzSelection selection;
    private ReaderHost readerWidget;

    public SelectPopup(ReaderHost readerView) {
        super(readerView.getContext());
        this.readerWidget = readerView;

        // Inflated with no parent and measured before it becomes the content, so its size is known
        // before the first show.
        bubbleLayout = (BubbleLinearLayout) LayoutInflater.from(readerView.getContext())
                .inflate(R.layout.pop_select, null);
        measureView(bubbleLayout);
        setContentView(bubbleLayout);
        // ColorDrawable(0) is fully transparent, so only the bubble layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        lineView = bubbleLayout.findViewById(R.id.textView_line);
        shareView = bubbleLayout.findViewById(R.id.textView_share);
        shareImage = bubbleLayout.findViewById(R.id.imageView_share);

        lineView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        bubbleLayout.findViewById(R.id.textView_copy).setOnClickListener(this);
        bubbleLayout.findViewById(R.id.textView_note).setOnClickListener(this);
    }

    /**
     * 为选中的文字显示弹窗
     *
     * @param start start
     * @param end   end
     */
    public void showForChars(LayoutElement start, LayoutElement end) {
        // PopupWindow.showAtLocation does nothing while the popup is showing, so it is dismissed
        // first to allow repositioning.
        if (isShowing()) {
            dismiss();
        }

        // Share support is checked on every show; re-measuring is needed because GONE views change
        // the measured width.
        if( this.readerWidget.getReaderListener().getShareSupport()){
            shareImage.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.VISIBLE);
            measureView(bubbleLayout);
        }else{
            shareImage.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            measureView(bubbleLayout);
        }

        setPopupMode(1);
        positionPopup(start, end);
    }

    public void showForSelection(DzSelection selection) {
        // Stored before showing so that onClick in mode 2 reports this selection.
        this.selection = selection;
        if (isShowing()) {
            dismiss();
        }
        if (readerWidget.getReaderListener().getShareSupport()) {
            shareImage.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.VISIBLE);
            measureView(bubbleLayout);
        } else {
            shareImage.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            measureView(bubbleLayout);
        }


        setPopupMode(2);
        // The loader returns the selection's start and end elements, used as the popup's anchors.
        LayoutElement[] chars = readerWidget.getDzSelectionChar(this.selection);
        positionPopup(chars[0], chars[1]);
    }

    private void measureView(View view) {
        if (view != null) {
            // An UNSPECIFIED spec of size 0 lets the bubble take its natural size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            popupHeight = view.getMeasuredHeight();
            popupWidth = view.getMeasuredWidth();
        }
    }

    private void setPopupMode(int mode) {
        this.mode = mode;
        switch (mode) {
            // Mode 2 labels the line button with the clear string; every other mode uses the line
            // string.
            case 2:
                lineView.setText(readerWidget.getContext().getResources().getString(R.string.reader_popup_menu_clear));
                break;

            default:
                lineView.setText(readerWidget.getContext().getResources().getString(R.string.reader_popup_menu_line));
                break;
        }
    }

    /*
     *
     * 1. 选择框放在最后一个字下面
     * 2. 选择框放在第一个字上面
     * 3. 选择框放在当前页面中间
     */
    private void positionPopup(LayoutElement start, LayoutElement end) {
        // If either end is null, the popup is not shown at all.
        if (start == null || end == null) {
            return;
        }

        // Centred horizontally: a 1080-wide view with a 400-wide popup gives x = 340.
        int x = (readerWidget.getViewWidth() - popupWidth) / 2;

        // Below the last char if 1.5 popup heights still fit; with height 120 and view 1920,
        // bottom 1700 gives 1880 < 1920, so it shows at y 1700.
        if (end.rect.bottom + popupHeight * 1.5f < readerWidget.getViewHeight()) {
            bubbleLayout.setArrowDown(false);
            showAtLocation(readerWidget.getMainView(), Gravity.NO_GRAVITY, x, (int) end.rect.bottom);
        } else if (start.rect.top - popupHeight * 1.5f > 0) {
            bubbleLayout.setArrowDown(true);
            showAtLocation(readerWidget.getMainView(), Gravity.NO_GRAVITY, x, (int) (start.rect.top - popupHeight));
        } else {
            // When neither fits, the popup shows at half the view height.
            bubbleLayout.setArrowDown(false);
            showAtLocation(readerWidget.getMainView(), Gravity.NO_GRAVITY, x, readerWidget.getViewHeight() / 2);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the popup before acting.
        dismiss();
        int viewId = v.getId();
        if (mode == 1) {
            // Mode 1 joins each selected char's ch in order, with an empty note and the first and
            // last offsets. An empty selection returns without notifying or clearing.
            List<LayoutElement> chars = readerWidget.getSelectedChars();
            if (chars.size() == 0) {
                return;
            }
            LayoutElement start = chars.get(0);
            LayoutElement end = chars.get(chars.size() - 1);
            StringBuilder content = new StringBuilder();
            for (LayoutElement c : chars) {
                content.append(c.ch);
            }
            notifyPopClick(viewId, readerWidget.getDocument(), content.toString(), "", start.offset, end.offset);
            readerWidget.clearSelect();
        } else {
            // Mode 2 needs both a document and a stored selection; it sends the stored values and
            // leaves the selection in place.
            AkDocInfo docInfo = readerWidget.getDocument();
            if (docInfo != null && selection != null) {
                notifyPopClick(viewId, docInfo, selection.content, selection.note, selection.start, selection.end);
            }
        }
    }

    private void notifyPopClick(int id, AkDocInfo docInfo, String content, String note, long start, long end) {
        ReaderListener listener = readerWidget.getReaderListener();
        if (listener != null) {
            // Codes: the line button sends 1 in mode 1 and 5 otherwise; share sends 2, copy 3 and
            // note 4. Any other id is ignored.
            if (id == R.id.textView_line) {
                listener.onPopClick(docInfo, content, note, start, end, mode == 1 ? 1 : 5);
            } else if (id == R.id.textView_share) {
                listener.onPopClick(docInfo, content, note, start, end, 2);
            } else if (id == R.id.textView_copy) {
                listener.onPopClick(docInfo, content, note, start, end, 3);
            } else if (id == R.id.textView_note) {
                listener.onPopClick(docInfo, content, note, start, end, 4);
            }
        }
    }
}
