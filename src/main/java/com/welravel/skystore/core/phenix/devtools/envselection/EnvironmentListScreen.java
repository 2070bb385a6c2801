/*
 * Shows two dropdowns, one of environments and one of the shops of the selected environment, and
 * passes the confirmed pair to the screen's CTA dispatcher. Picking an environment rebuilds the
 * shop dropdown from that environment's shops, and the select button reads both current positions
 * before calling fireEnvironmentSelected. The environment list is saved to and read back from a
 * Bundle under the same lookup key, so the screen can be recreated after its state is saved.
 */
package com.welravel.skystore.core.phenix.devtools.envselection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.admin.model.Shop;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Screen controller to display a list of environments.
 */
public class EnvironmentListScreen extends ScreenController<CTAHandler.Dispatcher> {

    private static final String ENVIRONMENTS_KEY = null;

    static {
        // Fills in this class's string constants
        StringLookup.initClass(EnvironmentListScreen.class, 825);
    }

    public static final Creator<EnvironmentListScreen> CREATOR = EnvironmentListScreen::new;

    private final List<Environment> environments;

    /**
     * Reads the list written by saveScreenState; the lookup key here must stay identical to the
     * one used there.
     */
    private EnvironmentListScreen(Bundle in) {
        environments = in.getParcelableArrayList(StringLookup.get(1924));
    }

    public EnvironmentListScreen(List<Environment> environments) {
        // A null or empty list is refused up front, because the select button indexes the list by
        // spinner position and an empty spinner has no valid position.
        if (environments == null || environments.size() == 0) {
            throw new IllegalArgumentException(
                    "The number of received enviroments " +
                            "is not currently supported by the EnvironmentListScreen implementation");
        }
        this.environments = environments;
    }

    @Override
    public void onShow(final PageController host) {
        host.setContentView(R.layout.activity_environment_selector);
        Spinner envsSpinner = (Spinner) host.findViewById(R.id.environments_spinner);
        final Spinner shopsSpinner = (Spinner) host.findViewById(R.id.shops_spinner);
        envsSpinner.setAdapter(new ArrayAdapter<>(
                host,
                R.layout.simple_spinner_row_environment,
                environments));

        envsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                //update shops spinner
                List<Shop> shops = environments.get(envsSpinner.getSelectedItemPosition()).getShops();
                // Each selection replaces the shop adapter, so the shop spinner lists the shops of
                // whichever environment is currently chosen.
                shopsSpinner.setAdapter(new ArrayAdapter<>(
                        host,
                        R.layout.simple_spinner_row_environment,
                        shops));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        host.findViewById(R.id.btn_environment_select).setOnClickListener(v -> {
            Environment chosenEnvironment = environments.get(envsSpinner.getSelectedItemPosition());
            // The shop position indexes the chosen environment's shop list; an environment with no
            // shops leaves no valid position and get throws.
            Shop chosenShop = chosenEnvironment.getShops().get(shopsSpinner.getSelectedItemPosition());
            ctaDispatcher.fireEnvironmentSelected(chosenEnvironment, chosenShop);
        });
    }

    @Override
    public void saveScreenState(Bundle out) {

        // Copied into an ArrayList because the Bundle call takes that type, while the field may
        // hold any List.
        ArrayList<Environment> environmentsList = new ArrayList<>(this.environments);
        out.putParcelableArrayList(StringLookup.get(1924), environmentsList);
    }
}
