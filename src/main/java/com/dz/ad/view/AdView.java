/*
 * Shows a rotating image ad inside a frame layout. requestAd posts a signed JSON request, reponse
 * parses the reply into adInfo, and showNextMaterial walks materialList one entry at a time,
 * loading each image through AQuery. One Handler drives two loops: MSG_NEXT moves to the next
 * material after each load finishes, and MSG_TIME asks the server again after the reply's
 * apiInterval or after a 30 second throttle. Subclasses supply the layout, which must contain
 * R.id.imageview, the image size and, optionally, a different focus check. Clicks on the image
 * open an intent, a web page or an apk download, depending on the current material's url.
 */
package com.dz.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dz.ad.R;
import com.dz.ad.activity.H5Activity;
import com.dz.ad.bean.AdInfo;
import com.dz.ad.bean.Material;
import com.dz.ad.down.AdDownloader;
import com.ixlero.utils.AdLog;
import com.dz.ad.utils.ApiRequestManager;
import app.ad.config.AdConfig;
import com.raltarex.utils.ListUtils;
import com.dz.ad.utils.ScreenSizeHelper;
import com.ixlero.utils.SignUtils;
import com.ta.utdid2.device.UTDevice;

import at.DzAdListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public abstract class AdView extends FrameLayout implements CallBack {

    /**
     * Message that advances the rotation to the next material. It is posted after each image load
     * finishes and by the 5 second retry when the focus check fails.
     */
    private static final int MSG_NEXT = 1;

    /**
     * Message that re-requests the ad. It is posted apiInterval seconds after a reply, or 30
     * seconds after a throttled requestAd.
     */
    private static final int MSG_TIME = 2;

    /** Minimum delay in seconds before switching to the next material. */
    private static final int ALARM_TIME_LIMIT_MIN = 30;

    private static final String INTENT_SCHEME = "intent";

    private static final String HTTP_SCHEME = "http";

    /**
     * May stay null; each use below is null-checked.
     */
    protected DzAdListener listener;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view, and showNextMaterial and retryRequest run there.
     */
    protected AdHandler handler = new AdHandler();

    /**
     * True after the latest image load succeeded, false after a failed load or cancelPending;
     * SplashAdView reads it through isLoaded.
     */
    private boolean loaded;


    /**
     * Position in adInfo.materialList of the entry being shown; -1 means before the first, so the
     * next showNextMaterial lands on 0.
     */
    private int materialIndex = -1;

    public AdInfo adInfo;

    /**
     * Material last handed to loadMaterial; the click handler reads its url when a click arrives.
     */
    private Material currentMaterial;

    /**
     * Tracks window attachment; for bitmap images, onAdShow is only reported while attached.
     */
    public boolean attached = false;

    /**
     * Uptime of the previous and the latest requestAd calls, oldest first; a throttled call is
     * recorded too.
     */
    long[] requestTimes = new long[2];

    /**
     * Id of the last material in the latest valid reply, sent back in the next request; 0 before
     * any such reply.
     */
    public long lastMaterialId = 0;

    /**
     * Uptime of the previous and the latest clicks, oldest first; ignored clicks are recorded too.
     */
    long[] clickTimes = new long[2];

    protected AQuery aQuery;

    /**
     * Ad id of the latest requestAd call, reused by retryRequest.
     */
    public String adId;

    protected boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    protected boolean isWindowFocused() {
        return hasWindowFocus();
    }

    /**
     * Requires a parsed, successful reply with a non-empty adId and at least one material; entries
     * may still be null or lack an image, and showNextMaterial skips those.
     */
    protected boolean hasValidMaterials() {
        return adInfo != null
                && adInfo.isSuccess()
                && !TextUtils.isEmpty(adInfo.adId)
                && !ListUtils.isEmpty(adInfo.materialList);
    }

    /**
     * Optional Activity from setActivity, preferred by getDzContext when starting screens.
     */
    Activity activity;

    public AdView(@NonNull Context context) {
        this(context,null);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // aQuery must exist before initialize runs, because setClickListener binds through it.
        aQuery = new AQuery(this);
        // inflateLayout and initExtra run inside the superclass constructor, before a subclass's
        // own field initializers, so overrides must not rely on those fields.
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        inflateLayout();
        initExtra();
        setClickListener();
    }

    protected abstract void inflateLayout();

    protected abstract void initExtra();

    protected abstract FrameLayout.LayoutParams getDzAdLayoutParams();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the body from adId, device utdid, lastMaterialId and screen size, signs the signed
     * URL plus the body text, and posts it; the reply arrives in reponse.
     */
    public void requestAd(String adId) {
        // only request when at least 30 seconds passed since the request two calls ago
        System.arraycopy(requestTimes, 1, requestTimes, 0, requestTimes.length - 1);
        requestTimes[requestTimes.length - 1] = SystemClock.uptimeMillis();
        // A call at 100 s after one at 80 s fails (100000 < 110000) and is deferred, while one at
        // 115 s passes. On the first call the older slot is still 0.
        if (requestTimes[1] >= requestTimes[0] + 30000L) {
            try {
                this.adId = adId;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adid",adId);
                jsonObject.put("utdid",UTDevice.getUtdid(AdConfig.getContext()));
                jsonObject.put("lastMaterialId",lastMaterialId);
                jsonObject.put("height",ScreenSizeHelper.getInstance().getScreenHeight()+"");
                jsonObject.put("width",ScreenSizeHelper.getInstance().getScreenWidth()+"");
                String urlBasic = ApiRequestManager.getInstance().getSignedUrl();
                String json = jsonObject.toString();
                Map<String, String> headMap = ApiRequestManager.getInstance().getHeaders();
                headMap.put("signType","1");
                // The signature covers urlBasic followed by the exact body text. postRequest
                // serializes the same jsonObject again, so the object must not change after this
                // point or the body and the signature would differ.
                headMap.put("sign",SignUtils.sign(urlBasic+json,1));
                postRequest(ApiRequestManager.buildUrl(urlBasic), headMap, jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
        } else if (handler != null) {
            // too soon: the request is asked again once 30 seconds have passed, so refreshing goes on
            this.adId = adId;
            // Removing first keeps at most one MSG_TIME pending, so repeated early calls only push
            // the retry back.
            handler.removeMessages(MSG_TIME);
            handler.sendEmptyMessageDelayed(MSG_TIME, 30000L);
        }
    }

    /**
     * Runs when the POST completes. Both timers are cleared first, so only the schedule set below
     * remains.
     */
    @Override
    public void reponse(String url, String json, AjaxStatus status) {
        if (handler != null) {
            handler.removeMessages(MSG_NEXT);
            handler.removeMessages(MSG_TIME);
        }
        try {
            AdLog.log("json:" + json);
            // A null body becomes an empty string, which fails to parse and lands in the catch.
            JSONObject jo = new JSONObject(json == null ? "" : json);
            adInfo = new AdInfo().parseJSON(jo);
        } catch (JSONException e) {
            e.printStackTrace();
            // The finally block still runs after this return, and adInfo keeps the previous reply.
            // The old materials therefore restart from the first, and the refresh timer is armed
            // again with the old apiInterval.
            return;
        } finally {

            // Resets the rotation so showNextMaterial starts at index 0 of the list.
            materialIndex = -1;
            if (hasValidMaterials()) {
                AdLog.log("next-b");
                showNextMaterial();
            }
            if ( adInfo != null) {
                if (hasValidMaterials()) {
                    lastMaterialId = adInfo.materialList.get(adInfo.materialList.size() - 1).id;
                }
                // Schedules the next refresh: an apiInterval of 60 gives a MSG_TIME after 60000
                // ms. An apiInterval of 0 re-requests at once, and requestAd's throttle can then
                // defer that request.
                handler.sendEmptyMessageDelayed(MSG_TIME, TimeUnit.SECONDS.toMillis(adInfo.apiInterval));
            }
        }
    }

    /**
     * Posts the JSON as a UTF-8 entity and adds each header to the AQuery callback. A failure to
     * build or start the request is only printed, so no reply arrives to arm the timers again.
     */
    private void postRequest(String urlBasic, Map<String, String> headMap, JSONObject json) {
        AdLog.log("urlBasic = " + urlBasic + " json=" + json.toString() + " headMap=" + headMap.toString());
        AjaxCallback<String> cb = new AjaxCallback<String>();
        // the response is delivered to reponse(...) by name
        cb.weakHandler(this, "reponse");
        for (Map.Entry<String, String> en : headMap.entrySet()) {
            if (en != null) {
                cb.header(en.getKey(), en.getValue());
            }
        }
        try{
            Map<String, Object> params = new HashMap<>();
            params.put(AQuery.POST_ENTITY, new StringEntity(json.toString(), "UTF-8"));
            aQuery.ajax(cb.url(urlBasic).type(String.class).method(AQuery.METHOD_POST).params(params));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses an intent: URI and limits it to browsable activities. It adds CATEGORY_BROWSABLE,
     * drops any explicit component or selector, and clears the URI permission grant flags before
     * starting it. Parse errors and a missing target activity are caught and printed.
     */
    protected void openIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            getDzContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void openH5(String url) {
        H5Activity.show(getDzContext(), url);
    }

    /**
     * Prefers the Activity from setActivity and falls back to the view's own context.
     */
    private Context getDzContext() {
        return activity != null ? activity : getContext();
    }

    /**
     * Returns the R.id.imageview view; its type picks the load path in loadMaterial.
     */
    protected abstract ImageView getImageView();

    /**
     * Reports onLoadStart, then starts an async load of material.imgUrl. A GifImageView gets the
     * file downloaded and set by URI; any other ImageView goes through AQuery's bitmap loader.
     * Each finished load, success or not, posts one MSG_NEXT, which keeps the rotation going; an
     * empty imgUrl posts nothing.
     */
    protected void loadMaterial(final Material material) {
        if (material != null) {

            AdLog.log("material.imgUrl:"+material.imgUrl);
            if (listener != null) {
                listener.onLoadStart(material.imgUrl);
            }

            AdLog.log("loadImageView");
            BitmapAjaxCallback bitmapCallback = new BitmapAjaxCallback() {

                @Override
                public void callback(String url, ImageView iv, Bitmap bmp, AjaxStatus status) {
                    int code = status.getCode();
                    int delayTime = adInfo.intervalTime;
                    AdLog.log("status:"+status.getCode());
                    if (code == 200) {
                        loaded = true;
                        if (listener != null && attached) {
                            listener.onAdShow(material.imgUrl);
                        }
                        if (iv != null) {

                            LayoutParams layoutParams = getDzAdLayoutParams();
                            if (layoutParams != null) {
                                iv.setLayoutParams(layoutParams);
                            }
                            iv.setImageBitmap(bmp);
                        }

                    } else {
                        loaded = false;
                        if (listener != null) {
                            listener.onAdFailed(code + "");
                        }
                    }
                    // Clamps the wait to ALARM_TIME_LIMIT_MIN: an intervalTime of 10 waits 30 s,
                    // while 45 waits 45 s.
                    if (delayTime < ALARM_TIME_LIMIT_MIN) {
                        delayTime = ALARM_TIME_LIMIT_MIN;
                    }
                    AdLog.log("delayTime:"+delayTime);
                    handler.sendEmptyMessageDelayed(MSG_NEXT, TimeUnit.SECONDS.toMillis(delayTime));
                }
            };

            AjaxCallback<File> fileCallback = new AjaxCallback<File>() {
                @Override
                public void callback(String url, File file, AjaxStatus status) {
                    onFileLoaded(url,file,status);
                }

                // Succeeds only when a file arrived and the image view is a GifImageView. Unlike
                // the bitmap path, onAdShow is reported whether or not the view is attached, and a
                // failure reports an empty code.
                public void onFileLoaded(String url, File file, AjaxStatus status) {
                    ImageView iv = getImageView();
                    int delayTime = adInfo.intervalTime;
                    if (file != null && iv != null && iv instanceof GifImageView) {
                        iv.setImageURI(Uri.fromFile(file));

                        LayoutParams layoutParams = getDzAdLayoutParams();
                        if (layoutParams != null) {
                            iv.setLayoutParams(layoutParams);
                        }
                        loaded = true;
                        if (listener != null) {
                            listener.onAdShow(material.imgUrl);
                        }
                    } else {
                        loaded = false;
                        if (listener != null) {
                            listener.onAdFailed("");
                        }
                        AdLog.log("Failed");
                    }
                    AdLog.log("delayTime:"+delayTime);
                    if (delayTime < ALARM_TIME_LIMIT_MIN) {
                        delayTime = ALARM_TIME_LIMIT_MIN;
                    }
                    handler.sendEmptyMessageDelayed(MSG_NEXT, TimeUnit.SECONDS.toMillis(delayTime));
                }
            };


            if (!TextUtils.isEmpty(material.imgUrl)) {
                // A GifImageView takes the raw file rather than a decoded bitmap.
                if (getImageView() instanceof GifImageView) {
                    aQuery.ajax(material.imgUrl, File.class, fileCallback);
                } else {
                    // Arguments: memory cache on, file cache on, target width 0 for no
                    // downsampling, fallback 0 for none.
                    aQuery.id(R.id.imageview).image(material.imgUrl, true, true, 0, 0, bitmapCallback);
                }
            }

        }
    }

    /**
     * Advances materialIndex and loads that material, skipping null or imageless entries by
     * recursion. Past the end it wraps, but only if some entry has an image, which bounds the
     * recursion; with none it stops and leaves no MSG_NEXT pending. Example: for [A without image,
     * B], starting at -1 it skips A at 0 and loads B at 1; the next MSG_NEXT hits 2, wraps to -1,
     * skips A and loads B again.
     */
    protected void showNextMaterial() {
        AdLog.log("next1");
        if (adInfo != null && !ListUtils.isEmpty(adInfo.materialList)) {
            materialIndex++;
            // Raises any index below -1 to 0 after the increment.
            if (materialIndex < 0) {
                materialIndex = 0;
            }
            if (materialIndex < adInfo.materialList.size()) {
                AdLog.log("next2");
                currentMaterial = adInfo.materialList.get(materialIndex);
                if (currentMaterial != null && !TextUtils.isEmpty(currentMaterial.imgUrl)) {
                    // Subclasses change this check: BigAdView always loads, and SplashAdView stops
                    // loading once an image has loaded.
                    if (isWindowFocused()) {
                        loadMaterial(currentMaterial);
                    } else {
                        AdLog.log("next3");
                        // the retry shows this same material
                        materialIndex--;
                        handler.sendEmptyMessageDelayed(MSG_NEXT, TimeUnit.SECONDS.toMillis(5L));
                    }
                } else {
                    AdLog.log("next-c");
                    showNextMaterial();
                }
            } else {
                AdLog.log("next4");
                materialIndex = -1;
                if (hasImage()) {
                    showNextMaterial();
                }
            }
        }
    }

    /**
     * Reads adInfo.materialList without a null check; it is only called after showNextMaterial has
     * found the list non-empty.
     */
    private boolean hasImage() {
        for (Material material : adInfo.materialList) {
            if (material != null && !TextUtils.isEmpty(material.imgUrl)) {
                return true;
            }
        }
        return false;
    }

    public void setADListener(DzAdListener listener) {
        this.listener = listener;
    }


    /**
     * Drops both pending timers, so rotation and refresh pause until requestAd or reponse
     * schedules them again; a load still in flight posts its MSG_NEXT when it ends.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeMessages(MSG_NEXT);
            handler.removeMessages(MSG_TIME);
        }
        loaded = false;
    }

    public void release() {
        cancelPending();
        aQuery.clear();
    }

    /**
     * Binds the handler to R.id.imageview through aQuery; it acts on whatever currentMaterial is
     * when the click arrives.
     */
    public void setClickListener() {
        aQuery.id(R.id.imageview).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMaterial == null) {
                    return;
                }
                // ignore a click within 500 ms of the click two clicks ago
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // With a 300 ms gap after the previous click, 300 < 500 and the click is ignored;
                // the ignored click's time still becomes the new reference.
                if (clickTimes[1] >= clickTimes[0] + 500) {
                    if (!TextUtils.isEmpty(currentMaterial.url)){
                        if (listener != null) {
                            // The image url is reported, before the scheme check, so a url with
                            // neither prefix is reported but opens nothing.
                            listener.onAdClick(currentMaterial.imgUrl);
                        }
                        if (currentMaterial.url.startsWith(INTENT_SCHEME)) {
                            openIntent(currentMaterial.url);
                        } else if (currentMaterial.url.startsWith(HTTP_SCHEME)) {
                            // A url ending in apk is downloaded rather than shown in H5Activity.
                            if (currentMaterial.url.endsWith("apk")) {
                                AdDownloader.download(getContext(), currentMaterial.url);
                            } else {
                                openH5(currentMaterial.url);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches the two timer messages; as an inner class, it acts on this view's state.
     */
    private class AdHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT:
                    AdLog.log("next-a");
                    showNextMaterial();
                    break;
                case MSG_TIME:
                    // Setting the flag just before the call means retryRequest always proceeds
                    // from this path.
                    requestReady = true;
                    retryRequest();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so every AdView instance shares it.
     */
    private static boolean requestReady = false;

    /**
     * Stops the rotation and re-requests the same adId; requestAd may still throttle the request
     * and schedule another MSG_TIME. With no adId, the flag stays set.
     */
    private void retryRequest() {
        if (requestReady) {
            if (handler != null) {
                handler.removeMessages(MSG_NEXT);
            }
            if (!TextUtils.isEmpty(adId)) {
                requestReady = false;
                requestAd(adId);
            }
        }
    }
}
