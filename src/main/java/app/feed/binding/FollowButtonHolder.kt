/*
 * Drives a follow button that is shared by item holders. bind stores the user id, state and view
 * model, then redraws the button through the subclass's updateButton. A click listener set at
 * construction sends taps to handleClick. A logged-in tap in state 0 or 2 asks the view model for
 * status 1 at once, and any other state first shows a confirm dialog whose OK sends status 2. bind
 * must run before the first tap that reaches the view model, because the lateinit fields are read
 * there.
 */
package app.feed.binding

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.feed.ProfileViewModel
import app.navigation.NavigationHelper
import app.util.ResourceUtil
import app.util.ScreenSizeUtils
import com.pt.leo.App
import com.pt.leo.R

abstract class FollowButtonHolder(val itemView: View) {

    lateinit var mUserInfoViewModel: ProfileViewModel
    lateinit var mUserId: String
    /**
     * Starts at 0, which a tap treats as "follow". Only bind changes it; taps and the dialog leave
     * it unchanged.
     */
    var followState: Int = 0

    fun bind(userId: String, followState: Int, userInfoViewModel: ProfileViewModel) {
        this.mUserId = userId
        this.followState = followState
        this.mUserInfoViewModel = userInfoViewModel
        updateButton(followState)
    }

    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleClick()
            }
        })
    }

    open fun handleClick() {
        // When checkLoggedIn returns false, the tap does nothing further here.
        if (NavigationHelper.checkLoggedIn(itemView.context)) {
            if (this.followState == 2 || this.followState == 0) {
                mUserInfoViewModel.updateStatus(this.mUserId, 1)
            } else {
                // other states ask for confirmation first
                showUnfollowDialog()
            }
        }
    }

    private fun showUnfollowDialog() {
        val context = itemView.context
        val dialog = Dialog(context, R.style.UnfollowDialog)
        val rootView: View = View.inflate(context, R.layout.dialog_unfollow_confirm, null)

        // The non-null assertions make a layout without these ids throw as soon as the dialog is
        // built.
        val cancelTV = rootView.findViewById<TextView>(R.id.cancel)!!
        val tipsTV = rootView.findViewById<TextView>(R.id.dialog_tips)!!
        val okTV = rootView.findViewById<TextView>(R.id.confirm)!!

        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(false)

        val metrics = ScreenSizeUtils.getInstance(App.getContext())
        // The minimum height is 23% of the screen height; for example, a 2000 px screen gives 460
        // px.
        rootView.minimumHeight = (metrics.getScreenHeight() * 0.23f).toInt()

        val window = dialog.window
        // The size and gravity are applied after setContentView, giving a centered 297 by 121 dp
        // window.
        val params = window!!.attributes
        params.width = ResourceUtil.dpToPx(context, 297f)
        params.height = ResourceUtil.dpToPx(context, 121f)
        params.gravity = Gravity.CENTER
        window.attributes = params

        tipsTV.text = context.resources.getString(R.string.cancel_follow_tips)
        cancelTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        okTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirming sends status 2 and then dismisses. Nothing in this method redraws the
                // button.
                mUserInfoViewModel.updateStatus(mUserId, 2)
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    /**
     * Maps a state to the button's look. bind calls it with the state it stores.
     */
    abstract fun updateButton(state: Int)
}
