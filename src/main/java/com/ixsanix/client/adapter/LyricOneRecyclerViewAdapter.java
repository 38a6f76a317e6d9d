/*
 * Shows a list of sentence entries and writes each entry's getSentenceCh text into the single text
 * view of its row. Binding happens only in the payload overload of onBindViewHolder. The static
 * compare_date orders two minute-second times with fractional seconds, turning each into seconds
 * through toSeconds.
 */
package com.ixsanix.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;
import com.ixsanix.client.vo.VoLearnTasksWord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LyricOneRecyclerViewAdapter
        extends RecyclerView.Adapter<LyricOneRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> sentenceInfos;
    private boolean ifcom;
    private OnItemClickListener onItemClickListener;
    private String time;
    private int mPosition;
    private boolean change = false;
    private int trueOptionId;

    public LyricOneRecyclerViewAdapter(Context context, ArrayList<VoLearnTasksWord.ReturnMap.List.SentenceInfos> sentenceInfos, int position, boolean ifcom, boolean change, String time) {
        this.context = context;
        this.sentenceInfos = sentenceInfos;
        this.mPosition = position;
        this.ifcom = ifcom;
        this.change = change;
        this.time = time;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_lyric_one, parent, false);
        return new ViewHolder(view);
    }

    /**
     * RecyclerView binds through the three-argument overload, whose inherited version forwards
     * here. That overload is overridden below without forwarding, so this method is not reached
     * during binding.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
        holder.item_learn_lyric_one_speakerCh.setText(sentenceInfos.get(position).getSentenceCh());
    }

    @Override
    public int getItemCount() {
        return sentenceInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * Compares two "mm:ss.S" times and returns 1, -1 or 0. The digits after the point are read as
     * a decimal fraction of a second, so "01:05.3" is 65.3 s and "00:59.9" is 59.9 s, and the
     * result is 1.
     */
    public static int compare_date(String DATE1, String DATE2) {

        // A new formatter is created on each call, so concurrent calls share no SimpleDateFormat
        // state.
        DateFormat df = new SimpleDateFormat("mm:ss");
        try {
            double dt1 = toSeconds(df, DATE1);
            double dt2 = toSeconds(df, DATE2);
            if (dt1 > dt2) {
                return 1;
            } else if (dt1 < dt2) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    private static double toSeconds(DateFormat df, String date) throws ParseException {
        // The part from the point onward, prefixed with "0", becomes the fraction, so ".3" becomes
        // "0.3", which is 0.3 s. With no point, indexOf returns -1 and substring throws.
        double fraction = Double.parseDouble("0" + date.substring(date.indexOf('.')));
        // parse reads "mm:ss" from the start and stops at the point, so "01:05" gives 65 s. The
        // millisecond value includes the default time zone's offset, which is the same for both
        // values, so the ordering is kept.
        return df.parse(date).getTime() / 1000.0 + fraction;
    }

    public interface OnItemClickListener {
        public void onItemClick(int View);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_learn_lyric_one_speakerCh;

        public ViewHolder(View itemView) {
            super(itemView);
            item_learn_lyric_one_speakerCh = itemView.findViewById(R.id.item_learn_lyric_one_speakerCh);
        }
    }
}
