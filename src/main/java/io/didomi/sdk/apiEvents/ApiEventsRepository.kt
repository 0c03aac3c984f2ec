package io.didomi.sdk.apiEvents

/** The SDK's API events; this build sends none to a remote server, so it holds nothing. */
internal class ApiEventsRepository
