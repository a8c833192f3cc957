/*
 * Exercises the short-video and media-browsing screens. media() builds one media_list JSON item,
 * with type 1 used for images and 2 for videos here; the tests either append it to moment bodies
 * or parse it into MessageMediaItem. The first test swipes the video tab's pager, likes a clip,
 * and checks the intents from the comment, avatar, share and add buttons. The second opens an
 * image grid in the browser and a video in VideoActivity. The third registers playable media with
 * ShadowMediaPlayer and checks that swiping away stops the first VideoView.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.PublishActivity;
import com.alrinex.jfim.ui.mesage.VideoMediaBrowseActivity;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;
import com.alrinex.jfim.ui.tiktok.ui.VideoActivity;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import jfim.backend.Backend;

public class VideoTest extends MomentsTest {

    private static String media(int type, String name) {
        return "{\"media_type\":" + type + ",\"url\":\"https://cdn.example/" + name + "\",\"cover_url\":\"https://cdn.example/" + name
                + ".jpg\",\"width\":720,\"height\":1280}";
    }

    @Test
    public void shortVideosSwipeLikeCommentShareAndPublish() throws Exception {
        String me = "13900000981", author = "13900000982";
        Backend.account(author, "Hana", PASSWORD);
        long first = moment(author, "Clip one", ",\"media_list\":[" + media(2, "one.mp4") + "]");
        long second = moment(author, "Clip two", ",\"media_list\":[" + media(2, "two.mp4") + "]");
        MainActivity main = signIn(me);
        tab(main, 2);
        Fragment videos = main.getSupportFragmentManager().findFragmentByTag("f2");
        ViewPager2 pager = videos.getView().findViewById(R.id.viewPager2);
        // The video tab is fragment f2. The test waits until its pager holds at least both clips.
        waitFor("videos", () -> pager.getAdapter().getItemCount() >= 2);
        // A ViewPager2's first child is its internal RecyclerView, whose rows are the pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = row(pages, 0);
        // The second-created clip is on page 0, and the first-created one is on page 1.
        shows(page, "Clip two en");
        shows(page, "Hana");
        Object before = Backend.last("/message/like");
        page.findViewById(R.id.likeButton).performClick();
        // The like request must name the clip on page 0.
        assertEquals(second, waitSent("/message/like", before).get("message_id").getAsLong());
        // Row 0 is looked up again after the like, and its count must now read 1.
        assertEquals("1", ((TextView) row(pages, 0).findViewById(R.id.likeCountText)).getText().toString());

        // Passing false skips the smooth scroll, so page 1 is laid out at once.
        pager.setCurrentItem(1, false);
        page = row(pages, 1);
        shows(page, "Clip one en");
        page.findViewById(R.id.commentButton).performClick();
        Intent detail = nextIntent();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getLongExtra("message_id", 0));
        // The comment button sends target_tab 0 along with the post id.
        assertEquals(0, detail.getIntExtra("target_tab", -1));
        page.findViewById(R.id.avatarImageView).performClick();
        // The avatar click's intent carries the same message id.
        assertEquals(first, nextIntent().getLongExtra("message_id", 0));
        page.findViewById(R.id.shareButton).performClick();
        // Cancel only closes the share sheet, so the add button below is reachable.
        sheet(main, "MomentShareDialog").findViewById(R.id.btn_cancel).performClick();
        page.findViewById(R.id.addButton).performClick();
        // The add button opens the publish sheet, whose album button leads to PublishActivity.
        sheet(main, "PublishBottomSheet").findViewById(R.id.btn_album_image).performClick();
        assertEquals(PublishActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aMomentsImagesOpenInTheBrowserAndItsVideoInTheVideoScreen() throws Exception {
        String me = "13900000983", author = "13900000984";
        Backend.account(author, "Ivo", PASSWORD);
        moment(author, "Album", ",\"media_list\":[" + media(1, "a.jpg") + "," + media(1, "b.jpg") + "]");
        moment(author, "Reel", ",\"media_list\":[" + media(2, "reel.mp4") + "]");
        MainActivity main = signIn(me);
        RecyclerView list = feed(main);
        // Reel was posted last, so it is row 0, and the Album post with two images is row 1.
        ViewGroup grid = row(list, 1).findViewById(R.id.grid_media);
        waitFor("grid", () -> grid.getChildCount() == 2);
        // Opening the second image shows 2/2, and paging back to 0 must change it to 1/2.
        grid.getChildAt(1).performClick();
        VideoMediaBrowseActivity browser = next(VideoMediaBrowseActivity.class);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
        ((ViewPager2) browser.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        waitFor("index", () -> "1/2".equals(((TextView) browser.findViewById(R.id.tv_index)).getText().toString()));

        ((ViewGroup) row(list, 0).findViewById(R.id.grid_media)).getChildAt(0).performClick();
        VideoActivity video = next(VideoActivity.class);
        ViewPager2 pager = video.findViewById(R.id.viewPager2);
        waitFor("video", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        shows(row((RecyclerView) pager.getChildAt(0), 0), "Reel en");
    }

    @Test
    public void aVideoSwipedAwayStopsPlaying() {
        ArrayList<MessageMediaItem> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // Each URL is registered with a 60000 ms duration and no preparation delay, so the
            // shadow player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("https://cdn.example/" + name)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            videos.add(new Gson().fromJson(media(2, name), MessageMediaItem.class));
        }
        // The two videos go in the media_list extra, and the browser starts on page 0.
        VideoMediaBrowseActivity browser = Robolectric.buildActivity(VideoMediaBrowseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMediaBrowseActivity.class).putExtra("media_list", videos)).setup().get();
        ViewPager2 pager = browser.findViewById(R.id.view_pager);
        VideoView first = row((RecyclerView) pager.getChildAt(0), 0).findViewById(R.id.video_view);
        // The first page's VideoView must start playing by itself.
        waitFor("the first video playing", first::isPlaying);
        pager.setCurrentItem(1, false);
        waitFor("the second page", () -> "2/2".equals(((TextView) browser.findViewById(R.id.tv_index)).getText().toString()));
        // After the swipe to page 2 of 2, the first page's VideoView must no longer be playing.
        assertFalse(first.isPlaying());
    }
}
