/*
 * Binds a list of SessionRecord objects to RecyclerView rows built from the platform's two-line
 * list item, with text1 taking the date and time and text2 the breaths-per-minute text. The
 * constructor keeps the caller's list itself, so whoever changes that list must notify the
 * adapter, as the clear-history confirm listener does.
 */
package support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows one row a saved session: its date and time, and its breaths per minute.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RowHolder> {

    public final List<SessionRecord> sessions;

    public HistoryAdapter(List<SessionRecord> sessions) {
        this.sessions = sessions;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView dateTimeText;
        public final TextView bpmText;

        public RowHolder(View row) {
            super(row);
            dateTimeText = row.findViewById(android.R.id.text1);
            bpmText = row.findViewById(android.R.id.text2);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        SessionRecord record = sessions.get(position);
        holder.dateTimeText.setText(record.dateTime);
        // bpm is the string as read from the stats file, so it is shown exactly as written there;
        // for example, 12.5 gives "12.5 breaths per minute".
        holder.bpmText.setText(record.bpm + " breaths per minute");
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }
}
