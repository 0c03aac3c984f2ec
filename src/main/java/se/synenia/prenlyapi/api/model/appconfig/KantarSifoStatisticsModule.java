package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Kantar Sifo reporting; it has no config block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KantarSifoStatisticsModule extends StatisticsModule {
    protected static final String TYPE = "kantar_sifo";
}
