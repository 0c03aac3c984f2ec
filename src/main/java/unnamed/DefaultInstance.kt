package unnamed

/**
 * The single that AppKoinModule's component scan registers under its own type; no caller uses a
 * member of it.
 */
class DefaultInstance
