package support;

import android.content.DialogInterface;

import com.zennemex.breath.counter.HistoryActivity;
import com.zennemex.breath.counter.R;

/**
 * Yes in the clear dialog: deletes the stats file and empties the shown list.
 */
public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

    public final HistoryActivity activity;

    public ClearHistoryConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFile(activity.getString(R.string.stats_file_name));
        activity.sessions.clear();
        activity.historyAdapter.notifyDataSetChanged();
    }
}
