package app.ui

/**
 * Singleton destination showing the FAQ list; data-object equality keeps restored copies equal.
 */
data object FaqList : Destination()
