package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A store product and the titles a purchase of it gives access to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InAppProduct {
    @JsonProperty("product_name")
    public String productName = null;
    @JsonProperty("purchase_type")
    public String purchaseType = null;
    @JsonProperty("title_ids")
    public List<Integer> titleIds = new ArrayList<>();
    @JsonProperty("active")
    public boolean active = false;
}
