package com.calvevia.editor.album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photos as the picker shows them: every photo (newest first, behind the camera tile
 * when the grid has one) and the photos of each album by album name. The first album is the one
 * holding every photo.
 */
public class AlbumStore {
    private static AlbumStore instance = new AlbumStore();

    private List<String> allPhoto = new ArrayList<>();
    private Map<String, List<String>> albumMap = new LinkedHashMap<>();

    private AlbumStore() {
    }

    public static AlbumStore getInstance() {
        return instance;
    }

    public void update(List<String> allPhoto, Map<String, List<String>> albumMap) {
        this.allPhoto = allPhoto;
        this.albumMap = albumMap;
    }

    public List<String> getAllPhoto() {
        return allPhoto;
    }

    public Map<String, List<String>> getAlbumMap() {
        return albumMap;
    }

    /**
     * Album names in the order of the map: the all-photos album first, then the albums by their
     * newest photo.
     */
    public List<String> getAlbumNameSorted() {
        return new ArrayList<>(albumMap.keySet());
    }
}
