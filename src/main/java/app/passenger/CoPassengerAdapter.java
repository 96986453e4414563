/*
 * Turns a list of saved co-passengers into list rows. getView inflates a row only when no recycled
 * view is given, keeps its three text views in a holder stored as the view's tag, and reads that
 * holder back on reuse instead of looking the views up again. Each row shows the passenger's name,
 * its first character, and age and gender joined by a comma; the co-passenger picker in
 * PassengerAdapter3 reads that joined text back and splits it on the comma.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;

import java.util.List;

public class CoPassengerAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list reference, so removals the caller makes show on the
     * next getView and getCount.
     */
    private final List<PassDetailsResponse.PassDetails> passengers;
    private final Context context;

    public CoPassengerAdapter(List<PassDetailsResponse.PassDetails> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    private static class CoPassengerViewHolder {
        private TextView nameLetter;
        private TextView name;
        private TextView ageGender;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoPassengerViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_passenger_details_bottom, parent, false);

            holder = new CoPassengerViewHolder();

            holder.nameLetter = convertView.findViewById(R.id.txt_name_letter);
            holder.name = convertView.findViewById(R.id.txt_name);
            holder.ageGender = convertView.findViewById(R.id.txt_age_gender);
            convertView.setTag(holder);
        } else {
            holder = (CoPassengerViewHolder) convertView.getTag();
        }
        PassDetailsResponse.PassDetails passenger = passengers.get(position);
        // Joined as "age,gender" with no space, e.g. age 34 and gender "M" give "34,M"; the picker
        // splits on the comma and reads gender at index 1.
        holder.ageGender.setText(passenger.getCustAge() + "," + passenger.getCustGender());
        // charAt(0) needs a name of at least one character.
        holder.nameLetter.setText("" + passenger.getCustName().charAt(0));
        holder.name.setText(passenger.getCustName());
        return convertView;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int i) {
        return passengers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }
}
