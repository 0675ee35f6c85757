/*
 * Gson model of one news post that can also travel between Android components as a Parcelable. The
 * nested ThumbnailList, Thumbnail, CustomFields and Category classes each parcel their own fields.
 * News writes and reads them in one fixed order, which writeToParcel and the Parcel constructor
 * must both keep. Custom fields arrive as string arrays, and the accessors read only the first
 * element, falling back to an empty string or false. Equality and hashing use postId alone, so
 * collections match posts by id.
 */
package com.melsanex.news.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.news.analytics.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class News implements Parcelable {
    @SerializedName("id")
    public int postId;
    @SerializedName("title")
    public String title;
    @SerializedName("excerpt")
    public String description;
    @SerializedName("date")
    public String publishedDate;
    @SerializedName("views")
    public long viewCount;
    @SerializedName("is_favourited")
    public int isFavourite;
    @SerializedName("thumbnail_images")
    public ThumbnailList thumbnailList;
    @SerializedName("custom_fields")
    public CustomFields customFields;
    @SerializedName("categories")
    public ArrayList<Category> categoryList;
    @SerializedName("thumbnail")
    public String thumbnailImage;
    @SerializedName("is_viewed")
    public boolean isViewed;
    /**
     * transient keeps Gson from reading or writing it. It is set only through News(boolean), to
     * mark placeholder items.
     */
    public transient boolean isEmpty = false;

    /**
     * Leaves every field at its default for Gson to fill from JSON.
     */
    public News(){

    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof News)){
            return false;
        }

        return ((News) obj).postId == postId;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes.
        return postId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    public News(Parcel parcel) {
        this.postId = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.publishedDate = parcel.readString();
        this.viewCount = parcel.readLong();
        this.isFavourite = parcel.readInt();
        this.thumbnailList = parcel.readParcelable(ThumbnailList.class.getClassLoader());
        this.customFields = parcel.readParcelable(CustomFields.class.getClassLoader());
        this.categoryList = new ArrayList<>();
        // The Category class loader lets the Parcel rebuild the items written by writeList.
        this.categoryList = parcel.readArrayList(Category.class.getClassLoader());
        this.thumbnailImage = parcel.readString();
    }

    /**
     * Placeholder post. An id of -1 keeps it from equalling any post whose id is not -1.
     */
    public News(boolean isEmpty) {
        this.isEmpty = isEmpty;
        this.postId = -1;
    }

    /**
     * Returns the first source URL, or "" when custom fields, the array, or its first slot are
     * absent.
     */
    public String getSourceUrl() {
        if (customFields != null && customFields.sourceUrl != null && customFields.sourceUrl.length > 0) {
            return customFields.sourceUrl[0];
        } else {
            return "";
        }
    }

    public boolean isVideo() {
        // Case-insensitive match on the first post type: "video" and "VIDEO" both count; a missing
        // type gives false.
        if (customFields != null && customFields.postType != null && customFields.postType.length > 0) {
            String type = customFields.postType[0];
            return type.equalsIgnoreCase("Video");
        } else {
            return false;
        }
    }

    public boolean isFeatured() {
        // Same rule as isVideo, applied to the first status value and "Featured".
        if (customFields != null && customFields.status != null && customFields.status.length > 0) {
            String status = customFields.status[0];
            return status.equalsIgnoreCase("Featured");
        } else {
            return false;
        }
    }

    public String getVideoUrl() {
        if (customFields != null && customFields.videoUrl != null && customFields.videoUrl.length > 0) {
            return customFields.videoUrl[0];
        } else {
            return "";
        }
    }

    public String getPostType() {
        if (customFields != null && customFields.postType != null && customFields.postType.length > 0) {
            return customFields.postType[0];
        } else {
            return "";
        }
    }

    public String getPublishedDate() {
        return (publishedDate);
    }

    public String getFormattedDate() {
        // Hands the raw date string to TimeUtils.convertDate; getPublishedDate returns it
        // unchanged.
        return (TimeUtils.convertDate(publishedDate));
    }

    /**
     * Counts below 1000 print as they are, so 999 gives "999". Larger counts get one decimal and a
     * suffix: 1500 gives "1.5K", 2,500,000 gives "2.5M" and 3,000,000,000 gives "3.0B". The
     * decimal separator follows the default locale of String.format.
     */
    public String getFormattedViewCount() {
        if (viewCount < 1000) {
            return ("" + viewCount);
        }

        // exp is the whole number of powers of 1000 in the count. For 2,500,000,
        // log(2.5e6)/log(1000) is about 2.13, so exp is 2.
        int exp = (int) (Math.log(viewCount) / Math.log(1000));
        if (exp <= 3) {
            // exp - 1 maps exp 1, 2 and 3 to K, M and B. Counts of 1000^4 and above give exp 4 or
            // more and fall to ">100T".
            return (String.format("%.1f%c", viewCount / Math.pow(1000, exp), "KMBT".charAt(exp - 1)));
        } else {
            return (">100T");
        }
    }

    public String getTag() {
        // Uses only the first category's title as the tag, or "" when there are no categories.
        if (categoryList != null && !categoryList.isEmpty()) {
            return categoryList.get(0).title;
        } else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract read back by News(Parcel).
        dest.writeInt(this.postId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.publishedDate);
        dest.writeLong(this.viewCount);
        dest.writeInt(this.isFavourite);
        dest.writeParcelable(this.thumbnailList, flags);
        dest.writeParcelable(this.customFields, flags);
        // Written with writeList to pair with readArrayList in the constructor.
        dest.writeList(this.categoryList);
        dest.writeString(this.thumbnailImage);
    }

    /**
     * The framework uses this static CREATOR to rebuild News from a Parcel and to allocate arrays
     * of it.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * Holds only the "full" thumbnail entry of the post's thumbnail images.
     */
    public static class ThumbnailList implements Parcelable {
        @SerializedName("full")
        public Thumbnail detailImage;

        /**
         * Reads back the single parcelable written by writeToParcel.
         */
        public ThumbnailList(Parcel parcel) {
            detailImage = parcel.readParcelable(Thumbnail.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.detailImage, flags);
        }

        public static final Creator<ThumbnailList> CREATOR = new Creator<ThumbnailList>() {
            @Override
            public ThumbnailList createFromParcel(Parcel source) {
                return new ThumbnailList(source);
            }

            @Override
            public ThumbnailList[] newArray(int size) {
                return new ThumbnailList[size];
            }
        };
    }

    public static class Thumbnail implements Parcelable {
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        /**
         * Reads url, width and height in the order writeToParcel writes them.
         */
        public Thumbnail(Parcel parcel) {
            this.url = parcel.readString();
            this.width = parcel.readInt();
            this.height = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {

            @Override
            public Thumbnail createFromParcel(Parcel source) {
                return new Thumbnail(source);
            }

            @Override
            public Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }
        };
    }

    /**
     * Each JSON custom field is a string array; the News accessors use only the first element.
     */
    public static class CustomFields implements Parcelable {
        @SerializedName("post_type")
        public String[] postType;
        @SerializedName("status")
        public String[] status;
        @SerializedName("video_url")
        public String[] videoUrl;
        @SerializedName("source_url")
        public String[] sourceUrl;
        @SerializedName("source")
        public String[] source;

        /**
         * Five arrays, read in the same order writeToParcel writes them; changing one side breaks
         * the other.
         */
        public CustomFields(Parcel parcel) {
            this.postType = parcel.createStringArray();
            this.status = parcel.createStringArray();
            this.videoUrl = parcel.createStringArray();
            this.sourceUrl = parcel.createStringArray();
            this.source = parcel.createStringArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(this.postType);
            dest.writeStringArray(this.status);
            dest.writeStringArray(this.videoUrl);
            dest.writeStringArray(this.sourceUrl);
            dest.writeStringArray(this.source);
        }

        public static final Creator<CustomFields> CREATOR = new Creator<CustomFields>() {
            @Override
            public CustomFields createFromParcel(Parcel source) {
                return new CustomFields(source);
            }

            @Override
            public CustomFields[] newArray(int size) {
                return new CustomFields[size];
            }
        };
    }

    /**
     * Only the category title is kept, and getTag reads it from the first category.
     */
    public static class Category implements Parcelable {
        @SerializedName("title")
        public String title;

        public Category(Parcel source) {
            this.title = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }
}
