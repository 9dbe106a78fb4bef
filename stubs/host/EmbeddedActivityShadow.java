package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix under Robolectric (not app code): Robolectric's ShadowActivity answers getParent()
 * from a field of its own, so an activity embedded through LocalActivityManager (every module
 * here) would see no parent. This shadow answers the parent the platform attached it to.
 * Installed for the start and the tests by src/test/resources/robolectric.properties.
 */
@Implements(Activity.class)
public class EmbeddedActivityShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected Activity getParent() {
		Activity parent = ReflectionHelpers.getField(activity, "mParent");
		return parent != null ? parent : super.getParent();
	}
}
