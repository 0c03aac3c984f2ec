package se.synenia.media.reader.fragment;

import android.text.Spanned;

import androidx.fragment.app.Fragment;

import se.synenia.media.reader.activity.SlideshowAdapter;

/** One page of a slideshow: the item it shows, its description, and the adapter that holds it. */
public abstract class SlideshowFragment extends Fragment {
    private SlideshowAdapter slideshowAdapter;
    private Object item;
    private Spanned description;

    public void init(SlideshowAdapter slideshowAdapter, Object item, Spanned description) {
        this.slideshowAdapter = slideshowAdapter;
        this.item = item;
        this.description = description;
    }

    public SlideshowAdapter getSlideshowAdapter() {
        return slideshowAdapter;
    }

    public Object getItem() {
        return item;
    }

    public Spanned getDescription() {
        return description;
    }
}
