package app.ui.base;

/** Base of the app's pages. */
public class BaseActivity extends BaseSupportActivity {
}
