package se.synenia.media.reader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;

import se.synenia.media.reader.R;
import se.synenia.media.reader.thread.EventBus;
import timber.log.Timber;
import unnamed.PageColor;
import unnamed.ThemeColor;

/**
 * A tab fragment with a top bar: its label and colours come from the tab's TopBarParameters,
 * kept in the arguments under ARG_EXTRA_TOP_BAR_PROPERTIES; without them the app's defaults apply.
 * While it exists, its onEvent methods (such as onEventMainThread) receive the app's events.
 */
public abstract class TopBarFragment extends Fragment {
    public static final String ARG_EXTRA_TOP_BAR_PROPERTIES = "ARG_EXTRA_TOP_BAR_PROPERTIES";

    public TopBarFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (RuntimeException e) {
            Timber.d(e, "%s takes no events", getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void setTopBarParams(@Nullable TopBarParameters topBarParams) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        arguments.putParcelable(ARG_EXTRA_TOP_BAR_PROPERTIES, topBarParams);
        setArguments(arguments);
    }

    @Nullable
    public TopBarParameters getTopBarParams() {
        Bundle arguments = getArguments();
        return arguments == null ? null
                : BundleCompat.getParcelable(arguments, ARG_EXTRA_TOP_BAR_PROPERTIES, TopBarParameters.class);
    }

    @NonNull
    public TopBarColor getTopBarBackgroundColor() {
        TopBarParameters params = getTopBarParams();
        return params != null ? params.backgroundColor : new TopBarColor(null, null, R.color.startPageTopBarBackgroundDefault);
    }

    @NonNull
    public TopBarColor getTopBarTextColor() {
        TopBarParameters params = getTopBarParams();
        return params != null ? params.textColor : new TopBarColor(null, null, R.color.navigationBarTextDefault);
    }

    /** The tab's configured name, or the string [fallback] when it has none. */
    @NonNull
    public String getFragmentLabel(@StringRes int fallback) {
        TopBarParameters params = getTopBarParams();
        return params != null && !TextUtils.isEmpty(params.title) ? params.title : getString(fallback);
    }

    /** A configured light/dark colour with the app's colour resource where it is unset. */
    public static final class TopBarColor implements Parcelable {
        @Nullable
        public final String light;
        @Nullable
        public final String dark;
        @ColorRes
        public final int defaultColor;

        public TopBarColor(@Nullable String light, @Nullable String dark, @ColorRes int defaultColor) {
            this.light = light;
            this.dark = dark;
            this.defaultColor = defaultColor;
        }

        public int getColor(@NonNull Context context) {
            return new ThemeColor(new PageColor(light, dark, defaultColor)).resolve(context);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(light);
            dest.writeString(dark);
            dest.writeInt(defaultColor);
        }

        public static final Creator<TopBarColor> CREATOR = new Creator<TopBarColor>() {
            @Override
            public TopBarColor createFromParcel(Parcel source) {
                return new TopBarColor(source.readString(), source.readString(), source.readInt());
            }

            @Override
            public TopBarColor[] newArray(int size) {
                return new TopBarColor[size];
            }
        };
    }

    /** The tab's name and its top bar colours. */
    public static final class TopBarParameters implements Parcelable {
        @Nullable
        public final String title;
        @NonNull
        public final TopBarColor backgroundColor;
        @NonNull
        public final TopBarColor textColor;

        public TopBarParameters(@Nullable String title, @NonNull TopBarColor backgroundColor, @NonNull TopBarColor textColor) {
            this.title = title;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(title);
            backgroundColor.writeToParcel(dest, flags);
            textColor.writeToParcel(dest, flags);
        }

        public static final Creator<TopBarParameters> CREATOR = new Creator<TopBarParameters>() {
            @Override
            public TopBarParameters createFromParcel(Parcel source) {
                return new TopBarParameters(source.readString(), TopBarColor.CREATOR.createFromParcel(source),
                        TopBarColor.CREATOR.createFromParcel(source));
            }

            @Override
            public TopBarParameters[] newArray(int size) {
                return new TopBarParameters[size];
            }
        };
    }
}
