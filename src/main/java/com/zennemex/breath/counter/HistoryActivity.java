/*
 * Shows past session results by reading each line of the stats file as a date and a BPM value into
 * SessionRecord items listed in a RecyclerView. The Clear button asks for confirmation and passes
 * the answer to the clear-history listeners. If the file does not exist yet, onCreate returns
 * before the list is built, sessions stays null and Clear does nothing.
 */
package com.zennemex.breath.counter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import support.ClearHistoryCancelListener;
import support.ClearHistoryConfirmListener;
import support.HistoryAdapter;
import support.SessionRecord;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    public Button clearButton;
    public HistoryAdapter historyAdapter;
    /**
     * Set only after the file has been read; the adapter is built on this same list.
     */
    public List<SessionRecord> sessions;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        clearButton = findViewById(R.id.btnClear);

        clearButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (sessions==null)
                            return;
                        // An empty history shows no confirmation.
                        if (sessions.size() > 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage("Are you sure ?");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setPositiveButton("Yes", new ClearHistoryConfirmListener(HistoryActivity.this));
                            builder.setNegativeButton("No", new ClearHistoryCancelListener(HistoryActivity.this));
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
        );

        //read the stored session stats
        InputStream inputStream = null;
        try {
            // The file is absent before any session is saved; returning here leaves no adapter on
            // the list.
            inputStream = openFileInput(getString(R.string.stats_file_name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        ArrayList<SessionRecord> records = new ArrayList<>();
        BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line = "";
            while ((line = buffer.readLine()) != null) {

                // Each line holds the date-time and BPM that saveSessionStats writes; reading
                // tokens[1] needs at least one comma per line.
                String[] tokens = line.split(",");

                SessionRecord record = new SessionRecord(tokens[0], tokens[1]);
                records.add(record);
            }
        } catch (IOException e) {
            // Read failures are rethrown unchecked rather than showing a partial list.
            throw new RuntimeException("Error in reading CSV file: " + e);
        } finally {
            try {
                // Closed in finally whether or not reading succeeded.
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }
        sessions = records;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        historyAdapter = new HistoryAdapter(sessions);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(HistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(historyAdapter);
    }

}
