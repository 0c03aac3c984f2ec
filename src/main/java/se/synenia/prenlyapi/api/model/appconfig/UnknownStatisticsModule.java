package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A statistics module of a type this app does not know.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnknownStatisticsModule extends StatisticsModule {
}
