/*
 * Holds one song's title, artist, album, album art value and itune value as text, set once by the
 * constructor and read through getters.
 */
package com.prisalor.model;

import java.io.Serializable;

/**
 * One song of a playlist.
 */
public class PlaylistItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved or passed instances readable after compatible changes;
     * changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String artist;
    private String album;
    private String albumArt;
    private String itune;

    public PlaylistItem(String title, String artist, String album, String albumArt, String itune) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArt = albumArt;
        this.itune = itune;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getItune() {
        return itune;
    }
}
