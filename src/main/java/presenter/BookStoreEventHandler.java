package presenter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** What the store's sections ask of the store screen. */
public interface BookStoreEventHandler {
    /** Opens a section's "more" target. */
    void onActionClick(String action, String title);

    void onStatistic(int channelIndex, int sectionPosition, BeanTempletInfo templet, String bookId, int position);

    /** Opens the book (sub), or the section's more page when isMore. */
    void onBookClick(BeanTempletInfo templet, BeanSubTempletInfo sub, int position, int channelIndex, int sectionPosition,
                     boolean isMore);
}
