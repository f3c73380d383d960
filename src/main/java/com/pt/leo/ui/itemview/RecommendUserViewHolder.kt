/*
 * Binds one recommended-user card: avatar, name, like count, a follow button and a horizontal list
 * of that user's videos ending in a more icon. bindUser fills the views, hands the
 * ProfileViewModel to the follow button, and keeps both the button and profileInfo in step with
 * the follow status published by FollowManager. The params map is refilled on every bind and read
 * later by the exposure, card-click, follow-click and more-click events. Those events therefore
 * report the most recently bound user.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import butterknife.BindView
import com.facebook.drawee.view.SimpleDraweeView
import com.pt.leo.App
import app.navigation.NavigationHelper
import com.pt.leo.R
import app.analytics.Analytics
import com.pt.leo.api.model.FeedItem
import com.pt.leo.api.model.ProfileInfo
import app.feed.ProfileViewModel
import app.repository.follow.FollowManager
import com.pt.leo.repository.newRepository.AllUserInfoRepository
import app.feed.item.BottomEmptyModel
import app.feed.item.IconItem
import app.feed.binding.BottomEmptyBinder
import app.feed.binding.FollowButtonHolder
import app.feed.binding.FollowButtonViewHolder
import app.feed.binding.MoreVideoBinder
import app.feed.binding.RecommendUserVideoItemBinder
import app.feed.item.IdMatchFeedItemViewModel
import app.feed.item.ListItem
import app.feed.item.UserListPage
import app.feed.loader.MultiTypeAdapter
import app.util.NumberFormatter
import app.quickreply.BaseViewModel

class RecommendUserViewHolder(itemView: View, basicViewModel: BaseViewModel) :
    SimpleHorizonListViewHolder(
        itemView, basicViewModel
    ) {

    @BindView(R.id.user_container)
    lateinit var mUserContainer: View

    @BindView(R.id.user_image)
    lateinit var mUserImage: SimpleDraweeView

    @BindView(R.id.user_name)
    lateinit var mUserName: TextView

    @BindView(R.id.follow_button)
    lateinit var mFollowButton: View
    /**
     * Both fields stay null until bindUser runs; in that state onMoreClick does nothing and
     * reportFollowClick reports status 0.
     */
    var profileInfo: ProfileInfo? = null
    var userGroup: UserListPage? = null

    /**
     * Reused across binds. Each bind puts all four keys again, overwriting the previous user's
     * values, so no stale entries remain.
     */
    private val params: HashMap<String, String> = HashMap()

    @BindView(R.id.like_count)
    lateinit var mLikeCount: TextView

    /**
     * Created lazily around the bound follow button; the override keeps the base click handling
     * and then logs the follow click.
     */
    val mUserFollowBind: FollowButtonViewHolder by lazy {
        object : FollowButtonViewHolder(mFollowButton) {
            override fun handleClick() {
                super.handleClick()
                reportFollowClick()
            }
        }
    }

    override fun onExposure() {
        super.onExposure()
        Analytics.logEventWithParamsAndEntrance(
            App.getInstance(),
            "recommend_user_exposure",
            params,
            entrance
        );

    }

    override fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()
        adapter.register(RecommendUserVideoItemBinder(entrance))
        adapter.register(BottomEmptyBinder(R.layout.item_footer_empty_view))
        adapter.register(
            MoreVideoBinder(
                R.layout.item_related_video_footer
            ) { v: View? -> onMoreClick() }
        )
        return adapter
    }

    /**
     * The list must not be null, because the !! throws on null, and an empty list yields no
     * models. Each kept item is stamped with the current userGroup field, which bindUser assigns
     * before it binds the content list.
     */
    override fun buildModels(list: List<FeedItem>?): List<ListItem> {
        val viewModelList = ArrayList<ListItem>()
        if (list!!.isNotEmpty()) {
            // empty view
            viewModelList.add(BottomEmptyModel())
            // video list, skipping items with status 2
            for (videoItem in list) {
                if (videoItem.status != 2) {
                    videoItem.userGroup = userGroup
                    viewModelList.add(IdMatchFeedItemViewModel(videoItem))
                }
            }
            // icon more
            viewModelList.add(IconItem(R.drawable.base_item_icon_recommend_user_more))
        }
        return viewModelList
    }

    fun bindUser(
        profileInfo: ProfileInfo,
        userGroup: UserListPage?,
        userInfoViewModel: ProfileViewModel
    ) {
        this.profileInfo = profileInfo
        this.userGroup = userGroup
        mUserImage.setImageURI(profileInfo.headUrl)
        mUserName.setText(profileInfo.nickname)
        val context = itemView.context
        mLikeCount.setText(
            context.resources.getString(R.string.recommend_user_likes_count) + NumberFormatter.format(
                profileInfo.likedCount
            )
        )
        // Binds once from the cached profile status, then rebinds on each status FollowManager
        // publishes and writes that status back. This way reportFollowClick reads the latest
        // value.
        val viewHolder: FollowButtonHolder = mUserFollowBind
        viewHolder.bind(profileInfo.userId, profileInfo.followStatus, userInfoViewModel)
        FollowManager.getInstance().getFollowStatus(profileInfo.userId)
            .observe(lifecycleOwner, Observer<Int> { integer ->
                val followViewHolder: FollowButtonHolder = mUserFollowBind
                followViewHolder.bind(profileInfo.userId, integer, userInfoViewModel)
                profileInfo.followStatus = integer
            })
        // update cache
        AllUserInfoRepository.getInstance().updateProfile(profileInfo)
        // The listener reads params only when clicked, after the puts at the end of this method
        // have filled them.
        mUserContainer.setOnClickListener {
            val itemView = itemView
            NavigationHelper.openUserContent(itemView.context, profileInfo.userId)
            Analytics.logEventWithParamsAndEntrance(
                App.getInstance(),
                "recommend_user_click",
                params,
                entrance
            );
        }
        // video list
        bindItems(profileInfo.contentList)
        // Missing ids and names are stored as empty strings, so every key is always present.
        params.put("author_uid", profileInfo.userId ?: "")
        params.put("author_nick_name", profileInfo.nickname ?: "")
        params.put("user_group_id", userGroup?.title ?: "")
        params.put("user_group_name", userGroup?.cursor ?: "")
    }


    private fun reportFollowClick() {
        val map = params
        val context = App.getInstance()
        Analytics.logEventFull(
            context,
            "recommend_user_follow_button_click",
            null,
            profileInfo?.followStatus ?: 0,
            map,
            entrance
        )
    }

    /**
     * Wired as the click handler of the more footer in createAdapter.
     */
    private fun onMoreClick() {
        profileInfo?.let {
            Analytics.logEventWithParamsAndEntrance(
                App.getInstance(),
                "recommend_user_more_click",
                params,
                entrance
            );
            NavigationHelper.openUserContent(itemView.context, it.userId)
        }

    }

}
