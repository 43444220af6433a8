package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that set their own content view and bind it themselves (the smart lock
 * screen).
 */
public abstract class AntivirusBaseActivity extends AppCompatActivity {
}
