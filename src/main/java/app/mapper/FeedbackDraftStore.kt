package app.mapper

/** Per-graph store handed to KnowledgeBaseRepository; no member of it is read. */
class FeedbackDraftStore
