/*
 * Holds title-group start-page settings: spacing values, group types and optional primary and
 * secondary components.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import se.synenia.prenlyapi.api.model.appconfig.TitleGroup;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleGroupStartPageComponentParams {
  @JsonProperty(value = "internal_spacing")
  public int internalSpacing = 0;
  @JsonProperty(value = "external_spacing")
  public int externalSpacing = 0;
  /**
   * Raw strings from JSON; an absent key leaves the list empty.
   */
  @JsonProperty(value = "group_types")
  public List<String> _groupTypes = new ArrayList<>();
  @JsonProperty(value = "primary_component")
  public ComponentHolder primaryComponent = null;
  @JsonProperty(value = "secondary_component")
  public ComponentHolder secondaryComponent = null;

  /**
   * Passes each raw string through TitleGroup.GroupType.fromString in order into a fresh list, so
   * an empty _groupTypes gives an empty list and each call returns a separate list.
   */
  public List<TitleGroup.GroupType> getGroupTypes() {
    List<TitleGroup.GroupType> groupTypes = new ArrayList<>();
    for (String gt : _groupTypes) {
      groupTypes.add(TitleGroup.GroupType.fromString(gt));
    }
    return groupTypes;
  }
}
