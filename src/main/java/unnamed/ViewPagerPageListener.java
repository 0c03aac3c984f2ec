/*
 * Reacts to ViewPager2 page events in one of two ways, chosen by kind. Kind 0 acts on settled
 * scrolling and on changes of the selected page. Any other kind moves focus when a page is
 * selected and leaves scroll-state changes to PageChangeCallback.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerPageListener extends PageChangeCallback {
    public final int kind;
    public final ViewPager2 pager;
    public ViewPagerPageListener(ViewPager2 viewPager2, int i) {
        kind = i;
        pager = viewPager2;
    }
    @Override
    public void onPageScrollStateChanged(int i) {
        switch (kind) {
            case 0:
                // Scrolling has settled, so the pager refreshes its current item.
                if (i == 0) {
                    this.pager.h();
                } break;
            default:
                super.onPageScrollStateChanged(i);
                break;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (kind) {
            case 0:
                ViewPager2 viewPager2 = this.pager;
                // Acts only when i differs from pager.d; when they are equal, nothing further is
                // called.
                if (viewPager2.d != i) {
                    viewPager2.d = i;
                    viewPager2.t.C();
                } break;
            default:
                // Moves focus away from the old page onto the pager's list.
                ViewPager2 viewPager = this.pager;
                viewPager.clearFocus();
                // The focus request is made only if the pager still has focus after clearFocus.
                if (viewPager.hasFocus()) {
                    viewPager.j.requestFocus(2);
                }
                break;
        }
    }
}
