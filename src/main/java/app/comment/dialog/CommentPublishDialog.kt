/*
 * Shows the comment editor dialog. Each edit in the text field is pushed to commentViewModel as a
 * draft, and the publish button submits it for a logged-in user. The image and video buttons first
 * request a permission, and depending on contentType they may ask for a confirmation that clears
 * the current media. They then open a picker, whose result comes back through onActivityResult
 * into commentViewModel.addMedia. QuickReplyPanel, PicListBinder and CommentPublishViewBinder all
 * share commentViewModel, and the binder's state callback drives both the panel and the send
 * control. Callers go through show, which writes the two flags that the lazy fields read back.
 */
package app.comment.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.NavigationHelper
import app.analytics.Analytics
import app.comment.picker.ImagePicker
import app.util.MapUtils
import app.util.permission.PermissionHelper
import com.pt.leo.R
import com.pt.leo.api.model.Comment
import com.pt.leo.api.model.FeedItem
import com.pt.leo.data.QuickReplyItem
import com.pt.leo.ui.comment.CommentPublishViewBinder
import com.pt.leo.ui.widget.PreImeKeyEditText
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import lib.recycler.binder.CommentClickListener

class CommentPublishDialog : BaseCommentDialog(), View.OnClickListener, TextWatcher {

    override val layoutId = R.layout.dialog_comment_publish

    override val windowMode = 34

    /**
     * These views are resolved from contentView on first access, so nothing may touch them before
     * contentView exists; setupDialog is their first reader.
     */
    private val publishButton: View by lazy {
        contentView.findViewById<View>(R.id.dialog_publish)
    }

    private val editText: PreImeKeyEditText by lazy {
        contentView.findViewById<PreImeKeyEditText>(R.id.dialog_comment_edittext)
    }

    private val picButton: View by lazy {
        contentView.findViewById<View>(R.id.dialog_pick_image)
    }

    private val videoButton: View by lazy {
        contentView.findViewById<View>(R.id.dialog_pick_video)
    }

    /**
     * This is null when there is no target comment or it has no author name, and in that case
     * setupDialog keeps the layout's own hint.
     */
    private val replyPersonHint: String? by lazy {
        comment()?.author?.authorName
    }

    /**
     * The arguments Bundle must be set, as show does, or arguments!! throws. The keys must match
     * what show writes. If the key is absent, showQuickReply falls back to false, although show
     * itself defaults it to true.
     */
    private val videoEnabled: Boolean by lazy {
        arguments!!.getBoolean("video_publish_enabled", true)
    }

    private val showQuickReply: Boolean by lazy {
        arguments!!.getBoolean("show_quick_reply", false)
    }

    private lateinit var picListBinder: PicListBinder

    private lateinit var quickReplyViewBinder: QuickReplyPanel

    override fun setupDialog(dialog: Dialog) {
        val window = dialog.window!!
        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        editText.addTextChangedListener(this)
        editText.setImeKeyListener(object : PreImeKeyEditText.ImeKeyListener {
            override fun onImeKey(view: EditText, keyCode: Int, event: KeyEvent?): Boolean {
                // Back closes the dialog and returns true so the key counts as handled; every
                // other key returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    return true
                }
                return false
            }
        })
        if (!replyPersonHint.isNullOrEmpty()) {
            editText.hint = getString(R.string.feed_comment_reply_persion_hint, replyPersonHint)
        }
        // This only hides the button; requestVideoPick itself never checks videoEnabled.
        if (!videoEnabled) videoButton.visibility = View.GONE
        quickReplyViewBinder = QuickReplyPanel(
            window, editText, quickReplyViewModel, pageTheme,
            object : CommentClickListener<QuickReplyItem> {
                override fun onItemClick(itemView: View?, data: QuickReplyItem?, pos: Int) {
                    // A negative position asks the panel to open the full editor. A real item is
                    // sent at once as plain text, but only for a logged-in user, and data must
                    // then be non-null.
                    if (pos < 0) {
                        quickReplyViewBinder.openEditor()
                    } else if (NavigationHelper.checkLoggedIn(context)) {
                        commentViewModel.sendText(data!!.replyContent)
                    }
                }
            }, this, showQuickReply
        )

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.comment_pic_list)
        picListBinder = PicListBinder(recyclerView, commentViewModel, this)

        // On each publish state, quick-reply outcomes and their error message go back to the
        // panel, and an idle state re-enables sending.
        CommentPublishViewBinder(this, commentViewModel, editText, publishButton) { state ->
            if (state.quickReply) {
                quickReplyViewBinder.submitComment(state.errorMessage)
            }
            if (state.isIdle) {
                setSendEnabled()
            }
        }

        MapUtils.bindClickListener(publishButton, this)
        MapUtils.bindClickListener(picButton, this)
        MapUtils.bindClickListener(videoButton, this)
    }

    private fun requestImagePick() {
        Analytics.logEventWithParams(
            context,
            "comment_pick_image_click",
            buildBaseParams()
        )
        PermissionHelper.requestPermission(this,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // A contentType of 3 makes the switch to images ask for confirmation; on
                    // confirm the picker opens and the media already added is cleared. Any other
                    // value opens the picker directly.
                    if (commentViewModel.contentType.value == 3) {
                        showConfirmDialog(
                            R.string.switch_to_pick_img_title,
                            R.string.confirm,
                            0,
                            listener = object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog, index: Int) {
                                    dialog.dismiss()
                                    openImagePicker()
                                    commentViewModel.clearMedia()
                                }
                            }
                        )
                    } else {
                        openImagePicker()
                    }
                }
            })
    }

    private fun requestVideoPick() {
        Analytics.logEventWithParams(
            context,
            "comment_pick_video_click",
            buildBaseParams()
        )
        PermissionHelper.requestPermission(this,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // This mirrors requestImagePick, except that here a contentType of 2 is what
                    // triggers the confirmation.
                    if (commentViewModel.contentType.value == 2) {
                        showConfirmDialog(
                            R.string.switch_to_pick_video_title,
                            R.string.confirm,
                            0,
                            listener = object : QMUIDialogAction.ActionListener {
                                override fun onClick(dialog: QMUIDialog, index: Int) {
                                    dialog.dismiss()
                                    openVideoPicker()
                                    commentViewModel.clearMedia()
                                }
                            }
                        )
                    } else {
                        openVideoPicker()
                    }
                }
            })
    }

    /**
     * The request code lets onActivityResult tell an image pick from a video pick.
     */
    private fun openImagePicker() {
        ImagePicker.from(this)
            .count(9)
            .startImage(REQUEST_PICK_IMAGE)
    }

    private fun openVideoPicker() {
        ImagePicker.from(this)
            .startVideo(REQUEST_PICK_VIDEO)
    }

    /**
     * Builds a dialog with two actions: a cancel action that only dismisses, and a confirm action
     * labelled by resMsg (a button label, not body text) that passes actionProp through and runs
     * listener.
     */
    private fun showConfirmDialog(
        @StringRes resTitle: Int,
        @StringRes resMsg: Int,
        actionProp: Int,
        listener: QMUIDialogAction.ActionListener
    ) {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle(resTitle)
            .addAction(
                getString(R.string.cancel),
                DismissOnClickListener
            )
            .addAction(
                0,
                getString(resMsg),
                actionProp,
                listener
            )
            .show()
    }

    private fun focusEditTextAndShowKeyboard() {
        editText.requestFocus()
        mainHandler.postDelayed({
            MapUtils.showKeyboard(editText)
        }, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks change nothing. Any OK result whose request code is not
        // REQUEST_PICK_VIDEO is added as images.
        if (resultCode == Activity.RESULT_OK) {
            val images = ImagePicker.parseResult(data)
            val isVideo = requestCode == REQUEST_PICK_VIDEO
            commentViewModel.addMedia(images, isVideo)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_publish -> {
                // Submitting needs a logged-in user, but the click event is logged either way.
                if (NavigationHelper.checkLoggedIn(context)) {
                    commentViewModel.submit()
                }
                Analytics.logEventWithParams(
                    context,
                    "comment_publish_click",
                    buildBaseParams()
                )
            }
            R.id.dialog_pick_image -> requestImagePick()
            R.id.dialog_pick_video -> requestVideoPick()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from a picker or a permission prompt refocuses
        // the editor, reopens the keyboard and logs another exposure.
        focusEditTextAndShowKeyboard()
        Analytics.logEventWithParams(
            context,
            "comment_publish_exposure",
            buildBaseParams()
        )
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every change replaces the whole draft, and a null sequence is passed on as null.
        commentViewModel.updateDraft(s?.toString())
    }

    companion object {

        const val REQUEST_PICK_IMAGE = 101

        const val REQUEST_PICK_VIDEO = 102

        /**
         * Only the two flags go into arguments; the feed item, root comment, position and page
         * theme are handed to dialogHost.show instead.
         */
        fun show(
            manager: FragmentManager,
            feedItem: FeedItem?,
            rootComment: Comment? = null,
            position: Int = 0,
            pageTheme: String = "normal",
            videoPublishEnabled: Boolean = true,
            showQuickReply: Boolean = true
        ) {
            val dialog = CommentPublishDialog()
            val args = Bundle()
            args.putBoolean("video_publish_enabled", videoPublishEnabled)
            args.putBoolean("show_quick_reply", showQuickReply)
            dialog.arguments = args
            dialogHost.show(manager, dialog, feedItem, rootComment, position, pageTheme)
        }

    }

    /**
     * It holds no state, so one shared instance serves every cancel action.
     */
    object DismissOnClickListener : QMUIDialogAction.ActionListener {

        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }

    }
}
