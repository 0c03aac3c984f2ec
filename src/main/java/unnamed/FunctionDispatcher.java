/*
 * Single-argument function object that routes each call to one of 30 behaviours, chosen by the
 * selector given at construction. Most cases cast the argument and delegate to serializer lookups
 * for configuration and start-page models, Koin module functions, settings on the $this$Json
 * receiver, screen callbacks, Orbit intent bodies or list keys for podcast items. Cases that only
 * configure their argument return the shared ml7.a value.
 */
package unnamed;

import android.util.TypedValue;

import java.util.Map;

import org.koin.androidx.fragment.koin.KoinApplicationExtKt;
import org.koin.core.module.Module;
import org.koin.ksp.generated.KoinDefault_318166282Kt;
import org.koin.ksp.generated.KoinDefault__139955203Kt;
import org.koin.ksp.generated.LegacyKoinModuleGense_synenia_media_reader_di_moduleKt;
import org.koin.ksp.generated.MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt;
import org.koin.ksp.generated.OldRepositoryKoinModuleGense_synenia_repository_di_moduleKt;
import org.orbitmvi.orbit.syntax.IntentContext;

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel;
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem;
import se.synenia.media.reader.screens.podcastbrowserpage.view.PodcastBrowserScreenKt;
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsScreenKt;
import se.synenia.media.reader.ui.util.OptionalCustomImageKt;
import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem;
import se.synenia.media.reader.widget.startpage.podcast.ui.PodcastComponentKt;
import se.synenia.storage.model.appconfig.NoAuthModule;
import se.synenia.storage.model.appconfig.NoCmp;
import se.synenia.storage.model.appconfig.UnknownStatisticsModule;
import se.synenia.storage.model.startpage.StartPagePartEmpty;
import se.synenia.storage.model.startpage.banner.BannerTargetGone;

public final class FunctionDispatcher implements el2 {

    public final int selector;

    @Override
    public final Object invoke(Object arg) {
        switch (this.selector) {
            case 0: {
                // Cases 0, 1, 3, 5 and 6 ignore the string and return a fixed serializer, but the
                // cast still fails on an argument that is not a String.
                String it = (String) arg;
                return NoAuthModule.Companion.serializer();
            }
            case 1: {
                String it = (String) arg;
                return NoCmp.Companion.serializer();
            }
            case 2: {
                // Turns flag b off and attaches the value read from SerializationModules.module.
                ud3 $this$Json = (ud3) arg;
                m83.m($this$Json, "$this$Json");
                $this$Json.b = false;
                ah6 value2 = (ah6) SerializationModules.module.getValue();
                m83.m(value2, "<set-?>");
                $this$Json.j = value2;
                return ml7.a;
            }
            case 3: {
                String it = (String) arg;
                return UnknownStatisticsModule.INSTANCE.serializer();
            }
            case 4: {
                String it = (String) arg;
                // Returns a serializer only when m83.g accepts the name against "Podcast"; any
                // other name yields null.
                return m83.g(it, "Podcast")
                        ? PodcastEntry.Companion.serializer()
                        : null;
            }
            case 5: {
                String it = (String) arg;
                return StartPagePartEmpty.Companion.serializer();
            }
            case 6: {
                String it = (String) arg;
                return BannerTargetGone.INSTANCE.serializer();
            }
            case 7: {
                // Formats one map entry as the key written by cz6.a, a colon, then the value's
                // string form.
                Map.Entry entry = (Map.Entry) arg;
                m83.m(entry, "<destruct>");
                String key = (String) entry.getKey();
                ke3 value = (ke3) entry.getValue();
                StringBuilder sb = new StringBuilder();
                cz6.a(key, sb);
                sb.append(':');
                sb.append(value);
                return sb.toString();
            }
            case 8: {
                ud3 $this$Json = (ud3) arg;
                m83.m($this$Json, "$this$Json");
                // Turns flags a, d, g and h on and i off; unlike case 2 it leaves field j
                // untouched.
                $this$Json.a = true;
                $this$Json.d = true;
                $this$Json.g = true;
                $this$Json.h = true;
                $this$Json.i = false;
                return ml7.a;
            }
            case 9: {
                // Cases 9 to 12, 14 and 20 hand the Koin Module to a generated module function and
                // return whatever that function returns.
                Module module = (Module) arg;
                return KoinApplicationExtKt.a(module);
            }
            case 10: {
                Module module = (Module) arg;
                return KoinDefault_318166282Kt.a(module);
            }
            case 11: {
                Module module = (Module) arg;
                return KoinDefault__139955203Kt.b(module);
            }
            case 12: {
                Module module = (Module) arg;
                return LegacyKoinModuleGense_synenia_media_reader_di_moduleKt.O(module);
            }
            case 13: {
                // Applies if6.f with 0 to the semantics receiver.
                kf6 $this$semantics = (kf6) arg;
                m83.m($this$semantics, "$this$semantics");
                if6.f($this$semantics, 0);
                return ml7.a;
            }
            case 14: {
                Module module = (Module) arg;
                return MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt.d(module);
            }
            case 15: {
                // Cases 15 to 17 forward to the notification settings screen's callbacks.
                Boolean value = (Boolean) arg;
                return NotificationSettingsScreenKt.onFirstSwitchChanged(value);
            }
            case 16: {
                Boolean value = (Boolean) arg;
                return NotificationSettingsScreenKt.onSecondSwitchChanged(value);
            }
            case 17: {
                ws1 scope = (ws1) arg;
                return NotificationSettingsScreenKt.scopeContent(scope);
            }
            case 18: {
                // Turns h and i off and f on; none of the three writes reads another, so their
                // order does not matter.
                xu4 receiver = (xu4) arg;
                m83.m(receiver, "<this>");
                receiver.h = false;
                receiver.i = false;
                receiver.f = true;
                return ml7.a;
            }
            case 19: {
                // Does nothing beyond the type cast.
                yu4 it = (yu4) arg;
                m83.m(it, "it");
                return ml7.a;
            }
            case 20: {
                Module module = (Module) arg;
                return OldRepositoryKoinModuleGense_synenia_repository_di_moduleKt.e(module);
            }
            case 21: {
                // Cases 21 and 22 pass the TypedValue to two different readers in
                // OptionalCustomImageKt.
                TypedValue typedValue = (TypedValue) arg;
                return OptionalCustomImageKt.resolveTypedValue(typedValue);
            }
            case 22: {
                TypedValue typedValue = (TypedValue) arg;
                return OptionalCustomImageKt.readTypedValue(typedValue);
            }
            case 23: {
                eh6 it = (eh6) arg;
                m83.m(it, "it");
                // Hands a two-tab string and the b field to ji2.m, matching the two-tab indent
                // used in case 24.
                String string = "\t\t";
                return ji2.m(string, it.b);
            }
            case 24: {
                String it = (String) arg;
                m83.m(it, "it");
                // Example: "title" becomes "\t\ttitle".
                String indent = "\t\t";
                String result = indent.concat(it);
                return result;
            }
            case 25: {
                // Cases 25 and 28 supply item keys, while the default branch supplies the episode
                // content type.
                PodcastChannelItem it = (PodcastChannelItem) arg;
                return PodcastBrowserScreenKt.itemKey(it);
            }
            case 26: {
                // Cases 26 and 27 run the two intent bodies of PodcastBrowserViewModel on the
                // given IntentContext.
                IntentContext $this$intent = (IntentContext) arg;
                return PodcastBrowserViewModel.firstIntentBody($this$intent);
            }
            case 27: {
                IntentContext $this$intent = (IntentContext) arg;
                return PodcastBrowserViewModel.secondIntentBody($this$intent);
            }
            case 28: {
                PodcastEpisodeItem it = (PodcastEpisodeItem) arg;
                return PodcastComponentKt.episodeKey(it);
            }
            // Handles every selector above 28 and any negative selector.
            default: {
                PodcastEpisodeItem it = (PodcastEpisodeItem) arg;
                return PodcastComponentKt.episodeContentType(it);
            }
        }
    }

    /**
     * The selector is final, so one instance always performs the same behaviour.
     */
    public FunctionDispatcher(int selector) {
        this.selector = selector;
    }
}
