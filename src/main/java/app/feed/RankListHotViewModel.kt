/*
 * Repository view model that sets its page type to 39.
 */
package app.feed

class RankListHotViewModel(url: String, urlParam: MutableMap<String, String>, pageSize: Int) : GodCommentFeedRepository(url, urlParam, pageSize) {
  init {
    setPageType(39)
  }
}
