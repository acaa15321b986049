// Stand-in for BadgeView's Badge interface (q.rorbin:badgeview 1.1.x, not served here).
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View targetView);
}
