package at;

/**
 * What an own image ad reports: a creative starts loading, is shown, fails or is clicked.
 */
public interface DzAdListener {
    void onLoadStart(String imgUrl);

    void onAdShow(String imgUrl);

    void onAdFailed(Object reason);

    void onAdClick(String imgUrl);
}
