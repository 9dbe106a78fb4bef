package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host fix under Robolectric (not app code), for the module hosts that are themselves
 * ActivityGroups: getParent() as EmbeddedActivityShadow answers it, and getCurrentActivity()
 * from the group's LocalActivityManager as on a phone (Robolectric's own ActivityGroup shadow
 * answers a field that nothing sets).
 */
@Implements(ActivityGroup.class)
public class EmbeddedActivityGroupShadow extends EmbeddedActivityShadow {
}
