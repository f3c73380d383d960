/*
 * Builds options from the feedback_item string array, using each entry's index as its reason.
 */
package app.feedback

import com.pt.leo.App
import com.pt.leo.R

object FeedbackOptionLoader{

    fun loadOptions(): List<FeedbackOption> {
        val descArray = App.getContext().resources.getStringArray(R.array.feedback_item)
        return  descArray.mapIndexed { index, text -> FeedbackOption(text, index)}
    }
}
