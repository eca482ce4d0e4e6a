package app.support

/**
 * One-shot event of a view model for its screen. Abstract, not sealed, because the Java
 * ShowFeedback extends it.
 */
abstract class FeedbackEvent
