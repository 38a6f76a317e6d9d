/*
 * Dialog that lists every country and narrows the list as the user types digits of a dialing code.
 * It keeps two lists: the full set, loaded when the view is created, and a filtered set that the
 * Adapter holds by reference. Rewriting the filtered list and notifying the adapter therefore
 * updates the rows. Picking a row dismisses the dialog, then hands the country to the callback
 * given to newInstance.
 */
package com.ixsanix.client.country;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsanix.R;

import java.util.ArrayList;

public class CountryPicker extends DialogFragment {

    private OnPick onPick;
    private ArrayList<Country> allCountries = new ArrayList<>();
    private ArrayList<Country> selectedCountries = new ArrayList<>();

    public static CountryPicker newInstance(Bundle bundle, OnPick onPick) {
        CountryPicker c = new CountryPicker();
        c.setArguments(bundle);
        // The callback goes into a field, not into the arguments bundle.
        c.onPick = onPick;
        return c;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_country_picker, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv_country);
        EditText etSearch = (EditText) v.findViewById(R.id.et_search);

        // Both lists are cleared before they are filled, so creating the view again does not
        // duplicate entries.
        allCountries.clear();
        allCountries.addAll(Country.getAll(getContext(), null));
        selectedCountries.clear();
        selectedCountries.addAll(allCountries);

        final Adapter adapter = new Adapter(getContext());
        adapter.setOnPick(new OnPick() {
            @Override
            public void onPick(Country c) {
                // Dismisses first, then forwards the country. With a null callback the dialog just
                // closes.
                dismiss();
                if (onPick != null) {
                    onPick.onPick(c);
                }
            }
        });
        adapter.setSelectedCountries(selectedCountries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                selectedCountries.clear();
                for (Country c : allCountries) {
                    // Matches only the numeric code, never the name. Typing "86" keeps codes 86
                    // and 886 alike. Clearing the box keeps every country, because any string
                    // contains the empty string.
                    if (String.valueOf(c.code).contains(key)) {
                        selectedCountries.add(c);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return v;
    }
}
