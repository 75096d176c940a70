package support;

import android.content.DialogInterface;

import com.zennemex.breath.counter.HistoryActivity;

/**
 * No in the clear dialog: closes it and leaves the history as it is.
 */
public class ClearHistoryCancelListener implements DialogInterface.OnClickListener {

    public ClearHistoryCancelListener(HistoryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
