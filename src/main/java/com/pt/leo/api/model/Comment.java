/*
 * Comment model that Jackson fills from server JSON and that is passed between components as a
 * Parcelable. Unknown JSON fields are ignored. The static mapper factories give the response layer
 * full TypeReferences for a single comment, a plain list and a list with content, because generic
 * types are erased at runtime. writeToParcel and the Parcel constructor share one field layout,
 * and the copy constructor goes through that same layout to build a detached deep copy. The nested
 * PictureCommentInfo and VideoCommentInfo hold media lists and return null, rather than throwing,
 * for positions past the end.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.ResponseBodyMapper;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import com.pt.leo.model.Video;

import java.util.List;

/**
 * Unknown properties are skipped, and NONE means no type id is written to or expected in the JSON
 * for this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Comment extends DataItem implements Parcelable {

    public int likeCount;
    public int replyCount;
    public boolean isLike;
    public Author author;
    public Author sourceAuthor;
    public Article textCommentInfo;
    public Article sourceTextCommentInfo;
    public PictureCommentInfo pictureCommentInfo;
    public PictureCommentInfo sourcePictureCommentInfo;
    public VideoCommentInfo videoCommentInfo;
    public GodComment godCommentDetail;
    /**
     * Not written to the Parcel, so a parcelled or copied Comment has this field as null.
     */
    public ADMetaData adMetaData;
    /**
     * Nested comments of the same type, parcelled recursively through this class's own
     * writeToParcel and CREATOR.
     */
    public Comment firstData;
    public Comment sourceData;

    public long createTime;
    public String contentId;
    public int contentType;
    public boolean isGoodComment;
    /**
     * Read by isContentInvalidOrDeleted.
     */
    public int contentStatus;

    /**
     * The anonymous TypeReference subclass keeps the full generic type so Jackson can build a
     * BaseResult of DataList of Comment; each call creates a new mapper.
     */
    public static ResponseBodyMapper<BaseResult<DataList<Comment>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<Comment>>>(){
            @Override
            public TypeReference<BaseResult<DataList<Comment>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<Comment>>>() {};
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataListWithContent<Comment>>> createListWithContentResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataListWithContent<Comment>>>() {
            @Override
            public TypeReference<BaseResult<DataListWithContent<Comment>>> getTypeReference() {
                return new TypeReference<BaseResult<DataListWithContent<Comment>>>() {};
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<Comment>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<Comment>>(){
            @Override
            public TypeReference<BaseResult<Comment>> getTypeReference() {
                return new TypeReference<BaseResult<Comment>>() {};
            }
        };
    }

    /**
     * A null argument never matches, but two comments whose ids are both null do match, because
     * TextUtils.equals treats two nulls as equal.
     */
    public static boolean isSame(Comment lhs, Comment rhs) {
        return lhs != null && rhs != null && TextUtils.equals(lhs.id, rhs.id);
    }

    /**
     * Returns a new empty Author when none is set; it is not stored back, so each call returns a
     * different object and changes made to it are lost.
     */
    @NonNull
    public Author getAuthor() {
        return author == null ? new Author() : author;
    }

    /**
     * Falls back to 1 when no god comment detail is present.
     */
    public int getGodCommentType() {
        return godCommentDetail == null ? 1 : godCommentDetail.type;
    }

    @NonNull
    public Author getSourceAuthor() {
        return sourceAuthor == null ? new Author() : sourceAuthor;
    }

    /**
     * A null or empty content string counts as no text comment.
     */
    public boolean hasTextComment() {
        return textCommentInfo != null && !TextUtils.isEmpty(textCommentInfo.content);
    }

    /**
     * Only the first video is checked, so a list whose first element is null counts as no video.
     */
    public boolean hasVideoComment() {
        return videoCommentInfo != null && videoCommentInfo.getVideo(0) != null;
    }

    /**
     * True only for status 2 or 4.
     */
    public boolean isContentInvalidOrDeleted() {
        return contentStatus == 2 || contentStatus == 4;
    }

    /**
     * Rewinding to position 0 lets a reader start at the first field written; the Parcel is not
     * recycled here, so the caller must handle it.
     */
    public Parcel toParcel() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Leaves out adMetaData, firstData, sourceData, contentStatus and commentPostID.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "likeCount=" + likeCount +
                ", replyCount=" + replyCount +
                ", isLike=" + isLike +
                ", author=" + author +
                ", sourceAuthor=" + sourceAuthor +
                ", textCommentInfo=" + textCommentInfo +
                ", sourceTextCommentInfo=" + sourceTextCommentInfo +
                ", pictureCommentInfo=" + pictureCommentInfo +
                ", sourcePictureCommentInfo=" + sourcePictureCommentInfo +
                ", videoCommentInfo=" + videoCommentInfo +
                ", godCommentDetail=" + godCommentDetail +
                ", createTime=" + createTime +
                ", contentId='" + contentId + '\'' +
                ", contentType=" + contentType +
                ", isGoodComment=" + isGoodComment +
                '}';
    }

    public Comment() {
    }

    /** the id of the item a comment being written is posted on (not sent by the server) */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String commentPostID;

    /**
     * Replaces any existing picture info with a new holder that keeps a reference to the given
     * list.
     */
    public void addImages(List<Image> images) {
        pictureCommentInfo = new PictureCommentInfo();
        pictureCommentInfo.pictures = images;
    }

    /**
     * Same as addImages, but for videos.
     */
    public void addVideos(List<Video> videos) {
        videoCommentInfo = new VideoCommentInfo();
        videoCommentInfo.videos = videos;
    }

    /**
     * JsonIgnore on this getter and on the setter keeps the pair from adding a content property to
     * the JSON.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getContent() {
        return textCommentInfo != null ? textCommentInfo.content : null;
    }

    @com.fasterxml.jackson.annotation.JsonIgnore
    public void setContent(String content) {
        // The text holder is created on demand, so setting content also works on a comment built
        // from scratch.
        if (textCommentInfo == null) {
            textCommentInfo = new Article();
        }
        textCommentInfo.content = content;
    }

    /**
     * Deep copy through a Parcel: every nested Parcelable is rebuilt, so later changes to the copy
     * do not reach origin, and adMetaData is not carried over.
     */
    public Comment(Comment origin) {
        this(origin.toParcel());
    }

    /**
     * DataItem's fields are written first through super. The order here must match the Parcel
     * constructor field for field, so a new field has to be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.replyCount);
        // Each boolean is stored as one byte, 1 or 0.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.sourceAuthor, flags);
        dest.writeParcelable(this.textCommentInfo, flags);
        dest.writeParcelable(this.sourceTextCommentInfo, flags);
        dest.writeParcelable(this.pictureCommentInfo, flags);
        dest.writeParcelable(this.sourcePictureCommentInfo, flags);
        dest.writeParcelable(this.videoCommentInfo, flags);
        dest.writeParcelable(this.godCommentDetail, flags);
        dest.writeLong(this.createTime);
        dest.writeString(this.contentId);
        dest.writeInt(this.contentType);
        dest.writeByte(this.isGoodComment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contentStatus);
        // Nested comments are written by this same method recursively; a null value is written as
        // null and read back as null.
        dest.writeParcelable(this.firstData, flags);
        dest.writeParcelable(this.sourceData, flags);
        dest.writeString(this.commentPostID);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later read.
     */
    public Comment(Parcel in) {
        super(in);
        this.likeCount = in.readInt();
        this.replyCount = in.readInt();
        // Any nonzero byte reads as true.
        this.isLike = in.readByte() != 0;
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.sourceAuthor = in.readParcelable(Author.class.getClassLoader());
        this.textCommentInfo = in.readParcelable(Article.class.getClassLoader());
        this.sourceTextCommentInfo = in.readParcelable(Article.class.getClassLoader());
        this.pictureCommentInfo = in.readParcelable(PictureCommentInfo.class.getClassLoader());
        this.sourcePictureCommentInfo = in.readParcelable(PictureCommentInfo.class.getClassLoader());
        this.videoCommentInfo = in.readParcelable(VideoCommentInfo.class.getClassLoader());
        this.godCommentDetail = in.readParcelable(GodComment.class.getClassLoader());
        this.createTime = in.readLong();
        this.contentId = in.readString();
        this.contentType = in.readInt();
        this.isGoodComment = in.readByte() != 0;
        this.contentStatus = in.readInt();
        this.firstData = in.readParcelable(Comment.class.getClassLoader());
        this.sourceData = in.readParcelable(Comment.class.getClassLoader());
        this.commentPostID = in.readString();
    }

    /**
     * readParcelable uses this to rebuild Comments, including the nested firstData and sourceData.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class PictureCommentInfo implements Parcelable {

        public List<Image> pictures;

        public PictureCommentInfo() {
        }

        /**
         * For example, with 3 pictures, positions 0 to 2 return an image and position 3 or higher
         * returns null.
         */
        public Image getImage(int position) {
            if ((pictures == null) || (position >= pictures.size())) {
                return null;
            } else {
                return pictures.get(position);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList encodes a null list as length -1, and createTypedArrayList reads that
            // back as null, so a null list survives the round trip.
            dest.writeTypedList(this.pictures);
        }

        public PictureCommentInfo(Parcel in) {
            // The elements are rebuilt with Image.CREATOR into a new ArrayList.
            this.pictures = in.createTypedArrayList(Image.CREATOR);
        }

        public static final Creator<PictureCommentInfo> CREATOR = new Creator<PictureCommentInfo>() {
            @Override
            public PictureCommentInfo createFromParcel(Parcel source) {
                return new PictureCommentInfo(source);
            }

            @Override
            public PictureCommentInfo[] newArray(int size) {
                return new PictureCommentInfo[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class VideoCommentInfo implements Parcelable {

        public List<Video> videos;

        public VideoCommentInfo() {
        }

        /**
         * Same bounds rule as getImage: a null list or a position at or past the size returns
         * null.
         */
        public Video getVideo(int position) {
            if ((videos == null) || (position >= videos.size())) {
                return null;
            } else {
                return videos.get(position);
            }
        }

        /**
         * Prints only the first video; a null or empty list prints video:null.
         */
        @Override
        public String toString() {
            if (videos == null || videos.size() == 0) {
                return "video:null";
            }
            return "VideoCommentInfo{" +
                    "videos=" + videos.get(0) +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the same null-preserving list encoding as PictureCommentInfo.
            dest.writeTypedList(this.videos);
        }

        public VideoCommentInfo(Parcel in) {
            this.videos = in.createTypedArrayList(Video.CREATOR);
        }

        public static final Creator<VideoCommentInfo> CREATOR = new Creator<VideoCommentInfo>() {
            @Override
            public VideoCommentInfo createFromParcel(Parcel source) {
                return new VideoCommentInfo(source);
            }

            @Override
            public VideoCommentInfo[] newArray(int size) {
                return new VideoCommentInfo[size];
            }
        };
    }
}
