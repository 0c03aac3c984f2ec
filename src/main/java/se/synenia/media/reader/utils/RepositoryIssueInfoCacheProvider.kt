package se.synenia.media.reader.utils

import se.synenia.media.reader.repository.PublicationRepository

/** The app's cache of listed issues, as the publication repository reads it. */
object RepositoryIssueInfoCacheProvider : PublicationRepository.IssueInfoCacheRepository
