package unnamed

/**
 * The JSON-RPC client of issue content (issues, articles, bundle tokens, title groups, sharing,
 * support codes, purchase validation). The content server offers no JSON-RPC endpoint, so it has
 * no calls: the repository answers those requests with a failure.
 */
class ApiClient
