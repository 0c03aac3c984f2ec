/*
 * Packs many unrelated one-argument functions into one AnalyticSettings implementation: the kind
 * given to the constructor is fixed, and every invoke call switches on it to run a single branch.
 * Branches forward the argument to module builders, mappers and view-model settings, emit fixed
 * analytic event names, format key-value pairs, look up serializers, or describe a serial class.
 * Any kind outside 0 to 27 falls to the default branch. Most branches cast obj to the type they
 * expect, so an argument of the wrong type fails at the cast.
 */
package unnamed;

import java.util.List;

import org.koin.core.module.Module;
import org.koin.ksp.generated.RepositoryKoinModuleGense_synenia_prenly_repository_diKt;
import org.koin.ksp.generated.UiKoinModuleGense_synenia_prenly_ui_diKt;
import org.koin.ksp.generated.WebViewModuleGense_synenia_media_reader_di_moduleKt;
import org.orbitmvi.orbit.SettingsBuilder;
import org.orbitmvi.orbit.viewmodel.ViewModelExtensionsKt;
import org.orbitmvi.orbit.viewmodel.ViewModelExtensions_androidKt;

import se.synenia.media.reader.app.upgrade.AppUpgradeManager;
import se.synenia.media.reader.app.upgrade.SyneniaUpgradeManagerKt;
import se.synenia.media.reader.dialog.readersettings.ui.ReaderSettingsDialogKt;
import se.synenia.media.reader.replica.ReplicaAnalyticReporter;
import se.synenia.media.reader.screens.settings.SettingsFragment;
import se.synenia.media.reader.screens.startpage.StartPageViewModel;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.widget.startpage.WebContentComponentKt;
import se.synenia.media.reader.widget.startpage.WebContentComponentPresenter;
import se.synenia.prenly.domain.model.ReplicaPage;
import se.synenia.prenly.domain.voucher.model.Voucher;

// One class for many single-argument functions; kind selects which one runs.
public final class DispatchFunction implements AnalyticSettings {
    /**
     * Set once at construction, so a given instance runs the same branch on every call.
     */
    public final int kind;
    public DispatchFunction(int i) {
        kind = i;
    }
    /**
     * The result type depends on the branch: Unit for the emit and descriptor-building cases, a
     * Boolean for 8, the argument itself for 7, and possibly null for 9 and 10.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 27:
                return WebViewModuleGense_synenia_media_reader_di_moduleKt.b((Module) obj);
            case 26:
                return WebContentComponentKt.itemContent((WebContentComponentPresenter.WebContentComponentUiState.Content.WebContentComponentItem) obj);
            case 25:
                return WebContentComponentKt.mapUrl((String) obj);
            case 24:
                return WebContentComponentKt.itemContentType((WebContentComponentPresenter.WebContentComponentUiState.Content.WebContentComponentItem) obj);
            case 23:
                return WebContentComponentKt.itemKey((WebContentComponentPresenter.WebContentComponentUiState.Content.WebContentComponentItem) obj);
            case 22:
                // Cases 22, 18 and 17 differ only in the event name passed to the emit callback
                // (visit, user_data and user_consent), and each returns Unit rather than whatever
                // the callback returns.
                AnalyticSettings emitVisit = (AnalyticSettings) obj;
                ParamChecks.checkNotNullParameter(emitVisit, "emit");
                emitVisit.invoke("visit");
                return KotlinUnit.INSTANCE;
            case 21:
                return ViewModelExtensions_androidKt.a((SettingsBuilder) obj);
            case 20:
                return ViewModelExtensionsKt.b((SettingsBuilder) obj);
            case 19:
                return ViewModelExtensionsKt.a((SettingsBuilder) obj);
            case 18:
                AnalyticSettings emitUserData = (AnalyticSettings) obj;
                ParamChecks.checkNotNullParameter(emitUserData, "emit");
                emitUserData.invoke("user_data");
                return KotlinUnit.INSTANCE;
            case 17:
                AnalyticSettings emitUserConsent = (AnalyticSettings) obj;
                ParamChecks.checkNotNullParameter(emitUserConsent, "emit");
                emitUserConsent.invoke("user_consent");
                return KotlinUnit.INSTANCE;
            case 16:
                return UiKoinModuleGense_synenia_prenly_ui_diKt.a((Module) obj);
            case 15:
                // Formats a pair as first=second, or as first alone when second is null: ("page",
                // 3) gives "page=3" and ("page", null) gives "page". The first value must be a
                // String.
                ValuePair dimensions = (ValuePair) obj;
                ParamChecks.checkNotNullParameter(dimensions, "it");
                String str = (String) dimensions.first;
                Object secondValue = dimensions.second;
                return secondValue != null ? str + "=" + secondValue : str;
            case 14:
                String message = (String) obj;
                ParamChecks.checkNotNullParameter(message, "message");
                // Nothing is computed now; the message is captured in a new DispatchLambda of kind
                // 14 for later use.
                return new DispatchLambda(14, message, null);
            case 13:
                return SyneniaUpgradeManagerKt.mapUpgradeResult((AppUpgradeManager.Result) obj);
            case 12:
                return StartPageViewModel.mapIssue((IssueDownloadService.IssueSpecifier) obj);
            case 11:
                return SettingsFragment.voucherCode((Voucher) obj);
            case 10:
                TypeKey nullableType = (TypeKey) obj;
                ParamChecks.checkNotNullParameter(nullableType, "it");
                ValueSerializer nullableSerializer = SerializerLookup.find(nullableType);
                if (nullableSerializer == null) {
                    // Cases 10 and 9 resolve in the same order: a serializer from SerializerLookup
                    // first, else a FallbackSerializer when the type is polymorphic, else null.
                    // Case 10 then wraps a found serializer with SerializerWrappers.nullable and
                    // returns null unwrapped.
                    nullableSerializer = TypeChecks.isPolymorphic(nullableType) ? new FallbackSerializer(nullableType) : null;
                }
                return nullableSerializer != null ? SerializerWrappers.nullable(nullableSerializer) : null;
            case 9:
                TypeKey lookupType = (TypeKey) obj;
                ParamChecks.checkNotNullParameter(lookupType, "it");
                ValueSerializer foundSerializer = SerializerLookup.find(lookupType);
                return foundSerializer == null ? TypeChecks.isPolymorphic(lookupType) ? new FallbackSerializer(lookupType) : null : foundSerializer;
            case 8:
                // Case 8 returns a boxed Boolean and case 7 returns its argument unchanged, null
                // included.
                return obj == null;
            case 7:
                return obj;
            case 6:
                ItemSequence sequence = (ItemSequence) obj;
                ParamChecks.checkNotNullParameter(sequence, "it");
                return sequence.iterator();
            case 5:
                List argSerializers = (List) obj;
                ParamChecks.checkNotNullParameter(argSerializers, "argSerializers");
                // Only the first serializer in the list is used, as the element serializer of a
                // WrappedSerializer of kind 4; any further entries are ignored.
                ValueSerializer elementSerializer = (ValueSerializer) ListUtils.first(argSerializers);
                return new WrappedSerializer(elementSerializer, 4);
            case 4:
                return RepositoryKoinModuleGense_synenia_prenly_repository_diKt.b((Module) obj);
            case 3:
                return ReplicaAnalyticReporter.mapPair((ValuePair) obj);
            case 2:
                return ReplicaAnalyticReporter.mapPage((ReplicaPage) obj);
            case 1:
                DescriptorBuilder buildClassSerialDescriptor = (DescriptorBuilder) obj;
                ParamChecks.checkNotNullParameter(buildClassSerialDescriptor, "$this$buildClassSerialDescriptor");
                PrimitiveDescriptor stringDescriptor = TextSerializer.descriptor;
                // Elements are declared in this order: service, function and callback with the
                // string descriptor, then args with ArgsSerializer's descriptor. Reordering these
                // calls changes each element's position in the built descriptor.
                DescriptorBuilder.element(buildClassSerialDescriptor, "service", stringDescriptor);
                DescriptorBuilder.element(buildClassSerialDescriptor, "function", stringDescriptor);
                DescriptorBuilder.element(buildClassSerialDescriptor, "callback", stringDescriptor);
                DescriptorBuilder.element(buildClassSerialDescriptor, "args", ArgsSerializer.descriptor);
                return KotlinUnit.INSTANCE;
            case 0:
                return ReaderSettingsDialogKt.mapSettingsState((SettingsState) obj);
            default:
                // Serves every kind not listed above: it takes the argument's descriptor and
                // returns whatever DescriptorUtils.fromDescriptor builds from it.
                DescriptorProvider provider = (ValueSerializer) obj;
                ParamChecks.checkNotNullParameter(provider, "it");
                return DescriptorUtils.fromDescriptor(provider.getDescriptor());
        }
    }
}
