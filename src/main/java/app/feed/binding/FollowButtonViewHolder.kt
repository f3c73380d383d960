package app.feed.binding

import android.view.View
import android.widget.TextView

open class FollowButtonViewHolder(itemView: View) : FollowButtonHolder(itemView) {

    private val followButton: TextView = itemView.findViewById(2131362184)!!

    override fun updateButton(state: Int) {
        val stringId: Int
        when (state) {
            1 -> stringId = 2131820594
            3 -> stringId = 2131820815
            else -> stringId = 2131820814
        }
        followButton.setText(stringId)

        val drawableRes = if (state == 1) {
            2131230831
        } else {
            if (state == 2) {
                2131230832
            } else {
                if (state == 3) {
                    2131230831
                } else {
                    2131230832
                }
            }
        }
        followButton.setBackgroundResource(drawableRes)

        val textColorRes = if (state == 1) {
            2131099697
        } else {
            if (state == 2) {
                2131100061
            } else {
                if (state == 3) {
                    2131099697
                } else {
                    2131100061
                }
            }
        }
        followButton.setTextColor(itemView.resources.getColor(textColorRes))
    }
}
