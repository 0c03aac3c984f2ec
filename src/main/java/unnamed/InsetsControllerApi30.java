/*
 * Adapts a WindowInsetsController for light or dark system-bar icons and for showing and hiding
 * bars. When built from a Window, it keeps the window, so each light-bar setter also writes the
 * legacy decor-view flag. When built from a controller alone, only the controller's appearance
 * bits change.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerApi30 extends SystemBarsController {
	public final Logger host;
	public final WindowInsetsController insetsController;
	public Window window;

	public InsetsControllerApi30(Window window, Logger host) {
		this(window.getInsetsController(), host);
		this.window = window;
	}

	public InsetsControllerApi30(WindowInsetsController insetsController, Logger host) {
		this.insetsController = insetsController;
		this.host = host;
	}

	@Override
	public boolean isLightStatusBars() {
		insetsController.setSystemBarsAppearance(0, 0);
		// Bit 8 is APPEARANCE_LIGHT_STATUS_BARS.
		return (insetsController.getSystemBarsAppearance() & 8) != 0;
	}

	@Override
	public final void setLightNavigationBars(boolean z) {
		Window window = this.window;
		if (z) {
			if (window != null) {
				View decorView = window.getDecorView();
				// 16 is SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR here and
				// APPEARANCE_LIGHT_NAVIGATION_BARS in the appearance call, whose mask argument
				// limits the change to that bit.
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
			}
			insetsController.setSystemBarsAppearance(16, 16);
			return;
		}
		if (window != null) {
			View decorView2 = window.getDecorView();
			// -17 is the complement of 16, so only that flag is cleared.
			decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
		}
		insetsController.setSystemBarsAppearance(0, 16);
	}

	@Override
	public final void setLightStatusBars(boolean z) {
		Window window = this.window;
		if (z) {
			if (window != null) {
				View decorView = window.getDecorView();
				// 0x2000 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; -8193 below is its complement and
				// clears only that flag.
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
			}
			insetsController.setSystemBarsAppearance(8, 8);
			return;
		}
		if (window != null) {
			View decorView2 = window.getDecorView();
			decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
		}
		insetsController.setSystemBarsAppearance(0, 8);
	}

	@Override
	public final void show() {
		((KeyboardControl) this.host.delegate).show();
		insetsController.show(0);
	}

	@Override
	public final void hide() {
		((KeyboardControl) this.host.delegate).hide();
		insetsController.hide(0);
	}
}
