package support;

import com.zennemex.breath.counter.ForegroundActivity;

/**
 * Posted 3 s after a session starts: dismisses the loading dialog if it is still shown.
 */
public class LoadingDismissTask implements Runnable {

    public final ForegroundActivity activity;

    public LoadingDismissTask(ForegroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialogShown) {
            activity.loadingHelper.loadingDialog.dismiss();
            activity.loadingDialogShown = false;
        }
    }
}
