/*
 * Shows one song's album art, artist, title and album, and opens its purchase link in a browser
 * when the buy button is tapped. The song is read from the "TAB_FRAGMENT_DATA" intent extra while
 * the views are set up, before loadData runs. getLayoutId lets a subclass supply another layout,
 * which must contain the same view ids.
 */
package com.prisalor.fragments.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;
import com.prisalor.utils.ViewUtils;
import com.prisalor.widgets.RefreshableListView;

public class SongInfoFragment extends CommonFragment {
    private ImageView albumImageView;
    private TextView artistNameView;
    private TextView songTitleView;
    private TextView albumNameView;
    private Button buyButton;

    private RefreshableListView commentsListView;
    private RefreshableListView lyricsListView;
    private RefreshableListView notesListView;

    private PlaylistItem songItem;
    private String listMode;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(getLayoutId(), null);
        // Views are looked up and filled before loadData runs.
        initViews(root);
        loadData();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initViews(ViewGroup root) {
        albumImageView = (ImageView) root.findViewById(R.id.song_image_view);
        artistNameView = (TextView) root.findViewById(R.id.artist_name);
        songTitleView = (TextView) root.findViewById(R.id.song_title);
        albumNameView = (TextView) root.findViewById(R.id.album_name);
        buyButton = (Button) root.findViewById(R.id.buy_song_button);

        commentsListView = (RefreshableListView) root
                .findViewById(R.id.comments_list_view);
        lyricsListView = (RefreshableListView) root
                .findViewById(R.id.lyrics_list_view);
        notesListView = (RefreshableListView) root
                .findViewById(R.id.notes_list_view);

        // The listener reads songItem when tapped, so a value from setSongItem after setup is
        // used; with no item a tap does nothing.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songItem != null) {
                    ViewUtils.openLinkInBrowser(getApplicationContext(),
                            songItem.getItune());
                }
            }
        });

        // Read after the listener is set. This replaces any value given earlier through
        // setSongItem.
        songItem = (PlaylistItem) getIntent().getSerializableExtra("TAB_FRAGMENT_DATA");

        if (songItem != null) {
            // The album art is downloaded straight into the image view.
            getImageDownloader().download(songItem.getAlbumArt(),
                    albumImageView);

            artistNameView.setText(songItem.getArtist());
            songTitleView.setText(songItem.getTitle());
            albumNameView.setText(songItem.getAlbum());
        }
    }

    /**
     * Overridable. A replacement layout needs every id that initViews looks up, or the later calls
     * on those views fail.
     */
    protected int getLayoutId() {
        return R.layout.songinfo_layout;
    }

    public PlaylistItem getSongItem() {
        return songItem;
    }

    /**
     * Only the field changes and the text views are not refreshed. The buy button reads the new
     * value on its next tap.
     */
    public void setSongItem(PlaylistItem songItem) {
        this.songItem = songItem;
    }

}
