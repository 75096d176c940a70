package support;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zennemex.breath.counter.ForegroundActivity;

/**
 * Yes in the Do Not Disturb dialog: opens the system's Do Not Disturb access settings, where the
 * user grants or withdraws access; DndStateReceiver then updates the menu.
 */
public class DndConfirmListener implements DialogInterface.OnClickListener {

    public final ForegroundActivity activity;

    public DndConfirmListener(ForegroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }
}
