/*
 * Request body for publishing a message, written to JSON by Gson under the snake_case keys in the
 * annotations. Localized titles, contents and audio URLs, and the category and tag names, are each
 * a map from key to text that Gson writes as a JSON object. The nested CategoryData, TagData and
 * MediaData hold the category, each tag and each media entry. The class only stores values;
 * nothing here checks that maps, lists or coordinates are filled or consistent.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PublishRequest {

    /**
     * This field and the other int fields (type, visibility and audioDuration) are always written,
     * as 0 when never set, because primitives cannot be null.
     */
    @SerializedName("user_id")
    private int userId;

    /**
     * The field name keeps its underscore, so its accessors are getCity_code and setCity_code.
     */
    @SerializedName("city_code")
    private String city_code;

    @SerializedName("type")
    private int type;

    @SerializedName("original")
    private String original;

    @SerializedName("visibility")
    private int visibility;

    /**
     * Under Gson's default settings, reference fields like this map are left out of the JSON when
     * null, unlike the primitive fields.
     */
    @SerializedName("titles_i18n")
    private Map<String, String> titlesI18n;

    @SerializedName("contents_i18n")
    private Map<String, String> contentsI18n;

    @SerializedName("audio_urls_i18n")
    private Map<String, String> audioUrlsI18n;

    @SerializedName("audio_duration")
    private int audioDuration;

    @SerializedName("location_name")
    private String locationName;

    /**
     * The double coordinates default to 0.0, so an unset location is still sent as latitude 0 and
     * longitude 0 rather than being omitted.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("category")
    private CategoryData category;

    /**
     * Each TagData carries only its names map; no id is sent for a tag.
     */
    @SerializedName("tags")
    private List<TagData> tags;

    @SerializedName("media_list")
    private List<MediaData> mediaList;

    public static class CategoryData {
        @SerializedName("names_i18n")
        private Map<String, String> namesI18n;

        public Map<String, String> getNamesI18n() { return namesI18n; }
        public void setNamesI18n(Map<String, String> namesI18n) { this.namesI18n = namesI18n; }
    }

    public static class TagData {
        @SerializedName("names_i18n")
        private Map<String, String> namesI18n;

        public Map<String, String> getNamesI18n() { return namesI18n; }
        public void setNamesI18n(Map<String, String> namesI18n) { this.namesI18n = namesI18n; }
    }

    /**
     * One media entry. width and height are boxed Long and can be omitted when null, while
     * mediaType and sort are int and always sent.
     */
    public static class MediaData {
        @SerializedName("media_type")
        private int mediaType;

        @SerializedName("url")
        private String url;

        @SerializedName("cover_url")
        private String coverUrl;

        @SerializedName("width")
        private Long width;

        @SerializedName("height")
        private Long height;

        @SerializedName("sort")
        private int sort;

        public int getMediaType() { return mediaType; }
        public void setMediaType(int mediaType) { this.mediaType = mediaType; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getCoverUrl() { return coverUrl; }
        public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
        public Long getWidth() { return width; }
        public void setWidth(Long width) { this.width = width; }
        public Long getHeight() { return height; }
        public void setHeight(Long height) { this.height = height; }
        public int getSort() { return sort; }
        public void setSort(int sort) { this.sort = sort; }
    }

    public int getAudioDuration() {
        return this.audioDuration;
    }

    public Map<String, String> getAudioUrlsI18n() {
        return this.audioUrlsI18n;
    }

    public CategoryData getCategory() {
        return this.category;
    }

    public String getCity_code() {
        return this.city_code;
    }

    public Map<String, String> getContentsI18n() {
        return this.contentsI18n;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public List<MediaData> getMediaList() {
        return this.mediaList;
    }

    public String getOriginal() {
        return this.original;
    }

    public List<TagData> getTags() {
        return this.tags;
    }

    public Map<String, String> getTitlesI18n() {
        return this.titlesI18n;
    }

    public int getType() {
        return this.type;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudioUrlsI18n(Map<String, String> audioUrlsI18n) {
        this.audioUrlsI18n = audioUrlsI18n;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setContentsI18n(Map<String, String> contentsI18n) {
        this.contentsI18n = contentsI18n;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up when the request
     * is serialized.
     */
    public void setMediaList(List<MediaData> mediaList) {
        this.mediaList = mediaList;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setTags(List<TagData> tags) {
        this.tags = tags;
    }

    public void setTitlesI18n(Map<String, String> titlesI18n) {
        this.titlesI18n = titlesI18n;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
