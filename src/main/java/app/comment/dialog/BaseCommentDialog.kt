/*
 * Opens comment dialogs and gives them a common base. CommentDialogHost packs the item, the
 * replied-to comment, a position and a theme into the dialog's arguments and shows the dialog
 * unless the manager's state is already saved. The base dialog reads those arguments back lazily
 * and builds a bottom-anchored, full-width window from the subclass's layout and soft input mode.
 * It also keeps two view models scoped to itself: an editor state aimed at the comment or else the
 * item, and a quick-reply model that is refreshed on first use.
 */
package app.comment.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.quickreply.QuickReplyViewModel
import com.pt.leo.R
import com.pt.leo.api.model.Comment
import com.pt.leo.api.model.FeedItem

/** Opens the comment dialogs on an item (or on a comment, to reply to it). */
object CommentDialogHost {
    fun show(
        manager: FragmentManager,
        dialog: BaseCommentDialog,
        feedItem: FeedItem?,
        rootComment: Comment? = null,
        position: Int = 0,
        pageTheme: String = "normal"
    ) {
        // Existing arguments are reused, so keys that were set earlier are kept.
        val args = dialog.arguments ?: Bundle()
        args.putParcelable(BaseCommentDialog.ARG_FEED_ITEM, feedItem)
        args.putParcelable(BaseCommentDialog.ARG_ROOT_COMMENT, rootComment)
        args.putInt(BaseCommentDialog.ARG_POSITION, position)
        args.putString(BaseCommentDialog.ARG_PAGE_THEME, pageTheme)
        dialog.arguments = args
        // Showing after the state is saved would throw, so in that case the call shows nothing.
        if (!manager.isStateSaved) {
            dialog.show(manager, dialog.javaClass.simpleName)
        }
    }
}

val dialogHost = CommentDialogHost

/**
 * A bottom dialog that writes a comment on an item ([feedItem]) or a reply to [comment]; each
 * editor starts from its own state ([commentViewModel]), the draft is kept by item.
 */
abstract class BaseCommentDialog : DialogFragment() {

    abstract val layoutId: Int

    /** the window's soft input mode */
    abstract val windowMode: Int

    lateinit var contentView: View

    val mainHandler = Handler(Looper.getMainLooper())

    val feedItem: FeedItem? by lazy { arguments?.getParcelable<FeedItem>(ARG_FEED_ITEM) }

    val pageTheme: String by lazy { arguments?.getString(ARG_PAGE_THEME) ?: "normal" }

    /**
     * Read from ARG_POSITION, the position given to show; 0 when it is absent.
     */
    val pageType: Int by lazy { arguments?.getInt(ARG_POSITION) ?: 0 }

    fun comment(): Comment? = arguments?.getParcelable(ARG_ROOT_COMMENT)

    val commentViewModel: CommentEditorViewModel by lazy {
        // Targets the replied-to comment when there is one, else the item. With neither, the !!
        // throws on first use.
        val target = comment() ?: feedItem!!
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CommentEditorViewModel(target, 0, pageType) as T
        }
        // The factory runs only when no model of this class is stored for this fragment yet, so
        // the target is fixed when the model is first created.
        ViewModelProvider(this, factory).get(CommentEditorViewModel::class.java)
    }

    val quickReplyViewModel: QuickReplyViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                QuickReplyViewModel(feedItem, 0, pageType) as T
        }
        // refresh runs each time a fragment instance first reads this value, including when the
        // stored model outlives a re-created fragment.
        ViewModelProvider(this, factory).get(QuickReplyViewModel::class.java).also { it.refresh() }
    }

    abstract fun setupDialog(dialog: Dialog)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.CommentDialogTheme)
        // Inflated with no parent, so the window settings below decide the size: full width,
        // content height, at the bottom.
        contentView = LayoutInflater.from(requireContext()).inflate(layoutId, null, false)
        dialog.setContentView(contentView)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(windowMode)
        }
        // Subclasses set up their views only after the window has been configured.
        setupDialog(dialog)
        return dialog
    }

    /**
     * the send is over: after a comment went out the dialog closes, else it shows again
     * (it is hidden while a quick reply is sent) with the send button enabled.
     */
    fun setSendEnabled(sent: Boolean = true) {
        // True, the default, closes the dialog even after the state is saved. False shows the
        // dialog again and re-enables the publish button.
        if (sent) {
            dismissAllowingStateLoss()
        } else {
            dialog?.show()
            contentView.findViewById<View>(R.id.dialog_publish)?.isEnabled = true
        }
    }

    /**
     * Without an item the content id is empty and the topic id is -1.
     */
    fun buildBaseParams(): HashMap<String, String> = hashMapOf(
        "page_theme" to pageTheme,
        "page_type" to pageType.toString(),
        "content_id" to (feedItem?.id ?: ""),
        "topic_id" to (feedItem?.stringTopicId ?: "-1")
    )

    companion object {
        const val ARG_FEED_ITEM = "feed_item"
        const val ARG_ROOT_COMMENT = "root_comment"
        const val ARG_POSITION = "position"
        const val ARG_PAGE_THEME = "page_theme"
    }
}
