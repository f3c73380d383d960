/*
 * Models one feed post that is parsed from JSON with Jackson and passed between Android components
 * as a Parcelable. The static factories return ResponseBodyMapper instances whose TypeReference
 * tells the parser which generic list or single-item wrapper to build, and fromADMetaData builds a
 * post from ad data instead. The status checks, stat helpers and list-diff comparison read the
 * inherited status, id, uiType and statInfo fields. writeToParcel and the Parcel constructor must
 * keep the same field order, and the copy constructor depends on both.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.api.ResponseBodyMapper;
import app.feed.item.UserListPage;
import app.util.Logger;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
public class FeedItem extends DataItem implements Parcelable {


    public static final String TAG = "FeedItem";

    /**
     * Status codes compared against the inherited status field; DISLIKED is set by
     * markFeedDisLike.
     */
    public interface FeedStatus {
        int VALID = 1;
        int INVALID = 2;
        int GDPR_DELETED = 3;
        int DELETED = 4;

        int OTHER_STATE = 5;

        int DISLIKED = 100;
    }

    public boolean isFavorite;
    public long likeCount;
    public long dislikeCount;
    public long commentCount;
    public long shareCount;
    public long favoriteCount;
    public long playCount;

    public boolean isLike;
    public boolean isDislike;
    public int likeEmojiId;

    public int source; //feed来源
    public UserListPage userGroup;

    public int rank;
    /**
     * Starts at -1; no code in this class assigns it, and it is not carried through a Parcel.
     */
    public int indexInFeedRepo = -1;

    public Author author;
    public List<Comment> bestComment;
    public Share share; //分享信息
    public int trend;

    @Nullable
    public RelatedVideos relateInfo;


    public Topic topic;
    public String createTime;
    public int entranceType;
    public ADMetaData adMetaData;

    public Article articleInfo;
    public Pictures pictureInfo;//multiple pictures
    public Video videoInfo;//single video

    public int isRedirect;

    /**
     * Each factory returns a mapper whose anonymous TypeReference subclass keeps the full generic
     * type at runtime, so Jackson can build the nested BaseResult and list wrapper types instead
     * of erased maps.
     */
    public static ResponseBodyMapper<BaseResult<DataList<FeedItem>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<FeedItem>>>() {
            @Override
            public TypeReference<BaseResult<DataList<FeedItem>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<FeedItem>>>() {
                };
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataListWithTitle<FeedItem>>> createListWithTitleResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataListWithTitle<FeedItem>>>() {
            @Override
            public TypeReference<BaseResult<DataListWithTitle<FeedItem>>> getTypeReference() {
                return new TypeReference<BaseResult<DataListWithTitle<FeedItem>>>() {
                };
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataListWithTopics<FeedItem>>> createListWithTopicsResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataListWithTopics<FeedItem>>>() {
            @Override
            public TypeReference<BaseResult<DataListWithTopics<FeedItem>>> getTypeReference() {
                return new TypeReference<BaseResult<DataListWithTopics<FeedItem>>>() {
                };
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<FeedItem>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FeedItem>>() {
            @Override
            public TypeReference<BaseResult<FeedItem>> getTypeReference() {
                return new TypeReference<BaseResult<FeedItem>>() {
                };
            }
        };
    }

    /**
     * Builds a post from ad data: the ad title and logo become the author, and the subtitle plus
     * one image become a single-picture pictureInfo. All other fields keep their defaults.
     */
    public static FeedItem fromADMetaData(ADMetaData metaData) {
        FeedItem feedItem = new FeedItem();
        feedItem.adMetaData = metaData;

        Author author = new Author();
        author.authorName = metaData.getTitle();
        author.authorAvatarUrl = metaData.getLogoUrl();
        feedItem.author = author;

        Pictures pictureInfo = new Pictures();
        pictureInfo.desc = metaData.getSubTitle();
        Image image = new Image();
        image.url = metaData.getImgUrl();
        pictureInfo.pictures = new ArrayList<>();
        pictureInfo.pictures.add(image);
        feedItem.pictureInfo = pictureInfo;

        return feedItem;
    }


    /**
     * True only for status 1; GDPR_DELETED and OTHER_STATE are neither valid here nor counted by
     * isInvalidOrDeleted.
     */
    public boolean isValid() {
        return status == FeedStatus.VALID;
    }

    public void markFeedDisLike() {
        status = FeedStatus.DISLIKED;
    }

    /**
     * Matches statuses 2, 4 and 100; status 3, status 5 or any other value returns false.
     */
    @Override
    public boolean isInvalidOrDeleted() {
        return status == FeedStatus.INVALID || status == FeedStatus.DELETED || status == FeedStatus.DISLIKED;
    }

    public String getRelatedVideoId() {
        return relateInfo != null ? relateInfo.seriesId : null;
    }

    public String getRelatedVideoTitle() {
        return relateInfo != null ? relateInfo.title : null;
    }

    public boolean hasRelatedVideo() {
        return relateInfo != null;
    }

    /**
     * Uses a substring match on the UI type, so any type string containing topic_guide counts.
     */
    public boolean hasTopicGuide() {
        return uiType != null && uiType.type != null && uiType.type.contains("topic_guide");
    }

    public boolean hasGodComment() {
        return bestComment != null && !bestComment.isEmpty();
    }

    /**
     * Reads only the first best comment; with none, it returns 1, the same value as
     * GodComment.NORMAL.
     */
    public int getGodCommentType() {
        return hasGodComment() ? bestComment.get(0).getGodCommentType() : 1;
    }

    /**
     * Builds a new map on each call. For example, a first best comment of type 3 and a relateInfo
     * with seriesId s1 give god_comment_type=3 and series_id=s1, while a type of 1 adds no
     * god_comment_type entry.
     */
    public Map<String, String> getStatExtMap() {
        Map<String, String> extMap = new HashMap<>();
        int godCommentType = getGodCommentType();
        if (godCommentType > 1) {
            extMap.put("god_comment_type", String.valueOf(godCommentType));
        }

        if (relateInfo != null) {
            extMap.put("series_id", relateInfo.seriesId);
        }

        return extMap;
    }

    /**
     * Returns -1 as a string when there is no topic.
     */
    public String getStringTopicId() {
        return topic != null ? topic.id : "-1";
    }

    /**
     * Returns 0 when there is no topic or its id can't be parsed; for example, an id of abc throws
     * inside the try, is logged, and 0 is returned.
     */
    public int getTopicId() {
        int topicId = 0;
        try {
            topicId = topic != null ? Integer.parseInt(topic.id) : 0;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return topicId;
    }

    /**
     * Copies only the like and dislike flags, the emoji id and the like and dislike counts;
     * comment, share, favorite and play counts stay as they are.
     */
    public void syncState(@NonNull FeedItem other) {
        isLike = other.isLike;
        isDislike = other.isDislike;

        likeEmojiId = other.likeEmojiId;
        likeCount = other.likeCount;
        dislikeCount = other.dislikeCount;
    }

    /**
     * Fills statInfo.desc only while it is empty, preferring article over picture over video. A
     * picture post with desc cat and id 42 gets picture, cat,42, and a post with none of the three
     * gets null,42. Source is copied onto statInfo on every call.
     */
    public StatInfo getStatInfo() {
        if (statInfo != null && TextUtils.isEmpty(statInfo.desc)) {
            String statInfoPrefix = null;
            if (articleInfo != null) {
                statInfoPrefix = "article";
            } else if (pictureInfo != null) {
                statInfoPrefix = "picture, " + pictureInfo.desc;
            } else if (videoInfo != null) {
                statInfoPrefix = "video, " + videoInfo.desc;
            }

            this.statInfo.desc = statInfoPrefix + "," + id;
        }

        if(statInfo != null) {
            statInfo.source = source;
        }

        return statInfo;
    }

    public String getVideoUrl() {
        return videoInfo != null ? videoInfo.url : null;
    }

    /**
     * Used for list diffing: once the parent check passes, it compares counts, like and favorite
     * flags, and the nested content objects with equals; dislikeCount, playCount and likeEmojiId
     * play no part here.
     */
    @Override
    public boolean areContentsTheSame(@Nullable DataItem item) {
        if (!super.areContentsTheSame(item)) {
            return false;
        }

        FeedItem other = (FeedItem) item;
        return likeCount == other.likeCount
                && commentCount == other.commentCount
                && shareCount == other.shareCount
                && favoriteCount == other.favoriteCount
                && isLike == other.isLike
                && isFavorite == other.isFavorite
                && Objects.equals(author, other.author)
                && Objects.equals(articleInfo, other.articleInfo)
                && Objects.equals(pictureInfo, other.pictureInfo)
                && Objects.equals(videoInfo, other.videoInfo)
                && Objects.equals(createTime, other.createTime)
                && Objects.equals(bestComment, other.bestComment);
    }

    /**
     * Returns false if either item is null; otherwise it compares ids with TextUtils.equals, so
     * two null ids count as the same item.
     */
    public static boolean isSameItem(FeedItem source, FeedItem target) {
        return source != null && target != null ? TextUtils.equals(source.id, target.id) : false;
    }

    /**
     * Video wins over pictures: returns 0 when videoInfo is set, 1 when only pictureInfo is set,
     * and 2 otherwise, including for article posts.
     */
    public int getType() {
        int type = 2; //文章
        if (videoInfo != null) {//视频
            type = 0;
        } else if (pictureInfo != null) {//图片

            type = 1;
        }

        return type;
    }

    /**
     * Writes this item into a pooled Parcel and rewinds it to position 0 so the Parcel constructor
     * can read it back straight away.
     */
    public Parcel toParcel() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }


    public FeedItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Source, rank, userGroup,
     * adMetaData, dislikeCount, isRedirect and indexInFeedRepo are not written, so they come back
     * as defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.commentCount);
        dest.writeLong(this.shareCount);
        dest.writeLong(this.favoriteCount);
        dest.writeLong(this.playCount);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.articleInfo, flags);
        dest.writeParcelable(this.pictureInfo, flags);
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeString(this.createTime);
        dest.writeTypedList(this.bestComment);
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeInt(this.entranceType);
        dest.writeInt(this.likeEmojiId);
        dest.writeInt(this.status);
        dest.writeByte(this.isDislike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.trend);
        dest.writeParcelable(this.relateInfo, flags);
    }

    /**
     * Reads the parent's fields first, then each field in the order writeToParcel wrote it; any
     * mismatch shifts every later read.
     */
    public FeedItem(Parcel in) {
        super(in);
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.likeCount = in.readLong();
        this.commentCount = in.readLong();
        this.shareCount = in.readLong();
        this.favoriteCount = in.readLong();
        this.playCount = in.readLong();
        this.isLike = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.articleInfo = in.readParcelable(Article.class.getClassLoader());
        this.pictureInfo = in.readParcelable(Pictures.class.getClassLoader());
        this.videoInfo = in.readParcelable(Video.class.getClassLoader());
        this.createTime = in.readString();
        this.bestComment = in.createTypedArrayList(Comment.CREATOR);
        this.share = in.readParcelable(Share.class.getClassLoader());
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.entranceType = in.readInt();
        this.likeEmojiId = in.readInt();
        this.status = in.readInt();
        this.isDislike = in.readByte() != 0;
        this.trend = in.readInt();
        this.relateInfo = in.readParcelable(RelatedVideos.class.getClassLoader());
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    /**
     * Copies by round-tripping through a Parcel, so only parceled fields survive; for example, a
     * dislikeCount of 7 becomes 0 and indexInFeedRepo becomes -1 in the copy.
     */
    public FeedItem(FeedItem feedItem) {
        this(feedItem.toParcel());
    }
}
