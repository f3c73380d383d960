/*
 * Sets the page type to 38 at construction and otherwise inherits all behaviour from
 * GodCommentFeedRepository.
 */
package app.feed

class GodCommentViewModel(url: String, urlParam: Map<String, String>, page: Int)
    : GodCommentFeedRepository(url, urlParam, page) {
    init {
        setPageType(38)
    }
}
