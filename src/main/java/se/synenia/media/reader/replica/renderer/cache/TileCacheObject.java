/*
 * Carries a rendered bitmap together with the page id and render area it belongs to.
 */
package se.synenia.media.reader.replica.renderer.cache;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Objects;

public class TileCacheObject {
    private Bitmap bitmap;
    private String pageId;
    private RectF renderArea;

    public TileCacheObject(Bitmap bitmap, String pageId, RectF renderArea) {
        this.bitmap = bitmap;
        this.pageId = pageId;
        this.renderArea = renderArea;
    }

    /**
     * Two objects are equal when page id and render area match. The bitmap is ignored, so
     * different renderings of the same area compare equal. hashCode uses the same two fields to
     * stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TileCacheObject that = (TileCacheObject) o;
        return pageId.equals(that.pageId) && Objects.equals(renderArea, that.renderArea);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPageId() {
        return pageId;
    }

    public RectF getRenderArea() {
        return renderArea;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pageId, renderArea);
    }
}
