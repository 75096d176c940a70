package support;

import android.app.Activity;
import android.app.Dialog;

/**
 * Holds the activity that shows the loading dialog and the dialog itself while a session starts.
 */
public class LoadingDialogHelper {

    public Activity activity;
    public Dialog loadingDialog = null;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }
}
