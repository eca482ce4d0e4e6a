package app.mapper

/** Per-graph store handed to BrandingUpdater; no member of it is read. */
class PreferenceStore
