/*
 * Immutable banner settings built by Jackson through the annotated constructor, which takes light
 * images, dark images, a polymorphic target and alt text. The JSON key names live in private
 * constants shared by the field and constructor annotations, so a key renamed in one constant
 * changes both. equals, hashCode and toString all use the same four fields.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import se.synenia.prenlyapi.api.model.startpage.BannerImage;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerParams {
  private static final String JSON_LIGHT_IMAGES = "images";
  private static final String JSON_DARK_IMAGES = "images__dark";
  private static final String JSON_TARGET = "target";
  private static final String JSON_IMAGE_ALT_TEXT = "image_alt_text";
  @JsonProperty(value = JSON_LIGHT_IMAGES)
  public final List<BannerImage> lightImages;
  @JsonProperty(value = JSON_DARK_IMAGES)
  public final List<BannerImage> darkImages;
  @JsonProperty(value = JSON_TARGET)
  public final BannerTarget target;
  @JsonProperty(value = JSON_IMAGE_ALT_TEXT)
  public final String altText;

  /**
   * Jackson passes null for any key absent from the JSON; the lists are stored as given.
   */
  @JsonCreator
  public BannerParams(
          @JsonProperty(value = JSON_LIGHT_IMAGES) List<BannerImage> images,
          @JsonProperty(value = JSON_DARK_IMAGES) List<BannerImage> darkImages,
          @JsonProperty(value = JSON_TARGET) BannerTarget target,
          @JsonProperty(value = JSON_IMAGE_ALT_TEXT) String alt) {
    this.lightImages = images;
    this.darkImages = darkImages;
    this.target = target;
    this.altText = alt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BannerParams that = (BannerParams) o;
    // Compares by value with Objects.equals, so two instances whose matching fields are both null
    // count as equal.
    return Objects.equals(lightImages, that.lightImages) && Objects.equals(darkImages, that.darkImages) && Objects.equals(target, that.target) && Objects.equals(altText, that.altText);
  }

  @Override
  public int hashCode() {
    return Objects.hash(lightImages, darkImages, target, altText);
  }

  @Override
  public String toString() {
    // Wraps each field in brackets; for example, null dark images and alt text Sale print as
    // darkImages[null] and altText[Sale].
    return new StringBuilder("BannerParams{")
            .append("lightImages[").append(lightImages)
            .append("],darkImages[").append(darkImages)
            .append("],target[").append(target)
            .append("],altText[").append(altText)
            .append("]}").toString();
  }
}
