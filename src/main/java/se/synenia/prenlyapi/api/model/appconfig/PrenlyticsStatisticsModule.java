/*
 * Binds the reporting endpoint settings under config. The mapper stores a config only when all
 * five values are present, widening the two timeouts to Long. With any one of them missing, the
 * stored module keeps its events but gets a null config.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reporting to a Prenlytics endpoint. The numbers stay null when their keys are absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrenlyticsStatisticsModule extends StatisticsModule {
    protected static final String TYPE = "prenlytics";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("url")
        public String url = null;
        @JsonProperty("api_key")
        public String apiKey = null;
        @JsonProperty("max_batch_size")
        public Integer maxBatchSize = null;
        @JsonProperty("visit_id_timeout_secs")
        public Integer visitIdTimeoutSecs = null;
        @JsonProperty("client_id_timeout_secs")
        public Integer clientIdTimeoutSecs = null;
    }
}
