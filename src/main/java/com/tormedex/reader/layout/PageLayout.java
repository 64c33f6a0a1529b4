/*
 * Reads a text file into a decoded character buffer, lays it out one character at a time into
 * positioned LayoutElement rectangles, splits them into pages, and draws each page with its
 * background, header and footer. setPageSize and setTextStyle must run before any layout or
 * measuring, because they build the content rectangle, margins, paints, font metrics and cached
 * character widths that every layout call reads. readTextFile also loads an optional JSON image
 * index into jsonData, which image elements read during layout. paginate feeds each character
 * through layoutElement and insertSpacer, then closes a page whenever an element leaves
 * contentRect. Drawing needs setBackground first, since drawPage, drawHeader and drawFooter read
 * colors from pageBackground.
 */
package com.tormedex.reader.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.CopyrightRect;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.model.PageBackground;
import com.tormedex.reader.model.TextLayout;
import com.tormedex.reader.widget.ReaderHost;

import util.FileUtils;
import util.ImageUtils;
import com.tormedex.lib.utils.ALog;
import display.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 页面布局。
 */
public class PageLayout {

    /** 文字样式。 */
    private TextLayout textStyle;

    /** 内容布局。 */
    private CopyrightRect pageSettings;

    /** 背景。 */
    private PageBackground pageBackground;

    /** 内容的 RectF。 */
    public RectF contentRect;

    /** 上下文。 */
    private Context context;

    /** 页面宽度。 */
    private int pageWidth;

    /** 页面高度。 */
    private int pageHeight;

    /** 内容画笔。 */
    private Paint bodyPaint;

    /** 标题画笔。 */
    private Paint titlePaint;

    /** 页眉画笔。 */
    private Paint headerPaint;

    /** 页脚画笔。 */
    private Paint footerPaint;

    /** 实线边框画笔。 */
    private Paint borderPaint;

    /** 填充画笔。 */
    private Paint fillPaint;

    /** 英文字符的宽度缓存列表。 */
    private float[] asciiWidths = new float[128];

    /** 中日韩字符的宽度，也用作缩进单位。 */
    private float spaceWidth;

    /** 在内文中对字符串进行布局的正文的字体度量。 */
    private Paint.FontMetrics bodyFontMetrics;

    /** 在内文中对字符串进行布局的标题的字体度量。 */
    private Paint.FontMetrics titleFontMetrics;

    /** 时间格式。 */
    private final SimpleDateFormat timeFormat;

    /** 该JSON数组包含按字符编号索引的图像名称。 */
    private JSONArray jsonData;

    /** 是否有刘海。 */
    private boolean hasCutout;

    /** 刘海宽度。 */
    private int cutoutWidth;

    /** 百分比格式化对象。 */
    final DecimalFormat percentFormat;

    // Member methods ----------------------------------------------------------------------------

    /**
     * 构造。
     * @param context 上下文
     */
    public PageLayout(Context context) {
        // Pattern for a two-decimal percentage, so 0.1234 formats as "12.34%".
        percentFormat = new DecimalFormat("##0.00%");
        // The application context is kept rather than the caller's, so this long-lived layout
        // object does not hold an Activity.
        this.context = context.getApplicationContext();

        // Starts empty; setPageSize fills it from the page size and margins, and all wrapping,
        // overflow and justification tests compare against it.
        this.contentRect = new RectF();

        this.bodyPaint = new Paint();
        this.bodyPaint.setAntiAlias(true);

        this.titlePaint = new Paint();
        this.titlePaint.setAntiAlias(true);
        // Title glyphs get synthetic bold, so measureBoldCharWidth must use this same paint for
        // title widths to match what is drawn.
        this.titlePaint.setFakeBoldText(true);

        this.headerPaint = new Paint();
        this.headerPaint.setAntiAlias(true);
        this.footerPaint = new Paint();
        this.footerPaint.setAntiAlias(true);

        // A translucent stroke paint with a fixed 3px width; nothing shown here draws with it.
        this.borderPaint = new Paint();
        this.borderPaint.setColor(0x33FF0000);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3.0f);

        // Fills selection underlines in drawElement; its color is set from
        // pageSettings.underlineColor on each drawPage.
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);

        // The cutout width is read once here; drawHeader uses it to narrow the space left for the
        // title and name.
        this.hasCutout = StatusBarUtils.hasCutout();

        if (this.hasCutout) {

            int[] cutoutSize = StatusBarUtils.getCutoutSize();
            // cutoutWidth stays 0 when the size array is null, which leaves the header width rule
            // based on the cutout flag alone.
            if (cutoutSize != null) {
                this.cutoutWidth = cutoutSize[0];
            }
        }

        // Chooses a clock pattern from the system 12/24-hour setting and the default language.
        String timePattern = null;
        String format = Settings.System.getString(this.context.getContentResolver(), Settings.System.TIME_12_24);
        String lang = Locale.getDefault().getLanguage();
        // A missing setting is treated as 12-hour, the same as an explicit "12".
        if (format == null || "12".equals(format)) {
            // Chinese and Japanese put the am/pm marker before the hour ("ah:mm"); other languages
            // put it after ("h:mm a").
            if (lang.indexOf("zh") == 0 || lang.indexOf("ja") == 0) {
                timePattern = "ah:mm";
            } else {
                timePattern = "h:mm a";
            }
        } else {
            // Any other setting value gives a 24-hour clock such as "14:05".
            timePattern = "HH:mm";
        }
        this.timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
    }

    /**
     * Builds a string that identifies a layout result. Two calls give the same key only when page
     * width, page height and the text style key all match, e.g. "1080-1920-" followed by the style
     * key.
     */
    public String getPageKey() {
        // Before setTextStyle has run there is nothing to key on, so null is returned.
        if (null == textStyle) {
            return null;
        }
        return pageWidth + "-" + pageHeight + "-" + textStyle.getKey();
    }

    /**
     * 设置页面大小。
     * @param width 宽度
     * @param height 高度
     */
    public void setPageSize(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;

        // Margins, header and footer sizes, divider and battery dimensions all come from this
        // object, so it is rebuilt whenever the page size changes.
        this.pageSettings = new CopyrightRect(context, width, height);

        // Content area is the page inset by the four margins; e.g. width 1080 with left and right
        // margins of 40 gives left 40 and right 1040.
        this.contentRect.left = this.pageSettings.marginLeft;
        this.contentRect.top = this.pageSettings.marginTop;
        this.contentRect.right = this.pageWidth - this.pageSettings.marginRight;
        this.contentRect.bottom = this.pageHeight - this.pageSettings.marginBottom;

        // Header and footer text sizes depend on the page settings, not on the text style, so they
        // are set here.
        this.headerPaint.setTextSize(this.pageSettings.headerTextSize);
        this.footerPaint.setTextSize(this.pageSettings.footerTextSize);
    }

    /**
     * 设置文本样式。
     * @param textStyle 文本样式
     */
    public void setTextStyle(TextLayout textStyle) {
        this.textStyle = textStyle;

        // Font metrics are cached right after each size change, because getLineHeight and
        // drawElement read the cached metrics rather than the paints.
        this.bodyPaint.setTextSize(this.textStyle.textSize);
        this.bodyFontMetrics = this.bodyPaint.getFontMetrics();

        this.titlePaint.setTextSize(this.textStyle.titleTextSize);
        this.titleFontMetrics = this.titlePaint.getFontMetrics();

        // The width cache depends on the body text size, so it must be rebuilt every time the
        // style changes.
        this.measureAsciiWidths();
    }

    /**
     * 设置背景。
     * @param pageBackground 背景
     */
    public void setBackground(PageBackground pageBackground) {
        this.pageBackground = pageBackground;
    }

    /**
     * 计算英文字符的宽度。
     */
    private void measureAsciiWidths() {
        // Fills the 128-entry cache with the body-paint width of each ASCII code, so
        // measureCharWidth can skip measureText for ASCII.
        for (int i = 0; i < this.asciiWidths.length; ++i) {
            char[] ac = new char[1];
            ac[0] = (char) i;
            this.asciiWidths[i] = this.bodyPaint.measureText(ac, 0, 1);
        }

        // One CJK ideograph is measured and its width is reused for all CJK ideographs and as the
        // paragraph indent unit.
        char[] ac = new char[] {'\u4E2D'};
        this.spaceWidth = this.bodyPaint.measureText(ac, 0, 1);
    }

    /**
     * 返回特定字符的宽度。
     * @param c 一个字符
     * @return 字符的宽度
     */
    public float measureCharWidth(char c) {
        // ASCII comes from the cache, CJK ideographs share spaceWidth on the premise that they are
        // all equally wide, and only other characters are measured live.
        if (c >= 0 && c <= 127) {
            return this.asciiWidths[c];
        } else if (isCjkChar(c)) {
            return this.spaceWidth;
        } else {
            char[] ac = new char[1];
            ac[0] = c;
            return this.bodyPaint.measureText(ac, 0, 1);
        }
    }

    /**
     * 返回特定字符的宽度（粗体）。
     * @param c 一个字符
     * @return 字符的宽度
     */
    public float measureBoldCharWidth(char c) {
        // Measured with the bold title paint on each call, with no cache, so title widths match
        // drawn title glyphs.
        char[] ac = new char[1];
        ac[0] = c;
        return this.titlePaint.measureText(ac, 0, 1);
    }

    /**
     * 检查是否为中日韩表意文字。
     * @param c 一个字符
     * @return 是的话为 true
     */
    private boolean isCjkChar(char c) {
        // Accepts the unified ideograph block, extensions A and B, and both compatibility
        // ideograph blocks; CJK punctuation and kana fall outside these five blocks and are
        // measured individually.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return ((block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT));
    }

    /**
     * 返回特定字体的行高度。
     * @param metrics 字体
     * @return 行高度
     */
    public float getLineHeight(Paint.FontMetrics metrics) {
        // ascent is negative, so descent - ascent is the full glyph height; e.g. ascent -38 and
        // descent 10 give 48.
        if (metrics != null) {
            return (metrics.descent - metrics.ascent);
        } else {
            return 0;
        }
    }

    /**
     * 根据上一元素返回当前元素的类型。
     * @param e1 当前元素
     * @param e2 上一元素
     * @return 类型
     */
    private int resolveElementType(LayoutElement e1, LayoutElement e2) {
        // The type of the new element is derived from the previous element's type plus the new
        // element's own kind. Type 1 starts a title; inside a title, a newline turns into type 5
        // (the divider) and anything else stays type 4. After a paragraph-ending or
        // paragraph-starting type (2, 5, 7, 8, 10), the element begins a paragraph as blank 10,
        // image 8 or indented text 6. Otherwise it is mid-paragraph: newline 7, image 8 or plain
        // text 9.
        if (e2.type == 1) {
            // 标题开头
            return 4;
        } else if (e2.type == 4) {
            // 标题中
            return e1.isNewline() ? 5 : 4;
        } else if (e2.type == 2 || e2.type == 5 || e2.type == 7 || e2.type == 8 || e2.type == 10) {
            // 段落开头
            if (e1.isBlank()) {
                // Blank characters at the start of a paragraph become type 10, which is itself a
                // paragraph-start type, so a run of leading blanks all stay type 10 and take no
                // width.
                return 10;
            } else if (e1.isImage()) {
                return 8;
            } else {
                return 6;
            }
        } else {
            // 段落中
            if (e1.isNewline()) {
                return 7;
            } else if (e1.isImage()) {
                return 8;
            } else {
                return 9;
            }
        }
    }

    /**
     * 标题元素的布局。
     * @param e 元素
     * @param pre 上一元素
     */
    private boolean layoutTitle(LayoutElement e, LayoutElement pre) {
        // Returns true only when the previous element was pulled down to the next line together
        // with this one; paginate uses that to decide whether pre must be rechecked for overflow.
        boolean lineFeed = false;

        // Zero-width elements still get a line height, so they keep their line's vertical space.
        if (e.isZeroWidth()) {
            e.width = 0.0f;
        } else {
            e.width = this.measureBoldCharWidth(e.ch);
        }
        // Each wrap check compares pre.rect.right, which already includes charSpacing, against
        // contentRect.right; e.g. pre right 990, width 20 and content right 1000 gives 1010 >
        // 1000, so the element wraps.
        e.height = this.getLineHeight(this.titleFontMetrics);

        // 到换行
        if ((pre.rect.right + e.width) > this.contentRect.right) {
            // A character that may not start a line takes the previous character with it: pre
            // moves to the start of the next line and this element goes right after it, so the
            // forbidden character never begins a line alone.
            if (e.isLineStartForbidden()) {
                // 设置为换行状态
                lineFeed = true;
                // 前一个矩形的调整
                pre.rect.left = this.contentRect.left;
                // pre.rect.bottom already includes lineSpacing, so using it as the new top moves
                // pre exactly one line down.
                pre.rect.top = pre.rect.bottom;
                pre.rect.right = pre.rect.left + pre.width;
                pre.rect.bottom = pre.rect.top + pre.height + this.textStyle.lineSpacing;
                // 当前元素的调整
                e.rect.left = pre.rect.right;
                e.rect.top = pre.rect.top;
            } else {
                // Normal wrap: the element starts the next line at the left content edge, one line
                // below the previous element.
                e.rect.left = this.contentRect.left;
                e.rect.top = pre.rect.bottom;
            }
        } else {
            // Fits on the current line, so the element continues from the previous element's right
            // edge at the same top.
            e.rect.left = pre.rect.right;
            e.rect.top = pre.rect.top;
        }

        // Rectangles carry the spacing with them: right includes charSpacing and bottom includes
        // lineSpacing, so the next element can start at right or bottom directly.
        e.rect.right = e.rect.left + e.width + this.textStyle.charSpacing;
        e.rect.bottom = e.rect.top + e.height + this.textStyle.lineSpacing;

        return lineFeed;
    }

    /**
     * 正文元素的布局。
     * @param e 元素
     * @param pre 上一元素
     */
    private boolean layoutBody(LayoutElement e, LayoutElement pre) {
        // Same wrapping rules as layoutTitle, but measured with the body paint and body font
        // metrics.
        boolean lineFeed = false;

        if (e.isZeroWidth()) {
            e.width = 0.0f;
        } else {
            e.width = this.measureCharWidth(e.ch);
        }
        e.height = this.getLineHeight(this.bodyFontMetrics);

        // 到换行
        if ((pre.rect.right + e.width) > this.contentRect.right) {
            // A line-start-forbidden character pulls pre down with it, and true is returned so the
            // caller rechecks pre against the page bottom.
            if (e.isLineStartForbidden()) {
                // 设置为换行状态
                lineFeed = true;
                // 前一个矩形的调整
                pre.rect.left = this.contentRect.left;
                pre.rect.top = pre.rect.bottom;
                pre.rect.right = pre.rect.left + pre.width;
                pre.rect.bottom = pre.rect.top + pre.height + this.textStyle.lineSpacing;
                // 当前元素的调整
                e.rect.left = pre.rect.right;
                e.rect.top = pre.rect.top;
            } else {
                // Ordinary wrap to the left content edge one line lower.
                e.rect.left = this.contentRect.left;
                e.rect.top = pre.rect.bottom;
            }
        } else {
            e.rect.left = pre.rect.right;
            e.rect.top = pre.rect.top;
        }

        // Spacing is folded into the rectangle, the same as for titles.
        e.rect.right = e.rect.left + e.width + this.textStyle.charSpacing;
        e.rect.bottom = e.rect.top + e.height + this.textStyle.lineSpacing;

        return lineFeed;
    }

    /**
     * 要素的布局。
     * @param e 元素
     * @param pre 上一元素
     * @return 上一元素是否被移到下一行
     */
    public boolean layoutElement(LayoutElement e, LayoutElement pre) {
        // Classifies the element against pre, then places it according to that type. Title and
        // body text may wrap, while dividers, indents, blank lines and images are positioned
        // directly. The return value is true only when pre was moved to a new line.
        boolean lineFeed = false;

        // The type is stored on e, and the next call's resolveElementType reads it back as
        // pre.type, so elements must be laid out in text order.
        e.type = this.resolveElementType(e, pre);

        // Title
        if (e.type == 4) {
            lineFeed = layoutTitle(e, pre);
        } else if (e.type == 5) {// Header line.
            // The divider spans the full content width and starts one line below the preceding
            // title text.
            e.width = this.contentRect.width();
            e.height = this.pageSettings.dividerHeight;

            e.rect.left = this.contentRect.left;
            e.rect.top = pre.rect.bottom;
            e.rect.right = this.contentRect.right;
            // dividerSpacing is added only to the rectangle, so the next element starts below the
            // gap while e.height stays the drawn divider thickness.
            e.rect.bottom = e.rect.top + e.height + this.pageSettings.dividerSpacing;
        } else if (e.type == 6) {// 段首字符（带缩进）
            e.width = this.measureCharWidth(e.ch);
            e.height = this.getLineHeight(this.bodyFontMetrics);

            // The first character of a paragraph is indented by indent CJK widths; e.g. spaceWidth
            // 40 and indent 2 place it 80 past contentRect.left.
            e.rect.left = this.contentRect.left + (this.spaceWidth * this.textStyle.indent);
            e.rect.top = pre.rect.bottom;
            e.rect.right = e.rect.left + e.width + this.textStyle.charSpacing;
            e.rect.bottom = e.rect.top + e.height + this.textStyle.lineSpacing;
        } else if (e.type == 7) {// 添加空行
            // A newline takes no width and stays on its line. Its bottom adds paragraphSpacing, so
            // a following paragraph-start element, which starts at pre.rect.bottom, lands one line
            // plus the paragraph gap lower.
            e.width = 0;
            e.height = this.getLineHeight(this.bodyFontMetrics);

            e.rect.left = pre.rect.right;
            e.rect.top = pre.rect.top;
            e.rect.right = e.rect.left;
            e.rect.bottom = e.rect.top + e.height + this.textStyle.paragraphSpacing;
        } else if (e.type == 8) {// 图片
            // Images start at the left content edge; drawElement later centers them horizontally.
            e.rect.left = this.contentRect.left;
            // No extra paragraph gap is added after a type 2 predecessor; after any other type the
            // image starts paragraphSpacing below it.
            e.rect.top = pre.rect.bottom + (pre.type == 2 ? 0 : this.textStyle.paragraphSpacing);

            // The character code minus 0xF000 indexes the JSON image list; e.g. ch 0xF002 reads
            // entry 2.
            int key = e.ch - 0xF000;
            e.imagePath = this.getJsonString(key);

            // The bitmap is loaded with the content area's width and height as bounds, and e.width
            // and e.height are set from the loaded bitmap. When the path is empty or loading
            // fails, the sizes keep whatever values e already had.
            if (!TextUtils.isEmpty(e.imagePath)) {
                Bitmap bitmap = ImageUtils.loadBitmap(e.imagePath, (int) this.contentRect.width(), (int) this.contentRect.height());
                if (bitmap != null) {
                    e.bitmap = bitmap;
                    e.width = bitmap.getWidth();
                    e.height = bitmap.getHeight();
                }
            }

            // The image rectangle takes the bitmap size plus paragraphSpacing below it, so an
            // image that is taller than the remaining space pushes the element onto the next page.
            e.rect.right = e.rect.left + e.width;
            e.rect.bottom = e.rect.top + e.height + this.textStyle.paragraphSpacing;
        } else if (e.type == 10) {// 段首空白
            // A leading blank borrows the previous element's height and exact rectangle bottom, so
            // it adds no vertical space.
            e.width = 0;
            e.height = pre.height;// 继承上一元素的行高度
            e.rect.left = pre.rect.right;
            e.rect.top = pre.rect.top;
            e.rect.right = e.rect.left;
            e.rect.bottom = pre.rect.bottom;
        } else {// 正文
            lineFeed = layoutBody(e, pre);
        }

        return lineFeed;
    }

    /**
     * Returns the image path stored at index key in the JSON list, or null when no sidecar has
     * been loaded.
     */
    public String getJsonString(int key) {
        return jsonData != null ? jsonData.optString(key) : null;
    }

    /**
     * 读文件，返回一个 TextSource 对象。
     * @param filePath 文件路径
     * @return TextSource 对象
     */
    public TextSource readTextFile(String filePath, long start, long end) {
        // Returns null for an empty path or on any failure; errors are logged rather than thrown.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        RandomAccessFile f = null;

        try {
            String textPath = filePath;

            // 如果文件路径有对应的图片索引文件，请读取并设置
            if (SidecarFiles.isSidecarPath(filePath.toLowerCase())) {
                // For a sidecar-style path, the text itself is read from the base path, and the
                // sidecar's JSON text becomes the image index that image elements use.
                textPath = SidecarFiles.basePath(filePath);
                File sidecarFile = new File(SidecarFiles.sidecarPath(filePath));
                String json = FileUtils.readFileText(sidecarFile);
                if (!TextUtils.isEmpty(json)) {
                    this.jsonData = new JSONArray(json);
                } else {
                    this.jsonData = null;
                }
            }

            // 打开文件
            File textFile = new File(textPath);
            // Opened read-only; the finally block closes it on both success and failure.
            f = new RandomAccessFile(textFile, "r");

            // 试图确定其编码
            String detectedCharset = CharsetDetector.detectCharset(textFile);

            // 确定 TextSource 的编码、字节数、偏移量。
            TextSource textSource = new TextSource();
            // Each recognized charset sets both the decoder name and bufferOffset, the number of
            // byte-order-mark bytes to skip: 3 for UTF-8 with a BOM, 2 for either UTF-16 order,
            // and 0 for UTF-8 without one.
            if (TextUtils.equals(detectedCharset, "UTF-8")) {
                textSource.encoding = "UTF-8";
                textSource.bufferOffset = 3;
            } else if (TextUtils.equals(detectedCharset, "UTF-16BE")) {
                textSource.encoding = "UTF-16BE";
                textSource.bufferOffset = 2;
            } else if (TextUtils.equals(detectedCharset, "UTF-16LE")) {
                textSource.encoding = "UTF-16LE";
                textSource.bufferOffset = 2;
            } else if (TextUtils.equals(detectedCharset, CharsetDetector.UTF8_NO_BOM)) {
                textSource.encoding = "UTF-8";
                textSource.bufferOffset = 0;
            }
            // byteCount is the whole file's length, whatever range is read.
            textSource.byteCount = f.length();

            // end == 0 means read to the end of the file.
            if (end == 0) {
                end = f.length();
            }

            // 确保开始、结束范围正确
            if (start < textSource.bufferOffset) {
                // Clamping start to bufferOffset keeps the BOM out of the decoded text; e.g. start
                // 0 on a UTF-8 BOM file becomes 3.
                start = textSource.bufferOffset;
            }
            // The mapped range is [start, end); e.g. start 3 and end 1003 map 1000 bytes.
            int length = (int) (end - start);

            // 将文本部分转换为 String
            MappedByteBuffer buffer = f.getChannel().map(FileChannel.MapMode.READ_ONLY, start, length);
            // Decoding happens here, before the finally block closes the file, so the returned
            // buffer holds decoded characters and does not depend on the open file.
            textSource.buffer = Charset.forName(textSource.encoding).decode(buffer.asReadOnlyBuffer());

            return textSource;

        } catch (Exception ex) {

            // Any exception, including JSON parse errors in the sidecar, ends here and the method
            // falls through to return null.
            ALog.printException(ex);

        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 在页面内插入广告占位元素。
     * @param list 当前页面的要素列表
     * @param e 当前元素
     * @param pre 上一元素
     * @param page 页面
     */
    public void insertSpacer(ArrayList<LayoutElement> list, LayoutElement e, LayoutElement pre, PageContent page) {
        // At most one spacer is placed per page: once page.spacer is set, including when the
        // spacer did not fit, later calls for that page do nothing.
        if (page.adInfo != null && page.spacer == null) {
            // pre is non-null here only when it was just pulled down with e, so the spacer is
            // anchored at pre's new line to keep the pair together below it.
            if (pre != null && pre.rect.top >= page.adInfo.top) {

                // 创建新的广告格式对象
                LayoutElement spacer = new LayoutElement('\uE003');

                // 设置矩形
                spacer.rect.left = 0.0f;
                // The spacer spans the full page width, not just the content area, starting at the
                // anchor line; its rectangle height adds lineSpacing to the ad height.
                spacer.rect.top = pre.rect.top;
                spacer.rect.bottom = spacer.rect.top + page.adInfo.height + this.textStyle.lineSpacing;
                spacer.rect.right = this.pageWidth;

                spacer.height = page.adInfo.height;
                spacer.width = spacer.rect.width();

                // 设置类型和原始文本偏移量
                spacer.type = 11;
                // The spacer reuses the anchor's text offset, and getCharByteCount counts its
                // character as 0 bytes, so the spacer never advances file offsets.
                spacer.offset = pre.offset;

                // 将新对象设置到页面中
                page.spacer = spacer;

                // 调整坐标
                page.spacerOverflow = spacer.isOutside(this.contentRect);
                // The spacer is added only when it fits inside contentRect; otherwise
                // spacerOverflow stays true and the page records the spacer without placing it in
                // the list.
                if (!page.spacerOverflow) {
                    // 将广告带添加到列表中
                    list.remove(pre);
                    // pre is already in the list from the previous iteration, so it is removed and
                    // re-added after the spacer to keep list order equal to vertical order.
                    list.add(spacer);
                    list.add(pre);

                    // 调整坐标
                    pre.shiftBelow(spacer);
                    // e is not in the list yet (paginate adds it afterwards), so only its
                    // coordinates are shifted.
                    e.shiftBelow(spacer);
                }

            } else if (e.rect.top >= page.adInfo.top) {

                // 创建新的广告格式对象
                LayoutElement spacer = new LayoutElement('\uE003');

                // 设置矩形
                spacer.rect.left = 0.0f;
                // Same spacer, anchored at e's line when e is the first element to reach the ad's
                // top.
                spacer.rect.top = e.rect.top;
                spacer.rect.bottom = spacer.rect.top + page.adInfo.height + this.textStyle.lineSpacing;
                spacer.rect.right = this.pageWidth;

                spacer.height = page.adInfo.height;
                spacer.width = spacer.rect.width();

                // 设置类型和原始文本偏移量
                spacer.type = 11;
                // The spacer takes e's offset so it sits at e's position in the text.
                spacer.offset = e.offset;

                // 将新对象设置到页面中
                page.spacer = spacer;

                // 调整坐标
                page.spacerOverflow = spacer.isOutside(this.contentRect);
                // Only e needs to move below the spacer here, because no earlier element is on or
                // below the ad's top.
                if (!page.spacerOverflow) {
                    // 将广告带添加到列表中
                    list.add(spacer);

                    // 调整坐标
                    e.shiftBelow(spacer);
                }
            }
        }
    }

    /**
     * 处理传入的字符串，对内容进行布局，构建用于分页的列表。
     * @param source 字符串
     * @param headFlag 是否以标题开头
     * @param readerHost 监听器
     * @return 用于分页的列表
     */
    public ArrayList<PageContent> paginate(TextSource source, boolean headFlag, ReaderHost readerHost) {
        // Returns null when there is no decoded text, and an empty list when the buffer has no
        // characters.
        if (source == null || source.buffer == null) {
            return null;
        }

        // 用于布局字符串的列表
        ArrayList<LayoutElement> elements = new ArrayList<>();

        // 页内容列表
        ArrayList<PageContent> pages = new ArrayList<>();

        // 初始化 LayoutElement 对象
        LayoutElement pre = headFlag ? LayoutElement.createTitleStart(this.contentRect, this.pageSettings) : LayoutElement
                .createBodyStart(this.contentRect, this.pageSettings);
        // pre begins as a synthetic title-start or body-start element, so the first real character
        // is classified as title or paragraph start by resolveElementType.
        LayoutElement e = null;

        // 页面
        int pageIndex = 0;
        // Pages are numbered from 0; drawFooter shows index + 1.
        PageContent page = new PageContent(pageIndex);
        page.init(this.contentRect, readerHost);

        // 偏移量
        long offset = source.bufferOffset;

        // 读入文件
        for (int i = 0; i < source.buffer.length(); ++i) {
            // 字符和偏移量
            char c = source.buffer.charAt(i);
            // The running byte offset is advanced before being stored, so each element's offset is
            // the byte position just after its character, counted from bufferOffset; e.g. with a
            // UTF-8 BOM the first CJK character gets 3 + 3 = 6.
            offset += this.getCharByteCount(c, source.encoding);

            // 创建LayoutElement对象
            e = new LayoutElement(c);

            // 布局原始文本偏移量
            if (!this.layoutElement(e, pre)) {
                // pre is kept only when layoutElement moved it to a new line together with e;
                // otherwise it is cleared so that the spacer and overflow checks below look at e
                // alone.
                pre = null;
            }
            // The offset is set after layout so that any spacer inserted next can copy it.
            e.offset = offset;

            // 插入广告带
            insertSpacer(elements, e, pre, page);

            // 检查是否超出范围
            if (pre != null && pre.isOutside(this.contentRect)) {
                // 从列表中删除上一个 LayoutElement 对象。 （换行。
                elements.remove(pre);

                // 从列表中设置页面内容
                page.setElements(elements);

                // 清空列表。
                elements.clear();

                // 将页面内容添加到列表中
                pages.add(page);

                // 创建新的页面
                pageIndex += 1;
                // When a pulled-down pre overflows, pre was removed from the finished page's list,
                // and both pre and e are carried to the new page as a pair.
                page = new PageContent(pageIndex);
                page.init(this.contentRect, readerHost);

                // 调整 LayoutElement 对象的坐标
                pre.moveToNextPage(this.contentRect);
                // Both elements move to the top of the fresh page before the spacer check so the
                // spacer is tested against their new positions.
                e.moveToNextPage(this.contentRect);

                // 插入广告带
                insertSpacer(elements, e, pre, page);

                // 检查是否超出范围
                if (pre.isOutside(this.contentRect)) {
                    // 将页面内容设置到列表中
                    page.setElements(elements);

                    // 清空列表。
                    elements.clear();

                    // 将页面内容添加到列表中
                    pages.add(page);

                    // 创建新的页面
                    pageIndex += 1;
                    // If the spacer pushes pre past the bottom of the new page as well, that page
                    // is closed too and the pair moves once more.
                    page = new PageContent(pageIndex);
                    page.init(this.contentRect, readerHost);

                    // 调整 LayoutElement 对象的坐标
                    pre.moveToNextPage(this.contentRect);
                    e.moveToNextPage(this.contentRect);
                }

                // 将 LayoutElement 对象添加到列表中
                elements.add(pre);
                // pre and e are added in text order after any spacer already added, keeping the
                // list sorted top to bottom.
                elements.add(e);
            } else if (e.isOutside(this.contentRect)) {
                // 将页面内容设置到列表中
                page.setElements(elements);

                // 清空列表。
                elements.clear();

                // 将页面内容添加到列表中
                pages.add(page);

                // 创建新的页面
                pageIndex += 1;
                // e alone overflowed, so the current page is closed and e starts the next one.
                page = new PageContent(pageIndex);
                page.init(this.contentRect, readerHost);

                // 调整 LayoutElement 对象的坐标
                e.moveToNextPage(this.contentRect);

                // 插入广告带
                insertSpacer(elements, e, pre, page);

                // 检查是否超出范围
                if (e.isOutside(this.contentRect)) {
                    // 将页面内容设置到列表中
                    page.setElements(elements);

                    // 清空列表。
                    elements.clear();

                    // 将页面内容添加到列表中
                    pages.add(page);

                    // 创建新的页面
                    pageIndex += 1;
                    page = new PageContent(pageIndex);
                    // A second page break covers the case where a spacer inserted at the top of
                    // the new page pushes e out again.
                    page.init(this.contentRect, readerHost);

                    // 调整 LayoutElement对象的坐标
                    e.moveToNextPage(this.contentRect);
                }

                // 将新对象添加到列表中
                elements.add(e);
            } else {
                // 将新对象添加到列表中
                elements.add(e);
            }

            // 准备下一个 LayoutElement 对象
            pre = e;
        }

        // 剩下的要素 页面
        if (elements.size() > 0) {
            // 将页面内容设置到列表中
            page.setElements(elements);

            // 将页面内容添加到列表中
            pages.add(page);

            // 清空列表。
            elements.clear();
        }

        // 删除空的最后一页
        if (pages.size() > 0) {
            // A trailing page judged blank by isBlank is dropped; otherwise the last page is
            // flagged with markLast.
            PageContent lastPage = pages.get(pages.size() - 1);
            if (lastPage.isBlank()) {
                pages.remove(lastPage);
            } else {
                lastPage.markLast();
            }
        }

        // The returned pages own the element lists passed to setElements; elements itself is
        // cleared between pages.
        return pages;
    }

    /**
     * 绘制要素。
     * @param canvas 画布
     * @param e 元素
     */
    private void drawElement(Canvas canvas, LayoutElement e) {
        // Only types 4, 5, 6, 8 and 9 produce output; newlines (7), leading blanks (10), spacers
        // (11) and any other type draw nothing here.
        switch (e.type) {
            case 4:
                // The baseline is rect.top minus the negative ascent, so the top of the glyph sits
                // at rect.top; e.g. top 100 and ascent -38 draw at baseline 138.
                canvas.drawText(new char[] { e.ch }, 0, 1, e.rect.left, e.rect.top - this.titleFontMetrics.ascent, this.titlePaint);
                if (e.selected) {
                    // A selected character gets an underline bar of underlineHeight drawn just
                    // below its glyph height, not below the line spacing.
                    canvas.drawRect(e.rect.left, e.rect.top + e.height, e.rect.right, e.rect.top + e.height + this.pageSettings.underlineHeight,
                            this.fillPaint);
                }
                break;
            case 6:
            case 9:
                canvas.drawText(new char[] { e.ch }, 0, 1, e.rect.left, e.rect.top - this.bodyFontMetrics.ascent, this.bodyPaint);
                if (e.selected) {
                    canvas.drawRect(e.rect.left, e.rect.top + e.height, e.rect.right, e.rect.top + e.height + this.pageSettings.underlineHeight,
                            this.fillPaint);
                }
                break;
            case 8:
                // Recycled bitmaps are skipped, so an image whose bitmap was freed leaves blank
                // space.
                if (e.bitmap != null && !e.bitmap.isRecycled()) {
                    // 插图的左偏移在中心对齐
                    e.rect.left = this.contentRect.left + ((this.contentRect.width() - e.width) / 2);
                    e.rect.right = e.rect.left + e.width;
                    canvas.drawBitmap(e.bitmap, e.rect.left, e.rect.top, null);
                }

                break;
            case 5:
                // The divider is drawn with the title paint, so it takes the title color set in
                // drawPage.
                canvas.drawRect(e.rect.left, e.rect.top, e.rect.right, e.rect.top + e.height, this.titlePaint);
                break;
            default:

                break;
        }
    }

    /**
     * 绘制背景。
     * @param canvas 画布
     */
    public void drawBackground(Canvas canvas) {
        if (this.pageBackground != null) {
            // A background bitmap is stretched to fill the whole page; with no bitmap the plain
            // background color is used; with no background set nothing is drawn.
            Bitmap bitmap = this.pageBackground.getBitmap(this.context, this.pageWidth, this.pageHeight);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(0, 0, this.pageWidth, this.pageHeight), null);
            } else {
                canvas.drawColor(this.pageBackground.backgroundColor);
            }
        }
    }

    /**
     * 绘制页面内容。
     * @param canvas 画布
     * @param document 文档
     * @param pageContent 页面
     */
    public void drawPage(Canvas canvas, ReaderDocument document, PageContent pageContent) {
        // Returns without drawing when the page or its element list is missing.
        if (pageContent == null || pageContent.lines == null) {
            return;
        }

        // Justification runs on every draw, before colors are applied, and receives this layout so
        // it can use its measurements.
        pageContent.justify(this);

        // 标题绘制颜色
        this.titlePaint.setColor(this.pageBackground.titleColor);
        // 正文绘图色
        this.bodyPaint.setColor(this.pageBackground.textColor);
        // 填充绘制颜色
        this.fillPaint.setColor(this.pageSettings.underlineColor);

        for (LayoutElement element : pageContent.lines) {
            if (document != null) {
                // Selection is recomputed for each element on every draw, so drawElement's
                // underline reflects the document's current selection; without a document the
                // previous flags are kept.
                element.selected = document.hasSelectionAt(element);
            }
            this.drawElement(canvas, element);
        }
    }

    /**
     * 返回字符在文件中占用的字节数。
     * @param c 一个字符
     * @param encoding 编码
     * @return 字节数
     */
    private int getCharByteCount(int c, String encoding) {
        // The spacer character counts as 0 bytes so inserted spacers never shift file offsets.
        if (c == 0xE003) {
            return 0;
        } else if (TextUtils.equals(encoding, "UTF-8")) {
            // UTF-8 length by code point: 1 byte up to 0x7F, 2 up to 0x7FF, 3 up to 0xFFFF; e.g.
            // 'A' is 1 and a CJK ideograph is 3.
            if (c <= 0x7F) {
                return 1;
            } else if ((c >= 0x80) && (c <= 0x7FF)) {
                return 2;
            } else if ((c >= 0x0800) && (c <= 0xFFFF)) {
                return 3;
            } else {
                return 1;
            }
        } else if (TextUtils.equals(encoding, "UTF-16LE") || TextUtils.equals(encoding, "UTF-16BE")) {
            // UTF-16 counts 2 bytes per char in either byte order.
            return 2;
        } else {
            // Any other encoding is counted as one byte for ASCII and two for everything else.
            if (c <= 0x7F) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * 垂直对齐
     * @param elements 元素列表
     */
    public void justifyVertically(List<LayoutElement> elements) {
        // Spreads leftover vertical space at the bottom of a page evenly between lines. It makes
        // two passes: the first counts line breaks, the second applies the shift line by line
        // through justifyLine.
        if (elements.size() == 0) {
            return;
        }

        // A new line is detected whenever an element's top is greater than the current line's top,
        // so the list must be in top-to-bottom order.
        float lineTop = elements.get(0).rect.top;
        // After the counting loop, lineNum is the number of lines minus one, i.e. the number of
        // gaps between lines.
        int lineNum = 0;
        int first = 0;
        int cnt = elements.size();

        // 返回行数。
        for (int i = 0; i < cnt; ++i) {
            float top = elements.get(i).rect.top;

            if (top > lineTop) {
                lineTop = top;
                lineNum += 1;
            }
        }

        // 要填充的空间
        LayoutElement element = elements.get(cnt - 1);
        // Free space is measured below the last element's text, excluding its trailing
        // lineSpacing.
        float space = contentRect.bottom - element.rect.top - element.height - textStyle.lineSpacing;

        // 每行填充空格
        float perLine = 0;
        // Space is distributed only when there are at least two lines and the gap is positive but
        // under two body line heights; a larger gap, as on a short last page, leaves lines
        // unmoved.
        if (lineNum > 0 && space > 0 && space < 2 * getLineHeight(this.bodyFontMetrics)) {
            // e.g. 3 lines (lineNum 2) and 30px of space give perLine 15, so the lines shift by 0,
            // 15 and 30.
            perLine = space / lineNum;
        }

        // 对齐每行
        lineTop = elements.get(0).rect.top;
        // The counters are reset so the second pass numbers lines from 0 again.
        lineNum = 0;
        first = 0;

        for (int i = 0; i < cnt; ++i) {
            float top = elements.get(i).rect.top;

            if (top > lineTop) {
                // A completed line spans first through i - 1 and is justified before the next line
                // starts.
                justifyLine(elements, first, i - 1, lineNum, perLine);

                lineTop = top;
                lineNum += 1;
                first = i;
            }
        }

        // 对齐最后一行
        justifyLine(elements, first, cnt - 1, lineNum, perLine);
    }

    /**
     * 线水平对齐
     * @param elements 元素列表
     * @param first 第一个索引单位
     * @param last 最后一个指数单位
     * @param lineNum 行编号
     * @param perLine 每行的问题
     */
    public void justifyLine(List<LayoutElement> elements, int first, int last, int lineNum, float perLine) {
        if (first < 0) {
            return;
        }

        // Spreads leftover horizontal space across one line's elements and applies that line's
        // vertical shift; first and last are inclusive list indices.
        int cnt = last - first + 1;

        // 要填充的空间
        LayoutElement element = elements.get(last);
        // Free space is measured after the last element's glyph, so its trailing charSpacing is
        // counted as free space.
        float space = contentRect.right - element.rect.left - element.width;

        // 每个字符都有空间填充
        float perChar = 0;
        // Only short gaps (under two CJK widths) on lines with more than one element are filled,
        // so a paragraph's final short line stays ragged.
        if (space > 0 && space < 2 * spaceWidth && last > first) {
            // e.g. 5 elements with 8px free give perChar 2, and element k moves right by 2k, up to
            // 8 for the last one.
            perChar = (space / (last - first));
        }

        // 将空格放入每个元素
        for (int i = first; i <= last; ++i) {
            element = elements.get(i);
            // Each left edge moves by its index within the line times perChar, so the gaps between
            // characters grow evenly.
            element.rect.left = element.rect.left + (i - first) * perChar;
            if (i >= last) {
                // The last element's right edge grows by perChar * cnt instead of the index rule,
                // then is clamped to the content edge below.
                element.rect.right = element.rect.right + (perChar * cnt);
            } else {
                element.rect.right = element.rect.right + (i - first + 1) * perChar;
            }
            // Right and bottom edges are clamped so justified rectangles never extend past the
            // content area.
            if (element.rect.right > contentRect.right) {
                element.rect.right = contentRect.right;
            }

            // Line n moves down by n * perLine, and its bottom by (n + 1) * perLine, so each
            // line's rectangle reaches down to the next line's new top.
            element.rect.top = element.rect.top + lineNum * perLine;
            element.rect.bottom = element.rect.bottom + ((lineNum + 1) * perLine);
            if (element.rect.bottom > contentRect.bottom) {
                element.rect.bottom = contentRect.bottom;
            }
        }
    }

    /**
     * 如果字符串超过 maxWidth，则截取字符串并在末尾加上“...”，以适合页眉的宽度。
     * @param text 字符串
     * @param maxWidth 宽度
     * @return 截取后的字符串
     */
    private String ellipsize(String text, float maxWidth) {
        // Shortens text to fit maxWidth when drawn with the header paint, appending "..." when it
        // had to cut.
        if (text == null) {
            return null;
        }
        if (headerPaint.measureText(text) > maxWidth) {
            float width = headerPaint.measureText("...");
            // Characters are removed from the end one at a time until the text plus the "..."
            // width fits; e.g. maxWidth 300 with a 30px ellipsis keeps text of at most 270px.
            while (headerPaint.measureText(text) + width > maxWidth) {
                text = text.substring(0, text.length() - 1);
            }
            return text + "...";
        }
        return text;
    }

    /**
     * 绘制页眉。
     * @param canvas 画布
     * @param readerDocument 文档
     * @param digestBitmap 摘要
     */
    public void drawHeader(Canvas canvas, ReaderDocument readerDocument, Bitmap digestBitmap) {
        // Draws nothing without a document.
        if (readerDocument != null) {

            this.headerPaint.setColor(this.pageBackground.headerColor);

            String titleStr = readerDocument.docTitle;
            String nameStr = readerDocument.docName;

            boolean titleFlag = !TextUtils.isEmpty(titleStr);
            boolean nameFlag = !TextUtils.isEmpty(nameStr);

            // Title and name each get up to 45% of the content width, leaving a gap between them.
            float maxWidth = this.contentRect.width() * 0.45f;

            if (this.hasCutout) {
                // With a display cutout, each side gets half of what remains beside it; e.g.
                // content width 1000 and cutout 200 give 400.
                maxWidth = (this.contentRect.width() - this.cutoutWidth) * 0.5f;
            }

            if (titleFlag) {
                titleStr = this.ellipsize(titleStr, maxWidth);
                this.headerPaint.setTextAlign(Paint.Align.LEFT);
                // The title is left-aligned at the left margin on the header baseline.
                canvas.drawText(titleStr, this.pageSettings.marginLeft, this.pageSettings.headerBaseline, this.headerPaint);
            }

            if (digestBitmap != null && !digestBitmap.isRecycled()) {
                // A usable digest bitmap replaces the name on the right, right-aligned to the
                // content edge with its top one header text size above the baseline.
                canvas.drawBitmap(digestBitmap, this.contentRect.right - digestBitmap.getWidth(),
                        this.pageSettings.headerBaseline - this.headerPaint.getTextSize(), null);
            } else if (nameFlag) {
                // The name is right-aligned to the content edge; the alignment is set on each draw
                // because the same paint switches between left and right.
                nameStr = this.ellipsize(nameStr, maxWidth);
                this.headerPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(nameStr, this.contentRect.right, this.pageSettings.headerBaseline, this.headerPaint);
            }
        }
    }

    /**
     * 获取当前时间。
     * @return 当前时间
     */
    private String formatTime() {
        // Formats the current time with the pattern chosen in the constructor.
        long currentMs = System.currentTimeMillis();
        return this.timeFormat.format(currentMs);
    }

    /**
     * 绘制页脚。
     * @param canvas 画布
     * @param document 文档
     * @param pageContent 内容
     * @param batteryInfo 电量
     */
    public void drawFooter(Canvas canvas, ReaderDocument document, PageContent pageContent, BatteryInfo batteryInfo) {
        // All four inputs are needed for the footer; if any is missing, or the document has no
        // text, nothing is drawn.
        if (document == null || document.text == null || pageContent == null || batteryInfo == null) {
            return;
        }

        // 页码
        String pageNum = String.valueOf(pageContent.index + 1) + '/' + document.pages.size();

        // 页脚起点
        float left = this.pageSettings.marginLeft;
        // 页脚终点
        float right = this.pageWidth - this.pageSettings.marginRight;
        // 电池开始
        right -= this.pageSettings.batteryWidth;

        // 现在加上页码、时间、电池信息
        this.footerPaint.setColor(this.pageBackground.footerColor);

        // 页码
        this.footerPaint.setTextAlign(Paint.Align.LEFT);
        // Page number on the left as "current/total", e.g. index 4 of 120 pages shows "5/120".
        canvas.drawText(pageNum, left, this.pageHeight - this.pageSettings.footerBaseline, this.footerPaint);

        // 时间
        this.footerPaint.setTextAlign(Paint.Align.RIGHT);
        // The time is right-aligned so it ends timeSpacing before the battery icon, whose left
        // edge is right.
        canvas.drawText(this.formatTime(), right - this.pageSettings.timeSpacing, this.pageHeight - this.pageSettings.footerBaseline,
                this.footerPaint);

        // 电池
        RectF iconRect = new RectF();
        // The outline is inset by half the stroke width so the stroke's outer edge matches the
        // battery rectangle exactly.
        iconRect.left = right + (this.pageSettings.batteryBorder / 2.0f);
        iconRect.top = this.pageHeight - this.pageSettings.footerBaseline - this.pageSettings.batteryHeight + (this.pageSettings.batteryBorder / 2.0f);
        iconRect.right = right + this.pageSettings.batteryWidth - (this.pageSettings.batteryBorder / 2.0f);
        iconRect.bottom = this.pageHeight - this.pageSettings.footerBaseline - (this.pageSettings.batteryBorder / 2.0f);

        // The paint style is switched between stroke and fill here; drawing the outline, cap and
        // level in this order depends on each switch.
        this.footerPaint.setStyle(Paint.Style.STROKE);
        this.footerPaint.setStrokeWidth(this.pageSettings.batteryBorder);// 电池边框宽度  轮廓
        canvas.drawRect(iconRect, this.footerPaint);

        // 电池口
        iconRect.left = right + this.pageSettings.batteryWidth;
        // The cap sits just past the body and covers the middle two thirds of the battery height.
        iconRect.top = this.pageHeight - this.pageSettings.footerBaseline - (this.pageSettings.batteryHeight * 5.0f / 6.0f);
        iconRect.right = right + this.pageSettings.batteryWidth + (this.pageSettings.batteryBorder * 1.5f);
        iconRect.bottom = this.pageHeight - this.pageSettings.footerBaseline - (this.pageSettings.batteryHeight * 1.0f / 6.0f);

        this.footerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(iconRect, this.footerPaint);

        // 电量
        int color = this.pageBackground.footerColor;
        // Only while charging does the fill color follow the level, with cut-offs at 20 and 90;
        // otherwise it uses the footer color.
        if (batteryInfo.charging) {
            if (batteryInfo.level < 20) {
                color = 0x80FF0000;
            } else if (batteryInfo.level < 90) {
                color = 0xFFFFD070;
            } else {
                color = 0x8000FF00;
            }
        }
        // Fill width scales the inner width with level 0 to 100; e.g. batteryWidth 40, border 2,
        // padding 2 and level 50 give 18.
        float width = ((this.pageSettings.batteryWidth - this.pageSettings.batteryBorder - this.pageSettings.batteryPadding) * batteryInfo.level) / 100.0f;
        // The fill is inset by border plus padding from the outline on the left, top and bottom.
        iconRect.left = right + this.pageSettings.batteryBorder + this.pageSettings.batteryPadding;
        iconRect.top = this.pageHeight - this.pageSettings.footerBaseline - this.pageSettings.batteryHeight + this.pageSettings.batteryBorder
                + this.pageSettings.batteryPadding;
        iconRect.right = right + width;
        iconRect.bottom = this.pageHeight - this.pageSettings.footerBaseline - this.pageSettings.batteryBorder - this.pageSettings.batteryPadding;

        // The fill color is left on the footer paint; the next drawFooter resets it before drawing
        // text.
        this.footerPaint.setColor(color);
        canvas.drawRect(iconRect, this.footerPaint);
    }
}
