/*
 * Lists contact details in a RecyclerView, one row per entry of the list given at construction,
 * with no click handling or filtering. Each row is inflated from list_contact_us, its five text
 * views are looked up once in the holder, and they are filled on every bind.
 */
package app.passenger;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.ContactDetailsResponse;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    /**
     * Held as given and never changed by the adapter, so a caller that changes this list has to
     * notify the adapter itself.
     */
    private final List<ContactDetailsResponse.ContactDetail> contacts;
    private final Context context;

    public ContactAdapter(Context context, List<ContactDetailsResponse.ContactDetail> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public @NotNull
    ContactViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_us, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactDetailsResponse.ContactDetail currentItem = contacts.get(position);

        // Each field is parsed with Html.fromHtml, so markup in the response text shows as styled
        // text rather than raw tags; the company name view shows the city name.
        holder.addressText.setText(Html.fromHtml(currentItem.getAddress()));
        holder.emailText.setText(Html.fromHtml(currentItem.getEmailID()));
        holder.companyNameText.setText(Html.fromHtml(currentItem.getCityName()));
        holder.contactText.setText(Html.fromHtml(currentItem.getContactNumber()));
        holder.stateText.setText(Html.fromHtml(currentItem.getStateName()));

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        private final TextView companyNameText;
        private final TextView addressText;
        private final TextView stateText;
        private final TextView contactText;
        private final TextView emailText;

        public ContactViewHolder(@NonNull final View itemView) {
            super(itemView);

            // These lookups run once per holder, and recycled holders reuse the same views on
            // later binds.
            companyNameText = itemView.findViewById(R.id.txt_cname);
            addressText = itemView.findViewById(R.id.txt_caddress);
            stateText = itemView.findViewById(R.id.c_state);
            contactText = itemView.findViewById(R.id.txt_contact);
            emailText = itemView.findViewById(R.id.txt_cemail);

        }

    }

}
