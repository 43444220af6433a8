package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the full-screen unlock activities (ActivityLockPattern, ActivityClassicPassword): each
 * picks its theme before onCreate and shows a LockScreenView as its content.
 */
public abstract class BaseLockActivity extends AppCompatActivity {
}
