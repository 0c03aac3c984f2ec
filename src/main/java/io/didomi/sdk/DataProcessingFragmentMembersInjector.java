/*
 * Static helpers write an AdditionalDataViewModel and a PurposesViewModel straight into a
 * DataProcessingFragment's fields, so those fields must be reachable from another class in the
 * same package.
 */
package io.didomi.sdk;

public abstract class DataProcessingFragmentMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectModel(DataProcessingFragment dataProcessingFragment, AdditionalDataViewModel additionalDataViewModel) {
    dataProcessingFragment.model = additionalDataViewModel;
  }

  public static void injectPurposesModel(DataProcessingFragment dataProcessingFragment, PurposesViewModel purposesViewModel) {
    dataProcessingFragment.purposesModel = purposesViewModel;
  }
}
