package app.topic.notify

/**
 * Provides the next notifier to delegate to
 */
interface NotifierProvider {
    val notifier: TopicNotifier?
}
