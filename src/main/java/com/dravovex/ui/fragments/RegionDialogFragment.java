/*
 * Builds a list of every ISO country, named and sorted in the device's default locale. On a pick
 * it saves the country name and code to Preferences and passes both to the support fragment found
 * in the parent fragment manager.
 */
package com.dravovex.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dravovex.KEF_WIRELESS.R;
import com.dravovex.application.Preferences;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the region of a support case from all countries; the pick is saved as the
 * user's country and shown on the support screen.
 */
public class RegionDialogFragment extends DialogFragment {
    private static final String TAG = "region_dialog";

    public static void showDialog(FragmentManager fragmentManager) {
        new RegionDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Locale display = Locale.getDefault();
        List<Locale> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // An empty language leaves a country-only locale, so getDisplayCountry gives just the
            // country's name.
            countries.add(new Locale("", code));
        }
        // A Collator sorts by the rules of the display locale, so accented names sort among their
        // letters rather than after Z.
        Collator collator = Collator.getInstance(display);
        countries.sort((a, b) -> collator.compare(a.getDisplayCountry(display), b.getDisplayCountry(display)));
        // Names are built from the sorted list, so index which points at the same country in both
        // names and countries.
        CharSequence[] names = new CharSequence[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getDisplayCountry(display);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sup_region)
                .setItems(names, (dialog, which) -> {
                    String country = names[which].toString();
                    String code = countries.get(which).getCountry();
                    // The name is saved as shown, in the language in use at pick time, while the
                    // code is the same in any language.
                    Preferences.setUserCountry(country);
                    Preferences.setUserCountryCode(code);
                    // Throws IllegalStateException when no support fragment is in the parent
                    // manager.
                    AttachmentDialogFragment.findSupportFragment(getParentFragmentManager()).updateRegion(country, code);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
