/*
 * Shows a full-screen, swipeable preview of a list of media items, starting at a chosen page.
 * start() copies each MediaItem into a serializable snapshot and puts the list, start index and
 * AI-notice settings into the Intent. onCreate() reads these back, rebuilds the MediaItems, and
 * closes the screen if there is nothing to show. initView() then passes the items and notice
 * settings to the pager adapter, jumps to the requested page if it is in range, and keeps
 * currentIndex in step with swipes.
 */
package com.alrinex.jfim.ui.mesage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.adapter.PublishMediaBrowseAdapter;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishMediaPreviewActivity extends BaseLightActivity {

    private static final String TAG = "PublishMediaPreview";
    /**
     * These extra keys are shared by start() and onCreate() and must stay identical in both.
     */
    private static final String EXTRA_MEDIA_LIST = "media_list";
    private static final String EXTRA_CURRENT_INDEX = "current_index";
    private static final String EXTRA_SHOW_AI_NOTICE = "show_ai_notice";
    private static final String EXTRA_AI_NOTICE_INDEX = "ai_notice_index";

    private ViewPager2 viewPager;
    private PublishMediaBrowseAdapter adapter;
    private List<MediaItem> mediaList;
    private int currentIndex;
    private boolean showAiNotice;
    private int aiNoticeIndex = -1;

    public static void start(Activity context, List<MediaItem> mediaList, int currentIndex) {
        // Opens the preview with the AI notice turned off and no notice index.
        start(context, mediaList, currentIndex, false, -1);
    }

    public static void start(Activity context, List<MediaItem> mediaList, int currentIndex, boolean showAiNotice, int aiNoticeIndex) {
        Intent intent = new Intent(context, PublishMediaPreviewActivity.class);
        // Each item is converted to a snapshot because the Intent can carry only serializable
        // data.
        List<SerializableMediaItem> serializableList = new ArrayList<>();
        for (MediaItem item : mediaList) {
            serializableList.add(new SerializableMediaItem(item));
        }
        // The cast selects the Serializable putExtra overload. The list passed is an ArrayList,
        // which is serializable.
        intent.putExtra(EXTRA_MEDIA_LIST, (Serializable) serializableList);
        intent.putExtra(EXTRA_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_SHOW_AI_NOTICE, showAiNotice);
        intent.putExtra(EXTRA_AI_NOTICE_INDEX, aiNoticeIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_media_browse);
        SystemBarHelper.setFullscreen(this);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableList = intent.getSerializableExtra(EXTRA_MEDIA_LIST);
            // If the extra is missing, this check fails and mediaList stays null, which leads to
            // finish() below.
            if (serializableList instanceof List) {
                // This is an unchecked cast that relies on start() having written
                // SerializableMediaItem elements.
                List<SerializableMediaItem> serializedList = (List<SerializableMediaItem>) serializableList;
                mediaList = new ArrayList<>();
                for (SerializableMediaItem item : serializedList) {
                    mediaList.add(item.toMediaItem());
                }
            }
            currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0);
            showAiNotice = intent.getBooleanExtra(EXTRA_SHOW_AI_NOTICE, false);
            aiNoticeIndex = intent.getIntExtra(EXTRA_AI_NOTICE_INDEX, -1);
        }

        // A missing or empty list closes the screen, and the early return keeps initView() from
        // running without data.
        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);

        adapter = new PublishMediaBrowseAdapter();
        adapter.setMediaList(mediaList);
        adapter.setAiNoticeConfig(showAiNotice, aiNoticeIndex);
        viewPager.setAdapter(adapter);

        // An out-of-range index leaves the pager on page 0; for example, index 5 with 3 items
        // shows the first item. Passing false jumps without a scroll animation.
        if (currentIndex >= 0 && currentIndex < mediaList.size()) {
            viewPager.setCurrentItem(currentIndex, false);
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Records the page the user has swiped to.
                currentIndex = position;
            }
        });
    }

    /**
     * A flat, serializable copy of a MediaItem's state. Uris are held as strings and parsed back
     * in toMediaItem().
     */
    private static class SerializableMediaItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String uriString;
        private int mediaType;
        private String thumbnailUriString;
        private boolean isUploading;
        private int uploadProgress;
        private boolean isUploadSuccess;
        private String serverUrl;
        private String thumbnailServerUrl;
        /**
         * Boxed Longs so that an absent value can be stored as null.
         */
        private Long width;
        private Long height;
        private Long duration;

        SerializableMediaItem(MediaItem item) {
            // A null uri or thumbnail uri stays null and is restored as null.
            this.uriString = item.uri != null ? item.uri.toString() : null;
            this.thumbnailUriString = item.thumbnailUri != null ? item.thumbnailUri.toString() : null;
            this.mediaType = item.media_type;
            this.isUploading = item.isUploading;
            this.uploadProgress = item.uploadProgress;
            this.isUploadSuccess = item.isUploadSuccess;
            this.serverUrl = item.serverUrl;
            this.thumbnailServerUrl = item.thumbnailServerUrl;
            this.width = item.getWidth();
            this.height = item.getHeight();
            this.duration = item.getDuration();
        }

        MediaItem toMediaItem() {
            // Only the uri and media type go through the constructor; every other field is set
            // afterwards.
            MediaItem item = new MediaItem(
                    uriString != null ? Uri.parse(uriString) : null,
                    mediaType
            );
            item.thumbnailUri = thumbnailUriString != null ? Uri.parse(thumbnailUriString) : null;
            item.isUploading = isUploading;
            item.uploadProgress = uploadProgress;
            item.isUploadSuccess = isUploadSuccess;
            item.serverUrl = serverUrl;
            item.thumbnailServerUrl = thumbnailServerUrl;
            // Setters are called only for non-null values, so an absent dimension or duration is
            // never passed to MediaItem.
            if (width != null) item.setWidth(width);
            if (height != null) item.setHeight(height);
            if (duration != null) item.setDuration(duration);
            return item;
        }
    }
}
