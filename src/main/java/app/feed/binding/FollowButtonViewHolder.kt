/*
 * Renders the follow button for each state. States 1 and 3 get a white background with black text.
 * Every other state, 2 included, gets the blue gradient background with white text.
 */
package app.feed.binding

import android.view.View
import android.widget.TextView
import com.pt.leo.R

open class FollowButtonViewHolder(itemView: View) : FollowButtonHolder(itemView) {

    private val followButton: TextView = itemView.findViewById(R.id.follow_button)!!

    override fun updateButton(state: Int) {
        val stringId: Int
        // Label: 1 shows the mutual-follow text, 3 the followed text, and any other value,
        // including 0 and 2, the plain follow text.
        when (state) {
            1 -> stringId = R.string.main_follow_each_other
            3 -> stringId = R.string.main_followed
            else -> stringId = R.string.main_follow
        }
        followButton.setText(stringId)

        // The nested checks reduce to this: 1 or 3 picks white, and anything else picks the
        // gradient.
        val drawableRes = if (state == 1) {
            R.drawable.button_bg_white
        } else {
            if (state == 2) {
                R.drawable.button_bg_gradient_blue
            } else {
                if (state == 3) {
                    R.drawable.button_bg_white
                } else {
                    R.drawable.button_bg_gradient_blue
                }
            }
        }
        followButton.setBackgroundResource(drawableRes)

        val textColorRes = if (state == 1) {
            R.color.black_text
        } else {
            if (state == 2) {
                R.color.white
            } else {
                if (state == 3) {
                    R.color.black_text
                } else {
                    R.color.white
                }
            }
        }
        // getColor without a theme resolves the color resource directly from resources.
        followButton.setTextColor(itemView.resources.getColor(textColorRes))
    }
}
