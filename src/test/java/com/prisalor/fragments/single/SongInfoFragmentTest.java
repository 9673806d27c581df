/*
 * Checks the song info screen, which SingleFragmentActivity shows for the SONG_INFO key with a
 * PlaylistItem in TAB_FRAGMENT_DATA. The texts are filled from the item, the art is swapped from
 * the placeholder to the downloaded image, and the buy button opens the item's store link with
 * ACTION_VIEW. With no item, the texts are empty and buy starts nothing.
 */
package com.prisalor.fragments.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalor.Screens;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongInfoFragmentTest {

    /**
     * A null song is allowed; the screen must cope when the item is missing.
     */
    private static SingleFragmentActivity open(PlaylistItem song) {
        Intent intent = new Intent().putExtra("TAB_FRAGMENT", "SONG_INFO").putExtra("TAB_FRAGMENT_DATA", song);
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static String text(SingleFragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSongDownloadsItsArtAndBuyOpensItunes() throws Exception {
        // The arguments run title, artist, album, art URL and buy URL, as the assertions below
        // show.
        SingleFragmentActivity screen = open(new PlaylistItem("Blue Hour", "The Lamps", "Night Songs",
                "http://appmaker.example/images/tab_around.png", "https://itunes.example/album/42"));
        assertEquals(Arrays.asList("The Lamps", "Blue Hour", "Night Songs"), Arrays.asList(text(screen, R.id.artist_name),
                text(screen, R.id.song_title), text(screen, R.id.album_name)));
        final ImageView art = (ImageView) screen.findViewById(R.id.song_image_view);
        // The downloaded art is 32 pixels wide, the placeholder 64.
        Screens.waitFor(() -> ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth() == 32);

        screen.findViewById(R.id.buy_song_button).performClick();
        // getNextStartedActivity removes the buy intent it returns, so the later null check sees
        // only what the blank screen starts.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://itunes.example/album/42", buy.getDataString());

        SingleFragmentActivity blank = open(null);
        assertEquals("", text(blank, R.id.artist_name));
        blank.findViewById(R.id.buy_song_button).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
